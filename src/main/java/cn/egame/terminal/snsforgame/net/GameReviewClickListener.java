package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

public final class GameReviewClickListener implements View.OnClickListener {
	private UserGameInfoActivity activity;

	public GameReviewClickListener(UserGameInfoActivity userGameInfoActivity) {
		activity = userGameInfoActivity;
	}

	@Override
	public void onClick(View v) {
		SnsUtils.logActionCode(21032, false, null);
		// The view's tag must hold a CharSequence, or the cast fails.
		CharSequence msg = (CharSequence) v.getTag();
		ToastUtil.showCenteredText(msg);
	}
}

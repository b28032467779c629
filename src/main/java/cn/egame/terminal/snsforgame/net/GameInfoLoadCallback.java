package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

public final class GameInfoLoadCallback extends SnsResponseCallback {

	private UserGameInfoActivity activity;

	@SuppressWarnings("unused")
	public GameInfoLoadCallback(UserGameInfoActivity activity, int responseId) {
		// responseId is ignored; 30 is always passed up.
		super(30);
		this.activity = activity;
	}

	@Override
	public void handleResult(Object result) {
		ListResult r = (ListResult) result;
		// A non-zero code shows the error state. A successful but empty list leaves the loading
		// view showing.
		if (r.code != 0) {
			UserGameInfoActivity.getLoading(activity).showReloadState();
		} else {
			if (r.items.size() > 0) {
				UserGameInfoActivity.getLoading(activity).hideLoading();
				UserGameInfoActivity.getInnerLayout(activity).setVisibility(View.VISIBLE);
				UserGameInfoActivity.fillTopThree(activity, r.items);
				UserGameInfoActivity.fillOtherMetals(activity, r.items);
			}
		}
	}

}

package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 重试按钮事件处理类. <br/>
 */
public final class GamePlayersRetryClickListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public GamePlayersRetryClickListener(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same rule as the more button: only a range fallback of 0 opens the city picker.
		if (GamePlayersActivity.getOwnSex(activity) == 0) {
			GamePlayersActivity.showSexPicker(activity);
		}
	}
}

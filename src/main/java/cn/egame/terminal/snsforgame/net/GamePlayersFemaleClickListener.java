package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 女性按钮事件处理类. <br/>
 */
public final class GamePlayersFemaleClickListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public GamePlayersFemaleClickListener(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same rule as the male button: only an unknown own sex (0) opens the sex picker.
		if (GamePlayersActivity.getOwnSex(activity) == 0) {
			GamePlayersActivity.showSexPicker(activity);
		}
	}
}

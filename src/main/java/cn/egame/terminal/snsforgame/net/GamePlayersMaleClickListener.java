package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 男性按钮事件处理类. <br/>
 */
public final class GamePlayersMaleClickListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public GamePlayersMaleClickListener(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Shows the sex picker only while the own sex is unknown (0); other values ignore the click.
		if (GamePlayersActivity.getOwnSex(activity) == 0) {
			GamePlayersActivity.showSexPicker(activity);
		}
	}
}

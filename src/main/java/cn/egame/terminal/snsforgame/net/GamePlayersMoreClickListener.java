package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 更多按钮事件处理类. <br/>
 */
public final class GamePlayersMoreClickListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public GamePlayersMoreClickListener(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Shows the city picker only when the range fallback is 0; other values ignore the click.
		if (GamePlayersActivity.getOwnSex(activity) == 0) {
			GamePlayersActivity.showSexPicker(activity);
		}
	}
}

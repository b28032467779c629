/*
 * Click handler that asks GameInfoDetailActivity to load its game detail again, whatever view was
 * clicked.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;

/**
 * 游戏资料刷新点击事件处理类. <br/>
 */
public final class GameDetailClickListener implements View.OnClickListener {
	private GameInfoDetailActivity activity;
	
	public GameDetailClickListener(GameInfoDetailActivity gameDetail) {
		activity = gameDetail;
	}

	@Override
	public final void onClick(View v) {
		GameInfoDetailActivity.reloadGameDetail(activity);
	}
}

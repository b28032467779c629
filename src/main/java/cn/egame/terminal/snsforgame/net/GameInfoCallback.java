/*
 * Receives the game detail response. The loading view is hidden first, then a code of 0 stores and
 * binds the game, while any other code only logs a server error. A request failure switches the
 * loading view to its reload state instead.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;

/**
 * 游戏资料信息回调类. <br/>
 */
public final class GameInfoCallback extends GameDetailCallback {
	private GameInfoDetailActivity activity;
	
	public GameInfoCallback(GameInfoDetailActivity gameDetail) {
		activity = gameDetail;
	}

	@Override
	public final void handleResult(Object result) {
		GameDetailResult gameResult = (GameDetailResult) result;
		
		GameInfoDetailActivity.getLoadingView(activity).hideLoading();
		
		if (gameResult.code == 0) {
			GameInfoDetailActivity.setGameItem(activity, gameResult.game);
			GameInfoDetailActivity.bindGameItem(activity, gameResult.game);
		} else {
			Logger.info("devuser", activity.getString(R.string.server_error));
		}
	}

	@Override
	public final void onFailed(ApiException e) {
	    GameInfoDetailActivity.getLoadingView(activity).showReloadState();
	}
}

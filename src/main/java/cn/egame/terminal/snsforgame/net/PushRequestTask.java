/*
 * Polls the push server in a loop on whatever thread runs it. In each round, while the app is in
 * the foreground, run posts a request with the game id and any stored timestamp for that id;
 * IndexedJsonCallback later passes the reply to showPushItems, which shows a toast for each item
 * when the game id is not -1. The loop sleeps between rounds and ends on interruption.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.PushItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.PushItemFactory;

import java.util.ArrayList;

public final class PushRequestTask implements Runnable {
	/**
	 * Sleep between polls: 15 s with a game id and 120 s when the id is -1. It is static, so all
	 * instances share the last value set.
	 */
	private static long pushInterval = 15000L;
	Context context;
	private RequestParams requestParams;
	private int gameId;

	private PushRequestTask(int gameId, Context context) {
		// Push requests use no retries and 5 s connect and socket timeouts.
		RequestParamsBuilder builder = new RequestParamsBuilder();
		builder.retryCount = 0;
		builder.socketTimeout = 5000;
		builder.connectTimeout = 5000;
		this.requestParams = builder.build();
		this.gameId = gameId;
		this.context = context;
	}

	public PushRequestTask(Context context) {
		this(EgameSnsApp.getGameId(), context);
	}

	@Override
	public final void run() {
		while (!Thread.currentThread().isInterrupted()) {
			if (NetworkUtil.isAppInForeground(context)) {
				int gid = this.gameId;
				Logger.debug("PushReq", "Post push request... for current gid = " + gid + "...");
				StringBuilder builder = new StringBuilder();
				builder.append(ServerUrls.msgPushUrl());
				if (gid != -1) {
					builder.append("gid=" + gid);
					pushInterval = 15000L;
				} else {
					pushInterval = 120000L;
				}
				Logger.debug("PushReq", "Switch push duration to " + pushInterval + "ms.");
				long timestamp = AppPrefs.getPushTimestamp(gid);
				if (timestamp != -1L)
					builder.append("&timestamp=" + timestamp);
				AsyncHttpClient.getInstance().post(builder.toString(),
						this.requestParams, new IndexedJsonCallback(this, gid));
			}
			try {
				Logger.debug("PushReq", "Waiting for next request...");
				// An interrupt during the sleep ends the loop; an interrupt during polling takes
				// effect at the next check or sleep.
				Thread.sleep(pushInterval);
			} catch (InterruptedException e) {
				Logger.debug("PushReq", "The push task is stop!");
				break;
			}
		}
	}

	// Shows a toast for each received push item when a game id is known.
	static void showPushItems(PushRequestTask task, int gid, JsonResponse response) {
		for (PushItem item : (ArrayList<PushItem>) PushItemFactory.createList(response.body, gid, task.context)) {
			Logger.debug("PushReq", item.toString());
			if (gid != -1) {
				DialogHelper.showPushToast(task.context, item.pushContent);
			}
		}
	}
}

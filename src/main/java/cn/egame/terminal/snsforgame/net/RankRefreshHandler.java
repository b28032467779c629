/*
 * Handler that refreshes the city ranking when it receives message 10000, by clearing the list and
 * requesting page 0 and the own-rank summary again.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 刷新handler
 */

final class RankRefreshHandler extends Handler {

	private LocalRankFragment owner;

	RankRefreshHandler(LocalRankFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
			case 10000:
				// The adapter is checked for null before it is cleared, because this message can
				// arrive before the fragment's view has built it.
				if (owner.adapter != null) {
					owner.adapter.clearItems();
				}
				owner.loadRankPage(0);
				owner.loadMyRank();
				break;
		}
	}
}

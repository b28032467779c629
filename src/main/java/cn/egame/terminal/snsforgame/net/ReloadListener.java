/*
 * Retry handler on the loading overlay that requests both the own-rank summary and the current
 * rank page again.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * @ClassName: ReloadListener
 * @Description: 点击重试
 */

final class ReloadListener implements View.OnClickListener {

	LocalRankFragment fragment;

	ReloadListener(LocalRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The overlay goes back to the spinner before the requests, so the user sees that a retry
		// is running.
		fragment.loading.showLoadingState();
		fragment.loadMyRank();
		// pageIndex advances only on success, so this requests the same page that failed.
		fragment.loadRankPage(fragment.pageIndex);
	}

}

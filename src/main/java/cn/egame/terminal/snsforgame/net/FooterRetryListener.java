/*
 * Click handler for the rank list footer that requests the next page, throttled by the fragment's
 * shared request interval.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * @ClassName: FooterRetryListener
 * @Description: 点击加载更多
 */
final class FooterRetryListener implements View.OnClickListener {

	LocalRankFragment fragment;

	FooterRetryListener(LocalRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The empty name only shows in the rejection log, and a rejected click leaves the footer
		// as it was.
		if (LocalRankFragment.checkRequestInterval("")) {
			fragment.footer.showLoadingState();
			// pageIndex is advanced only by a successful page callback, so this requests the next
			// unloaded page.
			fragment.loadRankPage(fragment.pageIndex);
		}
	}
}

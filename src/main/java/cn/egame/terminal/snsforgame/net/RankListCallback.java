/*
 * Adds one page of the city rank list to the fragment and drives the footer through its states.
 * Each success advances the fragment's pageIndex, so the next footer click asks for the following
 * page. Errors choose a full-screen or a footer retry depending on whether any page has loaded
 * yet.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

final class RankListCallback extends SnsResponseCallback {

	private LocalRankFragment fragment;

	RankListCallback(LocalRankFragment fragment, int funCode) {
		// The code sent to the base class is always 6, whatever funCode is passed.
		super(6);
		this.fragment = fragment;
	}

	@Override
	public final void handleResult(Object result) {

		ListResult listResult = (ListResult) result;

		if (listResult.code == 0) {
			// An empty first page means no ranking at all: the footer is removed and the overlay
			// shows the no-data text if the fragment is active.
			if ((fragment.pageIndex == 0) && listResult.items.isEmpty()) {
				fragment.footer.setVisibility(View.GONE);
				fragment.listView.removeFooterView(fragment.footer);
				if (fragment.isActive()) {
					fragment.loading.showNoData(fragment.getHostContext().getString(R.string.no_rank_list));
				}
			} else {
				fragment.loading.hideLoading();
				fragment.footer.setVisibility(View.GONE);
				if (fragment.adapter == null) {
					fragment.adapter = new RankListAdapter(EgameSnsApp.getApp());
				}
				fragment.adapter.addItems(listResult.items);
				// The footer goes back to click-to-load, so paging works only by the user's click.
				fragment.footer.showClickToLoadState();
				fragment.pageIndex++;

				// The footer is removed once pages 0 to 8 have loaded, because pageIndex becomes
				// 9, which caps the list at nine pages.
				if (fragment.pageIndex > 8) {
					fragment.listView.removeFooterView(fragment.footer);
				}

				// The footer is also removed as soon as the page info says the adapter already
				// holds every item.
				if (listResult.page.isAll(fragment.adapter.getCount())) {
					fragment.listView.removeFooterView(fragment.footer);
				}
			}
		} else {
			// A failure before any page has loaded shows the full reload overlay. A later failure
			// shows a retry in the footer, and the list is kept.
			if (fragment.pageIndex == 0) {
				fragment.loading.showReloadState();
			} else {
				fragment.footer.showReloadState();
			}
			Logger.debug(LocalRankFragment.TAG, "--error-" + listResult.code);
		}
	}
}

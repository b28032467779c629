package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

/**
 * Appends one page of the rank list and advances pageIndex. The footer is removed for an empty
 * first page, after the ninth page, or once every item is loaded.
 */
final class RankListCallback extends SnsResponseCallback {

	private LocalRankFragment f;

	RankListCallback(LocalRankFragment f, int funCode) {
		super(6);
		this.f = f;
	}

	@Override
	public final void handleResult(Object result) {

		ListResult listResult = (ListResult) result;

		if (listResult.code == 0) {
			// An empty first page means there is no ranking at all. The footer is taken out and a
			// no-data message is shown.
			if ((f.pageIndex == 0) && listResult.items.isEmpty()) {
				f.footer.setVisibility(View.GONE);
				f.listView.removeFooterView(f.footer);
				if (f.isActive()) {
					f.loading.showNoData(f.getHostContext().getString(R.string.no_rank_list));
				}
			} else {
				f.loading.hideLoading();
				f.footer.setVisibility(View.GONE);
				if (f.adapter == null) {
					f.adapter = new RankListAdapter(EgameSnsApp.getApp());
				}
				f.adapter.addItems(listResult.items);
				f.footer.showClickToLoadState();
				f.pageIndex++;

				// pageIndex counts the pages loaded, so a value above 8 means nine pages have
				// arrived and no more are offered.
				if (f.pageIndex > 8) {
					f.listView.removeFooterView(f.footer);
				}

				if (listResult.page.isAll(f.adapter.getCount())) {
					f.listView.removeFooterView(f.footer);
				}
			}
		} else {
			// A failure on the first page offers reload in the full loading view. Later failures
			// offer it only in the footer, keeping the loaded items.
			if (f.pageIndex == 0) {
				f.loading.showReloadState();
			} else {
				f.footer.showReloadState();
			}
			Logger.debug(LocalRankFragment.TAG, "--error-" + listResult.code);
		}
	}
}

package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

public final class PageLoadCallback implements JsonTaskCallback {

	private UserHomeActivity activity;
	/**
	 * type 0 is the first load, which reports errors in the main loading view. Any other value
	 * reports them in the footer.
	 */
	private final int type;

	public PageLoadCallback(UserHomeActivity userHomeActivity, int type) {
		activity = userHomeActivity;
		this.type = type;
	}

	public void handleResult(Object r) {
		UserPageData homeData = (UserPageData) r;
		UserHomeActivity.onHomeDataLoaded(activity, type, homeData);
	}

	/**
	 * Parsing runs here, and handleResult then hands the parsed page to the activity.
	 */
	public Object doInBackground(Object result) {
		JSONObject json = (JSONObject) result;
		return UserHomeActivity.parseHomeData(activity, json);
	}

	@Override
	public void onFailed(ApiException e) {
		if (type == 0) {
			UserHomeActivity.getLoadingMargin(activity).setVisibility(View.VISIBLE);
			UserHomeActivity.getLoading(activity).showReloadState();
		} else {
			UserHomeActivity.getFooter(activity).showReloadState();
		}
	}

}

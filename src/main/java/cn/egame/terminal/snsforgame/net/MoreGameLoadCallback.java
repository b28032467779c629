/*
 * Handles the reply to a more-games page load. doInBackground hands the JSON to
 * DevMoreGameActivity.parseGames. handleResult shows the games only when the parsed result has
 * pageIndex 0; a null result, any other page index, or a failure switches a view to its reload
 * state instead. The type chooses that view: 0 means the full-page loading view, and any other
 * value means the list footer.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

import org.json.JSONObject;

/**
 * 游戏推荐
 * 
 */
public final class MoreGameLoadCallback implements JsonTaskCallback {
    private DevMoreGameActivity activity;
    /**
     * 0 selects the full-page loading view for reload states; any other value selects the footer.
     */
    private final int type;

    public MoreGameLoadCallback(DevMoreGameActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void handleResult(Object result) {
        DevMoreGamesResult listResult = (DevMoreGamesResult) result;
        // A null parse result is handled like a failed request.
        if (listResult == null) {
            if (this.type == 0) {
                DevMoreGameActivity.getLoadingView(activity).showReloadState();
            } else {
                DevMoreGameActivity.getFooterView(activity).showReloadState();
            }
            return;
        }
        // Only pageIndex 0 is shown. For example, pageIndex 2 goes to the reload state and a debug
        // log, which Logger discards.
        if (listResult.pageIndex == 0) {
            DevMoreGameActivity.showGames(this.activity, listResult, this.type);
        } else {
            if (this.type == 0) {
                DevMoreGameActivity.getLoadingView(activity).showReloadState();
            } else {
                DevMoreGameActivity.getFooterView(activity).showReloadState();
            }
            Logger.debug("snsdebug", activity.getString(R.string.server_error));
        }
    }

    @Override
    public final Object doInBackground(Object result) {
        JSONObject json = (JSONObject) result;
        return DevMoreGameActivity.parseGames(this.activity, json);
    }

    @Override
    public final void onFailed(ApiException e) {
        if (this.type == 0) {
            DevMoreGameActivity.getLoadingView(activity).showReloadState();
        } else {
            DevMoreGameActivity.getFooterView(activity).showReloadState();
        }
    }
}

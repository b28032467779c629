/*
 * Receives a page of game players for the players screen. Parsing runs in doInBackground through
 * the activity, and handleResult shows the page or a reload state. The type passed in decides
 * where errors appear: 0 uses the full-screen loading view and any other value uses the list
 * footer, so a first load and a load-more fail in different places.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

import org.json.JSONObject;

public class GamePlayersLoadCallback implements JsonTaskCallback {

    private GamePlayersActivity activity;
    private final int type;

    public GamePlayersLoadCallback(GamePlayersActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailed(ApiException e) {
        if (type != 0) {
            GamePlayersActivity.getFooter(activity).showReloadState();
        } else {
            GamePlayersActivity.getLoading(activity).showReloadState();
        }
    }

    @Override
    public Object doInBackground(Object result) {
        JSONObject json = (JSONObject) result;
        return GamePlayersActivity.parsePlayerPage(activity, json);
    }

    @Override
    public void handleResult(Object processed) {
        GamePlayersPageResult pageResult = (GamePlayersPageResult) processed;
        // A null parse result and a non-zero code are both treated as failure, using the same
        // reload-state choice as onFailed.
        if (processed == null) {
            if (type != 0) {
                GamePlayersActivity.getFooter(activity).showReloadState();
            } else {
                GamePlayersActivity.getLoading(activity).showReloadState();
            }
            return;
        }
        if (pageResult.code != 0) {
            Logger.d("SnsDebug", activity.getString(R.string.server_error));
            if (type != 0) {
                GamePlayersActivity.getFooter(activity).showReloadState();
            } else {
                GamePlayersActivity.getLoading(activity).showReloadState();
            }
        } else {
            GamePlayersActivity.showPlayerPage(activity, pageResult, type);
        }
    }
}

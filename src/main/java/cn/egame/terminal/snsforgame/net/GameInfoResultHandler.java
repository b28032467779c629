/*
 * Stores a game detail result's name, download URL and icon URL in AppPrefs when its code is 0;
 * failures and other codes change nothing.
 */
package cn.egame.terminal.snsforgame.net;

final class GameInfoResultHandler extends GameDetailCallback {

    @Override
    public final void onFailed(ApiException exception) {
    }

    @Override
    public final void handleResult(Object object) {
        GameDetailResult result = (GameDetailResult) object;
        if (result.code == 0) {
            AppPrefs.setGameName(result.game.name);
            AppPrefs.setGameDownUrl(result.game.downloadUrl);
            AppPrefs.setGameIconUrl(result.game.iconUrl);
        }
    }

}

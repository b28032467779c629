package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.EgameSnsApp;

final class GameLoginCallback extends NickNameCallback {

    private final String url;

    GameLoginCallback(String url) {
        this.url = url;
    }

    @Override
    public final void handleResult(Object object) {
        NickNameResult result = (NickNameResult) object;
        if (result.code == 0) {
            if (result.nickNameItem.isNewUser) {
                DialogHelper.showFirstLoginDialog(AccountUtil.activity, result.nickNameItem);
            } else {
                DialogHelper.loadWelcomeRank(AccountUtil.activity, AppPrefs.getSelectedCity().getId());
            }
            EgameSnsApp.setUserId(result.nickNameItem.userId);
            EgameSnsApp.setNickName(result.nickNameItem.nickName);
            if (!UserPrefs.isHighLevel(AccountUtil.activity)) {
                UserPrefs.saveAuthState(EgameSnsApp.getApp(), result.nickNameItem.status);
                UserPrefs.saveApn(EgameSnsApp.getApp(), result.nickNameItem.phoneNumber);
                return;
            }
        } else if (result.code == -261 || result.code == -260 || result.code == -262) {
            AccountUtil.loginWithRetry(url, this);
        }
    }
}

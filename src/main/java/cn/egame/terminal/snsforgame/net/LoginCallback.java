/*
 * Handles the reply to a password login request. doInBackground records the reply's "code" and
 * parses the token; AccessToken.parse throws when the token is missing, which sends the flow to
 * onFailed. handleResult saves the token and the account name, records whether both username and
 * password were supplied, and then fetches user info with the saved token through a
 * LoginResultHandler wrapping the listener. onFailed reports to the listener with the last
 * recorded code.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调
 * 
 * 
 */
public final class LoginCallback implements StringTaskCallback
{
    private final LoginListener listener;
    public final OAuthClient client;
    /**
     * Stays 0 when the reply has no "code", and also when the reply is not valid JSON, because the
     * JSONObject constructor throws before optInt runs.
     */
    public int code = 0;

    LoginCallback(OAuthClient client, LoginListener listener)
    {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void handleResult(Object result)
    {
        AccessToken token = (AccessToken) result;

        // A null result ends here without calling the listener.
        if (token != null)
        {
            UserPrefs.saveAccount(this.client.context, token);
           
            UserPrefs.saveAccountName(this.client.context, this.client.config.username);

        

            // True only when both username and password are non-empty; a client made with the
            // four-argument constructor always saves false.
            if ((!TextUtils.isEmpty(this.client.config.username))
                    && (!TextUtils.isEmpty(this.client.config.password)))
            {
                UserPrefs.saveHighLevel(this.client.context, true);
            }
            else
            {
                UserPrefs.saveHighLevel(this.client.context, false);
            }

            // The token is read back from UserPrefs after saving, so the user info request uses
            // the stored account.
            UserInfoApi userInfoApi = new UserInfoApi(this.client.context,UserPrefs.getAccount(this.client.context));
            // A null custom URL makes fetchUserInfo use its default user info endpoint.
            userInfoApi.setCustomUrl(null);
            userInfoApi.fetchUserInfo(new LoginResultHandler(this, this.listener));
        }
    }

    @Override
    public final Object doInBackground(Object source)
            throws ApiException, JSONException
    {
    	JSONObject obj = new JSONObject((String) source);
        this.code = obj.optInt("code", 0);
        // 如果是用户名密码登录，返回授权码
        return AccessToken.parse((String) source);
    }

    @Override
    public final void onFailed(ApiException e)
    {
        this.listener.onError(new AuthException(e.getLocalizedMessage()), this.code);
    }
}

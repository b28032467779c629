/*
 * Handles the reply to a token-checked request, which doInBackground passes through unchanged as a
 * string. handleResult parses the reply and treats codes -260, -261 and -262 as an invalid token;
 * any other code forwards the whole reply to LoginResultHandler.handleLoginResponse. Unparsable
 * replies and invalid tokens go through onFailed with code 2, which reaches the handler as an
 * AuthException; codes 1 and 3 reach it as a plain message.
 */
package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token校验
 * 
 *
 */

final class TokenCheckCallback implements StringTaskCallback
{
    private TokenApiClient client;
    
    private final LoginResultHandler callback;

    TokenCheckCallback(TokenApiClient client, LoginResultHandler resultHandler)
    {
        this.client = client;
        this.callback = resultHandler;
    }

    @Override
    public final void handleResult(Object result)
    {
        String userInfoStr = (String) result;
        JSONObject json = null;
        try
        {
            json = new JSONObject(userInfoStr);
        }
        catch (JSONException e)
        {
            // Code 2 steers onFailed to its default branch, so the handler receives an
            // AuthException.
            onFailed(new ApiException(e.getLocalizedMessage(), 2));
            return;
        }

        // A reply without "code" becomes 0 and therefore counts as a valid token.
        int code = json.optInt("code", 0);
        boolean valid = true;
        // 这些返回码表示token无效
        switch (code)
        {
        case -262:
        case -261:
        case -260:
            valid = false;
            break;
        default:
            break;
        }

        if (valid)
        {
            // 获取用户信息成功
            callback.handleLoginResponse(userInfoStr);
        }
        else
        {
            // The handler hears about the invalid token first, then gets an AuthException through
            // onFailed with code 2.
            this.callback.notifyTokenInvalid();
            this.onFailed(new ApiException("The token is invalid.", 2));
        }
    }

    @Override
    public final Object doInBackground(Object result)
    {
        return (String) result;
    }

    @Override
    public final void onFailed(ApiException e)
    {
        int code = e.getCode();
        switch (code)
        {
        // Only codes 1 and 3 are passed as a plain message; every other code, including the -1
        // default and 2, is wrapped in AuthException.
        case 1:
        case 3:
            this.callback.notifyError(e.getLocalizedMessage());
            break;
        default:
            this.callback.notifyError(new AuthException(e.getLocalizedMessage()));
            break;
        }
    }
}

/*
 * Token-based client for the current user's profile. fetchUserInfo requests either a custom URL or
 * the default /api/v1/user/info.json and hands the reply to a LoginResultHandler. parseUserInfo
 * turns the first element of the reply's "ext" array into a UserInfo object.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoApi extends TokenApiClient
{

    private String customUrl = null;

    public UserInfoApi(Context context,AccessToken token)
    {
        super(context,token);
    }

    public final void setCustomUrl(String customUrl)
    {
        this.customUrl = customUrl;
    }

    public final void fetchUserInfo(final LoginResultHandler callback)
    {
        StringBuilder builder = new StringBuilder();

        // A null or empty custom URL falls back to the default endpoint on the HTTPS base URL.
        if (!TextUtils.isEmpty(this.customUrl))
        {
            builder.append(this.customUrl);
        }
        else
        {
            builder.append(TokenApiClient.getHttpsUrl()).append("/api/v1/user/info.json?");
        }
        request(builder.toString(), 0, callback);
    }

    public static UserInfo parseUserInfo(String response)
    {
        UserInfo userInfo = new UserInfo();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.getJSONArray("ext");
            // Only the first element is read; an empty array throws JSONException here.
            JSONObject jsonObj = array.getJSONObject(0);
            userInfo.id = jsonObj.optInt("id", -1);
            userInfo.nickname = jsonObj.optString("nickname", "");
            userInfo.status = jsonObj.optInt("status", -1);
            // optString without a default gives "" when "phone" is absent.
            userInfo.phone = jsonObj.optString("phone");
        }
        catch (JSONException e)
        {
            // On any parse failure, the fields set before the failure are kept and the rest keep
            // their defaults; for example, a reply without "ext" returns id -1, status -1 and
            // empty strings. The result is never null.
            e.printStackTrace();
        }

        return userInfo;
    }

}

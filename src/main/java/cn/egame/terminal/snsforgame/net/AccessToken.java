/*
 * Holds an OAuth access token together with its user id, refresh token and an absolute expiry time
 * in epoch milliseconds. It is either built directly or parsed from a server reply. The String
 * parse reads the reply's "ext" object and throws ApiException carrying the raw text when the text
 * is empty or a required key is missing. The JSONObject parse takes the "ext" object itself and
 * returns null in those cases instead. Both parsers turn the relative "expires_in" seconds into an
 * absolute deadline through setExpiresIn, and isValid compares that deadline against the clock.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth授权码
 * 
 * 
 */
public final class AccessToken
{

    // OAuth2的ACCESS授权码
    public String uid;
    public String accessToken;
    private String refreshToken;
    /**
     * Absolute deadline in milliseconds since the epoch; 0 means no expiry was set, and isValid
     * then always reports false.
     */
    public long expiresAt;

    /**
     * 默认构造器
     */
    private AccessToken()
    {
        // Parsing starts from these empty values; because uid is read with optString, a reply
        // without "uid" leaves it as "" instead of failing.
        this.uid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.expiresAt = 0;
    }

    /**
     * @param accessToken
     *            客户端授权码
     * @param expiresAt
     *            过期时间
     * @param uid
     *            用户id
     */
    public AccessToken(String accessToken, long expiresAt, String uid)
    {

        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.uid = uid;
        // Only the parse methods ever fill refreshToken; a token built here keeps "".
        this.refreshToken = "";
    }

    /**
     * 解析json串构造一个AccessToken对象
     * 
     * @param jsonStr
     *            json串
     * @return Token结果
     * @throws ApiException
     */
    public static AccessToken parse(String jsonStr) throws ApiException
    {

        AccessToken token = null;
        if (!TextUtils.isEmpty(jsonStr))
        {
            try
            {
                JSONObject jObj = new JSONObject(jsonStr);
                JSONObject obj = jObj.getJSONObject("ext");
                token = new AccessToken();
                // Only uid is optional; a missing access_token, expires_in or refresh_token makes
                // get* throw JSONException, and the catch below drops the half-built token.
                token.uid = obj.optString("uid");
                token.accessToken = obj.getString("access_token");
                token.setExpiresIn(obj.getString("expires_in"));
                token.refreshToken = obj.getString("refresh_token");
            }
            catch (JSONException e)
            {
                token = null;
            }
        }
        // A null token here covers both an empty input and a JSON failure, so the exception
        // message is the raw input, which may be null or empty.
        if (token == null)
        {
            throw new ApiException(jsonStr);
        }

        return token;
    }

    /**
     * 解析json串构造一个AccessToken对象
     * 
     * @param obj
     *            json串中的记录：ext : {...}
     * @return Token结果
     */
    public static AccessToken parse(JSONObject obj)
    {

        AccessToken token = null;

        if (obj != null)
        {
            try
            {
                token = new AccessToken();
                token.uid = obj.optString("uid");
                token.accessToken = obj.getString("access_token");
                token.setExpiresIn(obj.getString("expires_in"));
                token.refreshToken = obj.getString("refresh_token");
            }
            catch (JSONException e)
            {
                token = null;
            }
        }

        // Returns null both for a null object and for a missing required key, so callers must
        // check the result.
        return token;
    }

    /**
     * 判断token是否可用
     * 
     * @return 是否可用
     */
    public final boolean isValid()
    {

        // All three conditions must hold: a non-empty token, a set expiry, and a current time
        // strictly before it. For example, expiresAt = now + 3,600,000 stays valid for one hour.
        return !TextUtils.isEmpty(this.accessToken) && this.expiresAt != 0
                && System.currentTimeMillis() < this.expiresAt;
    }

    /**
     * 获取格式化后的字符串
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("uid").append(": ").append(this.uid).append(", ");
        builder.append("access_token").append(": ").append(this.accessToken).append(", ");
        builder.append("refresh_token").append(": ").append(this.refreshToken).append(", ");
        // Labelled "expires_in" but prints the absolute expiresAt in milliseconds, not the
        // relative seconds from the reply.
        builder.append("expires_in").append(": ").append(Long.toString(this.expiresAt));

        return builder.toString();
    }

    /**
     * 设置过期时间
     * 
     * @param expiresIn
     *            有效时长
     */
    private void setExpiresIn(String expiresIn)
    {
        // An empty value or "0" leaves expiresAt at its prior value (0 after the private
        // constructor), so the token counts as invalid. For example, "7200" read at time T gives T
        // + 7,200,000.
        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0"))
        {
            // 过期时间 = 当前时间 + 有效时长(秒) * 1000
            this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

}

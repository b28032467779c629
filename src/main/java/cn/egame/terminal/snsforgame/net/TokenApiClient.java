/*
 * Keeps one static API host that every instance shares and builds base URLs from it. Each instance
 * holds the access token string taken from the AccessToken it was built with. request appends that
 * string as an access_token parameter to the URL and queues it through HttpRequests. The caller's
 * handler is wrapped in a TokenCheckCallback tied to this client. Nothing is queued when the
 * handler is null.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.text.TextUtils;

public class TokenApiClient
{
    static String host = "open.play.cn";
    private AccessToken token;
    private String accessToken;

    protected TokenApiClient(Context context,AccessToken token)
    {
        this.token = token;

        if (this.token != null)
        {
            this.accessToken = this.token.accessToken;
        }
    }

    public static void setHost(String host)
    {
        // A null or empty host is ignored, so the previous host, "open.play.cn" at first, stays in
        // use.
        if (!TextUtils.isEmpty(host))
        {
            TokenApiClient.host = host;
        }
    }

    public static String getHttpUrl()
    {
        return "http://" + host;
    }

    public static String getHttpsUrl()
    {
        return "https://" + host;
    }

    protected final void request(String url, int requestTag, final LoginResultHandler callback)
    {
        // 添加token参数
        ParamBuilder paramBuilder = new ParamBuilder();
        final StringBuilder builder = paramBuilder.builder;
        if (callback != null)
        {
            TokenCheckCallback tokenCallback = new TokenCheckCallback(this, callback);
            paramBuilder = new ParamBuilder();
            paramBuilder.builder = new StringBuilder(builder.toString());
            paramBuilder.append("access_token", this.accessToken);
            HttpRequests.enqueue(String.valueOf(url) + paramBuilder.toString(), tokenCallback);
        }
    }
}

/*
 * Holds the app's client credentials and an optional user account, and runs the password-grant
 * login. The constructor checks the context and the client id and secret, and fills an OAuthConfig
 * that includes the cached IMSI. login first writes fromer, client id and client secret to the
 * "cn_egame_openapi_opt" preferences. It then enqueues a form-encoded request to
 * /oauth/access_token on the HTTPS base URL, and a LoginCallback stores the returned token and
 * continues with the user info fetch.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.http.entity.ByteArrayEntity;

/**
 * OAuth客户端
 * 
 * 
 */
public final class OAuthClient
{
    public Context context = null;
    /**
     * Package-private because LoginCallback reads username and password from it.
     */
    OAuthConfig config = null;

    private String accountName = null;
    private String accountPassword = null;

    public OAuthClient(Context context, String clientId, String clientSecret, String account, String password, String partner)
    {
        // Only context, clientId and clientSecret are required; account, password and partner may
        // be null.
        if (context == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret))
        {
            throw new IllegalArgumentException("Context or clientId/clientSecret is null or empty.");
        }

        this.context = context;

        this.config = new OAuthConfig();
        this.config.clientId = clientId;
        this.config.clientSecret = clientSecret;
        this.config.imsi = UserPrefs.getSubscriberIdCached(context);
        this.config.username = account;
        this.config.password = password;
        this.config.fromer = partner;
    }

    public OAuthClient(Context context, String clientId, String clientSecret, String partner)
    {
        // Passes null account and password; ParamBuilder drops null values, so this client's login
        // sends no username or password.
        this(context, clientId, clientSecret, null, null, partner);
    }

    public final void login(LoginListener callback)
    {
        // With a null listener, nothing is saved and no request is made.
        if (callback != null)
        {

            // Each key gets its own editor and a synchronous commit, so all three values are
            // written before the request is enqueued.
            SharedPreferences.Editor fromerEditor = this.context.getSharedPreferences("cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
            fromerEditor.putString("from", this.config.fromer);
            fromerEditor.commit();
            SharedPreferences.Editor cidEditor = this.context.getSharedPreferences("cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
            cidEditor.putString("cid", this.config.clientId);
            cidEditor.commit();
            SharedPreferences.Editor csEditor = this.context.getSharedPreferences("cn_egame_openapi_opt", Context.MODE_PRIVATE).edit();
            csEditor.putString("cs", this.config.clientSecret);
            csEditor.commit();


            // ParamBuilder URL-encodes each pair and skips empty, "null" and "-1" values. For
            // example, a null imsi and null username leave those keys out of the body entirely.
            ParamBuilder paramBuilder = new ParamBuilder();

            paramBuilder.append("grant_type", "password");

            paramBuilder.append("client_id", this.config.clientId);

            paramBuilder.append("client_secret", this.config.clientSecret);

            paramBuilder.append("username", this.config.username);

            paramBuilder.append("password", this.config.password);
            paramBuilder.append("imsi", this.config.imsi);
            paramBuilder.append("fromer", this.config.fromer);
            StringBuilder builder = new StringBuilder();
            // Builds the HTTPS base URL plus the token path; the parameters go only into the body.
            builder.append(TokenApiClient.getHttpsUrl()).append("/oauth/access_token");

            // The secret and the password go in a POST form body, not in the URL that logs record.
            ByteArrayEntity body = new ByteArrayEntity(paramBuilder.toString().getBytes());
            // Matches ParamBuilder's name=value&name=value encoding.
            body.setContentType("application/x-www-form-urlencoded");
            RequestParams post = new RequestParamsBuilder().build();
            post.entity = body;
            post.method = 1;
            post.retryCount = 0; // as enqueue's requests
            HttpRequests.enqueueWithParams(builder.toString(), post,
                    new LoginCallback(this, callback));
        }
    }
}

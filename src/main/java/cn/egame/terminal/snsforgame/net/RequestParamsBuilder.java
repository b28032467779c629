/*
 * Collects timeouts, a retry count, a method and an optional body, which build copies into a new
 * RequestParams. build always leaves headers, the pair list and hostKey null.
 */
package cn.egame.terminal.snsforgame.net;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public final class RequestParamsBuilder {
    /**
     * Defaults are 15000 ms for both the connect and socket timeouts, and 4 retries, which
     * HttpHelper turns into up to five attempts.
     */
    public int connectTimeout = 15000;
    public int socketTimeout = 15000;
    public int retryCount = 4;
    private Map headers = null;
    private List nameValuePairs = null;
    private HttpEntity entity = null;
    private HttpHost proxyHost = null;
    private String hostName = null;
    public int method = 0;

    /**
     * Encodes the pairs as a URL-encoded form body in the given charset; an unknown charset
     * becomes an IllegalArgumentException. Returns this for chaining.
     */
    public final RequestParamsBuilder setFormEntity(List pairs, String encoding) {
        try {
            this.entity = new UrlEncodedFormEntity(pairs, encoding);
            return this;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    public final RequestParams build() {
        RequestParams params = new RequestParams();
        params.socketTimeout = this.socketTimeout;
        params.connectTimeout = this.connectTimeout;
        params.retryCount = this.retryCount;
        params.headers = null;
        params.nameValuePairs = null;
        params.hostKey = null;
        params.entity = this.entity;
        // Any body forces method 1, a POST, whatever method was set, and HttpHelper then caps
        // retries at one.
        if (this.entity != null) {
            params.method = 1;
        } else {
            params.method = this.method;
        }

        return params;
    }
}

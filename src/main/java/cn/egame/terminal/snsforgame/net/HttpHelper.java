package cn.egame.terminal.snsforgame.net;

import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs one blocking HTTP GET or POST and returns the response body as a String. execute merges the
 * config's headers into the request params and looks up the host list for the params' hostKey.
 * doRequest builds a fresh client, using the TLS client for https URLs, applies timeouts and
 * headers, and hands off to executeWithRetry. That method retries network failures, rotating
 * through the host list, and fails at once on a non-200 status. The static hostIndexes table is
 * shared by every call and remembers, per hostKey, which host in its list was last switched to.
 */
public final class HttpHelper {
    /**
     * Maps hostKey to an Integer index into that key's host list; written only when a retry
     * rotates hosts, and read by resolveUri to pick the starting host.
     */
    private static Hashtable hostIndexes = new Hashtable();

    /**
     * 执行一个HTTP请求.
     *
     * @param url     请求的url
     * @param cfg     请求设置
     * @param aParams 请求参数
     * @return 响应内容
     * @throws ApiException 请求失败时抛出
     */
    public static String execute(String url, RequestConfig cfg, RequestParams aParams) throws ApiException {
        // A config is required: it supplies the host lists, the shared headers and the fallback
        // params.
        if (cfg == null) {
            throw new ApiException("The cfg is null.");
        }

        RequestParams params;
        // Null params fall back to the config's own default params object, and that shared object
        // then receives the header merge below.
        if (aParams == null) {
            params = cfg.params;
        } else {
            params = aParams;
        }

        // When the params have no map, they take the config's map itself; otherwise config headers
        // are copied in, and on a key present in both the config's value wins because putAll
        // overwrites.
        if (params.headers == null) {
            params.headers = cfg.headers;
        } else {
            params.headers.putAll(cfg.headers);
        }

        // The method comes from params, not the config; a hostKey absent from hostMap yields a
        // null list, which turns host rotation off.
        return doRequest(url, params.method, params.connectTimeout, params.socketTimeout, params.retryCount, params.nameValuePairs, params.headers, params.entity, params.hostKey, (LinkedList) cfg.hostMap.get(params.hostKey));
    }

    private static String doRequest(String url, int method, int connectTimeout, int socketTimeout, int retryCount, List params, Map headers, HttpEntity entity, String hostKey, LinkedList hostList) throws ApiException {
        String result;
        int aRetryCount = retryCount;
        HttpClient httpClient;

        // Only URLs starting with https get the TLS client from createClient; all others use a
        // default client.
        if (url.startsWith("https")) {
            httpClient = createClient();
        } else {
            httpClient = new DefaultHttpClient();
        }

        HttpRequestBase httpRequest;
        // Method 0 sends a GET; any other value, including -1, sends a POST.
        if (method == 0) {
            httpRequest = new HttpGet(resolveUri(url, hostKey, hostList));
        } else {
            HttpPost httpPost = new HttpPost(resolveUri(url, hostKey, hostList));
            if (entity != null) {
                httpPost.setEntity(entity);
                // With a body attached, the retry count is forced to 1, so a POST with an entity
                // gets at most two attempts.
                aRetryCount = 1;
            }

            httpRequest = httpPost;
        }

        applyParams(httpClient, httpRequest, connectTimeout, socketTimeout, params, headers);

        try {
            // The body is read inside the try because the finally block releases the connection.
            // EntityUtils uses the entity's declared charset, or ISO-8859-1 if none is given.
            result = EntityUtils.toString(executeWithRetry(httpClient, httpRequest, hostKey, hostList, aRetryCount));
        } catch (ApiException e) {
            throw e;
        } catch (IOException e) {
            // Failures while reading the body get code 1, the same code used when every attempt
            // fails.
            throw new ApiException(e.getLocalizedMessage(), 1);
        } finally {
            // Each call owns its client. On success and failure alike, the request is aborted if
            // still open and the connection manager is shut down, so no connection outlives the
            // call.
            if (!httpRequest.isAborted()) {
                httpRequest.abort();
            }
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    private static URI resolveUri(String url, String hostKey, LinkedList hostList) {
        URI uri = URI.create(url);

        // The host is swapped only once rotation has stored an index for this key. For example,
        // with hosts [a, b, c] and a stored index of 2, a request to a's URL goes to c. Every
        // occurrence of the old host string in the URL is replaced.
        if (hostList != null && !hostList.isEmpty() && ((HttpHelper.hostIndexes).containsKey(hostKey))) {
            uri = URI.create(url.replace(uri.getHost(), URI.create((String) hostList.get(((Integer) (HttpHelper.hostIndexes).get(hostKey)).intValue())).getHost()));
        }

        return uri;
    }

    private static void applyParams(HttpClient httpClient, HttpRequestBase httpRequest, int connectTimeout, int socketTimeout, List params, Map headers) {
        HttpParams httpParams = httpClient.getParams();
        // Non-positive timeouts, such as the -1 defaults of RequestParams, leave the client's own
        // timeout in place.
        if (connectTimeout > 0) {
            httpParams.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout);
        }

        if (socketTimeout > 0) {
            httpParams.setIntParameter(HttpConnectionParams.SO_TIMEOUT, socketTimeout);
        }

        // Each element must be a Header, since it is cast before being set.
        if (params != null) {
            for (Object param : params) {
                Header h = (Header) param;
                httpRequest.setHeader(h);
            }
        }

        // Map entries are set after the Header list, and setHeader replaces, so a map entry wins
        // over a list header with the same name.
        if (headers != null) {
            Set set = headers.keySet();
            for (Object aSet : set) {
                String key = (String) aSet;
                httpRequest.setHeader(key, (String) headers.get(key));
            }
        }
    }

    private static HttpEntity executeWithRetry(HttpClient httpClient, HttpRequestBase httpRequest, String hostKey, LinkedList hostList, int retryCount) throws ApiException {
        long startTime = System.currentTimeMillis();
        long useTime;

        // retryCount counts extra attempts: the loop runs retryCount + 1 times, so 4 gives five
        // attempts; a negative count runs none and goes straight to the final exception.
        for (int i = 0; i <= retryCount; ++i) {
            if (hostList != null && !hostList.isEmpty()) {
                // The first attempt keeps the URI from resolveUri. Each retry advances this key's
                // index by one, wrapping to 0 at the list size (index 2 of 3 hosts goes to 0),
                // stores it for later requests and rewrites the request's host.
                if (i > 0) {
                    if (!(HttpHelper.hostIndexes).containsKey(hostKey)) {
                        (HttpHelper.hostIndexes).put(hostKey, Integer.valueOf(0));
                    }

                    int index = ((Integer) (HttpHelper.hostIndexes).get(hostKey)).intValue() + 1;
                    if (index >= hostList.size()) {
                        index = 0;
                    }
                    (HttpHelper.hostIndexes).put(hostKey, Integer.valueOf(index));
                    String host = URI.create((String) hostList.get(index)).getHost();

                    URI aUri = httpRequest.getURI();
                    String oldHost = aUri.getHost();
                    aUri = URI.create(aUri.toString().replaceFirst(oldHost, host));

                    httpRequest.setURI(aUri);
                }
            }

            HttpResponse httpResponse;
            try {
                httpResponse = httpClient.execute(httpRequest);
                useTime = System.currentTimeMillis();
            } catch (IOException e) {
                useTime = System.currentTimeMillis();
                // Only IOExceptions are retried. After every failed attempt but the last the
                // thread sleeps two seconds, so five failed attempts spend at least eight seconds
                // asleep; an interrupt just ends the sleep early.
                if (i != retryCount) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e2) {
                    }
                }
                continue;
            }

            // 当服务器响应时，才结束重试
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any response ends the loop: 200 returns the entity, and any other status fails at
            // once with code 3 and the status in the message, without trying another host.
            if (statusCode == HttpStatus.SC_OK) {
                return httpResponse.getEntity();
            } else {
                throw new ApiException("HttpStatus is not OK. -> " + statusCode, 3);
            }
        }
        // Reached only when every attempt threw an IOException, or when no attempt ran.
        throw new ApiException("All connections is failed. Please check the network.", 1);
    }

    private static HttpClient createClient() {
        // If building the TLS factory throws, the error is only logged, and a default client is
        // returned instead.
        TrustSocketFactory sslSocketFactory = null;

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // An empty keystore of the default type, loaded from nothing, satisfies the
            // SSLSocketFactory constructor; the certificates actually checked are decided by
            // SystemTrustManager inside TrustSocketFactory.
            trustStore.load(null, null);
            sslSocketFactory = new TrustSocketFactory(trustStore);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            Logger.debug("TUBE", e.getLocalizedMessage());
        }

        DefaultHttpClient httpClient;

        if (sslSocketFactory == null) {
            httpClient = new DefaultHttpClient();
        } else {
            // Sets HTTP/1.1, ISO-8859-1 as the default content charset and Expect: 100-continue.
            // Registers plain http on port 80 and the TLS factory on 443, behind a thread-safe
            // connection manager.
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");
            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslSocketFactory, 443));
            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, registry);
            httpClient = new DefaultHttpClient(connManager, httpParams);
        }
        return httpClient;
    }
}

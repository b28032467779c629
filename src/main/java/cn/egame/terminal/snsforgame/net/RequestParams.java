/*
 * Per-request settings read by HttpHelper.execute. A timeout of -1 leaves the client's default;
 * method 0 is GET and any other value is POST.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

public final class RequestParams {
    protected int connectTimeout = -1;
    protected int socketTimeout = -1;
    protected int retryCount = -1;
    protected Map headers = null;
    protected List nameValuePairs = null;
    protected HttpEntity entity = null;
    protected String hostKey = null;
    protected int method = -1;

    RequestParams() {

    }

}

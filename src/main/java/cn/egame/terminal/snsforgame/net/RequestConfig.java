/*
 * Holds the host-list map, shared headers and default params that HttpHelper.execute reads for
 * each request.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.HashMap;
import java.util.Map;

public final class RequestConfig {
    protected int method = 0;
    protected Map hostMap = null;
    protected HashMap headers = null;
    protected RequestParams params;

    RequestConfig() {

    }

}

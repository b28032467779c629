/*
 * Assembles a RequestConfig. build hands over the builder's host map and header map by reference,
 * not as copies, so later changes to either reach configs already built.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.HashMap;
import java.util.Map;

public final class RequestConfigBuilder {
    private int method = 0;
    public boolean sslEnabled = false;
    public boolean debug = false;
    private Map hostMap = null;
    public HashMap headers = new HashMap();
    private RequestParams params = null;

    public RequestConfigBuilder() {
        this.hostMap = new HashMap();
    }

    public final RequestConfig build() {
        RequestConfig cfg = new RequestConfig();

        // Without params, a default RequestParams is built: 15000 ms timeouts, 4 retries, GET.
        if (this.params == null) {
            RequestParamsBuilder builder = new RequestParamsBuilder();
            this.params = builder.build();
        }

        cfg.method = 0;
        cfg.hostMap = this.hostMap;
        cfg.headers = this.headers;
        cfg.params = this.params;
        return cfg;
    }
}

package standin.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request the stand-in game server received, as recorded for tests: method, path, the query and
 * form parameters (decoded, first value of each name), the headers (names case-insensitive), the raw
 * body and whether it came over TLS.
 */
public final class Request {
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final String body;
    public final boolean tls;
    public final long time = System.currentTimeMillis();

    Request(String method, String path, Map<String, String> params, Map<String, String> headers,
            String body, boolean tls) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
        TreeMap<String, String> h = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = Collections.unmodifiableMap(h);
        this.body = body;
        this.tls = tls;
    }

    /** The decoded query or form parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The header value (name case-insensitive), or null when absent. */
    public String header(String name) {
        return headers.get(name);
    }

    /** A value inside a header written as a query ("a=1&b=2"), as the SDK's req_log and param are. */
    public String headerParam(String header, String name) {
        String value = header(header);
        return value == null ? null : StandInServer.parseQuery(value).get(name);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params + (tls ? " (tls)" : "");
    }
}

/*
 * A stand-in for the game server, used by the tests and the example run. It is not a rebuild of any
 * real server: it answers the endpoints the SDK calls in the shape the SDK's handlers read, from state
 * it keeps in memory and computes from the requests it received.
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Serves plain HTTP and TLS on one port of 127.0.0.1 (a connection whose first byte is 0x16 is a TLS
 * handshake), one request per connection, and records every request it gets.
 * <pre>
 * StandInServer server = new StandInServer().start();   // keystore from -Dstandin.keystore/-Dstandin.storepass
 * String host = server.host();                          // "127.0.0.1:port", the line for egame_address.cfg
 * ... server.received("/api/v2/sns/game/score.json") ...; server.data.addAccount("13800000000", "secret1", "Ann");
 * server.stop();
 * </pre>
 */
public final class StandInServer {
    /** The game state and the endpoint handlers. */
    public final GameData data = new GameData();

    private final String keystore;
    private final String storePass;
    private final List<Request> received = new ArrayList<Request>();
    private SSLSocketFactory tlsFactory;
    private ServerSocket serverSocket;
    private ExecutorService workers;

    /** Reads the keystore path and password from the system properties standin.keystore and standin.storepass. */
    public StandInServer() {
        this(System.getProperty("standin.keystore"), System.getProperty("standin.storepass", "standin"));
    }

    /** keystore: a PKCS12 file with the server's key and certificate; null serves plain HTTP only. */
    public StandInServer(String keystore, String storePass) {
        this.keystore = keystore;
        this.storePass = storePass;
    }

    public synchronized StandInServer start() throws IOException {
        if (keystore != null && keystore.length() > 0) {
            tlsFactory = tlsFactory(keystore, storePass.toCharArray());
        }
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        workers = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }
        });
        final ServerSocket listening = serverSocket;
        workers.execute(new Runnable() {
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        try {
                            workers.execute(new Runnable() {
                                public void run() {
                                    serve(socket);
                                }
                            });
                        } catch (RejectedExecutionException e) {
                            socket.close(); // stopped: the client sees the connection closed, not a hang
                        }
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
        return this;
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port", as the SDK's egame_address.cfg takes it. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    /** Every request received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<Request>(received);
        }
    }

    /** The requests whose path starts with pathPrefix, oldest first. */
    public List<Request> received(String pathPrefix) {
        List<Request> found = new ArrayList<Request>();
        for (Request r : received()) {
            if (r.path.startsWith(pathPrefix)) {
                found.add(r);
            }
        }
        return found;
    }

    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    private static SSLSocketFactory tlsFactory(String file, char[] pass) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load keystore " + file, e);
        }
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(15000);
            InputStream in = socket.getInputStream();
            int first = in.read();
            if (first < 0) {
                socket.close();
                return;
            }
            boolean tls = first == 0x16;
            if (tls) {
                if (tlsFactory == null) {
                    socket.close();
                    return;
                }
                SSLSocket ssl = (SSLSocket) tlsFactory.createSocket(socket,
                        new ByteArrayInputStream(new byte[] {(byte) first}), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                socket = ssl;
                in = ssl.getInputStream();
                first = -1;
            }
            OutputStream out = socket.getOutputStream();
            Request request = readRequest(first, in, out, tls);
            if (request != null) {
                synchronized (received) {
                    received.add(request);
                }
                byte[] file = GameEndpoints.file(data, request);
                if (file != null) {
                    respond(out, 200, file, GameEndpoints.fileType(request.path));
                    return;
                }
                String body = data.handle(request);
                respond(out, body == null ? 404 : 200, body == null ? "{\"code\":-404}" : body);
            }
        } catch (IOException e) {
            // the client went away; nothing to answer
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Request readRequest(int first, InputStream in, OutputStream out, boolean tls) throws IOException {
        String requestLine = readLine(first, in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while ((line = readLine(-1, in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
        }
        byte[] body = readBody(in, headers);
        String target = parts[1];
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = parseQuery(q < 0 ? "" : target.substring(q + 1));
        String type = headers.get("content-type");
        // A multipart body (the avatar upload) keeps one char per byte, so its file's bytes come back whole.
        boolean multipart = type != null && type.toLowerCase().startsWith("multipart/");
        String bodyText = new String(body, multipart ? "ISO-8859-1" : "UTF-8");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseQuery(bodyText).entrySet()) {
                if (!params.containsKey(e.getKey())) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        return new Request(parts[0], path, params, headers, bodyText, tls);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(-1, in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(-1, in);
            }
            while (!readLine(-1, in).isEmpty()) {
                // trailers
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int count) throws IOException {
        byte[] buffer = new byte[4096];
        while (count > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, count));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            to.write(buffer, 0, n);
            count -= n;
        }
    }

    /** One CRLF- or LF-ended line in ISO-8859-1; first is an already read byte or -1. Null at end of stream. */
    private static String readLine(int first, InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c = first >= 0 ? first : in.read();
        while (c >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
            c = in.read();
        }
        return c < 0 && line.length() == 0 ? null : line.toString();
    }

    private static void respond(OutputStream out, int status, String json) throws IOException {
        respond(out, status, json.getBytes("UTF-8"), "application/json;charset=UTF-8");
    }

    private static void respond(OutputStream out, int status, byte[] body, String type) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }

    /** Decodes "a=1&b=x%20y" (UTF-8); empty pairs are skipped, the first value of a name is kept. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!params.containsKey(name)) {
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

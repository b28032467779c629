/*
 * HttpClient socket factory whose TLS sockets come from its own SSLContext, initialised with
 * SystemTrustManager, so server chains are checked against the platform's default trust store.
 */
package cn.egame.terminal.snsforgame.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustSocketFactory(KeyStore trustStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(trustStore);
        // The context has to be initialised before any createSocket call; the null SecureRandom
        // makes the context use a default source.
        this.sslContext.init(null, new TrustManager[]{new SystemTrustManager()}, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layered sockets wrap an existing connection, such as one through a proxy, in TLS for the
        // given host and port.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}

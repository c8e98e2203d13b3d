/*
 * Wraps the platform's default HTTPS socket factory. Every createSocket overload delegates to that
 * factory and passes the new socket through enableTls before returning it. The cipher suite
 * queries are forwarded unchanged.
 */
package app.dialogs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The default socket factory with TLS 1.1 and 1.2 enabled on every socket, which devices below
 * Lollipop support but leave off.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    public static TlsSocketFactory instance;

    /**
     * Read from HttpsURLConnection once, when the object is built, so a later change to that
     * default does not reach this factory.
     */
    public final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();

    /**
     * A socket that is not an SSLSocket comes back untouched. setEnabledProtocols replaces the
     * whole list, so only these three protocols stay enabled. A platform that lacks one of them
     * throws IllegalArgumentException.
     */
    public static Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1", "TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over the existing socket s. With autoClose true, closing the returned socket also
     * closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(factory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(factory.createSocket(address, port, localAddress, localPort));
    }
}

/*
 * Wraps the platform's default SSL socket factory so that every socket it hands out, whether plain
 * or layered over an existing connection, speaks only TLS 1.2 or 1.3. Each createSocket overload
 * asks the delegate for a socket and passes it through enableTls, which narrows the enabled
 * protocols to those two where the socket supports them. Cipher suite queries go straight to the
 * delegate.
 */
package app.ads.network.security.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for the library's HTTPS connections: the default TLS context, with TLS 1.2 and
 * 1.3 enabled on every socket it makes.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // getDefault throws NoSuchAlgorithmException when no default context can be built, so
        // construction can fail.
        SSLContext context = SSLContext.getDefault();
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The layered form, which opens TLS over an already connected socket, is narrowed the same
        // way.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    public final Socket enableTls(Socket socket) {
        // Sockets that are not an SSLSocket are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            java.util.List<String> protocols = new java.util.ArrayList<>();
            // Only protocols the socket reports as supported are kept, since setEnabledProtocols
            // rejects names it does not know; for example, a supported set of TLSv1, TLSv1.1 and
            // TLSv1.2 gives just TLSv1.2.
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                    protocols.add(protocol);
                }
            }
            // The enabled set is replaced, so protocols that were on by default but are not listed
            // are turned off; if neither version is supported, the list is empty.
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}

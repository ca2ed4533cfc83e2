/*
 * Wraps the platform's default TLS socket factory. Each of the five createSocket overloads
 * delegates to it and then passes the new socket through enableTLS, which widens the socket's
 * enabled protocols to every protocol it supports. The cipher-suite queries pass straight through,
 * so the protocol list is the only thing that differs from the wrapped factory.
 */
package com.obvizo.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory whose sockets enable every TLS version that the platform supports.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * The factory of the context built in the constructor; every call is delegated to it.
     */
    private final SSLSocketFactory m_factory;

    public TLSSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null for the key managers, trust managers and random source makes the context
        // use the platform default for each.
        context.init(null, null, null);
        m_factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return m_factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return m_factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(m_factory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(m_factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(m_factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(m_factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(m_factory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * A socket that is not an SSLSocket comes back unchanged. For an SSLSocket, the supported list
     * replaces the enabled one here, before the caller starts the handshake, so the wider list
     * applies to it.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        }
        return socket;
    }
}

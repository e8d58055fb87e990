/*
 * Apache HTTP client socket factory that opens TLS sockets checked by PubKeyManager against the
 * given pinned keys and KeyStore. The SSLContext is built on the first socket request and then
 * kept, so connectSocket and both createSocket overloads share one context. connectSocket reads
 * the connect and read timeouts from the client's HttpParams.
 */
package com.fendatra.util.comm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PublicKeySSLSocketFactory implements SocketFactory, LayeredSocketFactory {
    private SSLContext sslcontext = null;

    private ArrayList<String> pubKeys;
    private KeyStore keyStore;

    public PublicKeySSLSocketFactory(ArrayList<String> pk, KeyStore k) {
        pubKeys = pk;
        keyStore = k;
    }

    /**
     * Any failure while building the context, such as a missing algorithm or an unusable KeyStore,
     * is rethrown as an IOException that carries only the message.
     */
    private SSLContext createEasySSLContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new PubKeyManager(pubKeys, keyStore)}, null);

            return context;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSSLContext() throws IOException {
        // The context is built on the first call and cached in sslcontext, and every later call
        // returns that same context.
        if (this.sslcontext == null) {
            this.sslcontext = createEasySSLContext();
        }

        return this.sslcontext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket because of the cast; with none given, a
        // new unconnected one comes from createSocket.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binding happens only when a local address or a positive port is asked for; with an
        // address and a negative port, the port becomes 0, so any free port is used.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }

            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // A connTimeout of 0 waits with no limit, as Socket.connect defines it; the read timeout
        // is applied only after the connection is made.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);

        return sslsock;

    }

    @Override
    public Socket createSocket() throws IOException {

        return getSSLContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException {

        // Every socket is reported as secure without looking at the socket.
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {

        // Layers TLS over an existing socket, for example one opened through a proxy; autoClose
        // decides whether closing the TLS socket also closes the one under it.
        return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances compare equal and share the class hash code, whatever keys or KeyStore
        // they hold.
        return ((o != null) && o.getClass().equals(PublicKeySSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return PublicKeySSLSocketFactory.class.hashCode();
    }
}

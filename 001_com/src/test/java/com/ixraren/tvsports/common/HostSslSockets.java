/*
 * Robolectric shadow of SSLCertificateSocketFactory whose layered createSocket wraps the given
 * connected socket in TLS from the JVM's default SSLSocketFactory, passing host, port and
 * autoClose through unchanged.
 */
package com.ixraren.tvsports.common;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part (robolectric.properties names it): VolleyQueue layers TLS with Android's
 * SSLCertificateSocketFactory, whose Conscrypt casts fail under Robolectric; here the JVM's own
 * TLS layers the socket, as the device's does.
 */
@Implements(SSLCertificateSocketFactory.class)
public class HostSslSockets {
    @Implementation
    protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The default factory uses the JVM's default trust settings, so a server's certificate is
        // accepted only if those settings cover it.
        return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
    }
}

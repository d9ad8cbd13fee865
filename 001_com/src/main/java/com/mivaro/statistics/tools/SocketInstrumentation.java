/*
 * Wraps a real Socket held in the socket field: the overridden Socket methods act on that field,
 * and the static @TraceConstructor init factories build instances. When ax.h() is true at
 * construction, tracing is set and one traceId is given to connectData and closeData; the
 * connecting constructors and both connect methods call c() and d() around the real connect and
 * push connectData through syncList, close pushes closeData, and the stream getters wrap the real
 * streams with connectData and traceId. syncList is also the sink SocketChannelInstrumentation
 * uses: it appends beans to SNInstrumentation.mSocketList under that list's lock, clearing the
 * list when it is over the limit.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.j;
import com.mivaro.statistics.beans.u;
import com.mivaro.statistics.beans.v;
import com.mivaro.statistics.beans.x;
import com.mivaro.statistics.tools.c.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

public class SocketInstrumentation extends Socket {
    /**
     * All overridden methods forward here; the inherited Socket state of this object is never
     * connected by any constructor in this class.
     */
    protected Socket socket;

    /**
     * Fixed at construction from ax.h(); when false, traceId, connectData and closeData stay null
     * and every method forwards directly.
     */
    private boolean tracing = false;

    private String traceId;

    /**
     * The same two objects are reused for every connect and close of this instance and are handed
     * to each stream wrapper.
     */
    private u connectData;
    private x closeData;

    @TraceConstructor
    public static Socket init(String host, int port) throws IOException {
        return new SocketInstrumentation(host, port);
    }

    public SocketInstrumentation(String host, int port) throws IOException {
        // A null local address and local port 0 let the system choose the local binding, as the
        // plain two-argument Socket constructor does.
        this(host, port, null, 0);
    }

    @TraceConstructor
    public static Socket init(InetAddress address, int port) throws IOException {
        return new SocketInstrumentation(address, port);
    }

    public SocketInstrumentation(InetAddress address, int port) throws IOException {
        this(address, port, null, 0);
    }

    @TraceConstructor
    public static Socket init(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        return new SocketInstrumentation(host, port, localAddr, localPort);
    }

    public SocketInstrumentation(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        if (!ax.h()) {
            socket = new Socket(host, port, localAddr, localPort);
        } else {
            tracing = true;
            // The id is created before connecting so the connect record, close record and any
            // error report all carry it.
            traceId = ax.d();
            connectData = new u();
            closeData = new x();

            connectData.b(traceId);
            closeData.a(traceId);
            closeData.a();

            // c() is called before the Socket constructor, which connects, and d() only after it
            // returns.
            connectData.c();

            try {
                socket = new Socket(host, port, localAddr, localPort);
            } catch (Exception e) {
                // The address is attached only after success, so the error bean gets whatever
                // connectData.a() held before that.
                collectException(e, connectData);
                // this.socket is still null at this point, so the message reads "connect null, e:
                // ..." followed by the original message.
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }

            connectData.d();
            connectData.a(host + ":" + port);

            syncList(connectData);
        }
    }

    @TraceConstructor
    public static Socket init(InetAddress address, int port, InetAddress localAddr, int localPort) throws IOException {
        return new SocketInstrumentation(address, port, localAddr, localPort);
    }

    public SocketInstrumentation(InetAddress address, int port, InetAddress localAddr, int localPort) throws IOException {
        if (!ax.h()) {
            socket = new Socket(address, port, localAddr, localPort);
        } else {
            tracing = true;
            traceId = ax.d();
            connectData = new u();
            closeData = new x();

            connectData.b(traceId);
            closeData.a(traceId);
            closeData.a();

            connectData.c();

            try {
                socket = new Socket(address, port, localAddr, localPort);
            } catch (Exception e) {
                collectException(e, connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }

            connectData.d();
            // InetAddress.toString() gives the hostname/literal-IP form, with an empty hostname
            // part when none was resolved, so this text can differ from the host-string
            // constructor's.
            connectData.a(address + ":" + port);

            syncList(connectData);
        }
    }

    public SocketInstrumentation(Socket socket) {

        // Rejected up front because every forwarding method dereferences socket.
        if (socket == null)
            throw new IllegalArgumentException("socket is not set null");

        if (!ax.h()) {
            this.socket = socket;
        } else {
            // A passed-in socket may already be connected, so no connect timing is recorded here;
            // only a later connect call fills connectData.
            tracing = true;
            this.socket = socket;

            traceId = ax.d();
            connectData = new u();
            closeData = new x();
            connectData.b(traceId);
            closeData.a(traceId);
            closeData.a();
        }

    }

    /**
     * Locks this wrapper; b() runs before the real close, and a failed close is rethrown without
     * an error bean and without sending closeData.
     */
    public synchronized void close() throws java.io.IOException {
        if (!tracing) {
            socket.close();
        } else {
            closeData.b();
            try {
                socket.close();
            } catch (Exception e) {
                throw new IOException("close " + this.socket + ", e: " + e.getMessage());
            }

            syncList(closeData);
        }
    }

    public InputStream getInputStream() throws java.io.IOException {
        // Each call builds a new wrapper around the real stream, passing the shared connectData
        // and traceId.
        return !tracing ? socket.getInputStream() :
                new com.mivaro.statistics.tools.c.a_2(socket.getInputStream(), connectData, traceId);
    }

    public OutputStream getOutputStream() throws java.io.IOException {
        return !tracing ? socket.getOutputStream() :
                new b(socket.getOutputStream(), connectData, traceId);

    }

    public void connect(SocketAddress endpoint) throws java.io.IOException {
        if (!tracing) {
            socket.connect(endpoint);
        } else {
            // c() before and d() after the real connect; the endpoint text is set only on success
            // and only for a non-null endpoint.
            connectData.c();

            try {
                socket.connect(endpoint);
                connectData.d();

                if (endpoint != null)
                    connectData.a(endpoint.toString());
            } catch (Exception e) {
                collectException(e, connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }

            syncList(connectData);
        }
    }

    public void connect(SocketAddress endpoint, int timeout) throws java.io.IOException {
        if (!tracing) {

            socket.connect(endpoint, timeout);

        } else {

            // Same bracketing as connect(endpoint); the timeout goes unchanged to the real socket,
            // where 0 means wait without limit.
            connectData.c();

            try {
                socket.connect(endpoint, timeout);
                connectData.d();

                if (endpoint != null)
                    connectData.a(endpoint.toString());
            } catch (Exception e) {
                collectException(e, connectData);
                throw new IOException("connect " + this.socket + ", e: " + e.getMessage());
            }

            syncList(connectData);
        }
    }

    /**
     * The forwarders from here on pass straight to the wrapped socket whether or not tracing is
     * on; the synchronized ones lock this wrapper, not the wrapped socket.
     */
    public void sendUrgentData(int value) throws java.io.IOException {
        socket.sendUrgentData(value);
    }

    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    public boolean getKeepAlive() throws java.net.SocketException {
        return socket.getKeepAlive();
    }

    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public int getPort() {
        return socket.getPort();
    }

    public int getSoLinger() throws java.net.SocketException {
        return socket.getSoLinger();
    }

    public synchronized int getReceiveBufferSize() throws java.net.SocketException {
        return socket.getReceiveBufferSize();
    }

    public synchronized int getSendBufferSize() throws java.net.SocketException {
        return socket.getSendBufferSize();
    }

    public synchronized int getSoTimeout() throws java.net.SocketException {
        return socket.getSoTimeout();
    }

    public boolean getTcpNoDelay() throws java.net.SocketException {
        return socket.getTcpNoDelay();
    }

    public void setKeepAlive(boolean keepAlive) throws java.net.SocketException {
        socket.setKeepAlive(keepAlive);
    }

    public synchronized void setSendBufferSize(int size) throws java.net.SocketException {
        socket.setSendBufferSize(size);
    }

    public synchronized void setReceiveBufferSize(int size) throws java.net.SocketException {
        socket.setReceiveBufferSize(size);
    }

    public void setSoLinger(boolean on, int timeout) throws java.net.SocketException {
        socket.setSoLinger(on, timeout);
    }

    public synchronized void setSoTimeout(int timeout) throws java.net.SocketException {
        socket.setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws java.net.SocketException {
        socket.setTcpNoDelay(on);
    }

    public void shutdownInput() throws java.io.IOException {
        socket.shutdownInput();
    }

    public void shutdownOutput() throws java.io.IOException {
        socket.shutdownOutput();
    }

    public SocketAddress getLocalSocketAddress() {
        return socket.getLocalSocketAddress();
    }

    public SocketAddress getRemoteSocketAddress() {
        return socket.getRemoteSocketAddress();
    }

    public boolean isBound() {
        return socket.isBound();
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    public boolean isClosed() {
        return socket.isClosed();
    }

    public void bind(SocketAddress localAddr) throws java.io.IOException {
        socket.bind(localAddr);
    }


    public boolean isInputShutdown() {
        return socket.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return socket.isOutputShutdown();
    }

    public void setReuseAddress(boolean on) throws java.net.SocketException {
        socket.setReuseAddress(on);
    }

    public boolean getReuseAddress() throws java.net.SocketException {
        return socket.getReuseAddress();
    }

    public void setOOBInline(boolean on) throws java.net.SocketException {
        socket.setOOBInline(on);
    }

    public boolean getOOBInline() throws java.net.SocketException {
        return socket.getOOBInline();
    }

    public void setTrafficClass(int value) throws java.net.SocketException {
        socket.setTrafficClass(value);
    }

    public int getTrafficClass() throws java.net.SocketException {
        return socket.getTrafficClass();
    }

    public SocketChannel getChannel() {
        // Returns the wrapped socket's channel, which is null unless that socket came from a
        // SocketChannel.
        return socket.getChannel();
    }

    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        socket.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    public String toString() {
        // Delegates so log and exception text show the wrapped socket's endpoints rather than this
        // unconnected wrapper's.
        return socket.toString();
    }

    public static void collectException(Exception e, u connectData) {
        v errorData = new v();
        // Takes the id from connectData.b() and the address from connectData.a(); unlike the
        // channel version, no method tag is appended to the exception text.
        errorData.b(connectData.b());
        errorData.f(connectData.a());
        errorData.a(ax.a());

        errorData.c(ax.a(e));
        errorData.d(e.getClass().getSimpleName());
        errorData.e(e.toString());
        // The bean is sent only when ax.a(errorData) returns false.
        if (!ax.a(errorData))
            syncList(errorData);
    }

    /**
     * Compared with the list size taken before each add, so the list can reach one more than this
     * value.
     */
    private static final int SOCKET_LIST_MAX_SIZE = 100;

    public static void syncList(j dataBean) {
        int size = 0;
        // A null bean is ignored entirely: nothing is logged, added or signalled.
        if (dataBean != null) {
            synchronized (SNInstrumentation.mSocketList) {
                size = SNInstrumentation.mSocketList.size();
                // With 100 beans nothing is cleared and the add makes 101, which triggers message
                // 9 below; the next call then sees 101, clears, and adds to make 1, dropping the
                // 101 beans if nothing drained them in between.
                if (size > SOCKET_LIST_MAX_SIZE)
                    SNInstrumentation.mSocketList.clear();

                SNInstrumentation.mSocketList.add(dataBean);
                // size is captured under the lock so the check below uses the count this call
                // produced, while the message itself is sent after the lock is released.
                size++;
            }

            n.c("Socket..DataBean...syncList: " + dataBean);

            // the list has grown past its limit: ask the service to process it
            if (size > SOCKET_LIST_MAX_SIZE) {
                StatisticsService.a().s().sendEmptyMessage(9);
            }
        }
    }
}

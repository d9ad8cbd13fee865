/*
 * Stands in for SocketChannel call sites: each method forwards to the real channel and, when the
 * channel has an entry in channelInfos, builds a bean around the call and passes it to
 * SocketInstrumentation.syncList. Only connect adds entries, and only when ax.h() is true; read,
 * write, close and finishConnect on channels without an entry pass through. A blocking connect is
 * reported right after channel.connect, while a non-blocking one stores connectTime and is
 * reported by the first finishConnect that returns true. close reports and then removes the entry.
 * Failures in traced connect, read, write and close calls go to reportException and are rethrown
 * as a new IOException.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.j;
import com.mivaro.statistics.beans.u;
import com.mivaro.statistics.beans.v;
import com.mivaro.statistics.beans.w;
import com.mivaro.statistics.beans.w$a;
import com.mivaro.statistics.beans.x;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.WeakHashMap;

public class SocketChannelInstrumentation {
    /**
     * Keys are held weakly, so an entry vanishes once its channel is garbage-collected;
     * WeakHashMap is not thread-safe, so every access in this class locks on the map itself.
     */
    private static final WeakHashMap<SocketChannel, SocketChannelInfo> channelInfos =
            new WeakHashMap<SocketChannel, SocketChannelInfo>();

    @ReplaceCallSite
    public static boolean finishConnect(SocketChannel channel) throws java.io.IOException {
        boolean returnValue;

        // Blocking connects are reported inside connect, so the blocking path neither looks up an
        // entry nor reports anything.
        if (channel.isBlocking()) {
            returnValue = channel.finishConnect();

        } else {
            if (getInfo(channel) == null) {
                n.e("SocketChannel信息已不存在，无需采集finishConnect");
                returnValue = channel.finishConnect();
            } else {
                returnValue = channel.finishConnect();
                if (returnValue) {
                    // Looked up again after the real call because close on another thread may have
                    // removed the entry in between.
                    SocketChannelInfo socketChannelInfo = getInfo(channel);
                    // connectTime is set only by a non-blocking connect and reset to zero right
                    // after reporting, so only the first successful finishConnect reports: with
                    // connectTime 5000 the first true return sends a bean and zeroes it, and a
                    // second true return finds 0 and sends nothing.
                    if (socketChannelInfo != null && socketChannelInfo.connectTime > 0) {
                        n.e("SocketChannel为非阻塞模式，建链非阻塞，记录建链结束时间");
                        u connectData = new u();
                        connectData.b(socketChannelInfo.id);
                        connectData.a(socketChannelInfo.address);
                        connectData.a(socketChannelInfo.connectTime);
                        connectData.d();
                        socketChannelInfo.connectTime = 0;
                        sendData(connectData);
                    }
                }
            }
        }

        return returnValue;
    }

    @ReplaceCallSite
    public static boolean connect(SocketChannel channel, SocketAddress remote) throws java.io.IOException {
        boolean returnValue;

        // When ax.h() is false no entry is registered here and nothing is reported for this
        // connect.
        if (!ax.h()) {
            returnValue = channel.connect(remote);
        } else {
            synchronized (channelInfos) {
                // Drops any entry left by an earlier connect on the same channel, so the new
                // registration gets a fresh id.
                channelInfos.remove(channel);
            }

            u connectData = new u();
            if (remote != null) {
                connectData.a(remote.toString());
            }

            String id;
            SocketChannelInfo socketChannelInfo;
            // Locks the channel and then the map, the same order close uses, so the two cannot
            // deadlock against each other.
            synchronized (channel) {
                id = ax.d();
                // The stored address is read back from connectData, so it is the text
                // remote.toString() set, or whatever the bean holds when remote is null.
                socketChannelInfo = new SocketChannelInfo(id, connectData.a());

                // non-blocking connects are completed and reported in finishConnect
                if (!channel.isBlocking()) {
                    n.e("SocketChannel为非阻塞模式，建链非阻塞，记录建链开始时间");
                    socketChannelInfo.connectTime = ax.c();
                }

                synchronized (channelInfos) {
                    channelInfos.put(channel, socketChannelInfo);
                }
            }

            connectData.b(id);
            // c() runs before the real connect; the matching d() runs below for a blocking
            // channel, or on a fresh bean in finishConnect for a non-blocking one.
            connectData.c();

            try {
                returnValue = channel.connect(remote);
            } catch (Exception e) {
                reportException(e, socketChannelInfo, "connect");
                // The new IOException carries only the message text, not the original exception or
                // its type, so callers see an IOException even for an unchecked failure.
                throw new IOException("connect " + channel + ", e: " + e.getMessage());
            }

            if (channel.isBlocking()) {
                connectData.d();
                sendData(connectData);
            }
        }


        return returnValue;
    }

    @ReplaceCallSite(scope = "java.nio.channels.SocketChannel")
    public static void close(SocketChannel channel) throws java.io.IOException {
        // Channels with no entry, never connected through this class or already closed, are closed
        // without any bean.
        SocketChannelInfo socketChannelInfo = getInfo(channel);
        if (socketChannelInfo == null) {
            channel.close();
            n.e("SocketChannel信息已不存在，无需采集此close方法");

        } else {

            x closeBean = new x();

            // The close bean takes the registration's startTime and id before the real close, and
            // b() is called only after close succeeds.
            closeBean.a(socketChannelInfo.startTime);
            closeBean.a(socketChannelInfo.id);

            try {
                channel.close();
            } catch (Exception e) {
                // On failure the entry is still removed before rethrowing, so later calls on this
                // channel pass through without reporting.
                reportException(e, socketChannelInfo, "close");
                synchronized (channel) {
                    synchronized (channelInfos) {
                        channelInfos.remove(channel);
                    }
                }
                throw new IOException("close " + channel + ", e: " + e.getMessage());
            }

            closeBean.b();

            sendData(closeBean);

            // Removal happens after sending, under the same channel-then-map lock order as
            // connect.
            synchronized (channel) {
                synchronized (channelInfos) {
                    channelInfos.remove(channel);
                }
            }
        }
    }

    @ReplaceCallSite
    public static int read(SocketChannel channel, ByteBuffer dst) throws java.io.IOException {
        int count;

        SocketChannelInfo socketChannelInfo = getInfo(channel);
        if (socketChannelInfo == null) {
            n.e("SocketChannel信息已不存在，无需采集此read(|)方法");
            count = channel.read(dst);

        } else {

            w ioData = new w();

            ioData.a(socketChannelInfo.id);
            // The bean is marked READ and a() is called before the real read; the returned count,
            // -1 at end of stream or 0 when a non-blocking channel has nothing ready, is recorded
            // afterwards and sent either way.
            ioData.a(w$a.READ);
            ioData.a();

            try {
                count = channel.read(dst);
                ioData.a(count);
            } catch (Exception e) {
                reportException(e, socketChannelInfo, "read");
                throw new IOException("read " + channel + ", e: " + e.getMessage());
            }

            ioData.b();

            sendData(ioData);
        }

        return count;
    }

    @ReplaceCallSite
    public static long read(SocketChannel channel, ByteBuffer[] dsts, int offset, int length)
            throws java.io.IOException {
        long count;
        SocketChannelInfo socketChannelInfo = getInfo(channel);
        if (socketChannelInfo == null) {
            n.e("SocketChannel信息不存在，无需采集此read(|,|,|)方法");
            count = channel.read(dsts, offset, length);
        } else {

            w ioData = new w();
            ioData.a(socketChannelInfo.id);
            ioData.a(w$a.READ);
            ioData.a();

            try {
                // Same pattern as the single-buffer read; the long count is the total read into
                // dsts[offset] through dsts[offset + length - 1].
                count = channel.read(dsts, offset, length);
                ioData.a(count);
            } catch (Exception e) {
                reportException(e, socketChannelInfo, "read");
                throw new IOException("read " + channel + ", e: " + e.getMessage());
            }

            ioData.b();

            sendData(ioData);
        }

        return count;
    }

    @ReplaceCallSite
    public static int write(SocketChannel channel, ByteBuffer src) throws java.io.IOException {
        int count;

        SocketChannelInfo socketChannelInfo = getInfo(channel);
        if (socketChannelInfo == null) {
            n.e("SocketChannel信息已不存在，无需采集此write(|)方法");
            count = channel.write(src);

        } else {

            w ioData = new w();

            ioData.a(socketChannelInfo.id);
            ioData.a(w$a.WRITE);
            ioData.a();


            try {
                // For a non-blocking channel count may be 0 when nothing could be written; that
                // value is still recorded and sent.
                count = channel.write(src);
                ioData.a(count);
            } catch (Exception e) {
                reportException(e, socketChannelInfo, "write");
                throw new IOException("write " + channel + ", e: " + e.getMessage());
            }

            ioData.b();

            sendData(ioData);
        }

        return count;
    }

    @ReplaceCallSite
    public static long write(SocketChannel channel, ByteBuffer[] srcs, int offset, int length)
            throws java.io.IOException {
        long count;

        SocketChannelInfo socketChannelInfo = getInfo(channel);
        if (socketChannelInfo == null) {
            n.e("SocketChannel信息已先丢失，无需采集此write(|,|,|)方法");
            count = channel.write(srcs, offset, length);

        } else {
            w ioData = new w();
            ioData.a(socketChannelInfo.id);
            ioData.a(w$a.WRITE);
            ioData.a();

            try {
                // Same pattern as the single-buffer write; the count is the total written from the
                // selected buffers.
                count = channel.write(srcs, offset, length);
                ioData.a(count);
            } catch (Exception e) {
                reportException(e, socketChannelInfo, "write");
                throw new IOException("write " + channel + ", e: " + e.getMessage());
            }

            ioData.b();

            sendData(ioData);
        }

        return count;
    }

    /**
     * Builds an error bean from the registration's id and address plus the exception's simple
     * class name and text.
     */
    private static void reportException(Exception e, SocketChannelInfo socketChannelInfo, String methodName) {
        v errorData = new v();
        errorData.a(ax.a());
        errorData.b(socketChannelInfo.id);
        errorData.f(socketChannelInfo.address);

        errorData.c(ax.a(e));
        errorData.d(e.getClass().getSimpleName());
        // The method name is appended as a tag, for example "java.io.IOException: Connection
        // reset[read]".
        errorData.e(e.toString() + "[" + methodName + "]");

        // The bean is sent only when ax.a(errorData) returns false.
        if (!ax.a(errorData)) {
            sendData(errorData);
        }
    }

    /**
     * Logs the bean and routes it into the same list SocketInstrumentation fills, so channel and
     * socket beans share one queue and one size limit.
     */
    private static void sendData(j dataBean) {
        n.c("SocketChannel..DataBean...syncList: " + dataBean);
        SocketInstrumentation.syncList(dataBean);
    }

    /**
     * Returns null for channels never registered, removed by close or a later connect, or already
     * garbage-collected.
     */
    private static SocketChannelInfo getInfo(SocketChannel channel) {
        synchronized (channelInfos) {
            return channelInfos.get(channel);
        }
    }
}

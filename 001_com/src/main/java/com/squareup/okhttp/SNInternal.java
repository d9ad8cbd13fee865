/*
 * Decorates the OkHttp 2 Internal hook, passing every call to the wrapped instance. Unless
 * StatisticsManager.isDisabled() is true, three methods add statistics work: network,
 * connectAndSetOwner and apply. network wraps the delegate's Network in SNNetwork.
 * connectAndSetOwner and apply stamp connect and TLS times on the shared entry. connectAndSetOwner
 * sets connectStart before connecting. If apply runs during that connect, it marks connectEnd and
 * secureConnStart around the TLS spec setup. When the connect returns, the end time goes to
 * secureConnEnd if a TLS start was recorded, otherwise to connectEnd.
 */
package com.squareup.okhttp;

import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.Network;
import com.squareup.okhttp.internal.RouteDatabase;
import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.RouteException;
import com.squareup.okhttp.internal.http.Transport;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SNLog;
import com.mivaro.statistics.tools.b.SNNetwork;
import com.mivaro.statistics.tools.c.StatisticsManager;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

import okio.BufferedSink;
import okio.BufferedSource;

public class SNInternal extends Internal {
    /**
     * Delegate given at construction; all behaviour beyond statistics stamping comes from it.
     */
    private Internal internal;
    
    public SNInternal(Internal internal) {
        this.internal = internal;
    }
    
    @Override
    public Transport newTransport(Connection connection, HttpEngine httpEngine) throws IOException {
        return internal.newTransport(connection, httpEngine);
    }
    
    @Override
    public boolean clearOwner(Connection connection) {
        return internal.clearOwner(connection);
    }
    
    @Override
    public void closeIfOwnedBy(Connection connection, Object owner) throws IOException {
        internal.closeIfOwnedBy(connection, owner);
    }
    
    @Override
    public int recycleCount(Connection connection) {
        return internal.recycleCount(connection);
    }
    
    @Override
    public void setProtocol(Connection connection, Protocol protocol) {
        internal.setProtocol(connection, protocol);
    }
    
    @Override
    public void setOwner(Connection connection, HttpEngine httpEngine) {
        internal.setOwner(connection, httpEngine);
    }
    
    @Override
    public boolean isReadable(Connection connection) {
        return internal.isReadable(connection);
    }
    
    @Override
    public void addLenient(Headers.Builder builder, String line) {
        internal.addLenient(builder, line);
    }
    
    @Override
    public void addLenient(Headers.Builder builder, String name, String value) {
        internal.addLenient(builder, name, value);
    }
    
    @Override
    public void setCache(OkHttpClient okHttpClient, InternalCache internalCache) {
        internal.setCache(okHttpClient, internalCache);
    }
    
    @Override
    public InternalCache internalCache(OkHttpClient okHttpClient) {
        return internal.internalCache(okHttpClient);
    }
    
    @Override
    public void recycle(ConnectionPool connectionPool, Connection connection) {
        internal.recycle(connectionPool, connection);
    }
    
    @Override
    public RouteDatabase routeDatabase(OkHttpClient okHttpClient) {
        return internal.routeDatabase(okHttpClient);
    }
    
    @Override
    public Network network(OkHttpClient okHttpClient) {
        // When disabled the delegate's Network is returned as is; otherwise a new SNNetwork wraps
        // it on every call.
        if (StatisticsManager.isDisabled()) {
            return internal.network(okHttpClient);
        }
        return new SNNetwork(internal.network(okHttpClient));
    }
    
    @Override
    public void setNetwork(OkHttpClient okHttpClient, Network network) {
        internal.setNetwork(okHttpClient, network);
    }
    
    @Override
    public void connectAndSetOwner(OkHttpClient client, Connection connection, HttpEngine owner, Request request) throws RouteException {
        if (StatisticsManager.isDisabled()) {
            internal.connectAndSetOwner(client, connection, owner, request);
            return;
        }
        SNLog.debug("SNInternal connectAndSetOwner start, set connectStart time");
        HttpInformationEntry entry = StatisticsManager.getInstance().getEntry();
        // A pooled connection that is already connected leaves connectStart as it was, so only
        // fresh connects are timed from here.
        if (!connection.isConnected()) {
            entry.connectStart = System.currentTimeMillis();
        }
        internal.connectAndSetOwner(client, connection, owner, request);
        // secureConnStart is not reset here, so once any TLS setup has stamped it on this entry,
        // later connects also end in secureConnEnd. Example: connectStart 1000, apply at 1040
        // gives connectEnd 1040 and secureConnStart about 1040, and a return at 1200 gives
        // secureConnEnd 1200.
        if (entry.secureConnStart != 0) {
            entry.secureConnEnd = System.currentTimeMillis();
            SNLog.debug("SNInternal connectAndSetOwner end, set secureConnEnd time");
        } else {
            entry.connectEnd = System.currentTimeMillis();
            SNLog.debug("SNInternal connectAndSetOwner end, set connectEnd time");
        }
    }
    
    @Override
    public void callEnqueue(Call call, Callback responseCallback, boolean forWebSocket) {
        // Passed straight through; SNCall.enqueue has already wrapped the callback.
        internal.callEnqueue(call, responseCallback, forWebSocket);
    }
    
    @Override
    public void callEngineReleaseConnection(Call call) throws IOException {
        internal.callEngineReleaseConnection(call);
    }
    
    @Override
    public Connection callEngineGetConnection(Call call) {
        return internal.callEngineGetConnection(call);
    }
    
    @Override
    public BufferedSource connectionRawSource(Connection connection) {
        return internal.connectionRawSource(connection);
    }
    
    @Override
    public BufferedSink connectionRawSink(Connection connection) {
        return internal.connectionRawSink(connection);
    }
    
    @Override
    public void connectionSetOwner(Connection connection, Object owner) {
        internal.connectionSetOwner(connection, owner);
    }
    
    @Override
    public void apply(ConnectionSpec connectionSpec, SSLSocket socket, boolean isFallback) {
        if (StatisticsManager.isDisabled()) {
            internal.apply(connectionSpec, socket, isFallback);
            return;
        }
        SNLog.debug("SNInternal apply start, set connectEnd time");
        HttpInformationEntry entry = StatisticsManager.getInstance().getEntry();
        // Stamped before delegating, so the TCP phase ends where TLS spec setup begins;
        // secureConnStart is taken only after the delegate's apply returns.
        entry.connectEnd = System.currentTimeMillis();
        internal.apply(connectionSpec, socket, isFallback);
        entry.secureConnStart = System.currentTimeMillis();
        SNLog.debug("SNInternal apply end, set secureConnStart time");
    }
}

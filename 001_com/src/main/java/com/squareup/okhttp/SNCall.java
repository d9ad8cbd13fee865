/*
 * Extends the OkHttp 2 Call so that each request it runs records timing, headers and response data
 * into the shared StatisticsManager entry. execute delegates to the base class and passes the
 * result through setResponse. On an IOException it reports the current entry, marks the error and
 * finishes the entry. enqueue hands the caller's callback to SNCallback instead. getResponse runs
 * the send, read and follow-up loop itself. It first calls StatisticsManager.start(), then adds
 * the trace headers from the entry to the request and stamps send, first-packet and redirect times
 * on that same entry for each attempt.
 */
package com.squareup.okhttp;

import android.text.TextUtils;

import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.OkHeaders;
import com.squareup.okhttp.internal.http.RequestException;
import com.squareup.okhttp.internal.http.RouteException;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.ErrorReporter;
import com.mivaro.statistics.tools.SNLog;
import com.mivaro.statistics.tools.b.SNCallback;
import com.mivaro.statistics.tools.b.SNResponseBuilder;
import com.mivaro.statistics.tools.c.StatisticsManager;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Collections;

public class SNCall extends Call {
    
    /**
     * Client with defaults filled in; every HttpEngine built in getResponse uses this copy.
     */
    private final OkHttpClient client;
    
    public SNCall(OkHttpClient client, Request originalRequest, Call call) {
        super(client, originalRequest);
        this.client = client.copyWithDefaults();
    }
    
    @Override
    public void enqueue(Callback responseCallback) {
        // override callback, then call super method
        super.enqueue(new SNCallback(this, responseCallback));
    }
    
    @Override
    public Response execute() throws IOException {
        SNLog.debug("SNCall execute()");
        Response response;
        try {
            // In OkHttp 2 the base execute path reaches the package-private getResponse, which
            // this class overrides, so the statistics below are collected during this call.
            response = super.execute();
        } catch (IOException e) {
            // The entry is reported before markError and finish, so the report sees it as it stood
            // at the failure; the original exception is then rethrown unchanged.
            ErrorReporter.report(StatisticsManager.getInstance().getEntry(), e);
            StatisticsManager.getInstance().markError();
            StatisticsManager.getInstance().finish();
            throw e;
        }
        return setResponse(response);
    }
    
    
    /**
     * Always returns the rebuilt response, but records into the manager only while
     * isResponseRecorded is false, so repeated calls record once per entry.
     */
    public Response setResponse(Response response) {
        // rebuild the response through the statistics response builder
        Response.Builder builder = response.newBuilder();
        Response snResponse = new SNResponseBuilder(builder)
                .body(response.body())
                .build();
        
        if (!StatisticsManager.getInstance().isResponseRecorded()) {
            SNLog.debug("SNCall setResponse(?).");
            StatisticsManager mgr = StatisticsManager.getInstance();
            // Stays 0 when contentLength throws, so a failed length read is recorded as 0 rather
            // than aborting.
            long contLen = 0;
            try {
                contLen = snResponse.body().contentLength();
            } catch (IOException e) {
                SNLog.warn("okhttp2 get contentLength failure, " + e.getMessage());
            }
            String rspHead = "";
            try {
                if (snResponse.headers().size() > 0) {
                    // Wrapping the headers in a one-element list makes toString give the header
                    // text inside square brackets.
                    rspHead = Collections.singletonList(snResponse.headers()).toString();
                    // OkHttp's sent and received millisecond headers overwrite the sendStart and
                    // first-packet end that getResponse measured. A non-numeric value makes
                    // Long.valueOf throw, which the catch below logs, keeping the already-built
                    // rspHead.
                    String sendMillis = snResponse.header(OkHeaders.SENT_MILLIS);
                    String rcvMillis = snResponse.header(OkHeaders.RECEIVED_MILLIS);
                    if (sendMillis != null) {
                        mgr.getEntry().sendStart = Long.valueOf(sendMillis);
                    }
                    if (rcvMillis != null) {
                        mgr.getEntry().setFirstPkgEnd(Long.valueOf(rcvMillis));
                    }
                }
            } catch (Exception e) {
                SNLog.warn("okhttp2 setResponse failure, " + e.getMessage());
            }
            // Runs even when header parsing failed, so status code and length are still recorded.
            mgr.recordResponse(contLen, snResponse.code(), rspHead);
        }
        return snResponse;
    }
    
    
    /**
     * Runs the request with its follow-ups, recording timing statistics on the way.
     */
    Response getResponse(Request request, boolean forWebSocket) throws IOException {
        SNLog.debug("SNCall getResponse(?,?).");
        
        // Copy body metadata to the appropriate request headers.
        RequestBody body = request.body();
        if (body != null) {
            Request.Builder requestBuilder = request.newBuilder();
            
            MediaType contentType = body.contentType();
            if (contentType != null) {
                requestBuilder.header("Content-Type", contentType.toString());
            }
            
            long contentLength = body.contentLength();
            // A length of -1 means unknown, so the body is sent chunked; a 12-byte body instead
            // gets Content-Length: 12 and any Transfer-Encoding header is removed.
            if (contentLength != -1) {
                requestBuilder.header("Content-Length", Long.toString(contentLength));
                requestBuilder.removeHeader("Transfer-Encoding");
            } else {
                requestBuilder.header("Transfer-Encoding", "chunked");
                requestBuilder.removeHeader("Content-Length");
            }
            
            request = requestBuilder.build();
        }
        
        // Must come before getEntry, which the rest of this method and the Internal hooks write
        // into.
        StatisticsManager.start();
        HttpInformationEntry entry = StatisticsManager.getInstance().getEntry();
        // 发起请求时把host设置进去
        if (TextUtils.isEmpty(entry.getRequestHostUrl())) {
            entry.setRequestHostUrl(request.url().toString());
        }
        
        // 覆盖request, 将生成好的hiroTraceID加入到header中
        request = request.newBuilder()
                .addHeader(entry.getHiro_trace_id_key(), entry.getHiro_trace_id())
                .addHeader(entry.getHiro_trace_type_key(), entry.getHiro_trace_type())
                .build();
        // 记录请求头
        if (request.headers().size() > 0) {
            // Taken after the trace headers were added, so the recorded request head includes
            // them.
            entry.setRequestHead(Collections.singletonList(request.headers()).toString());
        }
        
        // Create the initial HTTP engine. Retries and redirects need new engine for each attempt.
        engine =
                new HttpEngine(client, request, false, false, forWebSocket, null, null, null, null);
        
        int followUpCount = 0;
        while (true) {
            // Checked before every attempt, including retries and follow-ups, so a cancel stops
            // the loop at the next turn.
            if (canceled) {
                engine.releaseConnection();
                throw new IOException("Canceled");
            }
            
            try {
                // redirectStart is only nonzero after a follow-up, so every later attempt stamps
                // redirectEnd as it begins sending.
                if (entry.getRedirectStart() > 0) { // following a redirect
                    entry.redirectEnd = System.currentTimeMillis();
                }
                // These stamps are overwritten on each attempt, so the entry ends with the last
                // attempt's times.
                entry.sendStart = System.currentTimeMillis();
                engine.sendRequest();
                entry.sendEnd = System.currentTimeMillis();
                entry.firstPkgStart = entry.sendEnd;
                
                engine.readResponse();
                entry.setFirstPkgEnd(System.currentTimeMillis());
                
            } catch (RequestException e) {
                // The attempt to interpret the request failed. Give up.
                throw e.getCause();
                
            } catch (RouteException e) {
                // The attempt to connect via a route failed. The request will not have been sent.
                HttpEngine retryEngine = engine.recover(e);
                // A recovered engine retries the same request; followUpCount is not increased for
                // retries.
                if (retryEngine != null) {
                    engine = retryEngine;
                    continue;
                }
                // Give up; recovery is not possible.
                throw e.getLastConnectException();
                
            } catch (IOException e) {
                // An attempt to communicate with a server failed. The request may have been sent.
                HttpEngine retryEngine = engine.recover(e, null);
                if (retryEngine != null) {
                    engine = retryEngine;
                    continue;
                }
                // Give up; recovery is not possible.
                throw e;
            }
            
            // Same engine as the local reference; read after readResponse succeeded.
            Response userResponse = this.engine.getResponse();
            
            Request followUp = engine.followUpRequest();
            
            if (followUp == null) {
                // WebSocket calls keep the connection for the socket, so it is only released for
                // plain HTTP.
                if (!forWebSocket) {
                    engine.releaseConnection();
                }
                return userResponse;
            }
            
            // Set once, to the sendStart of the first response that produced a follow-up.
            if (entry.getRedirectStart() == 0) {
                entry.setRedirectStart(entry.sendStart);
            }
            followUpCount++;
            
            // at most 20 follow-up requests
            if (followUpCount > 20) {
                throw new ProtocolException("Too many follow-up requests: " + followUpCount);
            }
            
            // The connection is released only when the follow-up goes elsewhere. Otherwise close
            // hands it to the next engine, which also receives userResponse as the prior response.
            if (!engine.sameConnection(followUp.url())) {
                engine.releaseConnection();
            }
            
            Connection connection = engine.close();
            request = followUp;
            engine = new HttpEngine(client, request, false, false, forWebSocket, connection, null, null, userResponse);
        }
    }
    
    
}

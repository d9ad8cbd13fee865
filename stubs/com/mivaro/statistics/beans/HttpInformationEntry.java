// Stand-in for the closed APM SDK's record of one HTTP request (timings and headers measured by
// its OkHttp 2 hooks).
package com.mivaro.statistics.beans;

import java.util.UUID;

public class HttpInformationEntry {

    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnStart;
    public long secureConnEnd;
    public long sendStart;
    public long sendEnd;
    public long firstPkgStart;
    public long redirectEnd;

    private long redirectStart;
    private long firstPkgEnd;
    private String requestHostUrl;
    private String requestHead;
    private final String traceId = UUID.randomUUID().toString();

    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public void setRequestHostUrl(String requestHostUrl) {
        this.requestHostUrl = requestHostUrl;
    }

    public String getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public void setRedirectStart(long redirectStart) {
        this.redirectStart = redirectStart;
    }

    public long getFirstPkgEnd() {
        return firstPkgEnd;
    }

    public void setFirstPkgEnd(long firstPkgEnd) {
        this.firstPkgEnd = firstPkgEnd;
    }

    /** Header naming the request's trace id. */
    public String getHiro_trace_id_key() {
        return "hiro_trace_id";
    }

    public String getHiro_trace_id() {
        return traceId;
    }

    /** Header naming the trace type. */
    public String getHiro_trace_type_key() {
        return "hiro_trace_type";
    }

    public String getHiro_trace_type() {
        return "okhttp2";
    }

    @Override
    public String toString() {
        return "HttpInformationEntry{url=" + requestHostUrl + ", dns=" + (dnsEnd - dnsStart) + ", connect="
                + (connectEnd - connectStart) + ", ssl=" + (secureConnEnd - secureConnStart) + ", send=" + (sendEnd - sendStart)
                + ", firstPkg=" + (firstPkgEnd - firstPkgStart) + '}';
    }
}

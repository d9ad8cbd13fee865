/*
 * Builds an OkHttp request whose URL host may list alternatives separated by "|". The first
 * alternative becomes the active host and the rest are queued, so a caller can retry by checking
 * hasNext and calling next, which swaps in the next host and rebuilds the request.
 */
package com.ixraren.base.util.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MultiHostRequest {
    public static final int GET = 1001;
    public static final int POST = 1002;

    private Request mRequest;
    private List<String> mBackHosts;


    public MultiHostRequest(String url, int method, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        // Any other method value leaves the builder's default method.
        if (GET == method) {
            builder.get();
        } else if (POST == method) {
            builder.post(body);
        }

        mRequest = builder.url(url).build();
        final String host = mRequest.url().host();

        // Example: host "a|b|c" gives the list [a, b, c]; next() then makes a the active host and
        // leaves [b, c].
        if (host != null && host.contains("|")) {
            mBackHosts = new ArrayList<String>(Arrays.asList(host.split("\\|")));
            next();
        }
    }

    public Request getRequest() {
        return this.mRequest;
    }

    public boolean hasNext() {
        return (mBackHosts != null && mBackHosts.size() > 0);
    }

    /**
     * Only call when hasNext() is true: mBackHosts is null for a single-host URL, and remove(0)
     * throws on an empty list.
     */
    public void next() {
        String backHost = mBackHosts.remove(0);
        HttpUrl newUrl = mRequest.url().newBuilder().host(backHost).build();

        mRequest = mRequest.newBuilder().url(newUrl).build();
    }

    public HttpUrl url() {
        return mRequest.url();
    }

}

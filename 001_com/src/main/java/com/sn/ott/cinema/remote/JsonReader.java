/*
 * Sends a GET for a URL through one shared OkHttp client and turns the reply into an object of the
 * given class with Gson. Subclasses build a URL, call request, and forward succeed and failed to
 * their own listener.
 */
package com.sn.ott.cinema.remote;

import com.google.gson.Gson;
import com.sn.ott.cinema.utils.CinemaLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a JSON reply in the background and hands it on parsed; the cinema's remote readers are
 * built on it. Replies arrive on OkHttp's thread.
 */
public abstract class JsonReader<T> {

    /**
     * Shared by every reader, so all requests use one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Where a reader's reply goes. */
    protected interface Result<T> {
        void succeed(T bean);

        void failed(int errorCode, String message, String url);
    }

    protected void request(final String url, final Class<T> type, final Result<T> result) {
        Request request;
        try {
            // Builder.url throws IllegalArgumentException for a URL it cannot read; that failure
            // is reported at once, on the caller's thread, with code -1.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            result.failed(-1, e.toString(), url);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.failed(-1, e.toString(), url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so an error reply's text becomes
                    // the failure message.
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        result.failed(response.code(), body, url);
                        return;
                    }
                    // Gson returns null for an empty body, and that is reported as a failure with
                    // the HTTP code.
                    T bean = new Gson().fromJson(body, type);
                    if (bean == null) {
                        result.failed(response.code(), "empty reply", url);
                    } else {
                        result.succeed(bean);
                    }
                } catch (Exception e) {
                    // Parse errors, body read errors and any exception thrown by succeed itself
                    // land here and are reported through failed with the HTTP code.
                    CinemaLog.e(JsonReader.this, "parse fails: " + e);
                    result.failed(response.code(), e.toString(), url);
                } finally {
                    // Closed on every path, which frees the connection.
                    response.close();
                }
            }
        });
    }
}

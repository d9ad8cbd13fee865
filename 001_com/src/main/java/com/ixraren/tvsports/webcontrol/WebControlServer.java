/*
 * Embedded HTTP server on port 7070 that lets a phone push a URI for the TV to open. serve runs on
 * a NanoHTTPD worker thread and first checks the path against a character whitelist, returning 401
 * on failure. route then sends the exact path /screencast to handleScreenCast and returns 404 for
 * anything else. handleScreenCast reads the first action_uri body parameter and posts it to the
 * main thread, where the current top activity opens it. It answers with a JSON
 * WebControlResponseBean whose code is 0 on success and 1 on rejection. appendQuery and copyParams
 * are static helpers that do not touch server state.
 */
package com.ixraren.tvsports.webcontrol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import fi.iki.elonen.NanoHTTPD;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.UriUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 电视Web控制服务（暂只做投屏用）
 */
public class WebControlServer extends NanoHTTPD {
    /**
     * The entire path must consist of letters, digits, '_', '.' and '/'; "/screencast" passes,
     * while "/screen cast" or any path with '%' or '?' fails.
     */
    private static final Pattern URI_PATTERN;

    private final Context appContext;
    /**
     * Lazily created singleton shared by getInstance and startServer.
     */
    private static WebControlServer instance;

    static {
        URI_PATTERN = Pattern.compile("[0-9a-zA-Z_./]+");
    }

    private WebControlServer(Context context) {
        super(7070);
        // Keeps the application context instead of the caller's context, so a long-lived singleton
        // does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls return the existing server and
     * ignore their argument.
     */
    public static WebControlServer getInstance(Context context) {
        if (instance == null) {
            synchronized (WebControlServer.class) {
                instance = new WebControlServer(context);
            }
        }
        return instance;
    }

    public void startServer() {
        // Starting is skipped while the server is already alive. An IOException from start, such
        // as a failed port bind, is only logged, so the caller gets no failure signal.
        if (!getInstance(appContext).isAlive()) {
            AppLogger.logError("WebControlServer", "start server");
            try {
                getInstance(appContext).start();
            } catch (IOException e) {
                AppLogger.logError("WebControlServer", "can not start server", e);
            }
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        AppLogger.logVerbose("WebControlServer", "uri: " + uri);

        // Validation happens before routing. A null path, a path containing "..", or a path with
        // disallowed characters gets 401 and JSON code 1 here. A well-formed but unknown path
        // reaches route and gets 404.
        if (TextUtils.isEmpty(sanitizePath(uri))) {
            String msg = new Gson().toJson(new WebControlResponseBean(1, "invalid path"));
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/html", msg);
        }

        return route(session);
    }

    private Response handleScreenCast(IHTTPSession session) {
        Response response;
        HashMap<String, String> map = new HashMap<>();

        Method method = session.getMethod();
        // Only PUT and POST are accepted; any other method gets HTTP 200 with code 1 and the
        // method name in the body.
        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            try {
                // parseBody has to run first because it reads the request body; for a form-encoded
                // POST it adds the fields to the parameters read on the next line.
                session.parseBody(map);
                final Map<String, List<String>> parms = session.getParameters();

                // If action_uri is absent, uris is null and the resulting NullPointerException
                // reaches the generic catch, which returns 500. If several values are sent, only
                // the first is used.
                List<String> uris = parms.get("action_uri");
                String action_url = uris.get(0);
                final Uri uri = Uri.parse(action_url);
                AppLogger.logVerbose("WebControlServer", "screenCast uri: " + action_url);

                // Opening the URI touches UI state, so it is queued on the main looper rather than
                // run on the HTTP worker thread. The success response below is built before the
                // runnable runs, so code 0 means only that the URI was queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityStack.getTopActivity();
                        // When the top activity is already destroyed, the URI is dropped silently.
                        if (!TvSportsUtils.isActivityDestroyed(activity)) {
                            UriUtils.openUri(activity, uri);
                        }
                    }
                });

                String msg = new Gson().toJson(new WebControlResponseBean(0, null));
                // Only this success path gets the CORS headers; error and rejection responses are
                // sent without them.
                response = addCorsHeaders(session, newFixedLengthResponse(Response.Status.OK, "text/json", msg));
            } catch (IOException ioe) {
                response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
                response = newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
            } catch (Exception e) {
                response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
            }
        } else {
            String msg = new Gson().toJson(new WebControlResponseBean(1, "invalid http method:" + method));
            response = newFixedLengthResponse(Response.Status.OK, "text/json", msg);
        }
        return response;
    }

    private Response addCorsHeaders(IHTTPSession session, Response response) {
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
        response.addHeader("Access-Control-Allow-Headers", "X-Requested-With");
        response.addHeader("Access-Control-Allow-Headers", "Authorization");
        return response;
    }

    private Response route(IHTTPSession session) {
        final Response response;
        String uri = session.getUri();

        // Matching is exact and case-sensitive, so "/screencast/" or "/ScreenCast" gets 404.
        if (uri.equals("/screencast")) {
            response = handleScreenCast(session);
        } else {
            String msg = new Gson().toJson(new WebControlResponseBean(1, "invalid path"));
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", msg);
        }
        return response;
    }

    /**
     * Bound to the main looper so that posted runnables run on the UI thread, whichever thread
     * serve is called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String sanitizePath(String uri) {
        // Returns null for a rejected path and otherwise returns the input unchanged; the caller
        // only checks whether the result is empty.
        if (uri == null || uri.contains("..")) {
            return null;
        }

        if (!URI_PATTERN.matcher(uri).matches()) {
            return null;
        }

        return uri;
    }

    public static String appendQuery(String base, Map<String, String> queryParams) {
        if (!TextUtils.isEmpty(base)) {
            StringBuilder builder = new StringBuilder(base);
            if (queryParams != null && queryParams.size() > 0) {
                int queryStartIndex = base.indexOf('?');
                // A '?' at index 0 counts as absent, so a '?' is appended in that case.
                if (queryStartIndex > 0) {
                    builder.append('&');
                } else {
                    builder.append('?');
                }
                Set<Map.Entry<String, String>> entries = queryParams.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
                //remove last '&'
                base = builder.substring(0, builder.length() - 1);
            }
        }
        return base;
    }

    /**
     * shallow copy
     */
    @NonNull
    public static Map<String, String> copyParams(Map<String, String> queryParams) {
        // A null input gives an empty, non-null map; keys and values are the same objects as in
        // the source.
        Map<String, String> newParams = new HashMap<>();
        if (queryParams != null) {
            newParams.putAll(queryParams);
        }
        return newParams;
    }
}

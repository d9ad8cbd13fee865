/*
 * Loads a URL with OkHttp and turns the reply into a String, bytes, a stream, a file on disk, or
 * an object read from XML with Simple XML or from JSON with Gson. Every public request method
 * builds a UrlRequest through getRequest. It then runs that request either blocking in syncCall or
 * queued in asyncCall; both fill an ObjectHolder via parse and, on an IOException, ask
 * UrlRequest.next for another host before giving up. The mCancel flag and the tracked mRequest are
 * shared by these paths under the fetcher's lock, and after cancel() every later request fails
 * until reset() is called.
 */
package com.ixraren.base.util.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.ixraren.base.debug.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class UrlFetcher {

    /**
     * Format names accepted by the public parse(type, content, format); any other value is
     * rejected.
     */
    public static final String FORMAT_XML = "xml";
    public static final String FORMAT_JSON = "json";

    private static final String TAG = "UrlFetcher";

    /**
     * Sticky cancel flag: set by cancel(), cleared only by reset(), and checked by getRequest, the
     * public parse and freeRequest.
     */
    private boolean mCancel = false;
    /**
     * When true, errors accepted by recovable() let a request keep cycling through its hosts after
     * the last one failed, pausing between rounds; otherwise each remaining host is still tried
     * once.
     */
    private boolean mRecoverable;
    /**
     * Parallel requests are never stored in mRequest, so starting another request does not cancel
     * them and cancel() reaches them only through the flag.
     */
    private boolean mParallel;
    private Serializer mSerializer = new Persister();
    private Gson mGson = new Gson();
    /**
     * The latest non-parallel request; freeRequest clears it when that same request finishes.
     */
    private UrlRequest mRequest;
    private UrlBuilder mUrlBuilder;

    /**
     * One OkHttp client is shared by every fetcher, so all of them share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * the callback call method will follow the thread of the handler, if no
     * handler is specified, run in any thread
     */
    public static abstract class CallBack<T> extends ObjectHolder<T> {

        public abstract void onSuccess(T object);

        public abstract void onFailure(Exception error);

        /**
         * Must be created with a concrete type argument, e.g. new CallBack<User>() { ... },
         * because getType reads it from the generic superclass; that type then decides how parse
         * reads the body.
         */
        public CallBack() {
            mType = getType();
        }

        /**
         * With a handler, onSuccess and onFailure run on that handler's looper thread.
         */
        public CallBack(Handler handler) {
            mType = getType();
            mHandler = handler;
        }

        /**
         * Copies the resolved type and handler but not mObject, so a download target set on the
         * other callback is not carried over.
         */
        public CallBack(CallBack<T> other) {
            mType = other.mType;
            mHandler = other.mHandler;
        }

        /**
         * If the direct superclass is not parameterized, for example a raw subclass or a subclass
         * of an already typed subclass, it is a plain Class and construction fails here.
         */
        @SuppressWarnings("unchecked")
        private Class<T> getType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class<T>) $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
        }

        public void callOnFailure(final Exception error) {
            // Posts only when the caller is on another thread's looper or on a thread with no
            // looper (myLooper() is null); on the handler's own thread, or with no handler, the
            // callback runs inline.
            if (mHandler != null && mHandler.getLooper() != Looper.myLooper()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(error);
                    }
                });
            } else {
                onFailure(error);
            }
        }

        public void callOnSuccess(final T object) {
            if (mHandler != null && mHandler.getLooper() != Looper.myLooper()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(object);
                    }
                });
            } else {
                onSuccess(object);
            }
        }

        /**
         * Same thread rule as callOnSuccess and callOnFailure, for arbitrary work.
         */
        public void call(Runnable runnable) {
            if (mHandler != null && mHandler.getLooper() != Looper.myLooper()) {
                mHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Result slot shared by the sync and async paths: mType picks the decoding in parse and
     * mObject receives the result, except for File, where mObject must already hold the
     * destination.
     */
    private static class ObjectHolder<T> {
        protected Class<T> mType;
        protected Handler mHandler;
        protected T mObject;

        ObjectHolder() {
        }

        ObjectHolder(Class<T> type) {
            mType = type;
        }
    }

    public UrlFetcher() {
    }

    /**
     * The args become a UrlBuilder that rewrites the URL and form parameters of every request made
     * by this fetcher.
     */
    public UrlFetcher(Object[] args) {
        this(new UrlBuilder(args));
    }

    public UrlFetcher(UrlBuilder builder) {
        this();
        mUrlBuilder = builder;
    }

    public void setRecoverable(boolean recoverable) {
        mRecoverable = recoverable;
    }

    public void setParallel(boolean parallel) {
        mParallel = parallel;
    }

    public UrlBuilder getUrlBuilder() {
        return mUrlBuilder;
    }

    /**
     * Cancels the tracked request and keeps the fetcher canceled until reset(); parallel requests
     * see the flag only at their next check.
     */
    public synchronized void cancel() {
        Log.d(TAG, "cancel");
        mCancel = true;
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    public synchronized void reset() {
        Log.d(TAG, "reset");
        mCancel = false;
    }

    public <T> T get(String url, Class<T> type) throws IOException {
        return get(null, url, type);
    }

    /**
     * Blocks the calling thread, retrying across hosts as syncCall allows; args go to the
     * UrlBuilder, if any, to build the URL.
     */
    public <T> T get(Object[] args, String url, Class<T> type) throws IOException {
        UrlRequest request = getRequest(args, url, UrlRequest.GET, null);
        ObjectHolder<T> holder = new ObjectHolder<T>(type);
        syncCall(request, holder);
        return holder.mObject;
    }

    public <T> void asyncGet(String url, CallBack<T> callback)
        throws InterruptedIOException {
        asyncGet(null, url, callback);
    }

    /**
     * Returns at once and reports the outcome through callback, but an InterruptedIOException from
     * getRequest, such as on a canceled fetcher, is thrown to the caller instead.
     */
    public <T> void asyncGet(Object[] args, String url, CallBack<T> callback)
        throws InterruptedIOException {
        UrlRequest request = getRequest(args, url, UrlRequest.GET, null);
        asyncCall(request, callback);
    }

    public <T> T post(String url, Class<T> type, Map<String, String> params) throws IOException {
        return post(null, url, type, params);
    }

    /**
     * The params map goes through the UrlBuilder and is then encoded as a plain form, or as
     * multipart when any value starts with "@".
     */
    public <T> T post(Object[] args, String url, Class<T> type, Map<String, String> params) throws IOException {
        UrlRequest request = getRequest(args, url, UrlRequest.POST, buildFormBody(args, params));
        ObjectHolder<T> holder = new ObjectHolder<T>(type);
        syncCall(request, holder);
        return holder.mObject;
    }

    public <T> void asyncPost(String url, Map<String, String> params, CallBack<T> callback) {
        asyncPost(null, url, params, callback);
    }

    /**
     * Unlike asyncGet, a failure while building the request or body, including a canceled fetcher,
     * goes to callback.callOnFailure instead of being thrown.
     */
    public <T> void asyncPost(Object[] args, String url, Map<String, String> params,
                              CallBack<T> callback) {
        UrlRequest request = null;
        try {
            request = getRequest(args, url, UrlRequest.POST, buildFormBody(args, params));
        } catch (IOException ex) {
            callback.callOnFailure(ex);
            return;
        }

        asyncCall(request, callback);
    }

    public <T> void uploadFile(String url, String name, File file, CallBack<T> callback) {
        uploadFile(null, url, name, file, callback);
    }

    /**
     * Sends file as one multipart part named name, typed application/octet-stream.
     */
    public <T> void uploadFile(Object[] args, String url, String name, File file, CallBack<T> callback) {
        UrlRequest request = null;
        try {
            request = getRequest(args, url, UrlRequest.POST, buildFileBody(name, file));
        } catch (IOException ex) {
            callback.callOnFailure(ex);
            return;
        }

        asyncCall(request, callback);
    }

    public void downloadFile(String url, File file, CallBack<File> callback) {
        downloadFile(null, url, file, callback);
    }

    /**
     * The destination is stored in callback.mObject before the call, so parse, seeing the File
     * type, writes the body there, and on success the callback receives that same File.
     */
    public void downloadFile(Object[] args, String url, File file, CallBack<File> callback) {
        UrlRequest request = null;
        try {
            request = getRequest(args, url, UrlRequest.GET, null);
            callback.mObject = file;
        } catch (IOException ex) {
            callback.callOnFailure(ex);
            return;
        }

        asyncCall(request, callback);
    }

    /**
     * Clamps to the content length instead of throwing: for a 50-character string substr(s, 0,
     * 128) returns all 50 characters, and a start at or past the end gives "".
     */
    private static String substr(String content, int start, int end) {
        if (start >= content.length()) {
            return "";
        } else if (end >= content.length()) {
            return content.substring(start);
        } else {
            return content.substring(start, end);
        }
    }

    /**
     * The cancel flag is checked before and after parsing, so a cancel arriving during parsing
     * discards the result with an InterruptedIOException.
     */
    public <T> T parse(Class<T> type, String content, String format) throws UrlSerializeException,
        InterruptedIOException {
        synchronized (this) {
            if (mCancel) {
                throw new InterruptedIOException("UrlFetcher: operation was canceled!");
            }
        }

        T target = null;
        try {
            if (FORMAT_XML.equals(format)) {
                target = mSerializer.read(type, content);
            } else if (FORMAT_JSON.equals(format)) {
                target = mGson.fromJson(content, type);
            } else {
                throw new UrlSerializeException(substr(content, 0, 128), "UrlFetcher: unknown content type");
            }
            return target;
        } catch (Exception e) {
            // Every failure here, including the unknown-format case above, is rewrapped as a parse
            // error carrying at most the first 128 characters of content.
            Log.e(TAG, "UrlFetcher: parse failed!", e);
            throw new UrlSerializeException(substr(content, 0, 128), "UrlFetcher: parse error", e);
        } finally {
            synchronized (this) {
                if (mCancel) {
                    throw new InterruptedIOException("UrlFetcher: operation was canceled!");
                }
            }
        }
    }

    /**
     * Connection-level errors that another host or a later attempt may get past; HTTP status and
     * parse errors are not listed, so they never start a new retry round.
     */
    protected boolean recovable(Exception ex) {
        return ex instanceof HttpRetryException
            || ex instanceof NoRouteToHostException
            || ex instanceof PortUnreachableException
            || ex instanceof SocketTimeoutException
            || ex instanceof UnknownHostException;
    }

    /**
     * Each pass makes a fresh Call for the request's current host. After parsing, endCall and
     * freeRequest throw if the request or fetcher was canceled meanwhile, so a late cancel still
     * ends in an error instead of a result.
     */
    private <T> void syncCall(UrlRequest request, ObjectHolder<T> holder) throws IOException {
        Log.d(TAG, "syncCall: url: " + request.url());

        while (true) {
            Call call = request.newCall(sClient);

            try {
                // 同步调用
                Response response = call.execute();
                // A non-2xx response is closed here because it is never parsed, and then handled
                // like any other failure below.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new HttpResponseException(response.code(), response.message());
                }
                // For InputStream and Reader results the body is left open, and the caller must
                // close the returned stream.
                parse(holder, response);
                try {
                    request.endCall(call);
                } finally {
                    freeRequest(request);
                }
                return;
            } catch (IOException ex) {
                Log.w(TAG, "syncCall: " + ex);

                // endCall comes first so the finished call is cleared; next then moves to the
                // following host or, when all have failed and the error is recoverable, waits out
                // the retry interval and starts over.
                try {
                    request.endCall(call);
                    boolean recovable = mRecoverable && recovable(ex);
                    if (request.next(recovable)) {
                        Log.d(TAG, "syncCall: retry url: " + request.url());
                        continue;
                    }
                } catch (Throwable t) {
                    // A cancellation thrown by endCall or next ends the loop here, still releasing
                    // the request.
                    freeRequest(request);
                    throw t;
                }

                // No host left and no retry: release the request and rethrow the last error.
                freeRequest(request);
                throw ex;
            }
        }
    }

    /**
     * The OkHttp Callback runs on OkHttp's threads and reports through callback, which moves to
     * its handler if it has one. The same Callback is re-enqueued for each retry, so every attempt
     * of the request stays in one chain.
     */
    private <T> void asyncCall(final UrlRequest request, final CallBack<T> callback) {
        Callback call = new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.w(TAG, "asyncCall: " + ex);

                // retry keeps the finally below from releasing the request while a new attempt is
                // in flight.
                boolean retry = false;
                try {
                    try {
                        request.endCall(call);
                        boolean recovable = mRecoverable && recovable(ex);
                        if (request.next(recovable)) {
                            Log.d(TAG, "asyncCall: retry url: " + request.url());
                            retry = true;
                            request.newCall(sClient).enqueue(this);
                            return;
                        }
                    } finally {
                        if (!retry) {
                            freeRequest(request);
                        }
                    }
                } catch (IOException ioex) {
                    // A cancellation raised by endCall, next or freeRequest replaces the network
                    // error reported to the user.
                    ex = ioex;
                }

                callback.callOnFailure(ex);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // success marks that endCall and freeRequest have passed; only failures before
                // that point are sent to onFailure.
                boolean success = false;
                try {
                    if (!response.isSuccessful()) {
                        throw new HttpResponseException(response.code(), response.message());
                    }
                    parse(callback, response);
                    try {
                        request.endCall(call);
                    } finally {
                        freeRequest(request);
                    }
                    success = true;
                    callback.callOnSuccess(callback.mObject);
                } catch (IOException ex) {
                    if (!success) {
                        // Closed here because onFailure may start a new call and never touches
                        // this response.
                        response.close();
                        onFailure(call, ex);
                    }
                }
            }
        };

        // If this request was already canceled, by cancel() or by a newer request, newCall throws
        // and the failure goes to callback.
        try {
            Log.d(TAG, "asyncCall: url: " + request.url());

            request.newCall(sClient).enqueue(call);
        } catch (InterruptedIOException e) {
            callback.callOnFailure(e);
        }

    }

    /**
     * Decoding follows holder.mType: raw types read the body directly, File streams it to disk,
     * and any other type is parsed as XML or JSON, with XML checked first.
     */
    @SuppressWarnings("unchecked")
    private <T> void parse(ObjectHolder<T> holder, Response response) throws IOException {
        ResponseBody body = response.body();
        if (String.class == holder.mType) {
            holder.mObject = (T) body.string();
        } else if (byte[].class == holder.mType) {
            holder.mObject = (T) body.bytes();
        } else if (InputStream.class == holder.mType) {
            holder.mObject = (T) body.byteStream();
        } else if (Reader.class == holder.mType) {
            holder.mObject = (T) body.charStream();
        } else if (File.class == holder.mType) {
            // holder.mObject is the target file here rather than a result, so it must be set
            // before the call, as downloadFile does.
            transferFile((File) holder.mObject, body);
        } else {
            try {
                if (isXml(response)) {
                    holder.mObject = mSerializer.read(holder.mType, body.charStream());
                } else if (isJson(response)) {
                    holder.mObject = mGson.fromJson(body.charStream(), holder.mType);
                } else {
                    // peekBody copies up to 128 bytes without consuming the body, giving a short
                    // sample for the exception.
                    String content = response.peekBody(128).string();
                    throw new UrlSerializeException(content, "UrlFetcher: unknown content type");
                }
            } catch (Exception e) {
                // The unknown-type exception above is caught here as well and rewrapped as a parse
                // error.
                Log.e(TAG, "UrlFetcher: parse failed!", e);
                String content = response.peekBody(128).string();
                throw new UrlSerializeException(content, "UrlFetcher: parse error", e);
            }
        }
    }

    /**
     * Trusts the Content-Type header first; otherwise the first 5 bytes must be exactly "<?xml",
     * so a body starting with whitespace is not detected as XML.
     */
    private boolean isXml(Response response) throws IOException {
        String contentType = response.header("Content-Type");
        if (contentType != null
            && (contentType.startsWith("text/xml") || contentType.startsWith("application/xml"))) {
            return true;
        }

        String content = response.peekBody(5).string();
        return "<?xml".equals(content);
    }

    /**
     * Without a matching header, a body counts as JSON only when its very first byte is { or [.
     */
    private boolean isJson(Response response) throws IOException {
        String contentType = response.header("Content-Type");
        if (contentType != null
            && (contentType.startsWith("text/json") || contentType.startsWith("application/json")
            || contentType.startsWith("text/javascript") || contentType.startsWith("application/javascript"))) {
            return true;
        }

        String content = response.peekBody(1L).string();
        return "{".equals(content) || "[".equals(content);
    }

    /**
     * Writes to a temp file in the target's directory, then deletes the old target and renames the
     * temp file onto it, so a failure during download leaves the target path untouched; the
     * finally block removes the temp file if it is still there.
     */
    private <T> void transferFile(File file, ResponseBody body) throws IOException {
        FileOutputStream os = null;
        byte[] buf = new byte[2048];
        // 先下载到临时文件，再重命名
        File destFile = File.createTempFile("xxx", "yyy", file.getParentFile());
        try {
            InputStream is = body.byteStream();
            os = new FileOutputStream(destFile);
            int count;
            // read returns -1 only at end of stream; a count of 0 just writes nothing and loops.
            while ((count = is.read(buf)) >= 0) {
                os.write(buf, 0, count);
            }
            // Closed and nulled before the rename so the finally block does not close it a second
            // time.
            os.close();
            os = null;

            file.delete();
            destFile.renameTo(file);
        } finally {
            if (os != null) {
                os.close();
            }
            destFile.delete();
        }
    }

    /**
     * The UrlBuilder may act on params first. Example: {"title":"x","photo":"@/tmp/a.png"} becomes
     * a multipart body, while {"title":"x"} alone becomes an application/x-www-form-urlencoded
     * form.
     */
    private RequestBody buildFormBody(Object[] args, Map<String, String> params) throws IOException {
        if (mUrlBuilder != null) {
            mUrlBuilder.build(args, params);
        }
        Log.d(TAG, "buildFormBody params: " + params);

        boolean file = false;
        for (String val : params.values()) {
            if (val != null && val.startsWith("@")) {
                file = true;
                break;
            }
        }

        if (file) {
            return buildMultipartBody(params);
        } else {
            FormBody.Builder buider = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                buider.add(e.getKey(), e.getValue());
            }
            return buider.build();
        }
    }

    /**
     * For the value "@/tmp/a.png" the path is /tmp/a.png, the content type is guessed from the
     * file's leading bytes or falls back to application/octet-stream, and the part's file name is
     * a.png.
     */
    private RequestBody buildMultipartBody(Map<String, String> params) throws IOException {
        MultipartBody.Builder buider = new MultipartBody.Builder();
        buider.setType(MultipartBody.FORM);

        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();

                if (value.startsWith("@")) {
                    // bin data
                    File file = new File(value.substring(1));

                    String guess = null;
                    InputStream ips = null;
                    try {
                        // Buffered because guessContentTypeFromStream needs mark/reset support;
                        // this stream is only sniffed and closed, and the request body reads the
                        // file again when sent.
                        ips = new BufferedInputStream(new FileInputStream(file));
                        guess = URLConnection.guessContentTypeFromStream(ips);
                    } finally {
                        if (ips != null) {
                            ips.close();
                        }
                    }
                    if (guess == null) {
                        guess = "application/octet-stream";
                    }

                    RequestBody body = RequestBody.create(MediaType.parse(guess), file);
                    buider.addFormDataPart(key, file.getName(), body);
                } else {
                    // simple value
                    buider.addFormDataPart(key, value);
                }
            }
        }

        return buider.build();
    }

    /**
     * The cancel check and the hand-over of mRequest share one lock so cancel() cannot slip
     * between them. A new request cancels the one still tracked, so in non-parallel mode only the
     * latest request of a fetcher runs.
     */
    private UrlRequest getRequest(Object[] args, String url, int method, RequestBody body)
        throws InterruptedIOException {
        if (mUrlBuilder != null) {
            url = mUrlBuilder.build(url, args);
        }

        UrlRequest request = new UrlRequest(url, method, body);

        synchronized (this) {
            if (mCancel) {
                throw new InterruptedIOException("UrlFetcher: operation was canceled!");
            }
            if (mRequest != null) {
                mRequest.cancel();
            }
            if (!mParallel) {
                mRequest = request;
            }
        }

        return request;
    }

    /**
     * Clears the slot only if it still holds this request, since a newer one may have replaced it;
     * the cancel check makes a request that finishes after cancel() report InterruptedIOException
     * instead of success.
     */
    private void freeRequest(UrlRequest request) throws InterruptedIOException {
        synchronized (this) {
            if (mRequest == request) {
                mRequest = null;
            }
            if (mCancel) {
                throw new InterruptedIOException("UrlFetcher: operation was canceled!");
            }
        }
    }

    private MultipartBody buildFileBody(String name, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(name, file.getName(), body)
            .build();
    }
}

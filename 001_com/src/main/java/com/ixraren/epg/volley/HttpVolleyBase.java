/*
 * Fetches JSON over HTTP with Volley, parses it with Gson into the type from createTypeToken, and
 * can keep a copy of each response on disk. downloaDatas builds the uri and, on the first call of
 * an instance with a usable cache directory, first delivers the cached copy directly to
 * mResponseListener. It then queues a GsonRequest, which on a worker thread writes the body to the
 * cache file and hashes it. deliverResponse then compares that hash with the one from the last
 * cached or delivered content. The mOldMd5/mNewMd5 pair is the shared state that carries this
 * comparison between the two steps.
 */
package com.ixraren.epg.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.MD5Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class HttpVolleyBase<T> {

    /**
     * Receives the arguments of downloaDatas unchanged; the returned uri is both the GET target
     * and, through getCacheFile, the cache key.
     */
    public abstract String createUri(Object... objs);

    /**
     * Called by the mType field initializer during base construction, before any subclass
     * constructor body runs; every Gson parse in this class uses the returned Type.
     */
    public abstract Type createTypeToken();

    /**
     * The cached delivery happens synchronously inside this call, before the network request is
     * even queued, so the listener may fire twice: once from disk, then again from the network if
     * the content changed.
     */
    public void downloaDatas(Object... objs) {
        String uri = createUri(objs);
        if (mCacheDir != null && !isCacheReturned) {
            isCacheReturned = true;
            readFromCache(uri);
        }
        GsonRequest gsonRq = new GsonRequest(this, uri);
        // This only controls Volley's own HTTP cache; the .http.tmp files are written whenever a
        // cache directory is set.
        gsonRq.setShouldCache(shouldCache);
        if (mRequestQueue != null) {
            mRequestQueue.add(gsonRq);
        }
    }

    public void stop() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    protected boolean shouldCache() {
        return true;
    }

    /**
     * Each instance builds its own RequestQueue; shouldCache() is read only here, so an override's
     * value is fixed at construction.
     */
    public HttpVolleyBase() {
        shouldCache = shouldCache();
        mRequestQueue = Volley.newRequestQueue(AtvUtils.sContext);
    }

    /**
     * The cache is enabled only if the directory exists or can be created and is a directory;
     * otherwise the instance behaves like the no-argument one, with no cache read, no write and no
     * duplicate suppression.
     */
    public HttpVolleyBase(String cacheDir) {
        this();
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory() && file.exists()) {
            mCacheDir = file;
            mUseCache = true;
        } else {
            Log.w("HttpVolleyBase", "cache dir NOT exist! cacheDir=" + cacheDir);
        }
    }

    /**
     * Runs only if the file exists and a response listener is set. Every exception is swallowed,
     * so an unreadable or unparseable file just skips the cached delivery and downloaDatas still
     * queues the network request.
     */
    protected void readFromCache(String uri) {
        Log.d("HttpVolleyBase", "read from cache, url=" + uri);
        if (mCacheDir == null) {
            return;
        }
        File file = getCacheFile(uri);
        if (file.exists()) {
            FileInputStream fin = null;
            try {
                if (mResponseListener != null) {
                    fin = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(fin, "UTF-8");
                    Gson gson = new Gson();
                    Object obj = gson.fromJson(inputStreamReader, mType);
                    // The digest is taken from the raw file bytes, which write2Cache stored as
                    // UTF-8, the same bytes parseNetworkResponse hashes, so unchanged content
                    // yields equal digests.
                    mOldMd5 = MD5Utils.MD5_32(readFile(file));
                    mResponseListener.onResponse((T) obj);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronously loads a bundled asset named by getAssertFileName and parses it with mType; an
     * IOException on open or close is wrapped in VolleyError for the error listener. Cache files
     * and digests are not touched.
     */
    public void readFromAssert(Context context) {
        String fileName = getAssertFileName();
        if (fileName != null) {
            Log.d("HttpVolleyBase", "read from assert " + fileName);
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open(fileName);
                InputStreamReader inputStreamReader = new InputStreamReader(is,
                        "UTF-8");
                Gson gson = new Gson();
                Object obj = gson.fromJson(inputStreamReader, mType);
                if (mResponseListener != null) {
                    mResponseListener.onResponse((T) obj);
                }
            } catch (IOException e) {
                if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(new VolleyError(e));
                }
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    if (mErrorListener != null) {
                        mErrorListener.onErrorResponse(new VolleyError(e));
                    }
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("HttpVolleyBase", "getAssertFileName is null, do nothing");
        }

    }

    /**
     * The default null turns readFromAssert into a no-op.
     */
    public String getAssertFileName() {
        return null;
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks until read returns 0 or -1.
     */
    protected byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            byte buf[] = new byte[4096];
            int len;

            while ((len = fin.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } finally {
            fin.close();
        }

        return os.toByteArray();
    }

    /**
     * The same uri always maps to the same file, MD5_32(uri) followed by ".http.tmp" inside
     * mCacheDir, so uris differing only in a query parameter get separate files.
     */
    protected File getCacheFile(String uri) {
        String md5 = MD5Utils.MD5_32(uri);
        return new File(mCacheDir, md5 + ext);
    }

    /**
     * Overwrites any earlier file for this uri; write errors are only printed, so parsing and
     * delivery of the network response go on.
     */
    protected void write2Cache(String uri, byte bytes[]) {
        File file = getCacheFile(uri);
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setHttpEventLisenner(Listener<T> responseListener) {
        mResponseListener = responseListener;
    }

    public void setHttpErrorLisenner(ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    /**
     * mResponseListener is read when a response is delivered, but mErrorListener is copied into
     * each GsonRequest when it is built, so set the error listener before downloaDatas.
     */
    public Listener<T> mResponseListener;
    public ErrorListener mErrorListener;
    protected RequestQueue mRequestQueue;
    protected File mCacheDir;
    protected boolean shouldCache = true;
    private String ext = ".http.tmp";
    /**
     * True only after the cache-directory constructor succeeded; it gates the hash and the
     * duplicate check.
     */
    boolean mUseCache = false;
    /**
     * Digest of the last cached or delivered content; mNewMd5 holds the latest network body's
     * digest until deliverResponse consumes it.
     */
    String mOldMd5;
    String mNewMd5;
    /**
     * Set before the read, so the cache is consulted at most once per instance even if that read
     * fails.
     */
    protected boolean isCacheReturned = false;
    final Type mType = createTypeToken();

    public static class GsonRequest extends Request {
        private final Gson gson = new Gson();
        private final Map<String, String> headers;
        private String mUri;
        final HttpVolleyBase owner;

        /**
         * mUri is set only by this constructor and serves as cache key and log text.
         */
        public GsonRequest(HttpVolleyBase me, String uri) {
            this(me, uri, null, me.mResponseListener, me.mErrorListener);
            this.mUri = uri;
        }

        /**
         * The listener argument is not kept; successful results reach owner.mResponseListener
         * through deliverResponse, while errorListener goes to Volley's base Request.
         */
        public GsonRequest(HttpVolleyBase me, String url, Map headers, Listener listener, ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.owner = me;
            this.headers = headers;
        }

        // When caching is on, a response identical to the last one is not delivered again
        @Override
        protected void deliverResponse(Object arg0) {
            // Example: cache read sets mOldMd5 to "A"; a network body hashing to "A" is skipped; a
            // later body hashing to "B" is delivered and mOldMd5 becomes "B". Clearing mNewMd5
            // keeps a stale digest from matching later.
            boolean deliver = true;
            if (owner.mUseCache) {
                if (owner.mNewMd5 != null && owner.mNewMd5.equals(owner.mOldMd5)) {
                    deliver = false;
                    Log.d("HttpVolleyBase", "uri nothing changed uri=" + mUri);
                }
                owner.mOldMd5 = owner.mNewMd5;
                owner.mNewMd5 = null;
            }
            if (deliver && owner.mResponseListener != null) {
                owner.mResponseListener.onResponse(arg0);
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Null headers fall back to Volley's default headers.
            return headers != null ? headers : super.getHeaders();
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response ret = null;
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Log.d("GsonRequest", "response json:" + json);
                byte b[] = json.getBytes("UTF-8");
                // The body is cached before Gson parsing, so even a body that fails to parse is
                // written to disk.
                if (owner.mCacheDir != null) {
                    owner.write2Cache(mUri, b);
                }
                if (owner.mUseCache) {
                    owner.mNewMd5 = MD5Utils.MD5_32(b);
                }
                ret = Response.success(gson.fromJson(json, owner.mType), HttpHeaderParser.parseCacheHeaders(response));
                return ret;
            }
            catch (UnsupportedEncodingException e) {
                ret = Response.error(new ParseError(e));
            }
            catch (JsonSyntaxException e) {
                ret = Response.error(new ParseError(e));
            }
            return ret;
        }

    }
}

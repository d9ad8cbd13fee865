package com.ixraren.base.util.network;

import android.net.Uri;

import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropertyManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @ClassName: UrlBuilder
 */
public class UrlBuilder {

    private static final String TAG = "UrlBuilder";

    private PropertyManager mPropertyManager;

    /**
     * Extra lookup contexts appended after any contexts passed to a single build call.
     */
    private Object[] mContexts;

    public UrlBuilder() {
        mPropertyManager = PropertyManager.getInstance();
    }

    public UrlBuilder(Object[] contexts) {
        mContexts = contexts;
        mPropertyManager = PropertyManager.getInstance();
    }

    /**
     * @param url with <parameter> in string
     * @return final url without <parameter>
     */
    public String build(String url) {
        return build(url, null);
    }

    /**
     * @param uri with <parameter> in path-segment or query-value
     * @return final uri without <parameter>
     */
    public Uri build(Uri uri) {
        return build(uri, null);
    }

    /**
     * @param url with <parameter> in string
     * @param contexts where to find parameter
     * @return final url without <parameter>
     */
    public String build(String url, Object[] contexts) {
        return build(Uri.parse(url), contexts).toString();
    }

    /**
     * @param uri with <parameter> in path-segment or query-value
     * @param contexts where to find parameter
     * @return final uri without <parameter>
     */
    public Uri build(Uri uri, Object[] contexts) {
        // Per-call contexts come first, so they are searched before the constructor's contexts.
        contexts = mergeContext(contexts);

        Uri.Builder builder = uri.buildUpon().clearQuery();
        // The authority can itself be a <key> or [key], resolved like any segment.
        builder.encodedAuthority(getPropertyValue(contexts, uri.getAuthority()));

        // Path is rebuilt segment by segment so each segment can be replaced on its own.
        builder.encodedPath(null);
        for (String path : uri.getPathSegments()) {
            path = getPropertyValue(contexts, path);
            if (path == null) {
                Log.w(TAG, "build: drop optional path segment because not found");
                continue;
            }
            builder.appendPath(path);
        }
        // Keeps a trailing slash, which getPathSegments drops.
        if (uri.getEncodedPath().endsWith("/")) {
            builder.appendPath("");
        }

        for (String name : uri.getQueryParameterNames()) {
            String value = getPropertyValue(contexts, uri.getQueryParameter(name));
            // Only a [optional] query value can reach here as null; a missing <required> one
            // already threw.
            if (value == null) {
                Log.w(TAG, "build: drop optional query because not found -- " + name);
                continue;
            }
            builder.appendQueryParameter(name, value);
        }

        return builder.build();
    }

    /**
     * @param contexts where to get value for param with <>
     * @param params without url string-format
     */
    public void build(Object[] contexts, Map<String, String> params) {
        contexts = mergeContext(contexts);

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = getPropertyValue(contexts, entry.getValue());
            if (value == null) {
                Log.w(TAG, "build: drop params because not found -- " + entry.getKey());
                // Removes unresolved optional entries from the caller's map in place.
                iterator.remove();
                continue;
            }
            entry.setValue(value);
        }
    }

    /**
     * @return value of <key> in this context
     */
    public String expandValue(String key) {
        return expandValue(null, key);
    }

    public String expandValue(Object[] contexts, String key) {
        contexts = mergeContext(contexts);
        return getPropertyValue(contexts, "<" + key + ">");
    }

    /**
     * @return Object[]: new object-array include existing {@link #mContexts}
     */
    private Object[] mergeContext(Object[] contexts) {
        if (contexts == null) {
            contexts = mContexts;
        } else if (mContexts != null) {
            // Result holds per-call contexts first, then mContexts; neither input array is
            // modified.
            Object[] sum = Arrays.copyOf(contexts, contexts.length + mContexts.length);
            System.arraycopy(mContexts, 0, sum, sum.length - mContexts.length, mContexts.length);
            contexts = sum;
        }
        return contexts;
    }

    /**
     * Get property value for <key>, <key1|key2|...keyN>, or optional [key1|key2|...keyN]
     * @throws NullPointerException if <key> not found or <key1|key2|...keyN>
     *             all non-exist
     */
    private String getPropertyValue(Object[] contexts, String value) {
        if (value == null) {
            Log.w(TAG, "getPropertyValue null");
            return null;
        }
        // <a|b> returns the first alternative found and throws if none is; [a|b] returns null
        // instead. Anything else passes through unchanged.
        if (value.startsWith("<") && value.endsWith(">")) {
            String propValue = getValue(contexts, value);
            if (propValue == null) {
                throw new NullPointerException(value + ": not exist");
            }
            return propValue;
        } else if (value.startsWith("[") && value.endsWith("]")) {
            String propValue = getValue(contexts, value);
            return propValue;
        }
        return value;
    }

    private String getValue(Object[] contexts, String value) {
        // Strips the bracket pair and splits on '|', e.g. "<host|defHost>" tries "host" then
        // "defHost".
        String[] list = value.substring(1, value.length() - 1).split("\\|");
        for (String name : list) {
            String propValue = mPropertyManager.getPropertyValue(contexts, name);
            if (propValue != null) {
                return propValue;
            }
        }
        return null;
    }

}

/*
 * Carries three extension calls (getCaps, switchSource and getLiveBaseTime) as Parcel messages.
 * Each call writes the interface token, a method id and its arguments, sends them through invoke
 * and reads the reply. invokeOn is the receiving side: it reads the id and dispatches to a local
 * MediaExtensions, so the field order written here and read there must match. invoke in this class
 * always throws, so unless a subclass overrides it, every call is caught and returns its fallback.
 */
package com.ixraren.player.media;

import android.os.Parcel;

import com.ixraren.base.debug.Log;

import java.util.Map;
import java.util.TreeMap;

public class RemoteMediaExtensions extends DefaultMediaExtensions {

    private static final String TAG = "RemoteMediaExtensions";

    private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";


    private static final int INVOKE_ID_GET_CAPS = 90000;

    private static final int INVOKE_ID_SWITCH_SOURCE = 90001;

    private static final int INVOKE_ID_GET_LIVE_BASE_TIME = 9002;

    public RemoteMediaExtensions(android.media.MediaPlayer player) {
        super(player);
    }


    @Override
    public String[] getCaps() {
        // Both parcels are recycled in finally on every path, including after the return value has
        // been read.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            writeInterfaceToken(request);
            request.writeInt(INVOKE_ID_GET_CAPS);
            invoke(request, reply);

            return reply.createStringArray();

        } catch (Exception e) {
            Log.w(TAG, "getCaps", e);
        } finally {
            request.recycle();
            reply.recycle();
        }
        return null;
    }

    @Override
    public boolean switchSource(String uri, Map<String, String> headers, int flushMode) {
        String[] keys = null;
        String[] values = null;

        // An X-GST-URL header, when present, is sent in place of uri.
        String stub = headers == null ? null : headers.get("X-GST-URL");
        if (stub == null) {
            stub = uri;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            writeInterfaceToken(request);
            request.writeInt(INVOKE_ID_SWITCH_SOURCE);
            request.writeString(stub);
            request.writeInt(flushMode);

            // Keys and values are filled in the same entrySet pass, so index i of each array forms
            // one header; with null headers, both arrays are written as null.
            if (headers != null) {
                keys = new String[headers.size()];
                values = new String[headers.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    keys[i] = entry.getKey();
                    values[i] = entry.getValue();
                    i++;
                }
            }

            request.writeStringArray(keys);
            request.writeStringArray(values);

            invoke(request, reply);

            // Success is read as a reply of exactly 0.
            return reply.readInt() == 0;

        } catch (Exception e) {
            Log.w(TAG, "switchSource", e);
        } finally {
            request.recycle();
            reply.recycle();
        }

        return false;
    }

    @Override
    public long getLiveBaseTime() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            writeInterfaceToken(request);
            request.writeInt(INVOKE_ID_GET_LIVE_BASE_TIME);
            invoke(request, reply);
            return reply.readLong();

        } catch (Exception e) {
            Log.w(TAG, "getLiveBaseTime", e);
        } finally {
            request.recycle();
            reply.recycle();
        }

        // Returns -1 when the call fails, unlike the 0 returned by DefaultMediaExtensions.
        return -1;
    }

    /**
     * interface token MUST be writed before method Id
     */
    protected void writeInterfaceToken(Parcel p) {
        p.writeInterfaceToken(IMEDIA_PLAYER);
    }

    protected void invoke(Parcel request, Parcel reply) throws NoSuchMethodException {
        throw new NoSuchMethodException();
    }

    public static void invokeOn(MediaExtensions ext, Parcel request, Parcel reply) {

        // The method id is read as the first int, so the request's read position must already be
        // past the interface token.
        int methodId = request.readInt();
        switch (methodId) {
            case INVOKE_ID_GET_CAPS:
                reply.writeStringArray(ext.getCaps());
                break;

            case INVOKE_ID_GET_LIVE_BASE_TIME:
                reply.writeLong(ext.getLiveBaseTime());
                break;

            case INVOKE_ID_SWITCH_SOURCE:
                // Arguments are read in the order switchSource writes them: uri, flushMode, key
                // array, value array; a null key array leaves headers null.
                String uri = request.readString();
                int flushMode = request.readInt();
                Map<String, String> headers = null;

                String[] keys = request.createStringArray();
                String[] values = request.createStringArray();
                if (keys != null) {
                    headers = new TreeMap<String, String>();
                    for (int i = 0; i < keys.length; i++) {
                        headers.put(keys[i], values[i]);
                    }
                }
                // The switch result is written to the reply as an int: 0 on success, -1 on failure.
                reply.writeInt(ext.switchSource(uri, headers, flushMode) ? 0 : -1);
                break;

            // Unknown ids write nothing to the reply.
            default:
                break;
        }
    }

}

/*
 * Plays app resources as a live package. The URI path picks the package, the resource type
 * (default drawable) and an optional name. load lists one program per field of the matching R
 * class, or only the named resource. update opens the chosen resource's file descriptor and closes
 * the previous one first, so only one stays open.
 */
package com.ixraren.player.provider;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.ResourceHelper;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourcePlayProvider extends BasePlayProvider {
    private static final String TAG = "ResourcePlayProvider";

    private Context mContext;
    /**
     * Defaults to the app's own package and is overridden by the first URI path segment.
     */
    private String mPack;
    private String mType;
    /**
     * When null, load lists every resource of the type.
     */
    private String mName;
    ResourceHelper mRes;

    /**
     * Program whose descriptor is currently open; it is closed before the next one is loaded.
     */
    private ResourcePlayProgram mLast;

    public ResourcePlayProvider(PlayTaskBox box, String info) {
        super(info);
        mContext = box.getContext();
        mRes = new ResourceHelper(mContext);
        mPack = mContext.getPackageName();
        mType = "drawable";
        // Example: paths [pkg, raw, intro] give package pkg, type raw and the single resource
        // intro; an empty path keeps the app package and drawable.
        List<String> paths = getUriPaths();
        if (paths.size() > 0)
            mPack = paths.get(0);
        if (paths.size() > 1)
            mType = paths.get(1);
        if (paths.size() > 2)
            mName = paths.get(2);
    }

    @Override
    protected PlayPackage create(String info) {
        return new ResourcePlayPackage(info);
    }

    @Override
    protected void load(PlayPackage play, PlayInfo info) {
        List<PlayProgram> list = new ArrayList<PlayProgram>();
        if (mName == null) {
            try {
                // list every resource of the type via the generated R class
                Class<?> cl = Class.forName(mPack + ".R$" + mType);
                // Each field name of R$type becomes a program title; if the class is missing, the
                // error is logged and the list stays empty.
                for (Field field : cl.getFields()) {
                    try {
                        list.add(new ResourcePlayProgram(field.getName()));
                    } catch (Exception e) {
                        Log.w(TAG, "load", e);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "load", e);
            }
        } else {
            list.add(new ResourcePlayProgram(mName));
        }
        play.setProgramList(list);
    }

    @Override
    protected void update(PlayProgram program) {
        ResourcePlayProgram p = (ResourcePlayProgram) program;
        // Closing the last program before loading keeps at most one resource descriptor open.
        if (mLast != null) {
            mLast.close();
            mLast = null;
        }
        p.load(mRes, mType);
        mLast = p;
    }

    public static class Factory extends PlayProviderFactory {
        @Override
        public PlayProvider create(PlayTaskBox box, String info) {
            return new ResourcePlayProvider(box, info);
        }

        @Override
        public String getDisplayName() {
            return "应用资源";
        }
    }

    private static class ResourcePlayPackage extends PlayPackage {
        ResourcePlayPackage(String info) {
            super("Resource package", info);
            setProp(PROP_MODE, Mode.LIVE);
        }
    }

    private static class ResourcePlayProgram extends PlayProgram {

        ResourcePlayProgram(String title) {
            setProp(PROP_TITLE, title);
        }

        /**
         * Closes and clears the descriptor; an I/O error is logged, and the prop is still cleared.
         */
        public void close() {
            try {
                AssetFileDescriptor fd = getProp(PROP_PLAY_FD);
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException e) {
                Log.w(TAG, "update", e);
            }
            setProp(PROP_PLAY_FD, null);
        }

        public void load(ResourceHelper res, String type) {
            AssetFileDescriptor fd = res.getRawResourceFd(getProp(PROP_TITLE), type);
            if (fd != null) {
                setProp(PROP_PLAY_FD, fd);
                setProp(PROP_MINE_TYPE, "image/*");
            }
        }
    }
}

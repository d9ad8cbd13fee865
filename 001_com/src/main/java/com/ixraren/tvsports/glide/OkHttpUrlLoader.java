package com.ixraren.tvsports.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
  * OkHttp的Url加载器.
  *
  */
public class OkHttpUrlLoader implements StreamModelLoader<GlideUrl> {


    /**
     * Shared by every fetcher this loader creates; the loader never closes it.
     */
    private final Call.Factory callFactory;

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One lazily built OkHttpClient shared by all factories made with the no-argument
         * constructor.
         */
        private static volatile Call.Factory internalClient;
        private Call.Factory client;

        /**
         * Constructor for a new ModelLoaderFactory that will create loaders using an internal static
         * okhttp client.
         */
        public OkHttpUrlLoaderFactory() {
            this(getInternalClient());
        }

        /**
         * Constructor for a new ModelLoaderFactory that will create loaders using the given {@link
         * Call.Factory}.
         *
         * @param client The client to use
         */
        public OkHttpUrlLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        private static Call.Factory getInternalClient() {
            // Double-checked locking; the volatile field makes the published client visible to
            // other threads.
            if (internalClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                                                                 GenericLoaderFactory factories) {
            // Every loader built here uses the same client, so connection pools and caches are
            // shared.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }

    /**
     * Default constructor for {@link OkHttpUrlLoader}s.
     *
     * @param client The {@link Call.Factory} to use.
     */
    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width,
                                                                    int height) {
        // Width and height are ignored; the fetcher always downloads the full image.
        return new OkHttpFetcher(callFactory, model);
    }
}

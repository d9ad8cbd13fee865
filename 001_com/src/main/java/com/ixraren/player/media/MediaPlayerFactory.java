/*
 * Picks and supplies player factories. find probes the registered IMediaPlayerFactory
 * implementations for a URI and headers and returns the one with the highest score. probeCaps
 * turns a factory's per-capability quality into a weighted score. The base class gives defaults
 * for a concrete factory to override; left unchanged, its probe scores 0 for every URI.
 */
package com.ixraren.player.media;

import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.Factory;
import com.ixraren.base.factory.FactoryClass;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public abstract class MediaPlayerFactory
        extends Factory<IMediaPlayerFactory>
        implements IMediaPlayerFactory {

    private static final String TAG = "MediaPlayerFactory";

    private static FactoryClass<IMediaPlayerFactory> sFactoryClass =
            FactoryClass.get(IMediaPlayerFactory.class);


    public static IMediaPlayerFactory find(String name, String uri, String mine) {

        Log.d(TAG, "find name: "+name+" url: "+uri+" mine: "+mine);

        // The name and MIME type travel as the X-ENGINE and Content-Type headers; a null mine
        // becomes a null Content-Type value.
        Map<String, String> headers = new TreeMap<String, String>();
        headers.put("Content-Type", mine);
        headers.put("X-ENGINE", name);

        return find(uri, headers);
    }


    public static IMediaPlayerFactory find(String uri, Map<String, String> headers) {

        Log.d(TAG, "find url: "+uri+" headers: "+headers);

        IMediaPlayerFactory extra = null;
        int extraProbe = 0;
        if (headers != null) {
            // A named engine is tried first and returned at once if it scores above 0; with
            // X-FORCE-ENGINE set to "true", a non-positive score yields null instead of falling
            // back.
            String name = headers.get("X-ENGINE");
            if (name != null) {
                extra = sFactoryClass.get(name);
                if (extra != null) {
                    extraProbe = extra.probe(uri, headers);
                    Log.d(TAG, "find name " + name + " score " + extraProbe + " "+extra.getClass().getName());
                    if (extraProbe > 0) {
                        return extra;
                    }

                    if ("true".equals(headers.get("X-FORCE-ENGINE"))) {
                        return null;
                    }
                }
            }
        }

        // the named engine stays the candidate unless another factory scores higher
        int maxProbe = extraProbe;
        IMediaPlayerFactory instance = extra;

        // Without a named engine, maxProbe starts at 0, so only a factory scoring above 0 is
        // returned and otherwise the result is null; equal scores keep the earlier factory, and
        // the scan holds the sFactoryClass lock.
        synchronized (sFactoryClass) {
            for (IMediaPlayerFactory factory : sFactoryClass.getFactories()) {
                int probe = factory.probe(uri, headers);

                Log.d(TAG, "find score "+probe+" "+factory.getClass().getName());

                if (probe > maxProbe) {
                    maxProbe = probe;
                    instance = factory;
                }
            }
        }
        return instance;
    }

    /**
     * These weights serve the two shorter probeCaps overloads; the single-cap form also requests
     * MEDIA_CAP_MAIN.
     */
    private static Map<String, Integer> sCapWeights = new TreeMap<String, Integer>();

    static {
        sCapWeights.put(MEDIA_CAP_MAIN, 10);
        sCapWeights.put(MediaExtensions.MEDIA_CAP_IMAGE_MEDIA, 20);
        sCapWeights.put(MediaExtensions.MEDIA_CAP_PPTV_MEDIA, 2);
        sCapWeights.put(MediaExtensions.MEDIA_CAP_JOINT_MEDIA, 2);
    }

    public static int probeCaps(IMediaPlayerFactory instance, String cap) {

        return probeCaps(instance, new String[] {MEDIA_CAP_MAIN, cap});
    }

    public static int probeCaps(IMediaPlayerFactory instance, String[] requests) {

        return probeCaps(instance, requests, sCapWeights);
    }

    public static int probeCaps(IMediaPlayerFactory instance,
            String[] requests, Map<String, Integer> weights) {

        // The score is the weight-averaged quality, truncated by integer division: MAIN quality 8
        // with PPTV_MEDIA quality 2 gives (10*8 + 2*2) / 12 = 84 / 12 = 7, and any request of
        // quality 0 returns 0 at once. Each request must be a key in weights, as its value is
        // unboxed without a check.
        int score = 0;
        int totalWeight = 0;
        for (String request : requests) {
            int weight = weights.get(request).intValue();
            int quality = instance.getCapQuality(request);
            if (quality == 0) {
                return 0;
            }
            totalWeight += weight;
            score += weight * quality;
        }
        return score / totalWeight;
    }

    /**
     * @return null if empty list else non NULL string array
     */
    @Override
    public String[] getStaticCaps() {
        return null;
    }

    @Override
    public boolean hasStaticCap(String cap) {
        String[] caps = getStaticCaps();
        return caps != null && Arrays.asList(caps).contains(cap);
    }

    @Override
    public int getCapQuality(String cap) {
        // Every cap reports quality 5 unless overridden, so probeCaps on these defaults yields 5.
        return 5;
    }

    @Override
    public int probe(String uri, Map<String, String> headers) {
        // Only the Content-Type header reaches the two-argument probe, whose default scores 0.
        return probe(uri, headers == null ? null : headers.get("Content-Type"));
    }

    @Override
    public int probe(String uri, String mine) {
        return 0;
    }

    @Override
    public android.media.MediaPlayer create() {
        return new android.media.MediaPlayer();
    }

    @Override
    public MediaExtensions getExtensions(android.media.MediaPlayer player) {
        // Extensions come from the player itself when it implements MediaExtensions; otherwise the
        // result is null.
        if (player instanceof MediaExtensions) {
            return (MediaExtensions)player;
        }
        return null;
    }

}

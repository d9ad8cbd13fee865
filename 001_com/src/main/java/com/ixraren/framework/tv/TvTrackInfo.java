/*
 * Describes one track through typed keys: its id and kind, language, format strings, resolution
 * and the two broadcast standards. The two standards use MutableKey, while the rest use Key. The
 * nested enums give the track kinds and the standards, and Size is the value type of the
 * resolution key.
 */
package com.ixraren.framework.tv;

/**
 * One audio, video or subtitle track of the current channel.
 */
public abstract class TvTrackInfo extends TvProperties {

    public enum Type {
        AUDIO, VIDEO, SUBTITLE,
    }

    /** Same constants, in the same order, as TvInput.AudioStandard. */
    public enum AudioStandard {
        /**
         * Adding a constant here needs the same constant at the same position in
         * TvInput.AudioStandard, or the stated match breaks.
         */
        AUTO, BG, DK, I, L, M,
    }

    /** Same constants, in the same order, as TvInput.VideoStandard. */
    public enum VideoStandard {
        /**
         * Likewise, a change here needs the matching change in TvInput.VideoStandard.
         */
        AUTO, NTSC_443, NTSC_M, PAL_60, PAL_BGHI, PAL_M, PAL_N, SECAM,
    }

    /** A video resolution. */
    public static class Size implements java.io.Serializable {
        /**
         * Immutable width and height. Being Serializable lets a Size travel as a Bundle value.
         * equals is not overridden, so two separate 1920 by 1080 Sizes are not equal.
         */
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        @Override
        public String toString() {
            // For example, 1920x1080.
            return mWidth + "x" + mHeight;
        }
    }

    public static final Key<Integer> PROP_ID = new Key<Integer>("PROP_ID")
            .setGenericClass(Integer.class).setOwnerClass(TvTrackInfo.class);
    public static final Key<Type> PROP_TYPE = new Key<Type>("PROP_TYPE")
            .setGenericClass(Type.class).setOwnerClass(TvTrackInfo.class);
    public static final Key<TvSystem.Language> PROP_LANGUAGE = new Key<TvSystem.Language>("PROP_LANGUAGE")
            .setGenericClass(TvSystem.Language.class).setOwnerClass(TvTrackInfo.class);
    public static final Key<String> PROP_AUDIO_FORMAT = new Key<String>("PROP_AUDIO_FORMAT")
            .setGenericClass(String.class).setOwnerClass(TvTrackInfo.class);
    public static final Key<String> PROP_SUBTITLE_FORMAT = new Key<String>("PROP_SUBTITLE_FORMAT")
            .setGenericClass(String.class).setOwnerClass(TvTrackInfo.class);
    public static final Key<Size> PROP_VIDEO_RESOLUTION = new Key<Size>("PROP_VIDEO_RESOLUTION")
            .setGenericClass(Size.class).setOwnerClass(TvTrackInfo.class);
    public static final MutableKey<AudioStandard> PROP_AUDIO_STANDARD = new MutableKey<AudioStandard>(
            "PROP_AUDIO_STANDARD").setGenericClass(AudioStandard.class).setOwnerClass(TvTrackInfo.class);
    public static final MutableKey<VideoStandard> PROP_VIDEO_STANDARD = new MutableKey<VideoStandard>(
            "PROP_VIDEO_STANDARD").setGenericClass(VideoStandard.class).setOwnerClass(TvTrackInfo.class);

    public Type getType() {
        return getProp(PROP_TYPE);
    }
}

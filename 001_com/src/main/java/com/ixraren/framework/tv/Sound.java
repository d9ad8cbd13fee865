/*
 * Declares the sound mode enum and its settable key, plus one abstract call that subclasses
 * implement.
 */
package com.ixraren.framework.tv;

/**
 * Sound settings of a TV input.
 */
public abstract class Sound extends TvProperties {

    /** Sound modes, in the order of the sound menu. */
    public enum Mode {
        STANDARD, THEATER, MUSIC, NIGHT, USER,
    }

    /**
     * The same name string as Picture.PROP_MODE; the two keys differ in their owner class, Sound
     * here.
     */
    public static final MutableKey<Mode> PROP_MODE = new MutableKey<Mode>("PROP_MODE")
            .setGenericClass(Mode.class).setOwnerClass(Sound.class);

    /**
     * Sets the DBX TV sound mode with the current volume and harmonic proportion; returns the
     * device's result code.
     */
    public abstract int setDBXTvMode(int mode, int curVolume, int armonicProportion);
}

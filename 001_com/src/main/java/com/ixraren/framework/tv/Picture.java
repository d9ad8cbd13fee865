/*
 * Declares the picture mode enum and its key.
 */
package com.ixraren.framework.tv;

/**
 * Picture settings of a TV input.
 */
public abstract class Picture extends TvProperties {

    /** Picture modes, in the order of the picture menu. */
    public enum Mode {
        STANDARD, MOVIE, VIVID, ENERGY_SAVING, USER,
    }

    /**
     * The chain's result is assigned to a MutableKey, so MutableKey's setters return MutableKey.
     */
    public static final MutableKey<Mode> PROP_MODE = new MutableKey<Mode>("PROP_MODE")
            .setGenericClass(Mode.class).setOwnerClass(Picture.class);
}

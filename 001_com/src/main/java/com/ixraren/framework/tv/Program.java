/*
 * Typed keys for one guide entry; each key's name string equals its field name, and its owner
 * class is Program. Since start time and duration are both in seconds, an entry that starts at
 * 3600 and lasts 1800 ends at 5400.
 */
package com.ixraren.framework.tv;

/**
 * One program of a channel's guide.
 */
public abstract class Program extends TvProperties {
    /**
     * The same name string as RfInfo.PROP_NAME; only the owner class tells the two keys apart.
     */
    public static final Key<String> PROP_NAME = new Key<String>("PROP_NAME")
            .setGenericClass(String.class).setOwnerClass(Program.class);
    public static final Key<String> PROP_DESCRIPTION = new Key<String>("PROP_DESCRIPTION")
            .setGenericClass(String.class).setOwnerClass(Program.class);
    /** Start time, in seconds. */
    public static final Key<Long> PROP_START_TIME = new Key<Long>("PROP_START_TIME")
            .setGenericClass(Long.class).setOwnerClass(Program.class);
    /** Duration, in seconds. */
    public static final Key<Integer> PROP_DURATION = new Key<Integer>("PROP_DURATION")
            .setGenericClass(Integer.class).setOwnerClass(Program.class);
}

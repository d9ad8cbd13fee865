/*
 * Typed keys for one entry of the tuner's frequency table, all owned by RfInfo.
 */
package com.ixraren.framework.tv;

/**
 * One RF channel of the tuner's frequency table.
 */
public abstract class RfInfo extends TvProperties {
    public static final Key<Integer> PROP_PHYNUM = new Key<Integer>("PROP_PHYNUM")
            .setGenericClass(Integer.class).setOwnerClass(RfInfo.class);
    public static final Key<Integer> PROP_FREQUENCY = new Key<Integer>("PROP_FREQUENCY")
            .setGenericClass(Integer.class).setOwnerClass(RfInfo.class);
    /**
     * The same name string as Program.PROP_NAME, with a different owner class.
     */
    public static final Key<String> PROP_NAME = new Key<String>("PROP_NAME")
            .setGenericClass(String.class).setOwnerClass(RfInfo.class);
}

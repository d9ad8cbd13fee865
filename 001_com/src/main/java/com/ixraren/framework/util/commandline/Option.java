/*
 * A node in a graph of command line options. Each option lists the options it requires, which are
 * added one at a time with require.
 */
package com.ixraren.framework.util.commandline;

import java.util.ArrayList;
import java.util.List;

/**
 * A command line option, named by its key, with the options that must come with it.
 */
class Option {
    private final String mKey;
    private final List<Option> mRequired = new ArrayList<Option>();

    Option(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * The options this one needs; they are ordered before it.
     */
    public List<Option> getRequiredOption() {
        // Returns the live list, so changes made through it show up in this option.
        return mRequired;
    }

    public void require(Option option) {
        // Appends without checking for duplicates.
        mRequired.add(option);
    }
}

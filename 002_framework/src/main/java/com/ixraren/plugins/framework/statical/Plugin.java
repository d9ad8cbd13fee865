package com.ixraren.plugins.framework.statical;

import android.content.Context;

import com.ixraren.plugins.framework.PluginImpl;

public class Plugin extends PluginImpl {

    @Override
    public int start(Context context) {
        Class<?> PptvContext = null;
        try {
            // The lookup goes only to the parent loader; a missing class is expected and leaves
            // PptvContext null.
            PptvContext = Class.forName("com.ixraren.framework.PptvContext", true, getClass().getClassLoader().getParent());
        } catch (ClassNotFoundException e) {
        }

        // Only register the properties when the framework is not already present in the parent loader
        return PptvContext == null ? super.start(context) : 1;
    }

}

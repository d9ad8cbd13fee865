/*
 * Fills a group with the config set of each module the ModuleManager lists, named by module name,
 * skipping modules whose config set is null.
 */
package com.ixraren.wallpaperplayer.view.prop;

import com.ixraren.player.module.IModule;
import com.ixraren.player.module.ModuleManager;

public class PropertyModulesAdapter extends PropertyGroupAdapter {
    public PropertyModulesAdapter(PropertyUIContext context) {
        super(context);

        for (IModule module : ModuleManager.getInstance().getModules()) {
            if (module.getConfigSet() != null) {
                addPropertySet(module.getName(), module.getConfigSet());
            }
        }
    }
}

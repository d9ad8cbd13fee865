/*
 * Reads and writes remote config values addressed by factory class name, factory name and key.
 */
package com.ixraren.base.factory;

import com.ixraren.base.prop.PropValue;

public interface IRemoteFactoryManager {
    public PropValue getConfig(String className, String name, String key);

    public boolean setConfig(String className, String name, String key,
            PropValue value);
}

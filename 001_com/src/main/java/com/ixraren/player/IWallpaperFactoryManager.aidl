package com.ixraren.player;

import com.ixraren.base.prop.PropValue;

interface IWallpaperFactoryManager {
    IBinder create(String subclass, IBinder callback);
    void setPropValue(String key, String subkey, String prop, in PropValue value);
    PropValue getPropValue(String key, String subkey, String prop);
    void syncProps(String key, String subkey, in PropValue props);
}

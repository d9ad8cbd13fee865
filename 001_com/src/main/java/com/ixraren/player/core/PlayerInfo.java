/*
 * Holds player-wide properties: UI factory and engine lists, engine capabilities, and panel and
 * surface sizes. Each constructor call records the new object in a static field, so getInstance
 * returns the most recently constructed PlayerInfo, or null before any exists.
 */
package com.ixraren.player.core;

import android.graphics.Point;
import android.os.Parcelable;

import com.ixraren.base.prop.PropKey;

public class PlayerInfo extends com.ixraren.base.prop.PropertySet {

    private static PlayerInfo sInstance;

    public static final PropKey<String[]> PROP_UI_FACTORIES = new PropKey<String[]>("主题工厂集");
    public static final PropKey<String[]> PROP_MEDIA_PLAYER_FACTORIES = new PropKey<String[]>("引擎集");
    public static final PropKey<String[]> PROP_MEDIA_PLAYER_CAPS = new PropKey<String[]>("引擎能力");
    public static final PropKey<Point> PROP_PANEL_SIZE = new PropKey<Point>("显示器尺寸");
    public static final PropKey<Point> PROP_SURFACE_SIZE = new PropKey<Point>("图层尺寸");

    public static final Parcelable.Creator<PlayerInfo> CREATOR = PropertySetCreator.get(PlayerInfo.class);

    public PlayerInfo() {
        sInstance = this;
    }

    public static PlayerInfo getInstance() {
        return sInstance;
    }
}

/*
 * Builds a group from getValues, selects the item equal to the current value, and keeps the listed
 * values so doCommand can turn a chosen index back into a value. Reads and writes go through
 * TaskPlayer's user-level global config when unbound, and through the bound player's config
 * otherwise. Subclasses change the value list, titles or the read and write paths by overriding
 * the protected hooks.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.player.menu.MenuGroup;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/**
 * A menu group that chooses the value of one configurable property: of the bound player, or of
 * the global user config when no PlayInfoForUI is bound.
 */
public class PropMenuGroupMaker<E> extends MenuGroupMaker {
    protected final PlayInfoForUI mInfo;
    private final PropConfigurableKey<E> mProp;
    /**
     * Fixed list from the constructor; null or empty shows no group.
     */
    private final E[] mDefValues;
    /**
     * Values of the group made last; doCommand indexes this rather than a fresh getValues, so a
     * choice matches the list that was shown.
     */
    private E[] mValues;

    public PropMenuGroupMaker(PlayInfoForUI info, PropConfigurableKey<E> prop, E[] values) {
        mInfo = info;
        mProp = prop;
        mDefValues = values;
    }

    /** True for a maker of the global config, false for one bound to a player. */
    public boolean isGlobal() {
        return mInfo == null;
    }

    public PropKey<E> getProp() {
        return mProp;
    }

    /** The values to choose from. */
    protected E[] getValues(Context context) {
        return mDefValues;
    }

    protected String getTitle(Context context, E value) {
        return PropValue.toString(value);
    }

    protected String getGroupTitle(Context context) {
        return mProp.getTitle();
    }

    protected E getValue() {
        if (isGlobal()) {
            return TaskPlayer.getConfig(mProp, TaskPlayer.GLOBAL_CONFIG_USER);
        }
        // A bound maker with no player yet reads null, so the first item stays selected.
        return mInfo.mPlayer == null ? null : mInfo.mPlayer.getConfig(mProp);
    }

    protected boolean setValue(E value) {
        if (isGlobal()) {
            return TaskPlayer.setConfig(mProp, value, TaskPlayer.GLOBAL_CONFIG_USER);
        }
        return mInfo.mPlayer != null && mInfo.mPlayer.setConfig(mProp, value);
    }

    @Override
    public void makeMenuGroup(Context context, OnMadeListener listener, boolean hasDefMenu) {
        E[] values = getValues(context);
        MenuGroup group = null;
        // Without hasDefMenu a single value is no choice, e.g. one value gives no group and two
        // give one; with hasDefMenu any non-empty list is shown.
        if (values != null && values.length > (hasDefMenu ? 0 : 1)) {
            E current = getValue();
            group = new MenuGroup();
            group.title = getGroupTitle(context);
            // If no value equals the current one, the first item stays selected.
            group.index = 0;
            group.items = new MenuItem[values.length];
            for (int i = 0; i < values.length; i++) {
                group.items[i] = new MenuItem(getTitle(context, values[i]));
                // Null-safe equality, so a null value matches a null current value.
                if (values[i] == null ? current == null : values[i].equals(current)) {
                    group.index = i;
                }
            }
        }
        // Stored even when no group is made, so doCommand never uses an older list.
        mValues = values;
        listener.onMade(this, group);
    }

    @Override
    public void doCommand(int index) {
        E[] values = mValues;
        // Out-of-range indexes are ignored, and setValue's result is dropped.
        if (values != null && index >= 0 && index < values.length) {
            setValue(values[index]);
        }
    }
}

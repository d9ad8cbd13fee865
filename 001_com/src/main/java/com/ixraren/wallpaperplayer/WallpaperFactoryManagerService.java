/*
 * Resolves a client's create request by the factory's class name through RemoteFactoryManager and
 * passes the factory to a create hook that subclasses override. Property calls name a scope and a
 * set: the scope is first tried as a class name and otherwise kept as a string, and that owner
 * selects the PropertySet in PropertyManager. Values cross the binder as PropValue and are
 * unwrapped before they reach the set, then wrapped again for replies. A missing set makes writes
 * do nothing and reads return null.
 */
package com.ixraren.wallpaperplayer;

import android.content.Context;
import android.os.IBinder;

import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.RemoteFactoryManager;
import com.ixraren.base.factory.IFactory;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.IWallpaperFactoryManager;

/**
 * Service side of a {@link com.ixraren.player.WallpaperFactoryManager}: creates the remote objects
 * of the factories of one interface, and holds the property sets the clients read and write.
 */
public abstract class WallpaperFactoryManagerService extends IWallpaperFactoryManager.Stub {
    private static final String TAG = "WallpaperFactoryManagerService";

    protected Context mContext;
    private final Class<? extends IFactory<?>> mInterface;

    public <I extends IFactory<I>> WallpaperFactoryManagerService(Context context, Class<I> iface) {
        mContext = context;
        mInterface = iface;
    }

    /** Creates the object of factory for a client that listens through binder. */
    protected IBinder create(IFactory<?> factory, IBinder binder) {
        // Base hook: unless a subclass overrides it, every create request gives the client null.
        return null;
    }

    /** Creates through the remote factory of class subclass (as RemoteMediaPlayer's proxy names it). */
    @Override
    public IBinder create(String subclass, IBinder callback) {
        // null when no remote factory is registered under subclass; the client then gets null as
        // well.
        IFactory<?> factory = (IFactory<?>) RemoteFactoryManager.getInstance().getRemote(subclass);
        if (factory == null) {
            Log.w(TAG, "create: no factory " + subclass);
            return null;
        }
        return create(factory, callback);
    }

    /**
     * E.g. a scope that names a loadable class uses that Class object as owner, while a scope like
     * "global" that matches no class stays the string itself.
     */
    private static PropertySet findSet(String scope, String set) {
        Object owner = scope;
        try {
            // Any failure, such as class not found or a linkage error, leaves owner as the plain
            // string.
            owner = Class.forName(scope);
        } catch (Exception e) {
        }
        return PropertyManager.getInstance().getPropertySet(set, new Object[] { owner });
    }

    @Override
    public void setPropValue(String scope, String set, String key, PropValue value) {
        PropertySet ps = findSet(scope, set);
        if (ps != null) {
            // The value is unwrapped so the set stores the plain object, not its PropValue.
            ps.setProp(key, PropValue.unwrap(value));
        }
    }

    @Override
    public PropValue getPropValue(String scope, String set, String key) {
        PropertySet ps = findSet(scope, set);
        // The null default means a key the set lacks is answered with wrap(null).
        return ps == null ? null : PropValue.wrap(ps.getProp(key, (Object) null));
    }

    @Override
    public void syncProps(String scope, String set, PropValue props) {
        PropertySet ps = findSet(scope, set);
        PropertySet src = PropValue.unwrap(props);
        // Nothing happens unless both the target set and the unwrapped source exist.
        if (ps != null && src != null) {
            ps.assign(src);
        }
    }
}

/*
 * Maps URL strings to provider factories and creates providers from them. A static block registers
 * the built-in factories under scheme prefixes and one file suffix. getByUrl tries every name as a
 * prefix first and only then tries suffix names against the URL path. createByUrl uses the factory
 * found that way, and create copies the factory's own config package onto each new provider's base
 * package.
 */
package com.ixraren.player.provider;

import android.content.Context;
import android.net.Uri;

import com.ixraren.base.factory.Factory;
import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayCatalog;
import com.ixraren.player.core.PlayPackage;

import java.util.Collection;

public abstract class PlayProviderFactory extends Factory<IPlayProviderFactory> implements IPlayProviderFactory {
    private static FactoryClass<IPlayProviderFactory> sFactoryClass = FactoryClass.get(IPlayProviderFactory.class);
    /**
     * Per-factory settings set through setPlayConfig; create applies them to every provider this
     * factory builds.
     */
    protected PlayPackage mConfig = new PlayPackage();

    static {
        // The local provider takes three prefixes, so any URL starting with "/" goes to it.
        new LocalPlayProvider.Factory().registerWith("local://", "file://", "/");
        register("input://", new InputPlayProvider.Factory());
        register("res://", new ResourcePlayProvider.Factory());
        register(".list", new ListPlayProvider.Factory());
    }

    /**
     * Returns null when nothing matches. Prefixes win over suffixes, so "/sdcard/a.list" is
     * claimed by "/" in the first loop; ".list" applies only to URLs that no registered prefix
     * matches.
     */
    public static IPlayProviderFactory getByUrl(String url) {
        Collection<String> list = sFactoryClass.getNames();
        if (list != null) {
            for (String name : list) {
                if (url.startsWith(name)) {
                    return sFactoryClass.get(name);
                }
            }
            for (String name : list) {
                // Only names starting with '.' are treated as suffixes, tested against the parsed
                // URI path so a query string does not hide the ending.
                if (name.charAt(0) == '.' && Uri.parse(url).getPath().endsWith(name)) {
                    return sFactoryClass.get(name);
                }
            }
        }
        return null;
    }

    public static PlayProvider createByUrl(PlayTaskBox box, String url) {
        IPlayProviderFactory factory = getByUrl(url);
        // Returns null when no factory matches the URL.
        return factory == null ? null : create(factory, box, url);
    }

    public static PlayProvider create(IPlayProviderFactory factory, PlayTaskBox box, String url) {
        PlayProvider provider = factory.create(box, url);
        if (provider != null) {
            // Factory settings are applied only if the factory produced a provider.
            provider.getBasePackage().apply(factory.getPlayConfigSet());
        }
        return provider;
    }

    public <E> void setPlayConfig(PropMutableKey<E> key, E value) {
        getPlayConfigSet().setProp(key, value);
    }

    public <E> E getPlayConfig(PropKey<E> key) {
        return getPlayConfigSet().getProp(key);
    }

    @Override
    public PlayPackage getPlayConfigSet() {
        return mConfig;
    }

    @Override
    public PlayCatalog.Group buildEpgGroup(Context context) {
        // No catalog group by default; factories that offer one override this.
        return null;
    }
}

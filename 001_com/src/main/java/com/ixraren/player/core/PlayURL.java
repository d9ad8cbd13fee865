/*
 * Describes one playable address with selectable attributes, and scores other candidates by how
 * closely their attributes match this one's. Narrator and perspective add their weight only on an
 * exact match; quality adds 5 on a match and less the further apart the two Quality values lie.
 */
package com.ixraren.player.core;

import android.os.Parcelable;

import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;

import java.util.HashMap;
import java.util.Map;

public class PlayURL extends PlayElement {

    private static final long serialVersionUID = -370004061720351487L;
    private static final String TAG = "PlayURL";

    public static final PropConfigurableKey<String> PROP_NARRATOR = new PropConfigurableKey<String>("解说员");
    public static final PropConfigurableKey<String> PROP_PERSPECTIVE = new PropConfigurableKey<String>("视角");
    public static final PropConfigurableKey<Quality> PROP_QUALITY = new PropConfigurableKey<Quality>("画质");

    /**
     * Weight added per attribute on an exact match; probe walks this map, so only these keys
     * affect the score.
     */
    private static Map<PropConfigurableKey<?>, Integer> sConfigKeys = new HashMap<PropConfigurableKey<?>, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            put(PROP_NARRATOR, 10);
            put(PROP_PERSPECTIVE, 10);
            put(PROP_QUALITY, 5);
        }
    };

    public static final Parcelable.Creator<PlayURL> CREATOR = PropertySetCreator.get(PlayURL.class);

    public static int getPropIndex(PropKey<?> key) {
        return PropertySet.getKeyIndex(PlayURL.class, key);
    }

    public static PropKey<?> getPropAt(int index) {
        return PropertySet.getKeyAt(PlayURL.class, index);
    }

    public PlayURL() {
    }

    public PlayURL(String url) {
        setUrl(url);
    }

    public PlayURL(String url, String title) {
        super(url, title);
    }

    /**
     * Returns the index of the highest score; ties keep the earliest, and when no candidate scores
     * above 0 or the array is empty the result is 0.
     */
    public int probe(PlayURL[] urls) {
        int ret = 0;
        int m = -1;
        int v = 0;
        for (int i = 0 ; i < urls.length ; ++i) {
            int p = probe(urls[i]);
            if (p > v) {
                m = i;
                v = p;
            }
        }
        if (m >= 0)
            ret = m;
        return ret;
    }

    public int probe(PlayURL url) {
        int ret = 0;
        // E.g. same narrator, different perspective, quality one step off: 10 + 0 + 4 = 14.
        for (Map.Entry<PropConfigurableKey<?>, Integer> e : sConfigKeys.entrySet()) {
            PropConfigurableKey<?> k = e.getKey();
            Object c = getProp(k);
            Object p = url.getProp(k);
            // A key missing on either side adds nothing.
            if (c == null || p == null)
                continue;
            Log.d(TAG, "probe k=" + k + ", c=" + c + ", p=" + p);
            if (c.equals(p)) {
                ret += e.getValue();
            } else {
                ret += similarity(k, p, c);
            }
        }
        return ret;
    }

    private int similarity(PropConfigurableKey<?> k, Object p, Object c) {
        if (k == PROP_QUALITY) {
            // E.g. ordinals 1 and 3 give 5 - 2 = 3; any other key that differs scores 0.
            return 5 - Math.abs(((Quality)p).ordinal() - ((Quality)c).ordinal());
        }
        return 0;
    }

    public void setUrl(String url) {
        setProp(PROP_URL, url);
    }
}

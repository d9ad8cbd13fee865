/*
 * Shadow of Resources that answers false for the framework's config_defaultInTouchMode and passes
 * every other boolean lookup to the real Resources method. Views therefore start out of touch
 * mode.
 */
package com.ixraren.tvsports.common;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part (robolectric.properties names it): a TV's framework setting. A TV has no touch screen, so its
 * config_defaultInTouchMode is false and a view not attached yet is out of touch mode, as its window is; the
 * framework here has a phone's (true), so a focus an adapter requests while binding a row, before the row is
 * added (DateTabAdapter's selected day), was refused, where a TV gives the row the focus and its window on adding it.
 */
@Implements(Resources.class)
public class HostTvTouchMode extends ShadowResources {

    /**
     * Looked up once from the system resources. getIdentifier gives 0 when the name is absent, and
     * 0 is an id no real lookup uses.
     */
    private static final int TOUCH_MODE = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");

    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        // The short-circuit answers false for the touch-mode id without a real lookup. Any other
        // id goes to the @Direct method, which runs Resources' own code instead of this shadow
        // again, so there is no recursion.
        return id != TOUCH_MODE && reflector(Real.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        boolean getBoolean(int id);
    }
}

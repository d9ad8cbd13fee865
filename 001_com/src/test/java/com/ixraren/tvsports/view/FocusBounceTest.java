/*
 * Puts a ButtonUC2 in a frame inside a bare activity, focuses it, and runs two seconds of looper
 * time. The button's scale must then be above 1 and its border at full alpha. A HomeItemHolder is
 * then driven through updateShimmerState with true as its last argument, and after another two
 * seconds the row must be enlarged and the press view fully opaque.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.holder.HomeItemHolder;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.StubServerOn;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A focused button or home row grows a little and shows its focus border, as a focused list row
 * (AdapterViewHolder) does.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusBounceTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void focusedButtonAndRowGrowWithTheirBorder() {
        Activity host = screens.open(Activity.class, null).get();
        FrameLayout root = new FrameLayout(host);
        ButtonUC2 button = new ButtonUC2(host);
        // Without being focusable, the button would not take the requestFocus below.
        button.setFocusable(true);
        root.addView(button);
        host.setContentView(root);
        button.requestFocus();
        // Two seconds of looper time let the focus animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(button.getScaleX() > 1f);
        // img_border is looked up inside the button, so it is the button's own border view.
        assertEquals(1f, button.findViewById(R.id.img_border).getAlpha(), 0.001f);

        View row = new View(host);
        View press = new View(host);
        // The empty body makes an anonymous subclass, so a holder can be built here around row.
        HomeItemHolder<Object> holder = new HomeItemHolder<Object>(row) {
        };
        // Only row and press are given. The other view arguments are null, and the final flag is
        // true.
        holder.updateShimmerState(row, press, null, null, null, null, true);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(row.getScaleX() > 1f);
        assertEquals(1f, press.getAlpha(), 0.001f);
    }
}

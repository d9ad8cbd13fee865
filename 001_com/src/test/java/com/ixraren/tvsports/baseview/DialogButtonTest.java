/*
 * Builds a DialogButton from an attribute set that names a focus drawable and attaches it to an
 * open activity. The test then focuses the button's first child and expects the second child, the
 * overlay, to be visible and to have a background.
 */
package com.ixraren.tvsports.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A dialog button given a focus background shows it over the button while the button has focus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogButtonTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void focusShowsTheFocusBackground() {
        Activity host = screens.open(Activity.class, null).get();
        DialogButton button = new DialogButton(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btnFocusDrawable, "@drawable/btn_focus").build());
        FrameLayout root = new FrameLayout(host);
        root.addView(button);
        host.setContentView(root);
        // Focus goes to child 0, the part that takes focus. The overlay at child 1 is what the
        // button is expected to show in response.
        button.getChildAt(0).requestFocus();
        View overlay = button.getChildAt(1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getBackground());
    }
}

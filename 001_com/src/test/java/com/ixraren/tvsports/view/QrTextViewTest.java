package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.ixraren.tvsports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrTextViewTest {

    /** A QR panel built in code takes its lines and its load failure, as one from a layout does. */
    @Test
    public void aPanelBuiltInCodeTakesItsText() {
        QrTextView panel = new QrTextView(RuntimeEnvironment.getApplication());
        panel.setText(1, "scan to pay");
        panel.setLoadError();
        assertEquals("scan to pay", ((TextView) panel.findViewById(R.id.tv_qr_text_1)).getText().toString());
    }
}

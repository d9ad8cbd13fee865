/*
 * Walks the XML with a pull parser and keeps a pen position (x, y) as it reads. Each key gets a
 * rectangle at x and moves x right by its width plus the gap. Each closing row tag stores the row
 * and moves y down by one key height plus the gap. The keyboard's width and height grow with every
 * key and row. Any exception is logged and the rows read so far are returned, so a broken resource
 * gives a partial or empty keyboard, not an error.
 */
package com.ixraren.tvsports.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.RectF;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a keyboard from an XML resource:
 * {@code <keyboard keyWidth keyHeight gap><row><key code label [width]/>...</row>...</keyboard>},
 * sizes in whole pixels (aapt stores them as integers), scaled by the given factors. A key
 * without a label types nothing; a key without a code gets 0.
 */
public class XmlKeyboardLoader {
    private static final String TAG = "XmlKeyboardLoader";
    private final Context context;
    private final float widthScale;
    private final float heightScale;

    public XmlKeyboardLoader(Context context, float widthScale, float heightScale) {
        this.context = context;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    public SoftKeyboard loadKeyboard(int resId) {
        SoftKeyboard keyboard = new SoftKeyboard();
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            // These defaults apply when the keyboard element lacks an attribute or comes after the
            // rows.
            float keyWidth = 60, keyHeight = 60, gap = 6;
            float x = 0, y = 0;
            List<SoftKey> row = null;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("keyboard".equals(name)) {
                        // Attributes are read as integers and then scaled, e.g. keyWidth 60 at
                        // scale 1.5 gives 90.
                        keyWidth = parser.getAttributeIntValue(null, "keyWidth", (int) keyWidth) * widthScale;
                        keyHeight = parser.getAttributeIntValue(null, "keyHeight", (int) keyHeight) * heightScale;
                        // The gap is scaled by the width factor even though it also spaces the
                        // rows vertically.
                        gap = parser.getAttributeIntValue(null, "gap", (int) gap) * widthScale;
                    } else if ("row".equals(name)) {
                        row = new ArrayList<>();
                        // Each row starts again at the left edge; y moves only when a row closes.
                        x = 0;
                    } else if ("key".equals(name) && row != null) {
                        // The default width is the scaled key width turned back into XML units,
                        // rounded, then scaled again, e.g. 90 / 1.5 = 60 and 60 × 1.5 = 90, so a
                        // key without a width gets the standard width.
                        float w = parser.getAttributeIntValue(null, "width", Math.round(keyWidth / widthScale)) * widthScale;
                        int code = parser.getAttributeIntValue(null, "code", 0);
                        String label = parser.getAttributeValue(null, "label");
                        row.add(new SoftKey(code, label == null ? "" : label, new RectF(x, y, x + w, y + keyHeight)));
                        // The keyboard width is the right edge of the furthest key: two keys of 60
                        // with gap 6 leave x at 132 and the width at 126.
                        x += w + gap;
                        keyboard.width = Math.max(keyboard.width, x - gap);
                    }
                } else if (event == XmlPullParser.END_TAG && "row".equals(parser.getName()) && row != null) {
                    keyboard.rows.add(row);
                    row = null;
                    // The height likewise drops the trailing gap: two rows of 60 with gap 6 leave
                    // y at 132 and the height at 126.
                    y += keyHeight + gap;
                    keyboard.height = y - gap;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadKeyboard failed: " + e);
        } finally {
            // The parser is closed on every path, including after a failure.
            parser.close();
        }
        return keyboard;
    }
}

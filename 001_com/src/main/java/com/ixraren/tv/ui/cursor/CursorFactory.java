/*
 * Maps a cursor type name to a new cursor view of the matching class, returning null for any
 * unknown name or for null.
 */
package com.ixraren.tv.ui.cursor;

import android.content.Context;
import android.util.AttributeSet;

public final class CursorFactory {

    public static AbsCursorView createCursor(String name, Context context, AttributeSet attrs, int defStyle) {
        AbsCursorView cursor = null;

        if ("borderCursor".equals(name)) {
            cursor = new BorderCursorView(context, attrs, defStyle);
        } else if ("scaleCursor".equals(name)) {
            cursor = new ScaleCursorView(context, attrs, defStyle);
        } else if ("strokeCursor".equals(name)) {
            cursor = new StrokeCursorView(context, attrs, defStyle);
        } else if ("strokeShadowScaleCursor".equals(name)) {
            // This type is built from the context and attributes only; defStyle is not passed on.
            cursor = new StrokeShadowScaleCursorView(context, attrs);
        } else if("elasticCursor".equals(name)){
            cursor = new ElasticCursorView(context, attrs, defStyle);
        }

        return cursor;
    }

}

/*
 * Static holder for a drawFrame canvas method and a shared FramePaint field.
 */
package com.ixraren.tvsports.home.weight;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ViewCanvasHelper {
    public static void drawFrame(Canvas canvas) {
    }


    public static Paint FramePaint;
}

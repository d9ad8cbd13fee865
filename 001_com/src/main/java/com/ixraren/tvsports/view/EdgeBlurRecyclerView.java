/*
 * After the list's normal drawing, draws a color gradient over each of its left and right edges,
 * so items near the edges fade into that color. Each gradient bitmap spans 15% of the view width,
 * and its height comes from a fixed 142 and the padding of a focus drawable. The left gradient
 * goes from opaque at its outer edge to clear, and the right one does the reverse. Both bitmaps
 * are created and filled pixel by pixel on each draw call.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class EdgeBlurRecyclerView extends RecyclerView {

    /**
     * Share of the view width that each edge gradient covers.
     */
    float fadeRatio = 0.15f;
    /**
     * Inset, before scaling, between the drawable padding and the gradients at the top and on the
     * left.
     */
    int blurInset = 6;

    public EdgeBlurRecyclerView(Context context) {
        super(context);
    }

    public EdgeBlurRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeBlurRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        LogUtils.d("EdgeBlurRecyclerView", "draw");

        Drawable drawable = getResources().getDrawable(R.drawable.multi_commentators_list_focus);
        Rect rect = new Rect();
        // The padding of the focus drawable sets the offsets, so the gradients start inside the
        // area that the drawable leaves free.
        drawable.getPadding(rect);
        Rect maskRect = new Rect(rect.left + SizeUtil.getInstance(getContext()).scaleWidth(blurInset), rect.top + SizeUtil.getInstance(getContext()).scaleHeight(blurInset), (int) (getWidth() * fadeRatio), SizeUtil.getInstance(getContext()).scaleHeight(142 - blurInset) - rect.bottom);
        Bitmap maskBmp = Bitmap.createBitmap((int) (getWidth() * fadeRatio) + SizeUtil.getInstance(getContext()).scaleWidth(2), maskRect.bottom - maskRect.top + SizeUtil.getInstance(getContext()).scaleHeight(2), Bitmap.Config.ARGB_8888);
        // Both bitmaps pad their height with scaleHeight(2).
        // The loop below uses only the first bitmap's height.
        Bitmap maskBmp2 = Bitmap.createBitmap((int) (getWidth() * fadeRatio) + SizeUtil.getInstance(getContext()).scaleWidth(2), maskRect.bottom - maskRect.top  + SizeUtil.getInstance(getContext()).scaleHeight(2), Bitmap.Config.ARGB_8888);
        int width = maskBmp.getWidth();
        int height = maskBmp.getHeight();

        for (int i = 0; i < width; i++) {
            // Alpha falls linearly across the columns. With width 100, column 0 gets 255, column
            // 50 gets 127 and column 99 gets 2. The right bitmap gets 255 minus that, so it grows
            // toward the right edge.
            int alpha = (width - i) * 255 / width;
            for (int j = 0; j < height; j++) {
                maskBmp.setPixel(i, j, Color.argb(alpha, 51, 142, 255));
                maskBmp2.setPixel(i, j, Color.argb(255 - alpha, 51, 142, 255));
            }
        }

        Paint paint = new Paint();
        canvas.drawBitmap(maskBmp, maskRect.left, maskRect.top, paint);
        // The right gradient starts 15% of the width in from the right edge, shifted further left
        // by the drawable's right padding and a scaled 7.
        canvas.drawBitmap(maskBmp2, (int) (getWidth() - getWidth() * fadeRatio - rect.right - SizeUtil.getInstance(getContext()).scaleWidth(7)), maskRect.top, paint);
    }
}

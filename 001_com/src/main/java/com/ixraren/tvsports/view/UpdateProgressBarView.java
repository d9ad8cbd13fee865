/*
 * A progress bar drawn from two images: the background drawable behind and a foreground bitmap
 * revealed from the left in proportion to progress. The constructor removes the default progress
 * drawable so only this pair shows.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixraren.tvsports.R;

public class UpdateProgressBarView extends ProgressBar {
    private Bitmap progressBitmap;
    private Paint paint;
    private int horizontalPadding = 0;
    private Rect srcRect;

    public UpdateProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
        setProgressDrawable(null);
        paint = new Paint();
        paint.setAntiAlias(true);
        srcRect = new Rect();
    }

    public void setup() {
        loadResources(getContext());
    }

    private void loadResources(Context context) {
        progressBitmap = BitmapFactory.decodeResource(
                getResources(),R.drawable.tvphoto_progress_pro);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.tvphoto_progress_bg));
        horizontalPadding = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (width > 0 && height > 0) {
            canvas.save();
            width -= 2 * horizontalPadding;
            // Visible width is width times progress over max, plus one, capped at width. For width
            // 400, progress 30 and max 100 it is 121. The same rect serves as source and
            // destination, so the bitmap is cropped in place rather than stretched, and column 0
            // is skipped.
            int progress = Math.min(width * getProgress() / getMax() + 1, width);
            srcRect.set(1, 0, progress, height);
            canvas.drawBitmap(progressBitmap, srcRect, srcRect, paint);
            canvas.restore();
        }
    }
}

package com.bumptech.glide.request.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Image view target that shows a Bitmap by handing it to the ImageView's setImageBitmap.
 */
public class b_2 extends ImageViewTarget<Bitmap> {
    public b_2(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        a(resource);
    }

    protected void a(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}

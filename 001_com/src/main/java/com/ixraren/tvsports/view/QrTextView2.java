/*
 * A frame holding a thumbnail and three text lines; images come from a Bitmap, a resource or a url
 * loaded with Glide, and text from setText overloads that fill missing lines with empty strings.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;

public class QrTextView2 extends FrameLayout {

    private ImageView thumbImage;
    private TextView titleView;
    private TextView phoneView;
    private TextView dateView;

    public QrTextView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrTextView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_qr_text2, this, true);
        initViews();
    }

    private void initViews() {
        thumbImage = (ImageView) findViewById(R.id.img_thumb);

        titleView = (TextView) findViewById(R.id.tv_title);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        dateView = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (thumbImage != null) {
            thumbImage.setPadding(left, top, right, bottom);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Bitmap and resource images are set directly, without Glide.
        thumbImage.setImageBitmap(bitmap);
    }

    public void setImage(int resId) {
        thumbImage.setImageResource(resId);
    }

    public void setImage(String url) {
        // Glide binds the load to the view's context and puts the result in the thumbnail.
        Glide.with(getContext())
                .load(url)
                .into(thumbImage);
    }

    public void setImage(String url, int placeholder, int error) {
        // Placeholder and error are drawable resource ids shown while loading and on failure.
        Glide.with(getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(thumbImage);
    }

    public void setImage(String url, Drawable placeholder, Drawable error) {
        Glide.with(getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(thumbImage);
    }

    public void setText(String title) {
        // Lines not given are set to empty, so a shorter call clears the lines it leaves out.
        setText(title, "");
    }

    public void setText(String title, String phone) {
        setText(title, phone, "");
    }

    public void setText(String title, String phone, String date) {
        titleView.setText(title);
        phoneView.setText(phone);
        dateView.setText(date);
    }
}

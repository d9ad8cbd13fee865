/*
 * A QR panel: a QR image, up to three text lines that appear once set, and a loading row with a
 * spinning icon that stops on a load error. Child lookups and the spin animation are built in
 * initViews, which runs from the constructor and again from onFinishInflate for XML use.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class QrTextView extends LinearLayout {
    /**
     * Public so callers set the background and load the QR image directly.
     */
    public View bgView;
    public AsyncImageView qrImage;
    private TextView text1View;
    private TextView text2View;
    private TextView text3View;
    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView loadingTextView;
    private Context context;
    private RotateAnimation rotateAnimation;

    public QrTextView(Context context) {
        this(context, null);
    }

    public QrTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating in the constructor fills the children before onFinishInflate runs when the
        // view comes from XML; a panel built in code finds them here.
        LayoutInflater.from(context).inflate(R.layout.view_qr_text, this, true);
        initViews();
    }

    /**
     * Runs only for XML-inflated instances, which look the views up again once inflated.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
    }

    private void initViews() {
        bgView = findViewById(R.id.bg_qr_text);
        qrImage = (AsyncImageView) findViewById(R.id.aiv_qr_text);
        text1View = (TextView) findViewById(R.id.tv_qr_text_1);
        text2View = (TextView) findViewById(R.id.tv_qr_text_2);
        text3View = (TextView) findViewById(R.id.tv_qr_text_3);
        loadingLayout = (RelativeLayout) findViewById(R.id.lay_loading);
        loadingIcon = (ImageView) findViewById(R.id.loading_iv);
        loadingTextView = (TextView) findViewById(R.id.data_loading_textview);

        // Spins 0 to 360 degrees about the icon's own center, once per 1000 ms, without end; a
        // second initViews builds a new animation.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(1000);
        loadingIcon.setAnimation(rotateAnimation);
    }

    public void setText(int line, @StringRes int resId) {
        // Resolves the string through the context kept at construction.
        setText(line, context.getString(resId));
    }

    /**
     * line must be 1, 2 or 3, choosing which row gets the text; the row is made visible even for
     * an empty text.
     */
    public void setText(int line, String text) {
        TextView textView = null;
        switch (line) {
            case 1:
                textView = text1View;
                break;
            case 2:
                textView = text2View;
                break;
            case 3:
                textView = text3View;
                break;
        }
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }

    public void setLoadError() {
        // Stops the spin and swaps the loading text for the failure string; the loading row stays
        // shown.
        loadingIcon.clearAnimation();
        loadingTextView.setText(R.string.dialog_loading_fail);
    }
}

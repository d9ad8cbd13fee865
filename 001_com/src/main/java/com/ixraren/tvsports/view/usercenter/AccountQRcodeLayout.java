/*
 * Shows either a QR code image or a status message in one layout, choosing between them from a
 * numeric state passed to drawQRImage. The two child views are looked up once the layout is
 * inflated, so drawQRImage works only after onFinishInflate has run; before that both view fields
 * are null.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class AccountQRcodeLayout extends LinearLayout {
    private static final String TAG = "AccountQRcodeLayout";
    private Context mContext;
    private ImageView mQRImageView;
    private TextView mQRImageState;

    public AccountQRcodeLayout(Context context) {
        this(context, null);
    }

    public AccountQRcodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountQRcodeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated XML; otherwise these fields stay null and the first
        // drawQRImage call fails on them.
        mQRImageView = (ImageView) findViewById(R.id.qrcode_image);
        mQRImageState = (TextView) findViewById(R.id.image_state);
    }

    public void drawQRImage(Bitmap bitmap, int state) {
        Log.e(TAG, "drawQRImage: status " + state);
        // States 1 and 3 hide the image and show a message, and 2 shows the image; any other value
        // leaves both views as they were.
        switch(state) {
            case 2: // QR code loaded
                // A null bitmap keeps whatever image was set earlier but still reveals the image
                // view.
                if(bitmap != null){
                    mQRImageView.setImageBitmap(bitmap);
                }
                mQRImageView.setVisibility(VISIBLE);
                mQRImageState.setVisibility(GONE);
                break;
            case 1: // request failed
                mQRImageView.setVisibility(GONE);
                mQRImageState.setText(R.string.req_qr_failed);
                mQRImageState.setVisibility(VISIBLE);
                break;
            case 3: // QR code expired
                mQRImageView.setVisibility(GONE);
                mQRImageState.setText(R.string.req_qr_expire);
                mQRImageState.setVisibility(VISIBLE);
                break;
        }
    }
}

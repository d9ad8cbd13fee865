/*
 * Shows either a QR code image or a status message in this layout, depending on an integer state.
 * The two child views are looked up once inflation finishes, so drawQRImage must not be called
 * before then. States 1 and 3 hide the image and show a loading or failure text. State 2 shows the
 * image and hides the text.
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

public class QRcodeLayout extends LinearLayout {

    private ImageView qrImageView;
    private TextView stateTextView;
    private Context context;

	public QRcodeLayout(Context context) {
        this(context, null);
    }

    public QRcodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRcodeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These children come from the inflated XML; if an id is absent, findViewById returns null
        // and drawQRImage will fail.
        qrImageView = (ImageView) findViewById(R.id.account_qrcode_image);
        stateTextView = (TextView) findViewById(R.id.account_qrcode_state);
    }

    // state: 1 = loading, 2 = loaded, 3 = failed
    public void drawQRImage(Bitmap bitmap, int state) {
			Log.e("QRcodeLayout", "drawQRImage: status " + state);
        switch (state) {
            case 1:
                qrImageView.setVisibility(GONE);
                stateTextView.setText(R.string.account_qrcode_getting);
                stateTextView.setVisibility(VISIBLE);
                break;
            case 2:
                // A null bitmap keeps whatever image was set earlier, but the image view is still
                // made visible.
                if (null != bitmap) {
                    qrImageView.setImageBitmap(bitmap);
                }
                qrImageView.setVisibility(VISIBLE);
                stateTextView.setVisibility(GONE);
                break;
            case 3:
                qrImageView.setVisibility(GONE);
                stateTextView.setText(R.string.account_qrcode_fail);
                stateTextView.setVisibility(VISIBLE);
                break;
            // Any other state leaves both views as they were.
            default:
                break;
        }
    }
}

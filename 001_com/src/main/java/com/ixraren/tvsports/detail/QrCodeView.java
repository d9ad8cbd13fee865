/*
 * Compound view that inflates the QR code detail layout into itself, rescales it with SizeUtil and
 * exposes its image view, so a caller can load the QR code picture into it.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class QrCodeView extends LinearLayout {
  private Context context;
  private LinearLayout detailContainer;
  private ImageView qrCodeImage;

  public QrCodeView(Context context) {
    this(context, null);
  }

  public QrCodeView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QrCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;

    initViews();
  }


  private void initViews() {
    // With this view as the root, inflate attaches the layout and returns this view, so SizeUtil
    // rescales the whole tree including the container.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_detail, this);
    SizeUtil.getInstance(context).resetViewSize(view);

    detailContainer = (LinearLayout) findViewById(R.id.detail_screen_cast);
    qrCodeImage = (ImageView) findViewById(R.id.qrcode_detail);
  }

  public ImageView getQRCodeImageView() {
    return qrCodeImage;
  }

}

/*
 * A failure notice with one acknowledge button; the caller sets the text and the button's action,
 * and the layout is sized and attached in onCreate.
 */
package com.ixraren.tvsports.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * 领取会员礼包兑换失败、兑换异常提示
 *
 */
public class ReceiveMacVipFailDialog extends Dialog {
    private FrameLayout contentView;
    private TextView noticeView;
    private TextView iSeeView;

    public ReceiveMacVipFailDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        contentView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_receive_mac_vip_fail, null);
        initViews(contentView);
        // Focus is asked for right after inflating, before the dialog is shown.
        iSeeView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizes are adapted once, when the dialog is first created, before the view becomes
        // content.
        SizeUtil.getInstance(getContext()).adaptView(contentView);
        setContentView(contentView);
    }

    private void initViews(ViewGroup rootView) {
        noticeView = rootView.findViewById(R.id.tv_notice);
        iSeeView = rootView.findViewById(R.id.tv_i_see);
    }

    public void setNotice(String notice) {
        noticeView.setText(notice);
    }

    public void setConfirmListener(ConfirmListener listener) {
        // A null listener leaves any earlier click listener in place.
        if (listener != null) {
            iSeeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not dismiss the dialog itself; the listener decides.
                    listener.onConfirm();
                }
            });
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

/*
 * A gift dialog with two states: a notice state offering sign-in or later, and a success state
 * with a single acknowledge button. The caller picks the state with showReceiveNotice or
 * showReceiveSuccess, each setting the texts, background and which button frames are visible; show
 * then focuses a button by that visibility. The layout is inflated and bound in the constructor
 * but sized and attached only in onCreate.
 */
package com.ixraren.tvsports.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * 领取会员礼包
 *
 */
public class ReceiveMacVipDialog extends Dialog {
    private FrameLayout contentView;
    private ConstraintLayout rootLayout;
    private TextView titleView;
    private TextView giftContentsView;
    private TextView noticeView;
    private FocusAnimButton receiveLaterButton;
    private FocusAnimButton signInButton;
    private FocusAnimButton iSeeButton;

    private FrameLayout receiveLaterFrame;
    private FrameLayout signInFrame;
    private FrameLayout iSeeFrame;

    private JumpListener jumpListener;

    public ReceiveMacVipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        // Inflated without a parent so onCreate can adapt its sizes before setting it as content.
        contentView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_receive_mac_vip, null);
        initViews(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SizeUtil.getInstance(getContext()).adaptView(contentView);
        setContentView(contentView);
    }

    private void initViews(ViewGroup rootView) {
        rootLayout = rootView.findViewById(R.id.cl_dialog_main_layout);
        titleView = rootView.findViewById(R.id.tv_title);
        giftContentsView = rootView.findViewById(R.id.tv_gift_contents);
        noticeView = rootView.findViewById(R.id.tv_notice);
        receiveLaterButton = rootView.findViewById(R.id.btn_receive_later);
        receiveLaterFrame = rootView.findViewById(R.id.fl_receive_later);
        signInButton = rootView.findViewById(R.id.btn_sign_in_and_receive);
        signInFrame = rootView.findViewById(R.id.fl_sign_in_and_receive);
        iSeeButton = rootView.findViewById(R.id.btn_i_see);
        iSeeFrame = rootView.findViewById(R.id.fl_i_see);

        // One focus helper, built with receiveLaterButton, is shared by all three buttons, each
        // with its own border view.
        FocusNavigationHelper helper = new FocusNavigationHelper(null, receiveLaterButton);
        receiveLaterButton.setViewBorderEffect(helper, rootView.findViewById(R.id.v_border_btn_receive_later));
        signInButton.setViewBorderEffect(helper, rootView.findViewById(R.id.v_border_btn_sign_in_and_receive));
        iSeeButton.setViewBorderEffect(helper, rootView.findViewById(R.id.v_border_btn_i_see));

        receiveLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dismiss-only buttons close the dialog without telling the caller.
                dismiss();
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump runs before the dialog dismisses; with no listener the button only
                // dismisses.
                if (jumpListener != null) {
                    jumpListener.jump();
                }
                dismiss();
            }
        });

        iSeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Focus is requested after super.show so the content is in place; receive-later wins over
        // I-see, and the sign-in button is never picked here.
        super.show();
        if (receiveLaterFrame.getVisibility() == View.VISIBLE) {
            receiveLaterButton.requestFocus();
        } else if (iSeeFrame.getVisibility() == View.VISIBLE) {
            iSeeButton.requestFocus();
        }
    }

    /**
     * 显示领取成功提示，【恭喜您】
     *
     * @param giftContents 包含的礼包权益内容
     */
    public void showReceiveSuccess(String giftContents) {
        // Call before show so show focuses the I-see button; after show, focus stays where it was.
        signInFrame.setVisibility(View.GONE);
        receiveLaterFrame.setVisibility(View.GONE);
        iSeeFrame.setVisibility(View.VISIBLE);
        titleView.setText("会员礼包领取成功！");
        noticeView.setText("恭喜您领取成功，可在【用户中心-详细信息】查看。");
        giftContentsView.setText(giftContents);
        // Background and texts change with the buttons, so one call swaps the whole state.
        rootLayout.setBackgroundResource(R.drawable.dialog_bind_mac_vip_bg_receive_success);
    }

    /**
     * 显示领取提示
     *
     * @param giftContents 包含的礼包权益内容
     */
    public void showReceiveNotice(String giftContents) {
        // In this state show focuses the receive-later button, not sign-in.
        signInFrame.setVisibility(View.VISIBLE);
        receiveLaterFrame.setVisibility(View.VISIBLE);
        iSeeFrame.setVisibility(View.GONE);
        titleView.setText("您有免费会员礼包待领取！");
        noticeView.setText("登录后权益自动发放，立即登录领取吧！");
        giftContentsView.setText(giftContents);
        rootLayout.setBackgroundResource(R.drawable.dialog_bind_mac_vip_bg_notice_receive);
    }

    public void setJumpListener(JumpListener jumpListener) {
        // A null listener is allowed; sign-in then only dismisses.
        this.jumpListener = jumpListener;
    }

    public interface JumpListener {
        void jump();
    }
}

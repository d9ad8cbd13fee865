/*
 * Frame layout that fills itself with one centred text view carrying a fixed hint. The setters
 * only store the listener, the id type and the from value. The start, stop, refresh and resume
 * methods only set or clear the querying flag, and resume goes through resumeQueryQrId2.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.model.LoginAccountObj;

/**
 * Stand-in for the QR-code sign-in panel (the sign-in service is not available here): it shows
 * that sign-in is unavailable, never signs anyone in and so never calls the listener.
 */
public class QrLayout extends FrameLayout {

    public interface LoginResultListener {
        void onLoginSuccess(LoginAccountObj accountObj);

        void onLoginFailed(String errCode, String errMsg);
    }

    private LoginResultListener loginResultListener;
    private String idType;
    private String from;
    private boolean querying;

    public QrLayout(Context context) {
        this(context, null);
    }

    /**
     * The hint is added in the constructor, so it shows whether the panel is inflated or created
     * in code.
     */
    public QrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView hint = new TextView(context);
        hint.setText("QR sign-in is not available");
        hint.setTextColor(0xFFF2F2F2);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoginResultListener(LoginResultListener listener) {
        loginResultListener = listener;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * startLogin, refreshQrCodeOnResume and resumeQueryQrId2 all set the flag, while stopLogin and
     * stopQueryQrId2 clear it. Any of them can be called repeatedly, in any order.
     */
    public void startLogin() {
        querying = true;
    }

    public void stopLogin() {
        querying = false;
    }

    public void refreshQrCodeOnResume() {
        querying = true;
    }

    public void stopQueryQrId2() {
        querying = false;
    }

    public void resumeQueryQrId2() {
        querying = true;
    }

    public void resume() {
        resumeQueryQrId2();
    }
}

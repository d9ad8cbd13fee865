/*
 * Alert dialog on top of TvBaseDialog whose visible parts depend on its Type. initView looks up
 * the icon, title, message, button group and two buttons from the given view. It gives each button
 * a focus-dependent text color and shows or hides the parts for mType. The setters fill those
 * views and return this, so calls can be chained. Most of them skip the call while their target
 * view is still null. show puts focus on the positive button before the dialog appears.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class TvAlertDialog extends TvBaseDialog {
    protected AsyncImageView mIcon;
    protected TextView mTitle;
    protected TextView mMessage;
    protected TvButton mPositiveBtn;
    protected TvButton mNegativeBtn;
    protected LinearLayout mButtonGroup;

    private FrameLayout mNetError;

    public TvAlertDialog(Context context, Type type, int layoutId) {
        super(context, type, layoutId);
    }

    @Override
    protected void initView(View v) {
        mNetError = (FrameLayout) findViewById(R.id.net_error);
        mIcon = (AsyncImageView) v.findViewById(R.id.alert_icon);
        mTitle = (TextView) v.findViewById(R.id.alert_title);
        mMessage = (TextView) v.findViewById(R.id.alert_message);
        mButtonGroup = (LinearLayout) v.findViewById(R.id.alert_btn_group);
        mPositiveBtn = (TvButton) v.findViewById(R.id.alert_positive);
        mNegativeBtn = (TvButton) v.findViewById(R.id.alert_negative);

        // A focused button gets the opaque color 0xff8f0014. An unfocused one gets white at 0x80
        // alpha, 128 of 255, about half transparent.
        mPositiveBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mPositiveBtn.setTextColor(0xff8f0014);
                } else {
                    mPositiveBtn.setTextColor(0x80ffffff);
                }
            }
        });

        mNegativeBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mNegativeBtn.setTextColor(0xff8f0014);
                } else {
                    mNegativeBtn.setTextColor(0x80ffffff);
                }
            }
        });

        // Only visibility is set here; the content comes later from the setters. A type with no
        // case keeps the visibility defined in the layout.
        switch (mType) {
            case ICON:
                mIcon.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                mMessage.setVisibility(View.GONE);
                mButtonGroup.setVisibility(View.GONE);
                break;
            case ICON_TITLE:
                mIcon.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mButtonGroup.setVisibility(View.GONE);
                break;
            case ICON_TITLE_MSG:
                mIcon.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.VISIBLE);
                mButtonGroup.setVisibility(View.GONE);
                break;
            case TITLE:
                mIcon.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mButtonGroup.setVisibility(View.GONE);
                break;
            case TITLE_BTN:
                mIcon.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mButtonGroup.setVisibility(View.VISIBLE);
                // TITLE_BTN differs from TITLE_BTNS only by hiding the negative button, which
                // leaves a single positive button.
                mNegativeBtn.setVisibility(View.GONE);
                break;
            case TITLE_BTNS:
                mIcon.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mButtonGroup.setVisibility(View.VISIBLE);
                break;
            // UPDATE shows the same parts as TITLE_MSG_BTNS.
            case UPDATE:
                mIcon.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.VISIBLE);
                mButtonGroup.setVisibility(View.VISIBLE);
                break;
            case TITLE_MSG_BTNS:
                mIcon.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.VISIBLE);
                mButtonGroup.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public TvAlertDialog setIcon(int resId) {
        if (mIcon != null) {
            mIcon.setImageResource(resId);
        }

        return this;
    }

    public TvAlertDialog setIcon(Drawable d) {
        if (mIcon != null) {
            mIcon.setImageDrawable(d);
        }

        return this;
    }

    /**
     * The URL is handed to AsyncImageView, which performs the loading; the overload below also
     * passes a fallback resource id.
     */
    public TvAlertDialog setIcon(String url) {
        if (mIcon != null) {
            mIcon.setImageUrl(url);
        }

        return this;
    }

    public TvAlertDialog setIcon(String url, int defaultId) {
        if (mIcon != null) {
            mIcon.setImageUrl(url, defaultId);
        }

        return this;
    }

    public TvAlertDialog setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }

        return this;
    }

    public TvAlertDialog setMessage(CharSequence msg) {
        if (mMessage != null) {
            mMessage.setText(msg);
        }

        return this;
    }

    public TvAlertDialog setMsgTextColor(int color) {
        if (mMessage != null) {
            mMessage.setTextColor(color);
        }
        return this;
    }

    public TvAlertDialog setMsgTextSize(float size) {
        if (mMessage != null) {
            mMessage.setTextSize(size);
        }
        return this;
    }

    /**
     * Positive Button Methods
     */
    public TvAlertDialog setPositiveText(CharSequence text) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setText(text);
        }
        return this;
    }

    public TvAlertDialog setOnPositiveListener(TvButton.OnEnterPressedListener l) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setOnEnterPressedListener(l);
        }
        return this;
    }

    /**
     * The color lasts only until the button's next focus change, because the focus listener sets
     * the color again on every change.
     */
    public TvAlertDialog setPositiveTextColor(int color) {
        mPositiveBtn.setTextColor(color);
        return this;
    }

    public TvAlertDialog setPositiveBtnVisibility(int visibility) {
        mPositiveBtn.setVisibility(visibility);
        return this;
    }

    /**
     * Negative Button Methods
     */
    public TvAlertDialog setNegativeText(CharSequence text) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setText(text);
        }
        return this;
    }

    public TvAlertDialog setOnNegativeListener(TvButton.OnEnterPressedListener l) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setOnEnterPressedListener(l);
        }
        return this;
    }

    /**
     * As with the positive button, the next focus change replaces this color.
     */
    public TvAlertDialog setNegetiveTextColor(int color) {
        mNegativeBtn.setTextColor(color);
        return this;
    }

    public TvAlertDialog setNegetiveBtnVisibility(int visibility) {
        mNegativeBtn.setVisibility(visibility);
        return this;
    }

    /**
     * dialog common methods
     */
    @Override
    public void show() {
        // Focus is requested before super.show, so the positive button is the intended focus when
        // the dialog opens. If the button is null, focus is left to the default.
        if (mPositiveBtn != null) {
            mPositiveBtn.requestFocus();
        }
        super.show();
    }
}

/*
 * Base for the app's dialogs. The constructor inflates a layout as full-size content, sets the
 * show and hide animation, and hands the root view to the subclass's initView. Each show first
 * snapshots the owning activity's screen, blurs it and sets it as the dialog content's background,
 * so the dialog appears over a blurred copy of the screen. A back key release is reported to an
 * optional listener.
 */
package com.ixraren.tvsports.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.BitmapStoreUtil;

/**
 * 自定义dialog的基类
 */
public abstract class TvBaseDialog extends Dialog {

    public enum Type {
        ICON, ICON_TITLE, ICON_TITLE_MSG,
        TITLE, TITLE_BTN, TITLE_BTNS, TITLE_MSG_BTNS,
        UPDATE, CUSTOM,
        SORT
    }

    /**
     * dialog返回键侦听
     */
    public interface OnBackListener {
        void onBack();
    }

    protected Context mContext;
    protected Type mType;
    protected OnBackListener mBackListener;


    private TvBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * initView is called from this constructor, so subclass fields with initialisers are not yet
     * assigned when it runs.
     */
    public TvBaseDialog(Context context, Type type, int layoutId) {
        this(context, layoutId);
        this.mContext = context;
        this.mType = type;
        //init view
        View mLayout = LayoutInflater.from(mContext).inflate(layoutId, null);
        addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //set show/hide animation
        getWindow().setWindowAnimations(R.style.dialog_anim);
        initView(mLayout);
    }

    /**
     * mContext must be an Activity, or the casts throw. The screen-size snapshot goes through
     * reSize with factor 0.5 and then blur. The result becomes the background of the inflated
     * layout, which is the first child of the content view.
     */
    @SuppressWarnings("deprecation")
    private void doBlur() {
        View view = ((Activity) mContext).getWindow().getDecorView();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        Bitmap bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        bitmap = BitmapStoreUtil.reSize(bitmap, 0.5f);
        bitmap = BitmapStoreUtil.blur(mContext, bitmap);
        view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void show() {
        // The blur runs before super.show, so the background is in place when the dialog first
        // draws.
        doBlur();
        super.show();
    }


    public void setOnBackListener(OnBackListener backListener) {
        this.mBackListener = backListener;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The listener is notified, but the key still goes to Dialog's own handling, so the
        // listener does not stop the dialog from reacting to back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackListener != null) {
                mBackListener.onBack();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    protected abstract void initView(View layout);

}

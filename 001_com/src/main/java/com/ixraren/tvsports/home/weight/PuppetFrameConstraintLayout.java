/*
 * Frame constraint layout that also keeps a reference to another view, stored by setRealFocusView
 * and returned by getRealView, and does nothing else with that view itself.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PuppetFrameConstraintLayout extends FrameConstraintLayout {


    private View mRealView;


    public PuppetFrameConstraintLayout(Context context) {
        super(context);
    }

    public PuppetFrameConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuppetFrameConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRealFocusView(View v) {
        mRealView = v;
    }

    public View getRealView() {
        return mRealView;
    }
}

/*
 * A LinearLayout that acts as a focusable block container. It draws its focused child last so it
 * paints over its siblings. It implements DrawingOrder and also keeps an int position through
 * BlockLoaderView.iPosition. Each constructor calls init, which turns on the custom child drawing
 * order that getChildDrawingOrder supplies on every draw pass.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.tvsports.brand.weight.DrawingOrder;

public class BlockLinearLayout extends LinearLayout implements DrawingOrder,BlockLoaderView.iPosition {

    private static final String TAG = BlockLinearLayout.class.getSimpleName();

    /**
     * Only setPosition and getPosition touch this value.
     */
    int position;
    public BlockLinearLayout(Context context) {
        super(context);
        init();
    }

    public BlockLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The container takes focus only if no child will. Clipping is disabled so children can draw
     * past the edges. The order callback below runs only because children drawing order is enabled
     * here.
     */
    protected void init(){
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(false);
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        // Logs the focused child every time the drawing order is queried, that is, once per child
        // on each draw pass.
        Log.i(TAG, "focusedChild =" + focusedChild);
        if(focusedChild == null){
            return super.getChildDrawingOrder(childCount, i);
        }
        int index = indexOfChild(focusedChild);
        Log.i(TAG, " index = " + index + ",i=" + i + ",count=" + childCount);
        // The last draw slot goes to the focused child, and slots at or past its index take the
        // next child. For example, 3 children with focus at index 0 draw in the order 1, 2, 0.
        if(i == childCount - 1){
            return index;
        }else if(i >= index){
            return i + 1;
        }
        return i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }
}

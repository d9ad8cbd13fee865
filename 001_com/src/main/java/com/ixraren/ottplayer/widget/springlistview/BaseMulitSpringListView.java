/*
 * A FrameLayout that places column views side by side using translationX, hides itself after a
 * delay, and closes on back. buildView takes models from the subclass's buildSpringData, builds
 * each view and animates it to the offset getOffset computes from cuffentFocus and expandSize.
 * requestChildFocus moves cuffentFocus. A handler holding the view by weak reference hides it
 * after AppConfig's delay, and each non-back key restarts that delay. On detach, pending messages
 * are dropped and the dismissed listener is told once.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

/**
 * 多级级策展列表
 */

public abstract class BaseMulitSpringListView extends FrameLayout {

    private static final String TAG = "BaseMulitSpringListView";

    /**
     * Built column views in model order, with null views skipped; getOffset and the subclasses
     * index columns by this list.
     */
    public ArrayList<View> childsView = new ArrayList<View>();
    /**
     * Number of columns laid out in full starting at cuffentFocus.
     */
    public int expandSize = 2;
    public int cuffentFocus = 0;
    /**
     * At 30 px, the column just left of the head is moved by 30 - width, so only its last 30 px
     * stay on screen.
     */
    public static final int HIDEOFFSET = 30;

    public static final int TAG_TRANST = R.id.multispringview_tag_trans;
    public static final int TAG_FOCUS = R.id.multispringview_tag_focuschild;
    private static final int MSG_DISSMISS = 10003;

    int lastFocusChildIndex;//最后获焦的View的索引，用于遍历相同View时不执行

    public BaseMulitSpringListView(Context context) {
        this(context, null);
    }

    public BaseMulitSpringListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * In this class it only schedules the auto-hide message.
     */
    public void attach(ViewGroup p) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_DISSMISS, AppConfig.config.VIEW_TOAST_TIME_LONG_MILLSEC);
            LogUtils.v("VIEW--", "[View][BaseMultiSpringListView][attach][dissmiss after 10s");
        }
    }

    public abstract void disattach(ViewGroup p);

    public void show(boolean act) {
        if (act) {
            attach((ViewGroup) this.getParent());
        } else {
            disattach((ViewGroup) this.getParent());
        }
    }

    /**
     * Left unfocusable so that focus goes to the columns rather than to this container.
     */
    public BaseMulitSpringListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFocusable(false);
    }

    /**
     * Every key cancels the pending hide, and any key other than back or escape schedules it
     * again. Back and escape are consumed on both press and release and hide the view only on
     * release, so neither key reaches the children.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.v("VIEW--", "[View][BaseMultiSpringListView][dispatchKeyEvent()]");
        if (handler != null) {
            handler.removeMessages(MSG_DISSMISS);
        }

        if (event.getKeyCode() != KeyEvent.KEYCODE_ESCAPE && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_DISSMISS, AppConfig.config.VIEW_TOAST_TIME_LONG_MILLSEC);
                LogUtils.v("VIEW--", "[View][BaseMultiSpringListView][dispatchKeyEvent][dissmiss after 10s");
            }
        }

        boolean consume = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                show(false);
            }
            consume = true;
        } else {
            consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }

    public ArrayList<View> getChildsView() {
        return childsView;
    }

    /**
     * Copies the set in its iteration order; an empty set gives an empty list.
     */
    public ArrayList setToList(Set set) {
        final Object[] arr = set.toArray();
        final ArrayList result = new ArrayList();
        if (arr != null && arr.length > 0) {

            for (Object o : arr) {
                result.add(o);
            }

        }
        return result;
    }

    //业务层填装实例
    public abstract ArrayList<SpringViewMolde> buildSpringData();

    /**
     * buildSpringData must not return null. No existing children are removed here; callers such as
     * buildSpringViews do that first.
     */
    public void buildView() {

        ArrayList<SpringViewMolde> childs = buildSpringData();
        int childSize = childs.size();
        int i;
        childsView.clear();
        for (i = 0; i < childSize; i++) {
            View v = childs.get(i).view.buildView(childs.get(i).data);
            if (v != null) {
                childsView.add(v);
            }
        }
        if (!childsView.isEmpty()) {
            for (i = childsView.size() - 1; i >= 0; i--) {
                View v = childsView.get(i);
                // Views are added last-to-first, so index 0 is added last and a FrameLayout draws
                // it on top of later columns.
                addView(v);
            }
            initTransationX(cuffentFocus, expandSize);
        }
    }

    /**
     * The first loop only builds a log line. Each column animates over 300 ms from its previous
     * target stored under TAG_TRANST (0 the first time) to the new one.
     */
    public void initTransationX(int start, int exp) {
        final StringBuilder sb = new StringBuilder("currentSpringIndexs:");
        int i, j;
        for (i = 0; i < exp; i++) {
            sb.append(start + i + "--");
        }
        Log.d(TAG, sb.toString());
        for (i = 0, j = childsView.size(); i < j; i++) {
            View item = childsView.get(i);
            int transX = getOffset(start, exp, i, HIDEOFFSET, HIDEOFFSET, childsView);
            float deltaTransX = 0;
            if (item.getTag(TAG_TRANST) != null) {
                deltaTransX = (int) item.getTag(TAG_TRANST);
            }
            item.setTag(TAG_TRANST, transX);
            ObjectAnimator transationAni = ObjectAnimator.ofFloat(item, "translationX", deltaTransX, transX);
            Log.d(TAG, "transationX:" + transX + "with index:" + i);
            transationAni.setDuration(300);
            transationAni.start();
        }
    }

    /**
     * @param springHeadIndex springView离屏幕边界最近的视图的索引
     * @param exp             扩展视图的个数
     * @param index           当前需要改变Transition属性的视图的索引
     * @param offset_h        springView离屏幕边界第一交互视图时的换算偏移量
     * @param offset_t        springView离屏幕边界最后交互视图时的换算偏移量
     * @param childsView      所有子视图
     * @return 换算后的最终Transition属性目标值
     */
    private int getOffset(int springHeadIndex, int exp, int index, int offset_h, int offset_t, ArrayList<View> childsView) {
        //当前index对应的视图是否在扩展的左侧
        if (index < springHeadIndex) {
            //是否是扩展的第一个视图
            if ((index - springHeadIndex) == -1) {
                //返回由缩进宽度减去第一个视图本身的宽度所得到的数值
                return offset_h - childsView.get(index).getLayoutParams().width;
            } else {
                //返回该视图的负的宽度值(用以完成双侧交叉滚动)
                return -childsView.get(index).getLayoutParams().width;
            }
        }
        //当前索引视图是否是springView离屏幕边界第一个视图
        if (index == 0 && springHeadIndex == 0) {
            // Widths come from getLayoutParams().width, so every column needs an explicit pixel
            // width. With widths 480, 648, 480 and exp 2: head 0 gives 0, 480 and 480+648+30-480 =
            // 678, so the third column's right 30 px show past the second. Head 1 gives 30-480 =
            // -450, -450+480 = 30 and 30+648 = 678.
            return 0;
        } else {
            //当前索引视图是否在spring扩展视图中
            if (index < springHeadIndex + exp) {
                //递归计算第一个边界视图至当前视图之前所有视图的缩进总和，并且返回该计算结果加上当前索引视图的宽度值
                return getOffset(springHeadIndex, exp, index - 1, offset_h, offset_t, childsView) + childsView.get(index - 1).getLayoutParams().width;
            } else {
                //递归计算第一个边界视图至spring扩展视图的最后一个视图的所有缩进总和，
                //并且返回计算结果加上最后一个边界视图的宽度值，然后在减去当前索引视图的宽度值, 并且加上最后的溢出的缩进宽度

                return getOffset(springHeadIndex, exp, springHeadIndex + exp - 1, offset_h, offset_t, childsView)
                        + childsView.get(springHeadIndex + exp - 1).getLayoutParams().width + offset_t - childsView.get(index).getLayoutParams().width;
            }
        }
    }


    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        Log.d(TAG, "onRequestFocusInDescendants");
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * Takes the index of the focused column's wrapper. With 3 columns and expandSize 2, focus in
     * columns 0 or 1 moves cuffentFocus, but column 2 does not, so the expanded pair never runs
     * past the end.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        //当前获焦的View索引
        int nowFocus = childsView.indexOf(child);
        //当索引值没有超出视图总数的时候，并且和之前获得焦点的视图不相等的情况下
        if (nowFocus <= childsView.size() - expandSize && this.lastFocusChildIndex != nowFocus) {
            this.cuffentFocus = nowFocus;
            this.lastFocusChildIndex = nowFocus;
        }
        super.requestChildFocus(child, focused);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all messages stops a delayed hide from firing after detach; the listener is
        // then told once and dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (internalListener != null) {
            internalListener.oninternalDissmissed();
            internalListener = null;
        }
    }

    /** Told once this list has been taken off the window (a list set it after its removal is told at once). */
    public interface internalDissmissedListener {
        void oninternalDissmissed();
    }

    private internalDissmissedListener internalListener;

    /**
     * A non-null listener given while the view has no parent is called at once and not stored; a
     * null listener clears any stored one.
     */
    public void setinternalDissmissedListener(internalDissmissedListener listener) {
        if (listener != null && getParent() == null) {
            listener.oninternalDissmissed();
        } else {
            internalListener = listener;
        }
    }

    /**
     * The handler is bound to the looper of the thread that constructs the view; the weak
     * reference keeps pending delayed messages from holding the view alive.
     */
    private MHandler handler = new MHandler(this);

    private static class MHandler extends Handler {

        private WeakReference<BaseMulitSpringListView> selfview;

        public MHandler(BaseMulitSpringListView self) {
            this.selfview = new WeakReference<BaseMulitSpringListView>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.selfview == null || this.selfview.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISSMISS:
                    // A hide message only acts while the view is visible.
                    if (selfview.get().getVisibility() == View.VISIBLE) {
                        selfview.get().show(false);
                        LogUtils.v("MSG--", "[" + TAG + "][MSG][MSG_DISSMISS]");
                    }
                    break;
            }
        }
    }

    /**
     * Pairs one column's data with the builder that turns it into a view; buildView passes data
     * straight to view.buildView.
     */
    public static class SpringViewMolde<T> {
        public T data;
        public ViewModeContract<T> view;
    }

    public interface ViewModeContract<T> {
        public View buildView(T data);
    }
}

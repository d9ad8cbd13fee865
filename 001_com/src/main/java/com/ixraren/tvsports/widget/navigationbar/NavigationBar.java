/*
 * Horizontally scrolling row of tabs driven mainly by D-pad focus. setItems turns TabItem data
 * into NavigationBarTab views inside one LinearLayout, giving narrow neighbours negative left
 * margins, and makes the first and last tabs their own left and right focus targets. Focus
 * changes, or clicks on one device channel, move the selection held in currentIndex, scroll the
 * tab into view with edge padding and report to a TabListener. The key code captured in onKey
 * before focus moves decides the direction value passed to onFocusChanged. DPAD_DOWN hands focus
 * to the nearest focusable view below the bar in its parent.
 */
package com.ixraren.tvsports.widget.navigationbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.TabItem;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.AppContextUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar extends HorizontalScrollView implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {

    /**
     * Filled from styled attributes in init. Being static, they are shared by every instance: the
     * last bar inflated with attributes sets them, and they stay 0 until one does.
     */
    public static int selectedTextColor;
    public static int unselectedTextColor;
    public static int selectedIndicatorColor;
    public static int unselectedIndicatorColor;

    private Context context;
    /**
     * Single child of this scroll view that holds all tabs in order, so a tab's position is its
     * child index here.
     */
    private LinearLayout tabContainer;
    /**
     * Array copy of the tabs built by populateTabs, read for focus checks by hasFocusedTab and
     * cleared on detach. Lookups by position go through tabContainer instead.
     */
    private NavigationBarTab[] tabs;
    /**
     * Scratch rectangle reused by scrollToView and isViewVisible. Each call overwrites it, so its
     * contents are valid only right after being filled.
     */
    private Rect drawingRect = new Rect();
    /**
     * 滚动时两端保留的横向偏移空间
     */
    private int edgeOffset;
    /**
     * centerOffset and scrollThreshold, scaled from 225 and 105, are used only by computeTabOffset
     * to space tabs.
     */
    private int centerOffset;
    private int scrollThreshold;
    /**
     * 导航栏下方可获取焦点 view 的最小 top
     */
    private int focusMinTop;
    /**
     * 当前选中 tab 的 position
     */
    private int currentIndex;
    /**
     * Unset until setOnTabSelectListener, so every call site checks it for null before reporting
     * onTabChanged or onFocusChanged.
     */
    @Nullable
    private TabListener tabSelectListener;
    /**
     * Last MotionEvent action seen by onTouchEvent.
     */
    private int lastTouchAction = -1;
    /**
     * Width of the previous tab (image width if nonzero, else text width), carried between
     * iterations of populateTabs to compute each margin.
     */
    private int previousTabWidth = 0;
    /**
     * Key code of the most recent ACTION_DOWN on any tab, written by onKey and read by
     * notifyTabMove during the resulting focus change. It starts at 0, which matches no case
     * there, so no callback fires until a listed key is pressed.
     */
    private int lastKeyCode;
    /**
     * Tab that was current when a left or right ACTION_DOWN reached dispatchKeyEvent.
     */
    private NavigationBarTab lastKeyTab;
    /**
     * True while focus is outside the bar. The next tab to gain focus then redirects focus to the
     * stored selection instead of becoming the selection itself.
     */
    private boolean initialFocus = true;

    /**
     * This constructor runs init without attributes, so the styled values keep their defaults.
     */
    public NavigationBar(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (this.context == null) {
            this.context = context;
        }
        if (attrs != null) {
            // Attributes are read by position in R.styleable.NavigationBar rather than by named
            // index constants. edgeOffset defaults to 0 when unset, and each colour falls back to
            // a resource colour.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
            edgeOffset = typedArray.getDimensionPixelSize(0, 0);
            selectedTextColor = typedArray.getColor(1, context.getResources().getColor(R.color.yellow_FFD213));
            unselectedTextColor = typedArray.getColor(2, context.getResources().getColor(R.color.white_f2f2f2_50));
            selectedIndicatorColor = typedArray.getColor(3, context.getResources().getColor(R.color.yellow_FFD213));
            unselectedIndicatorColor = typedArray.getColor(4, context.getResources().getColor(R.color.white_f2f2f2_50));
            typedArray.recycle();
        }
        // The bar itself never takes focus, so D-pad focus lands only on the tabs, whose listeners
        // drive selection.
        setFocusable(false);
        setFocusableInTouchMode(false);
        // fillViewport stretches the container to at least the bar's width, so a short row still
        // fills the bar.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(getContext());
        LayoutParams tabContainerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Unclipped, so content a tab draws outside its own bounds is not cut off by the
        // container.
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);
        tabContainer.setFocusable(false);
        tabContainer.setFocusableInTouchMode(false);
        addView(tabContainer, tabContainerParams);
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        setHorizontalFadingEdgeEnabled(true);
        // Every pixel constant passes through SizeUtil.scaleSize, so the fading edge and the three
        // offsets below scale with the screen from fixed base sizes.
        setFadingEdgeLength(sizeUtil.scaleSize(115));
        centerOffset = sizeUtil.scaleSize(225);
        scrollThreshold = sizeUtil.scaleSize(105);
        focusMinTop = sizeUtil.scaleSize(186);
    }

    /**
     * Builds one tab per TabItem, copying title, type, page id and any non-empty image URLs before
     * initView. A null list yields an empty bar. Each tab gets this as key listener, so onKey sees
     * key codes before focus moves.
     */
    public void setItems(List<TabItem> list) {
        List<NavigationBarTab> tabList = new ArrayList<NavigationBarTab>();
        if (list != null) {
            for (TabItem tabItem : list) {
                NavigationBarTab tab = new NavigationBarTab(getContext());
                tab.setTitle(tabItem.getTitle());
                tab.setType(tabItem.getType());
                tab.setPageId(tabItem.getPageId());
                if (!TextUtils.isEmpty(tabItem.getNormalImageUrl())) {
                    tab.setNormalImageViewUrl(tabItem.getNormalImageUrl());
                }
                if (!TextUtils.isEmpty(tabItem.getFocusedImageUrl())) {
                    tab.setFocusedImageViewUrl(tabItem.getFocusedImageUrl());
                }
                tab.initView();
                tab.setOnKeyListener(this);
                tabList.add(tab);
            }
        }
        populateTabs(tabList);
    }

    /**
     * reset runs first, against the old tabs; then the container is emptied and refilled. Each tab
     * after the first gets a left margin computed from its width and its left neighbour's width,
     * both as reported by the tab. The first tab keeps default layout params.
     */
    private synchronized void populateTabs(List<NavigationBarTab> tabList) {
        reset();
        tabContainer.removeAllViews();
        NavigationBarTab[] newTabArray = new NavigationBarTab[tabList.size()];
        int i = 0;
        for (NavigationBarTab tab : tabList) {
            tab.setIndexInContainer(i);
            int offset;
            if (i == 0) {
                if (tab.getImageMaxWidth() != 0) {
                    previousTabWidth = tab.getImageMaxWidth();
                } else {
                    previousTabWidth = tab.getTextViewWidth();
                }
                // Pointing the first tab's left focus at itself stops LEFT from leaving the bar at
                // the start. The last tab does the same for RIGHT below, but only when there are
                // at least two tabs.
                tab.setId(R.id.navigationbar_first);
                tab.setNextFocusLeftId(R.id.navigationbar_first);
            } else {
                int currentTabWidth;
                if (tab.getImageMaxWidth() != 0) {
                    currentTabWidth = tab.getImageMaxWidth();
                } else {
                    currentTabWidth = tab.getTextViewWidth();
                }
                offset = computeTabOffset(previousTabWidth, currentTabWidth);
                LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tabParams.leftMargin = offset;
                tab.setLayoutParams(tabParams);
                previousTabWidth = currentTabWidth;
            }
            if (i + 1 == tabList.size() && i > 0) {
                tab.setId(R.id.navigationbar_end);
                tab.setNextFocusRightId(R.id.navigationbar_end);
            }
            tab.setSelected(false);
            tab.updateImageState(false, false);
            tabContainer.addView(tab);
            // On DeviceUtil.isSpecialChannelC devices tabs change selection by click, elsewhere by
            // focus, so each tab gets exactly one of onClick and onFocusChange.
            if (DeviceUtil.isSpecialChannelC()) {
                tab.setOnClickListener(this);
            } else {
                tab.setOnFocusChangeListener(this);
            }
            newTabArray[i] = tab;
            i++;
        }
        // The array is swapped in only after the container is filled. updateCurrentTab then styles
        // whichever tab the clamped currentIndex points to.
        tabs = newTabArray;
        updateCurrentTab();
    }

    /**
     * Returns a left margin that is zero or negative. With unscaled values 225 and 105, widths 80
     * and 100 give 225 − 90 = 135, which is 30 over the threshold, so −30. Widths 200 and 100 give
     * 75, not over 105, so 0. Narrow neighbours are drawn closer, while wide ones keep their
     * natural gap. Integer division truncates the average.
     */
    public int computeTabOffset(int width1, int width2) {
        int offset = 0;
        if (centerOffset - (width1 + width2) / 2 > scrollThreshold) {
            offset = -(centerOffset - (width1 + width2) / 2 - scrollThreshold);
        }
        return offset;
    }

    public int getCurrentTabPosition() {
        // Clamps a stale index to the last tab after the list shrank, writing it back to
        // currentIndex. With no tabs the index is returned as is, and getTab then yields null.
        if (currentIndex >= getTabCount() && getTabCount() > 0) {
            currentIndex = getTabCount() - 1;
        }
        return currentIndex;
    }

    public NavigationBarTab getCurrentTab() {
        return getTab(getCurrentTabPosition());
    }

    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    /**
     * Returns null for positions outside 0..count−1, so getCurrentTab may return null on an empty
     * bar.
     */
    public NavigationBarTab getTab(int position) {
        if (position >= 0 && position < getTabCount()) {
            return (NavigationBarTab) tabContainer.getChildAt(position);
        }
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only tab focus changes are handled, and tabs get this listener only when not on the
        // click channel.
        if (v instanceof NavigationBarTab) {
            onTabFocusChanged((NavigationBarTab) v, hasFocus);
        }
    }

    /**
     * Handles the focus changes for the {@link NavigationBarTab}.
     *
     * @param tab   - Tab which shows the focus change
     * @param focus - True if the Tab has got the focus else otherwise.
     */
    private synchronized void onTabFocusChanged(NavigationBarTab tab, boolean focus) {
        // Focus gained: the title colour is set, then one of two paths runs. On the first focus
        // after entering the bar, focus is redirected to the stored selection, so returning to the
        // bar restores the previously selected tab. Otherwise, if focus reached a tab other than
        // the current one, the old tab is deselected and the focused one becomes current, firing
        // onTabChanged through setCurrentPosition.
        if (focus) {
            tab.getTtitleView().setTextColor(Color.parseColor("#5B3702"));

            onTabSelected(tab);
            tab.updateBorderWidth();
            // After Init, try to calculate the Tab which should be first focus.
            if (initialFocus) {
                initialFocus = false;
                // 获取当前选中的tab
                NavigationBarTab currentTab = getCurrentTab();
                if (currentIndex == tab.getIndexInTabContainer()) {
                    tab.select(false);
                } else {
                    // This re-enters the method on the same thread (synchronized is reentrant).
                    // The earlier tab takes the focus-lost path, while currentTab, already at
                    // currentIndex, only gets its colour and border updated.
                    currentTab.requestFocus();
                    currentTab.select(false);
                    setCurrentPosition(currentTab.getIndexInTabContainer());
                }
                // The notice carries currentIndex, the restored tab, not the tab that first
                // received focus.
                notifyTabMove(focus, currentIndex);
            } else if (getCurrentTabPosition() != tab.getIndexInTabContainer()) {
                NavigationBarTab currentTab = getCurrentTab();
                currentTab.deselect(false);
                onTabDeselected(currentTab);
                tab.select(false);
                setCurrentPosition(tab.getIndexInTabContainer());
                notifyTabMove(focus, currentIndex);
            }
        } else {
            // Focus left the navigation bar entirely
            if (!hasFocusedTab()) {
                // Re-arming initialFocus here is what makes the next entry into the bar restore
                // the selected tab.
                tab.deselect(true);
                initialFocus = true;
                notifyTabMove(focus, currentIndex);
            } else {
                // Another tab holds focus, so focus moved within the bar, and the notice carries
                // this tab's own index.
                initialFocus = false;
                onTabDeselected(tab);
                tab.deselect(false);
                notifyTabMove(focus, tab.getIndexInTabContainer());
            }
        }
    }

    /**
     * 判断是否有 tab 获得焦点
     */
    public boolean hasFocusedTab() {
        // Scans the tabs array rather than the container, so it returns false after detach has
        // cleared the array.
        if (tabs == null || tabs.length <= 0) {
            return false;
        }
        for (NavigationBarTab tab : tabs) {
            if (tab.isFocused()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The third value passed to onFocusChanged comes from the last key pressed on a tab. BACK
     * gives 0 and UP or DOWN give −1. LEFT gives the left neighbour's index and RIGHT the right
     * one's, each clamped at the ends. With 5 tabs, LEFT at 3 gives 2, LEFT at 0 gives 0, and
     * RIGHT at 4 gives 4. Any other key code sends nothing.
     */
    public void notifyTabMove(boolean focus, int position) {
        if (this.tabSelectListener == null) {
            return;
        }
        int direction;
        switch (lastKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.tabSelectListener.onFocusChanged(focus, position, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = -1;
                this.tabSelectListener.onFocusChanged(focus, position, direction);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = position == 0 ? position : position - 1;
                this.tabSelectListener.onFocusChanged(focus, position, direction);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = position == getTabCount() - 1 ? position : position + 1;
                this.tabSelectListener.onFocusChanged(focus, position, direction);
                break;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The state is a Bundle wrapping the superclass state under "superstate", so
        // onRestoreInstanceState must unwrap it before passing it up.
        Bundle bundle = createStateBundle();
        bundle.putParcelable("superstate", super.onSaveInstanceState());
        return bundle;
    }

    @VisibleForTesting
    Bundle createStateBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("STATE_CURRENT_SELECTED_TAB", currentIndex);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged.
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            restoreState(bundle);
            superState = bundle.getParcelable("superstate");
        }
        super.onRestoreInstanceState(superState);
    }

    @VisibleForTesting
    void restoreState(Bundle bundle) {
        if (null != bundle) {
            // Falls back to the current index when the key is missing. selectTab ignores a
            // position that equals currentIndex or lies outside the tab range, so restoring before
            // tabs exist has no effect.
            int position = bundle.getInt("STATE_CURRENT_SELECTED_TAB", currentIndex);
            selectTab(position, false);
        }
    }

    /**
     * Notifies the current {@link NavigationBarTab} selected.
     */
    public void updateCurrentTab() {
        // Applies the selected text and image state without touching focus or currentIndex. An
        // empty bar yields null here, and the update is skipped.
        NavigationBarTab currentTab = getCurrentTab();
        if (currentTab != null) {
            onTabSelected(currentTab);
            currentTab.updateTextState(true, true);
            currentTab.updateImageState(true, false);
        }
    }

    /**
     * Moves the selection in code. Nothing happens for an out-of-range or unchanged position.
     * Unlike focus-driven changes, currentIndex is written directly, so onTabChanged is not fired.
     * With focus true the new tab is selected and focused; otherwise it gets deselect(true).
     */
    public void selectTab(int position, boolean focus) {
        if (position <= getTabCount() - 1 && position >= 0 && currentIndex != position) {
            NavigationBarTab currentTab = getCurrentTab();
            NavigationBarTab selectTo = getTab(position);
            if (selectTo != null) {
                if (currentTab != null) {
                    currentTab.deselect(false);
                    onTabDeselected(currentTab);
                }
                onTabSelected(selectTo);
                // Must run before currentIndex is overwritten, since the old index decides the
                // scroll direction.
                scrollForMove(selectTo, currentIndex, position);
                currentIndex = position;
                if (focus) {
                    selectTo.select(false);
                    selectTo.requestFocus();
                } else {
                    selectTo.deselect(true);
                }
            }
        }
    }

    /**
     * Scrolls left by the bar's measured width and selects position 1 with focus. With fewer than
     * two tabs, or when 1 is already current, selectTab does nothing. Exceptions are printed and
     * swallowed.
     */
    public void reset() {
        try {
            scrollByAmount(-getMeasuredWidth());
            selectTab(1, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Moving to a higher index scrolls right, otherwise left.
     */
    private void scrollForMove(NavigationBarTab selectTo, int currentPosition, int selectPosition) {
        if (currentPosition < selectPosition) {
            scrollToView(selectTo, View.FOCUS_RIGHT);
        } else {
            scrollToView(selectTo, View.FOCUS_LEFT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes the container, so it is re-added when the view returns to a
        // window. The tabs stay inside the container, but the tabs array stays null until setItems
        // runs again.
        if (tabContainer != null && tabContainer.getParent() == null) {
            addView(tabContainer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabs != null) {
            // Clearing happens under the array's monitor. Afterwards hasFocusedTab returns false.
            synchronized (tabs) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i] = null;
                }
                tabs = null;
            }
        }
        removeAllViews();
    }

    /**
     * Fires onTabChanged only when the position actually changes.
     */
    private void setCurrentPosition(int position) {
        if (position != currentIndex) {
            currentIndex = position;
            if (tabSelectListener != null) {
                tabSelectListener.onTabChanged(position);
            }
        }
        currentIndex = position;
    }

    public void setOnTabSelectListener(@NonNull TabListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Empty hooks called on each selection and deselection, which subclasses may override.
     */
    public void onTabSelected(NavigationBarTab tab) {
    }

    public void onTabDeselected(NavigationBarTab tab) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key handling is split by action. ACTION_UP for LEFT, RIGHT and DOWN is consumed here, so
        // no child sees the release, and LEFT/RIGHT releases also reset the BounceAnimHelper press
        // count. Other ACTION_UP keys fall into the second switch, match none of its cases and
        // reach super. ACTION_DOWN goes through the second switch, and any other action goes
        // straight to super.
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                break;
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        rememberLeftTab(event, getCurrentTab(), true);
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        rememberRightTab(event, getCurrentTab(), true);
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Unless the current tab's type is "15", focus jumps to the nearest focusable
                // below the bar and the event is consumed. If none is found, super's default focus
                // search handles it.
                NavigationBarTab currentTab = getCurrentTab();
                if (!currentTab.type.equals("15")) {
                    View view = findFocusableBelow(this);
                    if (view != null) {
                        view.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only these ACTION_DOWN calls record lastKeyTab; the isUp=true calls above leave
                // it untouched.
                rememberLeftTab(event, getCurrentTab(), false);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                rememberRightTab(event, getCurrentTab(), false);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void rememberRightTab(KeyEvent event, NavigationBarTab focusedTab, boolean isUp) {
        if (!isUp) {
            lastKeyTab = focusedTab;
        }
    }

    private void rememberLeftTab(KeyEvent event, NavigationBarTab focusedTab, boolean isUp) {
        if (!isUp) {
            lastKeyTab = focusedTab;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        AppLogger.logVerbose("v -> " + v + ", keyCode -> " + keyCode + ", event -> " + event);
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                lastKeyCode = keyCode;
                break;
            case KeyEvent.ACTION_UP:
                break;
        }
        return false;
    }

    /**
     * 查找热区底部可获取焦点的 view
     */
    private View findFocusableBelow(View v) {
        // Searches focusables in the bar's direct parent using the rect
        // AppContextUtils.getRectInGroup returns for each. Candidates whose top is below
        // focusMinTop are skipped, and of the rest the one whose top-left corner lies closest to
        // (0, 0) wins. For example, (top 200, left 0) gives 200 and (190, 300) gives about 355, so
        // the first wins; ties keep the earlier view. A missing parent, no candidates or any
        // exception returns null.
        if (null == v || null == v.getParent()) {
            return null;
        }
        boolean hasParent = v.getParent() instanceof ViewGroup;
        try {
            if (hasParent) {
                ViewGroup parent = (ViewGroup) v.getParent();
                ArrayList<View> focusableViews = parent.getFocusables(View.FOCUS_DOWN);
                if (focusableViews == null || focusableViews.isEmpty()) {
                    return null;
                }
                Double minDistance = 0.0;
                View targetView = null;
                for (View view : focusableViews) {
                    Rect focusableRect = AppContextUtils.getRectInGroup(parent, view);
                    if (focusableRect.top < focusMinTop) {
                        continue;
                    }
                    Double distance = Math.sqrt(focusableRect.top * focusableRect.top + focusableRect.left * focusableRect.left);
                    if (targetView == null) {
                        targetView = view;
                        minDistance = distance;
                        continue;
                    }
                    if (distance < minDistance) {
                        targetView = view;
                        minDistance = distance;
                    }
                }
                return targetView;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        if (rect.left > 0) {
            screenLeft += edgeOffset;
        }
        if (rect.right < getChildAt(0).getWidth()) {
            screenRight -= edgeOffset;
        }
        int scrollXDelta = 0;
        if (rect.right > screenRight && rect.left > screenLeft) {
            if (rect.width() > width) {
                // 宽度大于屏幕, 从左边开始显示
                scrollXDelta += (rect.left - screenLeft);
            } else {
                scrollXDelta += (rect.right - screenRight);
            }
            int right = getChildAt(0).getRight();
            int distanceToRight = right - screenRight;
            scrollXDelta = Math.min(scrollXDelta, distanceToRight);
        } else if (rect.left < screenLeft && rect.right < screenRight) {
            if (rect.width() > width) {
                // 宽度大于屏幕, 右边对齐显示
                scrollXDelta -= (screenRight - rect.right);
            } else {
                scrollXDelta -= (screenLeft - rect.left);
            }
            scrollXDelta = Math.max(scrollXDelta, -getScrollX());
        }
        return scrollXDelta;
    }

    /**
     * Brings a tab into view for a selection move. If the view is null or farther than
     * getMaxScrollAmount from the visible area, it scrolls one max amount in the given direction,
     * clamped to the distance left. Otherwise it scrolls by
     * computeScrollDeltaToGetChildRectOnScreen. Returns false only when that fallback has nothing
     * left to scroll.
     */
    public boolean scrollToView(View view, int direction) {
        final boolean retVal;
        View currentFocused = findFocus();
        if (currentFocused == this) {
            currentFocused = null;
        }
        int maxMove = getMaxScrollAmount();
        if (view == null || !isViewVisible(view, maxMove)) {
            // Desired view is missing or not visible, so scroll in the given direction
            int move = maxMove;

            // Scroll no further than the remaining distance
            if (direction == View.FOCUS_LEFT && getScrollX() < maxMove) {
                move = getScrollX();
            } else if (direction == View.FOCUS_RIGHT && getChildCount() > 0) {
                int rightEdge = getChildAt(0).getRight();
                int screenRight = getScrollX() + getWidth();
                if (rightEdge - screenRight < maxMove) {
                    move = rightEdge - screenRight;
                }
            }

            // Nothing to move
            if (move == 0) {
                retVal = false;
                return retVal;
            } else {
                scrollByAmount(direction == View.FOCUS_RIGHT ? move : -move);
            }
        } else {
            // Desired view is currently visible, so scroll it fully on screen
            try {
                view.getDrawingRect(drawingRect);
                offsetDescendantRectToMyCoords(view, drawingRect);
                scrollByAmount(computeScrollDeltaToGetChildRectOnScreen(drawingRect));
            } catch (Exception e) {
                // If measuring the view fails, it scrolls left by the bar's width instead.
                scrollByAmount(-getMeasuredWidth());
            }
        }

        // If the scroll moved the focused view off screen,
        // put focus back into view without changing focus.
        if (currentFocused != null && currentFocused.isFocused()
                && isOffScreen(currentFocused)) {
            // Cache the current descendant position and set the ScrollView
            // to prevent focus from moving
            int descendantFocusability = getDescendantFocusability();
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            // Transfer focus
            requestFocus();

            // Restore position behavior
            setDescendantFocusability(descendantFocusability);
        }
        retVal = true;
        return retVal;
    }

    @Override
    public int getMaxScrollAmount() {
        // Uses the full container width, so the fallback in scrollToView can move up to the whole
        // row at once.
        return tabContainer.getWidth();
    }

    /**
     * A view counts as off screen only when no part of it lies within the visible range.
     */
    private boolean isOffScreen(View view) {
        return !isViewVisible(view, 0);
    }

    /**
     * @return whether the descendant of this scroll view is within delta
     * pixels of being on the screen.
     */
    private boolean isViewVisible(View descendant, int delta) {
        // Any exception while mapping the rect, such as from a view that is not a descendant,
        // yields false.
        boolean visible = false;
        try {
            descendant.getDrawingRect(drawingRect);
            offsetDescendantRectToMyCoords(descendant, drawingRect);
            visible = (drawingRect.right + delta >= getScrollX())
                    && (drawingRect.left - delta <= (getScrollX() + getWidth()));
        } catch (Exception e) {
        }
        return visible;
    }

    /**
     * Zero is skipped; otherwise isSmoothScrollingEnabled chooses smooth or instant scrolling.
     */
    private void scrollByAmount(int amount) {
        if (amount == 0) {
            return;
        }
        if (isSmoothScrollingEnabled()) {
            smoothScrollBy(amount, 0);
        } else {
            scrollBy(amount, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Reached only for tabs wired with click listeners on the DeviceUtil.isSpecialChannelC
        // path.
        if (view instanceof NavigationBarTab) {
            onTabClicked((NavigationBarTab) view);
        }
    }

    /**
     * Click counterpart of a focus move. A click on the current tab does nothing. Otherwise the
     * old tab is deselected, the clicked tab gets deselect(true) as in selectTab's non-focus path,
     * and setCurrentPosition fires onTabChanged. No scrolling and no onFocusChanged callback
     * happen here.
     */
    private void onTabClicked(NavigationBarTab tab) {
        NavigationBarTab currentTab = getCurrentTab();
        if (currentIndex != tab.getIndexInTabContainer()) {
            currentTab.deselect(false);
            onTabDeselected(currentTab);
            tab.deselect(true);
            onTabSelected(tab);
            setCurrentPosition(tab.getIndexInTabContainer());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stores the action and leaves touch handling to HorizontalScrollView.
        lastTouchAction = ev.getAction();
        return super.onTouchEvent(ev);
    }

}

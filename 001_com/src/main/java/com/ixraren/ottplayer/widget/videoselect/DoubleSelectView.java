/*
 * Shows episodes as two linked ListViews: the left list holds group entries and the right list one
 * row per episode, with left row p standing for right rows p*10 to p*10+9. Keys the base class
 * leaves unhandled come here: up/down go to the list named by mFocusHoriPos, left/right switch
 * sides, and center/enter reports both selections when the right side has focus. Each list reports
 * its moves through notifyPositionChanged, which moves the other list silently and updates both
 * adapters' selected rows. A separate highlight view is moved and resized over the top row area of
 * the focused list, using geometry captured in layout-change listeners.
 */
package com.ixraren.ottplayer.widget.videoselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.ottplayer.ui.list.adapter.VideoImageTitleAdapter;
import com.ixraren.ottplayer.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.ui.list.adapter.WordIndexAdapter;
import com.ixraren.ottplayer.ui.list.viewobj.EpisImageTitleItem;
import com.ixraren.ottplayer.ui.list.viewobj.EpsDiverseListItem;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;

/**
 * 集数选择,左右两个列表显示控件
 */

public class DoubleSelectView extends BaseVideoSelectView implements CustomListView.OnPositionChangeListener {
    private CustomListView lv_first, lv_second;
    private static final String TAG = DoubleSelectView.class.getSimpleName();
    private boolean firstKey = true;
    /**
     * Highlight view; only its translation and layout size are changed here, so positions are
     * offsets from where the layout placed it.
     */
    private View mFv;
    /**
     * 焦点当前再左列表:0,右列表:1
     */
    private int mFocusHoriPos = 1;
    //arr[0]:x,arr[1]:y
    private int[] leftFocusPos = new int[2];
    /**
     * Top-left corner of the highlight for each side, as computed in the layout listeners; (0,0)
     * also means the geometry has not been computed yet.
     */
    private int[] rightFocusPos = new int[2];
    /**
     * Highlight sizes per side; the right ones include the border on both sides.
     */
    private int rightFocusHeight, rightFocusWidth, leftFocusHeight, leftFocusWidth;
    /**
     * Set only by bindAdaptersOnUi. notifyPositionChanged and initViewPos do nothing until both
     * are set, and adapter2 is cast to VideoImageTitleAdapter whenever focus changes side.
     */
    private VideoSelectBaseAdapter adapter1;
    private VideoSelectBaseAdapter adapter2;


    public DoubleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DoubleSelectView(Context context) {
        this(context, null);
    }

    public DoubleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resource ids come either from the generated R class or by name through RUtil, depending
        // on the config flag; both branches use the same names. Divider heights are multiplied by
        // the screen width scale factor.
        if (!AppConfig.config.useReflectResource){
            lv_first = (CustomListView) findViewById(R.id.lv_dual_first);
            lv_second = (CustomListView) findViewById(R.id.lv_dual_second);
            lv_first.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
            mFv = findViewById(R.id.focusview);
            lv_second.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_30px_height) * SizeUtil.screenWidthScale));
        }else {
            lv_first = (CustomListView) findViewById(RUtil.getId("lv_dual_first"));
            lv_second = (CustomListView) findViewById(RUtil.getId("lv_dual_second"));
            lv_first.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
            mFv = findViewById(RUtil.getId("focusview"));
            lv_second.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_30px_height")) * SizeUtil.screenWidthScale));
        }
        // Both lists report to this view, so a move in either one can drive the other.
        lv_first.setOnPositionChangeListener(this);
        lv_second.setOnPositionChangeListener(this);
        lv_first.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.d(TAG,"[onLayoutChange] first listview");
                // && binds tighter than ||, so geometry is recomputed when it was never computed
                // or when the list's right or bottom edge moved. The y value adds the parent's y
                // to the list's y, while x uses only the list's own x.
                if (leftFocusPos[0] == 0 && leftFocusPos[1] == 0 || right != oldRight || bottom != oldBottom) {
                    int[] lv_pos = new int[2];
                    View parent = (View) lv_first.getParent();
                    lv_pos[0] = (int) lv_first.getX();
                    lv_pos[1] = (int) (lv_first.getY() + parent.getY());
                    leftFocusPos[0] = lv_pos[0] + lv_first.getPaddingLeft();
                    leftFocusPos[1] = lv_pos[1] + lv_first.getPaddingTop();
                    leftFocusWidth = lv_first.getWidth() - lv_first.getPaddingLeft() - lv_first.getPaddingRight();
                    // Left highlight height is half the top padding minus the divider; for
                    // example, paddingTop 100 and divider 10 give 40.
                    leftFocusHeight = lv_first.getPaddingTop() / 2 - lv_first.getDividerHeight();
                    LogUtils.d(TAG, "left listview get focus position x:" + leftFocusPos[0] + "---y:" + leftFocusPos[1]);
                    // Only this listener calls initFocus, and initFocus posts the placement, so
                    // the right-side geometry is read later, when the posted task runs.
                    initFocus();
                }

            }
        });


        lv_second.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.d(TAG,"[onLayoutChange] second listview");
                if (rightFocusPos[0] == 0 && rightFocusPos[1] == 0 || right != oldRight || bottom != oldBottom) {
                    int[] lvPos = new int[2];
                    View parent = (View) lv_second.getParent();
                    lvPos[0] = (int) lv_second.getX();
                    lvPos[1] = (int) (lv_second.getY() + parent.getY());
                    // The right highlight grows by focusViewBorderWidth on every side: it is
                    // shifted up and left by one border and made two borders wider and taller. For
                    // example, paddingTop 80, divider 8 and border 4 give height 80.
                    rightFocusPos[0] = (int) (lvPos[0] + lv_second.getPaddingLeft() - focusViewBorderWidth);
                    rightFocusPos[1] = (int) (lvPos[1] + lv_second.getPaddingTop() - focusViewBorderWidth);
                    rightFocusWidth = (int) (lv_second.getWidth() - lv_second.getPaddingLeft() - lv_second.getPaddingRight() + focusViewBorderWidth * 2);
                    rightFocusHeight = (int) (lv_second.getPaddingTop() - lv_second.getDividerHeight() + focusViewBorderWidth * 2);
                    LogUtils.d(TAG, "right listview get focus position x:" + rightFocusPos[0] + "---y:" + rightFocusPos[1]);
                }
            }
        });
    }

    @Override
    public void movieFocus(int focusPos) {

    }

    @Override
    public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters) {
        // adapters[0] is read without a length check, so at least one argument is required. A null
        // entry leaves that list's adapter and the matching field unchanged.
        if (null != adapters[0]) {
            lv_first.setAdapter(adapters[0]);
            adapter1 = adapters[0];
        }
        if (adapters.length > 1 && null != adapters[1]) {
            lv_second.setAdapter(adapters[1]);
            adapter2 = adapters[1];
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base class sees each key first; this view acts only on keys it did not handle.
        boolean processed = super.dispatchKeyEvent(event);
        if (!processed) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        LogUtils.d(TAG, "Keycode dpad up");
                        // Up/down are forwarded directly to the focused list. Its own key-down
                        // handling moves the selection and calls back notifyPositionChanged.
                        if (mFocusHoriPos == 0) {
                            lv_first.dispatchKeyEvent(event);
                        } else {
                            lv_second.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        LogUtils.d(TAG, "Keycode dpad down");
                        if (mFocusHoriPos == 0) {
                            lv_first.dispatchKeyEvent(event);
                        } else {
                            lv_second.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (null != mListener) {
                            // Selection is reported only when the right list has focus, with side
                            // 1 and the positions of both lists.
                            if (mFocusHoriPos == 1) {
                                mListener.onItemSelected(mFocusHoriPos,new int[]{lv_first.getSelectedItemPosition(),lv_second.getSelectedItemPosition()});
                                LogUtils.d(TAG,"keycode center,pos:"+lv_first.getSelectedItemPosition()+" ---sec:"+lv_second.getSelectedItemPosition());
                            }
                        }
                        // Center/enter is then dispatched to the base class a second time and that
                        // result is returned, skipping the log below.
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        LogUtils.d(TAG, "Keycode dpad left");
                        // The side index is kept within 0..1. Moving past an edge (LEFT at 0 gives
                        // -1) is reset and moveFocus is skipped, so the highlight moves only on a
                        // real change of side.
                        mFocusHoriPos--;
                        if (mFocusHoriPos < 0) {
                            mFocusHoriPos = 0;
                        } else {
                            moveFocus();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        LogUtils.d(TAG, "Keycode dpad right");
                        mFocusHoriPos++;
                        if (mFocusHoriPos > 1) {
                            mFocusHoriPos = 1;
                        } else {
                            moveFocus();
                        }
                        break;
                    default:
                        return super.dispatchKeyEvent(event);
                }

            }
            LogUtils.d(TAG, "[dispatchKeyEvent] Cusor index:" + mFocusHoriPos + " firstPosition:" + lv_first.getSelectedItemPosition() + "  secondPosition:" + lv_second.getSelectedItemPosition());
            // Any unprocessed event that gets this far, key-ups included, is marked handled.
            processed = true;
        }
        return processed;
    }

    @Override
    public void scrollToPosition(Integer[] position) {
        // Moves each list silently. A null entry or a missing second entry leaves that list as it
        // is, and the adapters' selected rows are not updated here.
        if (position[0] != null && lv_first != null)
            lv_first.setPosWithoutNotify(position[0]);
        if (position.length > 1 && position[1] != null && lv_second != null)
            lv_second.setPosWithoutNotify(position[1]);
    }

    @Override
    public void notifyPositionChanged(View v, int position) {
        LogUtils.d(TAG, "[notifyPositionChanged]");
        if (null == lv_first || null == lv_second || adapter1 == null || adapter2 == null) {
            LogUtils.w(TAG, "[notifyPositionChanged] lv or adapter is null");
            return;
        }
        // The source list is identified by its view id, resolved the same way as in
        // onFinishInflate.
        int mId = v.getId();
        boolean first;
        boolean sedond;
        if (AppConfig.config.useReflectResource){
            first = mId == RUtil.getId("lv_dual_first");
            sedond = mId == RUtil.getId("lv_dual_second");
        }else {
            first = mId == R.id.lv_dual_first;
            sedond = mId == R.id.lv_dual_second;
        }
        if (first) {
            LogUtils.d(TAG, "first lv ，position:" + position);
            // Left row p selects right row p*10, the first row of that group; for example, left 3
            // selects right 30.
            lv_second.setPosWithoutNotify(position*10);
            adapter1.setSelectPosition(position);
            adapter2.setSelectPosition(position*10);
            return;
        }
        if (sedond) {
            LogUtils.d(TAG, "second lv ，position:" + position);
            adapter2.setSelectPosition(position);
            // The left list follows only at group edges. Moving down from 9 to 10 meets
            // position%10==0 and selects left 1. Moving up from 10 to 9 meets (9+1)%10==0 and
            // selects left 0. Inside a group, at 14 for example, the left list is untouched.
            if (position % 10 == 0) {
                lv_first.setPosWithoutNotify(position / 10);
                adapter1.setSelectPosition(position / 10);
                LogUtils.d(TAG, "[notifyPositionChanged] equal");
            }
            if ((position + 1) % 10 == 0) {
                lv_first.setPosWithoutNotify(position / 10);
                adapter1.setSelectPosition(position / 10);
                LogUtils.d(TAG, "[notifyPositionChanged] plus");
            }
        }
    }

    /**
     * focus初始化,设置位置和大小
     */
    private void initFocus() {
        // Posted so it runs after the current layout work. Besides placing the highlight, it sets
        // adapter2's selected state for the side and makes the highlight visible, which moveFocus
        // does not do.
        mFv.post(new Runnable() {
            @Override
            public void run() {
                if (mFocusHoriPos == 0) {
                    mFv.setTranslationX(leftFocusPos[0]);
                    mFv.setTranslationY(leftFocusPos[1]);
                    mFv.getLayoutParams().width = leftFocusWidth;
                    mFv.getLayoutParams().height = leftFocusHeight;
                    mFv.setLayoutParams(mFv.getLayoutParams());
                    if (adapter2 != null)
                        ((VideoImageTitleAdapter) adapter2).setSelected(false);
                } else {
                    mFv.setTranslationX(rightFocusPos[0]);
                    mFv.setTranslationY(rightFocusPos[1]);
                    mFv.getLayoutParams().width = rightFocusWidth;
                    mFv.getLayoutParams().height = rightFocusHeight;
                    mFv.setLayoutParams(mFv.getLayoutParams());
                    if (adapter2 != null) {
                        ((VideoImageTitleAdapter) adapter2).setSelected(true);
                    }

                }
                mFv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same placement as initFocus but applied at once. It expects adapter2 to be a bound
     * VideoImageTitleAdapter and the side's geometry to be computed already.
     */
    private void moveFocus() {
        if (mFocusHoriPos == 0) {
            ((VideoImageTitleAdapter) adapter2).setSelected(false);
            mFv.setTranslationX(leftFocusPos[0]);
            mFv.setTranslationY(leftFocusPos[1]);
            mFv.getLayoutParams().width = leftFocusWidth;
            mFv.getLayoutParams().height = leftFocusHeight;
            mFv.setLayoutParams(mFv.getLayoutParams());
        } else {
            ((VideoImageTitleAdapter) adapter2).setSelected(true);
            mFv.setTranslationX(rightFocusPos[0]);
            mFv.setTranslationY(rightFocusPos[1]);
            mFv.getLayoutParams().width = rightFocusWidth;
            mFv.getLayoutParams().height = rightFocusHeight;
            mFv.setLayoutParams(mFv.getLayoutParams());
        }
    }

    @Override
    public void initViewPos(final int index) {
        super.initViewPos(index);
        // Deferred to the message queue. index selects the right row and marks it as the current
        // play index, and index/10 selects the left row (23 gives left 2). The view is shown only
        // when both lists and both adapters exist.
        post(new Runnable() {
            @Override
            public void run() {
                if (null == lv_first || null == lv_second || adapter1 == null || adapter2 == null) {
                    LogUtils.w(TAG, "[initViewPos] adapter or listview is null");
                    return;
                }
                lv_second.setPosWithoutNotify(index);
                adapter2.setCurrPlayIndex(index);
                adapter2.setSelectPosition(index);
                lv_first.setPosWithoutNotify(index / 10);
                adapter1.setSelectPosition(index / 10);
                setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void bindEpgData(ListVideoBean bean) {
        super.bindEpgData(bean);
        // bean.list must be non-empty, because the first entry's title is read.
        String title = bean.list.get(0).title;
        //首集标题为不超过4位的数字时作为起始偏移,否则取默认0
        int shift = 0;
        // The four-digit limit keeps parseInt within int range. A title of 101 gives shift 100, a
        // title of 1 gives 0, and a non-numeric title leaves 0.
        if (!TextUtils.isEmpty(title) && TextUtils.isDigitsOnly(title) && title.length() <= 4)
            shift = Integer.parseInt(title);
        if (shift > 0) shift--;
        // These locals shadow the fields of the same names; bindAdaptersOnUi stores them into the
        // fields.
        VideoSelectBaseAdapter adapter1 = new WordIndexAdapter(getContext(), bean.list.size(), new EpsDiverseListItem(bean.list.size(), shift));
        VideoSelectBaseAdapter adapter2 = new VideoImageTitleAdapter(getContext(), bean, new EpisImageTitleItem(bean));
        bindAdaptersOnUi(adapter1, adapter2);
    }

}

/*
 * Shows a single-column video picker driven by a remote control, with a separate focus highlight
 * view drawn over the list. After inflation it finds the list and the highlight, then sizes and
 * places the highlight from the list's position and padding whenever the list's layout changes.
 * bindEpgData builds a VideoImageTitleAdapter and installs it through bindAdaptersOnUi. The panel
 * stays invisible until initViewPos selects the playing index on the UI thread. D-pad up and down
 * go to the list, center and enter report the selected row to mListener, and list position
 * callbacks keep the adapter's selection in step.
 */
package com.ixraren.ottplayer.standardui.widget.videoselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoImageTitleAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.EpisImageTitleItem;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.VarityImageTitleItem;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

public class SingleSelectView extends BaseVideoSelectView implements CustomListView.OnPositionChangeListener {
    private static final String TAG = SingleSelectView.class.getSimpleName();
    private CustomListView lv;
    private View mFv;
    private VideoSelectBaseAdapter adapter;
    /**
     * Makes onDraw place the highlight once, on the first draw, in addition to the placements made
     * by the layout listener.
     */
    private boolean initFocus = true;
    private int focusHeight;
    private int focusWidth;
    /**
     * Holds the x and y translation for the highlight, computed in the layout listener and read by
     * initFocusView.
     */
    private int[] focusPos = new int[2];

    public SingleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleSelectView(Context context) {
        this(context, null);
    }

    public SingleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (AppConfig.config.useReflectResource) {
            lv = (CustomListView) findViewById(RUtil.getId("lv_single"));
            mFv = findViewById(RUtil.getId("focusview"));
            lv.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_30px_height")) * SizeUtil.screenWidthScale));
        } else {
            lv = (CustomListView) findViewById(R.id.lv_single);
            mFv =  findViewById(R.id.focusview);
            lv.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_30px_height) * SizeUtil.screenWidthScale));
        }
        lv.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Recomputes when nothing has been sized yet (both zero) or when the right or
                // bottom edge moved; a move of only the left or top edge leaves the old geometry.
                if ((focusWidth == 0 && focusHeight == 0) || right != oldRight || bottom != oldBottom) {
                    int[] location = new int[]{(int) lv.getX(), (int) lv.getY()};
                    // Starts from the list's own offset plus its padding, minus the border, so the
                    // border sits just outside the content; e.g. x 100, padding 20, border 4 gives
                    // 116.
                    focusPos[0] = (int) (location[0] + lv.getPaddingLeft() - focusViewBorderWidth);
                    focusPos[1] = (int) (location[1] + lv.getPaddingTop() - focusViewBorderWidth);
                    focusWidth = (int) (lv.getWidth() - lv.getPaddingLeft() - lv.getPaddingRight() + 2 *focusViewBorderWidth);
                    // The height is top padding minus divider plus both borders; e.g. padding 120,
                    // divider 30, border 4 gives 98.
                    focusHeight = (int) (lv.getPaddingTop() - lv.getDividerHeight() + 2 * focusViewBorderWidth);
                    initFocusView();
                }
            }
        });
        lv.setOnPositionChangeListener(this);
        // Kept hidden until initViewPos has selected a row.
        setVisibility(INVISIBLE);
    }

    @Override
    public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters) {
        // Only the first adapter is used, and the cast means it must be a VideoImageTitleAdapter.
        if (adapters[0] != null) {
            lv.setAdapter(adapters[0]);
            adapter = adapters[0];
            ((VideoImageTitleAdapter) (adapter)).setSelected(true);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(TAG, "[dispatchKeyEvent]");
        // Children and the base class get the event first; only events nobody consumed are handled
        // below.
        boolean consume = super.dispatchKeyEvent(event);
        if (!consume) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        lv.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        lv.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (mListener != null) {
                            // Group index 0 because there is only one list; the payload is the
                            // list's current selected row.
                            mListener.onItemSelected(0, new int[]{lv.getSelectedItemPosition()});
                        }
                        break;
                    default:
                        // Other key codes are passed to super a second time and its result is
                        // returned instead of being forced to true.
                        return super.dispatchKeyEvent(event);
                }
            }
            // Handled keys and every non-ACTION_DOWN event, such as key releases, are reported as
            // consumed.
            consume = true;
        }
        return consume;
    }

    @Override
    public void bindEpgData(ListVideoBean bean) {
        super.bindEpgData(bean);
        // Type "1" builds items from mBean, set by super.bindEpgData, with VarityImageTitleItem;
        // any other type uses the bean directly with EpisImageTitleItem.
        if (bean.type.equals(String.valueOf(1))) {
            bindAdaptersOnUi(new VideoImageTitleAdapter(getContext(), mBean, new VarityImageTitleItem(mBean)));
        } else {
            bindAdaptersOnUi(new VideoImageTitleAdapter(getContext(), bean, new EpisImageTitleItem(bean)));
        }
    }

    @Override
    public void movieFocus(int offset) {

    }

    private void initFocusView() {
        // Posted so the new size and offset are applied after the current layout pass.
        mFv.post(new Runnable() {
            @Override
            public void run() {
                mFv.setTranslationX(focusPos[0]);
                mFv.setTranslationY(focusPos[1]);
                mFv.getLayoutParams().width = focusWidth;
                mFv.getLayoutParams().height = focusHeight;
                // Setting the params again is what makes the view re-measure with the new width
                // and height.
                mFv.setLayoutParams(mFv.getLayoutParams());
                mFv.setVisibility(VISIBLE);
            }
        });
    }

    @SuppressLint("LongLogTag")
    @Override
    public void notifyPositionChanged(View view, int position) {
        if (adapter != null) {
            // Keeps the adapter's highlighted row matching the list's focused row.
            adapter.setSelectPosition(position);
        } else {
            LogUtils.w(TAG, "[notifyPositionChanged] adapter is null");
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void scrollToPosition(final Integer[] position) {
        // Only the first element is read; a null first element or a missing list just logs a
        // warning.
        if (position[0] != null && lv != null) {
            lv.setPos(position[0]);
        } else {
            LogUtils.w(TAG, "[scrollToPosition] lv is null or position is null");
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void initViewPos(final int index) {
        // Posted to the view's queue, so it runs after pending UI work; if no adapter is bound by
        // then, nothing is selected and the panel stays hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && lv != null) {
                    adapter.setCurrPlayIndex(index);
                    adapter.setSelectPosition(index);
                    lv.setSelection(index);
                    setVisibility(VISIBLE);
                } else {
                    LogUtils.w(TAG, "[initViewPos] adapter or lv is null");
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag is cleared after the call, so later redraws do not move the highlight again.
        if (initFocus) {
            initFocusView();
            initFocus = false;
        }
    }
}

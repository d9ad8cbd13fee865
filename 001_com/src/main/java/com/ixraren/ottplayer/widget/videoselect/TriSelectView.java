/*
 * Shows a three-column remote-control selector for episodic video: years on the left, the chosen
 * year's months in the middle, and episodes on the right. bindEpgData derives year/month groupings
 * from the bean and installs the three adapters, and notifyPositionChanged keeps the columns in
 * step: a year change rebuilds the month list and jumps the episodes, a month change jumps the
 * episodes, and an episode change realigns year and month from its createTime. dispatchKeyEvent
 * sends up/down to the column at mHoriPos, while left/right changes mHoriPos and moveFocus moves
 * the shared focus frame mFv to a rectangle recorded in onLayoutChange. bindEpgData must run
 * before keys or position changes arrive, since later steps use phases and cast the adapter
 * fields.
 */
package com.ixraren.ottplayer.widget.videoselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.VarietyPhasesBean;
import com.ixraren.ottplayer.ui.list.adapter.VideoImageTitleAdapter;
import com.ixraren.ottplayer.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.ui.list.adapter.WordIndexAdapter;
import com.ixraren.ottplayer.ui.list.viewobj.MonthListItem;
import com.ixraren.ottplayer.ui.list.viewobj.VarityImageTitleItem;
import com.ixraren.ottplayer.ui.list.viewobj.YearListItem;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.protocols.utils.VarietyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 3级展开列表的布局，适用于综艺等需要分期的视频
 */

public class TriSelectView extends BaseVideoSelectView implements CustomListView.OnPositionChangeListener, View.OnLayoutChangeListener {
    private static final String TAG = TriSelectView.class.getSimpleName();


    /**
     * The three columns, found by id in onFinishInflate; the listeners registered there identify
     * which one fired by comparing view ids.
     */
    private CustomListView lv_first;
    private CustomListView lv_second;
    private CustomListView lv_third;

    //当前focus的位置，0 为左侧，1为中间,2为右侧,默认为2
    private int mHoriPos = 2;
    /**
     * Grouping built by VarietyUtils.calPhase: years holds year strings, years_months maps a year
     * string to its month strings, and programIndex maps year+month concatenated to an episode
     * index.
     */
    private VarietyPhasesBean phases;
    /**
     * Set until the first onDraw, so that the initial focus placement is posted only once.
     */
    private boolean initFocus = true;

    /**
     * Focus rectangles filled in by onLayoutChange; index 0 is the x and index 1 the y translation
     * applied to mFv, and each width/height pair becomes mFv's layout size for that column.
     */
    private int[] leftFocusPos = new int[2];    // 左侧listView的焦点位置
    private int[] middleFocusPos = new int[2];  // 中间listView的焦点位置
    private int[] rightFocusPos = new int[2];   // 右侧listView的焦点位置
    private int leftFocusWidth;
    private int leftFocusHeight;
    private int middleFocusWidth;
    private int middleFocusHeight;
    private int rightFocusWidth;
    private int rightFocusHeight;

    /**
     * Set by bindEpgData, where adapter1 and adapter2 are WordIndexAdapter and adapter3 is
     * VideoImageTitleAdapter; moveFocus and initFocus cast to exactly these types.
     */
    private VideoSelectBaseAdapter adapter1;
    private VideoSelectBaseAdapter adapter2;
    private VideoSelectBaseAdapter adapter3;
    /**
     * One frame view shared by all three columns; it is moved with translation and resized rather
     * than each column drawing its own focus.
     */
    private View mFv;


    public TriSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriSelectView(Context context) {
        this(context, null);
    }

    public TriSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With reflected resources, ids and dimensions are resolved by name through RUtil;
        // otherwise the generated R constants are used. Both branches scale the divider dimension
        // by SizeUtil.screenWidthScale, and the episode column gets the 30px divider instead of
        // the 36px one.
        if (AppConfig.config.useReflectResource) {
            lv_first = (CustomListView) findViewById(RUtil.getId("lv_trial_first"));
            lv_second = (CustomListView) findViewById(RUtil.getId("lv_trial_second"));
            lv_third = (CustomListView) findViewById(RUtil.getId("lv_trial_third"));
            lv_first.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
            lv_second.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
            lv_third.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_30px_height")) * SizeUtil.screenWidthScale));
            mFv = findViewById(RUtil.getId("focusview"));
        } else {
            lv_first = (CustomListView) findViewById(R.id.lv_trial_first);
            lv_second = (CustomListView) findViewById(R.id.lv_trial_second);
            lv_third = (CustomListView) findViewById(R.id.lv_trial_third);
            lv_first.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
            lv_second.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
            lv_third.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_30px_height) * SizeUtil.screenWidthScale));
            mFv = findViewById(R.id.focusview);
        }


        // Without these registrations notifyPositionChanged and onLayoutChange never run, so the
        // columns would not sync and the focus rectangles would stay zero.
        lv_first.setOnPositionChangeListener(this);
        lv_second.setOnPositionChangeListener(this);
        lv_third.setOnPositionChangeListener(this);
        lv_first.addOnLayoutChangeListener(this);
        lv_second.addOnLayoutChangeListener(this);
        lv_third.addOnLayoutChangeListener(this);

    }

    @Override
    public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters) {
        if (adapters[0] != null)
            lv_first.setAdapter(adapters[0]);
        if (adapters[1] != null)
            lv_second.setAdapter(adapters[1]);
        if (adapters[2] != null)
            lv_third.setAdapter(adapters[2]);
    }

    @Override
    public void bindEpgData(ListVideoBean bean) {
        super.bindEpgData(bean);
        phases = VarietyUtils.calPhase(bean);

        VideoSelectBaseAdapter yearAdapter = new WordIndexAdapter(getContext(), phases.years, new YearListItem(phases.years));
        VideoSelectBaseAdapter monthAdapter = new WordIndexAdapter(getContext(), phases.years_months.get(phases.years.get(0)), new MonthListItem(phases.years_months.get(phases.years.get(0))));
        VideoSelectBaseAdapter titleAdapter = new VideoImageTitleAdapter(getContext(), bean, new VarityImageTitleItem(bean));

        lv_first.setAdapter(yearAdapter);
        lv_second.setAdapter(monthAdapter);
        lv_third.setAdapter(titleAdapter);

        adapter1 = yearAdapter;
        adapter2 = monthAdapter;
        adapter3 = titleAdapter;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = super.dispatchKeyEvent(event);
        if (!handle) {
            LogUtils.d(TAG, "[dispatchKeyEvent]");
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    // Vertical moves go only to the focused column, chosen by mHoriPos; any value
                    // other than 0 or 1 falls to the third column.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        LogUtils.d(TAG, "keycode up");
                        if (mHoriPos == 0) {
                            lv_first.dispatchKeyEvent(event);
                        } else if (mHoriPos == 1) {
                            lv_second.dispatchKeyEvent(event);
                        } else {
                            lv_third.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        LogUtils.d(TAG, "keycode down");
                        if (mHoriPos == 0) {
                            lv_first.dispatchKeyEvent(event);
                        } else if (mHoriPos == 1) {
                            lv_second.dispatchKeyEvent(event);
                        } else {
                            lv_third.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        LogUtils.d(TAG, "keycode left");
                        // Clamped to 0..2: at 0, left makes it -1 and the increment restores 0
                        // without calling moveFocus, so the frame only moves when the column
                        // really changes.
                        mHoriPos--;
                        if (mHoriPos < 0) {
                            mHoriPos++;
                        } else {
                            moveFocus();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        LogUtils.d(TAG, "keycode right");
                        // Same clamp on the right edge: at 2, right makes it 3 and the decrement
                        // restores 2.
                        mHoriPos++;
                        if (mHoriPos > (3 - 1)) {
                            mHoriPos--;
                        } else {
                            moveFocus();
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        // Only the episode column confirms a choice; the listener gets the column
                        // index and the selected positions as {year, month, episode}.
                        if (mHoriPos == (3 - 1) && mListener != null) {
                            mListener.onItemSelected(mHoriPos, new int[]{lv_first.getSelectedItemPosition(), lv_second.getSelectedItemPosition(), lv_third.getSelectedItemPosition()});
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (mHoriPos == (3 - 1) && mListener != null) {
                            mListener.onItemSelected(mHoriPos, new int[]{lv_first.getSelectedItemPosition(), lv_second.getSelectedItemPosition(), lv_third.getSelectedItemPosition()});
                        }
                        break;
                    default:
                        // Other keys pressed down are passed back to super, and its result is
                        // returned directly.
                        return super.dispatchKeyEvent(event);
                }
            }
            handle = true;
        }
        return handle;
    }


    /**
     * Picks the focused column's recorded rectangle, then marks as selected every column up to and
     * including the focused one: at 0 only the years, at 1 years and months, at 2 all three.
     */
    private void moveFocus() {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        if (mHoriPos == 0) {
            x = leftFocusPos[0];
            y = leftFocusPos[1];
            width = leftFocusWidth;
            height = leftFocusHeight;
            ((VideoImageTitleAdapter) adapter3).setSelected(false);
            ((WordIndexAdapter) adapter2).setSelected(false);
            ((WordIndexAdapter) adapter1).setSelected(true);
        }
        if (1 == mHoriPos) {
            x = middleFocusPos[0];
            y = middleFocusPos[1];
            width = middleFocusWidth;
            height = middleFocusHeight;
            ((VideoImageTitleAdapter) adapter3).setSelected(false);
            ((WordIndexAdapter) adapter1).setSelected(true);
            ((WordIndexAdapter) adapter2).setSelected(true);
        }
        if (2 == mHoriPos) {
            x = rightFocusPos[0];
            y = rightFocusPos[1];
            width = rightFocusWidth;
            height = rightFocusHeight;
            ((VideoImageTitleAdapter) adapter3).setSelected(true);
            ((WordIndexAdapter) adapter1).setSelected(true);
            ((WordIndexAdapter) adapter2).setSelected(true);
        }
        mFv.setTranslationX(x);
        mFv.setTranslationY(y);
        mFv.getLayoutParams().width = width;
        mFv.getLayoutParams().height = height;
        // Reassigning the same LayoutParams object is what makes the new width and height take
        // effect; changing its fields alone does not request a layout.
        mFv.setLayoutParams(mFv.getLayoutParams());
    }

    /**
     * 当用户按键导致第一级listview或者第二级listview变化的时候,更新对应的listview
     */
    @Override
    public void notifyPositionChanged(View v, int pos) {
        // Position events can arrive before bindEpgData has created the adapters, so they are
        // ignored until every list and adapter exists.
        if (lv_first == null || lv_second == null || lv_third == null || adapter1 == null || adapter2 == null || adapter3 == null) {
            LogUtils.w(TAG, "[notifyPositionChanged] lv or adapter is null");
            return;
        }
        boolean isFirst = false;
        boolean isSecond = false;
        boolean isThird = false;
        // The sender is identified by id, resolved the same way onFinishInflate found the views.
        int id = v.getId();
        if (AppConfig.config.useReflectResource) {
            isFirst = id == RUtil.getId("lv_trial_first");
            isSecond = id == RUtil.getId("lv_trial_second");
            isThird = id == RUtil.getId("lv_trial_third");
        } else {
            isFirst = id == R.id.lv_trial_first;
            isSecond = id == R.id.lv_trial_second;
            isThird = id == R.id.lv_trial_third;
        }
        if (isFirst) {
            LogUtils.d(TAG, "[notifyPositionChanged] Lv first:" + pos);
            // Each branch copies the list's selection into its adapter and then cascades only
            // downward or sideways: years rebuild months and jump episodes, months jump episodes,
            // episodes realign years and months.
            adapter1.setSelectPosition(lv_first.getSelectedItemPosition());
            updateSecLv();
        }
        if (isSecond) {
            LogUtils.d(TAG, "[notifyPositionChanged] Lv second:" + pos);
            adapter2.setSelectPosition(lv_second.getSelectedItemPosition());
            updateThirdLv();
        }
        if (isThird) {
            LogUtils.d(TAG, "[notifyPositionChanged] Lv third:" + pos);
            adapter3.setSelectPosition(lv_third.getSelectedItemPosition());
            updateFisrtWithSec(pos);
        }
    }

    /**
     * 切換到下一个视频时修改前两个listview的显示信息
     */
    @SuppressLint("SimpleDateFormat")
    private void updateFisrtWithSec(int pos) {
        // Realigns the year and month columns to the episode at pos in mBean.list, using the
        // parsed createTime; if parsing throws ParseException, nothing is changed.
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        Date currentVideoDate;
        //获取当前播放视频的年和月
        String create_time = mBean.list.get(pos).createTime;
        try {
            currentVideoDate = format.parse(create_time);
            int currentVideoYear = currentVideoDate.getYear();
            int currentVideoMonth = currentVideoDate.getMonth();

            //获取用户选择的年份和月份
            String currentSelectYear = phases.years.get(lv_first.getSelectedItemPosition());
            List<String> listCurrentSelectMonth = phases.years_months.get(currentSelectYear);
            String currentSelectMonth = listCurrentSelectMonth.get(lv_second.getSelectedItemPosition());

            //如果当前播放视频的年份不在用户选择的年份中刷新listview
            if (!currentSelectYear.endsWith(String.valueOf(currentVideoYear))) {
                String strCurrentVideoYear = String.valueOf(currentVideoYear);
                List<String> months = phases.years_months.get(String.valueOf(currentVideoYear));
                VideoSelectBaseAdapter monthAdapter = new WordIndexAdapter(getContext(), months, new MonthListItem(months));
                // A new year needs its own month list, so a fresh adapter replaces adapter2, and
                // it is marked selected like the one moveFocus had marked while focus is on the
                // right.
                lv_second.setAdapter(monthAdapter);
                adapter2 = monthAdapter;
                ((WordIndexAdapter) adapter2).setSelected(true);
                //修改前两个listview焦点
                lv_first.setPosWithoutNotify(phases.years.indexOf(strCurrentVideoYear));
                adapter1.setSelectPosition(phases.years.indexOf(strCurrentVideoYear));
                lv_second.setPosWithoutNotify(phases.years_months.get(strCurrentVideoYear).indexOf(String.valueOf(currentVideoMonth)));
                adapter2.setSelectPosition(phases.years_months.get(strCurrentVideoYear).indexOf(String.valueOf(currentVideoMonth)));
            }
            //如果当前播放视频月份不在用户选择的月份中修改用户选择的月份选中
            else if (!currentSelectMonth.equals(String.valueOf(currentVideoMonth))) {
                // Same year, different month: only the month column's position and its adapter are
                // moved.
                adapter2.setSelectPosition(listCurrentSelectMonth.indexOf(String.valueOf(currentVideoMonth)));
                lv_second.setPosWithoutNotify(listCurrentSelectMonth.indexOf(String.valueOf(currentVideoMonth)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the month column for the selected year, then calls updateThirdLv, which reads the
     * month position from the list that now holds the new adapter.
     */
    private void updateSecLv() {
        String year = phases.years.get(lv_first.getSelectedItemPosition());
        List<String> months = phases.years_months.get(year);
        VideoSelectBaseAdapter monthAdapter = new WordIndexAdapter(getContext(), months, new MonthListItem(months));
        lv_second.setAdapter(monthAdapter);
        adapter2 = monthAdapter;
        updateThirdLv();
    }

    /**
     * Finds the episode index for the selected year and month and moves the episode column and its
     * adapter there.
     */
    private void updateThirdLv() {
        String year = phases.years.get(lv_first.getSelectedItemPosition());
        String month = phases.years_months.get(year).get(lv_second.getSelectedItemPosition());
        // The key is plain string concatenation, so year "2020" and month "5" give "20205"; if the
        // lookup returns null for a missing key, unboxing to int throws NullPointerException.
        int index = phases.programIndex.get(year + month);
        adapter3.setSelectPosition(index);
        lv_third.setPosWithoutNotify(index);
    }

    /**
     * Has no effect in this three-column layout.
     */
    @Override
    public void scrollToPosition(Integer[] pos) {

    }

    /**
     * Has no effect in this layout; focus moves through dispatchKeyEvent and moveFocus.
     */
    @Override
    public void movieFocus(int pos) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Waits for the first draw, when layout has already run and onLayoutChange has recorded
        // the rectangles, before placing the frame.
        super.onDraw(canvas);
        if (initFocus) {
            initFocus();
            initFocus = false;
        }
    }

    private void initFocus() {
        // Posted so the frame is placed after the current pass; it repeats moveFocus's choice for
        // mHoriPos, which starts at 2 so the first frame sits on the episode column, then shows
        // mFv.
        mFv.post(new Runnable() {
            @Override
            public void run() {
                if (mHoriPos == 0) {
                    mFv.setTranslationX(leftFocusPos[0]);
                    mFv.setTranslationY(leftFocusPos[1]);
                    mFv.getLayoutParams().width = leftFocusWidth;
                    mFv.getLayoutParams().height = leftFocusHeight;
                    ((VideoImageTitleAdapter) adapter3).setSelected(false);
                    ((WordIndexAdapter) adapter2).setSelected(false);
                    ((WordIndexAdapter) adapter1).setSelected(true);
                } else if (mHoriPos == 1) {
                    mFv.setTranslationX(middleFocusPos[0]);
                    mFv.setTranslationY(middleFocusPos[1]);
                    mFv.getLayoutParams().width = middleFocusWidth;
                    mFv.getLayoutParams().height = middleFocusHeight;
                    ((VideoImageTitleAdapter) adapter3).setSelected(false);
                    ((WordIndexAdapter) adapter2).setSelected(true);
                    ((WordIndexAdapter) adapter1).setSelected(true);
                } else {
                    mFv.setTranslationX(rightFocusPos[0]);
                    mFv.setTranslationY(rightFocusPos[1]);
                    mFv.getLayoutParams().width = rightFocusWidth;
                    mFv.getLayoutParams().height = rightFocusHeight;
                    ((VideoImageTitleAdapter) adapter3).setSelected(true);
                    ((WordIndexAdapter) adapter2).setSelected(true);
                    ((WordIndexAdapter) adapter1).setSelected(true);
                }
                mFv.setLayoutParams(mFv.getLayoutParams());
                mFv.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean isFirst = false;
        boolean isSecond = false;
        boolean isThird = false;
        int id = v.getId();
        if (AppConfig.config.useReflectResource) {
            isFirst = id == RUtil.getId("lv_trial_first");
            isSecond = id == RUtil.getId("lv_trial_second");
            isThird = id == RUtil.getId("lv_trial_third");
        } else {
            isFirst = id == R.id.lv_trial_first;
            isSecond = id == R.id.lv_trial_second;
            isThird = id == R.id.lv_trial_third;
        }
        if (isFirst) {
            if (leftFocusWidth == 0 && leftFocusHeight == 0 || left != oldLeft || bottom != oldBottom) {
                //计算并记录第一级listview的坐标位置
                int[] lv_pos = new int[2];
                View parent = (View) lv_first.getParent();
                // The lists sit inside a parent that is offset vertically in this view, so the
                // parent's Y is added to the list's own Y; the list's X is used as it is.
                lv_pos[0] = (int) lv_first.getX();
                lv_pos[1] = (int) (lv_first.getY() + parent.getY());

                leftFocusPos[0] = lv_pos[0] + lv_first.getPaddingLeft();
                leftFocusPos[1] = lv_pos[1] + lv_first.getPaddingTop();

                // The frame spans the inner width between paddings; its height is half the top
                // padding minus one divider, e.g. a top padding of 120 and divider 20 give 60 - 20
                // = 40.
                leftFocusWidth = lv_first.getWidth() - lv_first.getPaddingLeft() - lv_first.getPaddingRight();
                leftFocusHeight = lv_first.getPaddingTop() / 2 - lv_first.getDividerHeight();

                LogUtils.d(TAG, "[onLayoutChange] left focus pos x:" + leftFocusPos[0]
                        + "  y:" + leftFocusPos[1] + "  width:" + leftFocusWidth + "  height:" + leftFocusHeight);
            }

        }
        if (isSecond) {
            if (leftFocusWidth == 0 && leftFocusHeight == 0 || left != oldLeft || bottom != oldBottom) {
                //计算并记录第二级listview的坐标位置
                int[] lv_pos = new int[2];
                View parent = (View) lv_second.getParent();
                lv_pos[0] = (int) lv_second.getX();
                lv_pos[1] = (int) (lv_second.getY() + parent.getY());
                // The middle column uses the same geometry as the left one.
                middleFocusPos[0] = lv_pos[0] + lv_second.getPaddingLeft();
                middleFocusPos[1] = lv_pos[1] + lv_second.getPaddingTop();

                middleFocusWidth = (lv_second.getWidth() - lv_second.getPaddingLeft() - lv_second.getPaddingRight());
                middleFocusHeight = lv_second.getPaddingTop() / 2 - lv_second.getDividerHeight();

                LogUtils.d(TAG, "[onLayoutChange] middle focus pos x:" + middleFocusPos[0]
                        + "  y:" + middleFocusPos[1] + "  width:" + middleFocusWidth + "  height:" + middleFocusHeight);
            }

        }
        if (isThird) {
            if (leftFocusWidth == 0 && leftFocusHeight == 0 || left != oldLeft || bottom != oldBottom) {
                //计算并记录第三级listview的坐标位置
                int[] lv_pos = new int[2];
                View parent = (View) lv_third.getParent();
                lv_pos[0] = (int) lv_third.getX();
                lv_pos[1] = (int) (lv_third.getY() + parent.getY());
                // The episode frame is grown by the inherited focusViewBorderWidth on every side:
                // it starts one border up and left, and width and height each gain two borders,
                // e.g. width 400, paddings 20+20, border 4 give 360 + 8 = 368.
                rightFocusPos[0] = (int) (lv_pos[0] + lv_third.getPaddingLeft() - focusViewBorderWidth);
                rightFocusPos[1] = (int) (lv_pos[1] + lv_third.getPaddingTop() - focusViewBorderWidth);

                rightFocusWidth = (int) (lv_third.getWidth() - lv_third.getPaddingLeft() - lv_third.getPaddingRight() + focusViewBorderWidth * 2);
                // Unlike the other columns, the height uses the full top padding minus the
                // divider, before the border is added.
                rightFocusHeight = (int) (lv_third.getPaddingTop() - lv_third.getDividerHeight() + focusViewBorderWidth * 2);

                LogUtils.d(TAG, "[onLayoutChange] right focus pos x:" + rightFocusPos[0]
                        + "  y:" + rightFocusPos[1] + "  width:" + rightFocusWidth + "  height:" + rightFocusHeight);
            }
        }
    }

    /**
     * 根据当前播放视频的位置修改listview的显示位置
     */

    @Override
    public void initViewPos(final int position) {
        // Posted so the episode list is already laid out when its position is set. It marks the
        // playing episode, aligns years and months with updateFisrtWithSec, and only then makes
        // the view visible.
        post(new Runnable() {
            @Override
            public void run() {
                lv_third.setPosWithoutNotify(position);
                adapter3.setCurrPlayIndex(position);
                adapter3.setSelectPosition(position);
                updateFisrtWithSec(position);
                setVisibility(VISIBLE);
            }
        });
    }

}

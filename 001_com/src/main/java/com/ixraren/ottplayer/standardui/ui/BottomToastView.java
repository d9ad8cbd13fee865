/*
 * A bottom-centred overlay FrameLayout that shows one toast panel at a time, picked from layouts
 * inflated once at construction and selected by a type constant. showToast clears the current
 * child, adds the chosen panel and posts a delayed message whose code is tied to that type on the
 * shared ToastHandler. removeToast takes the panel out and usually detaches the whole overlay from
 * its parent. The setter methods fill text and visibility inside a panel, and the is...Show checks
 * report a panel as visible only when both the overlay and that panel have parents. showToast
 * never attaches the overlay itself, so attach must be called for anything to appear.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.ToastContact;
import com.ixraren.ottplayer.standardui.utils.Common;
import com.ixraren.ottplayer.standardui.widget.EndToMarqueeTextView;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.SizeUtil;

public class BottomToastView extends FrameLayout implements ToastContact {

    /**
     * Type codes accepted by showToast and removeToast; each selects one pre-inflated panel, and
     * unknown codes fall through every case.
     */
    public static final int KEYRYTOAST = 0; //键值提示
    public static final int BUFFERTOAST = 1; //卡顿信息提示
    public static final int SWITCHTOAST = 2; //码流信息切换提示
    public static final int HISTORYTOAST = 3; //历史记录提示
    public static final int CANNOTPLAYTOAST = 4; //不能播放提示
    public static final int ITEMCLICKTOAST = 5; //条目点击播放提示
    public static final int TIMESHIFTTOAST = 6; //时移提示
    public static final int MIXTOST = 7;//播放历史记录,当前播放剧集,下一节目
    public static final int NETWORKUNAVAILABLE = 13; //网络无法提示

    /**
     * Neither switch in this class handles SWITCHSTART or SWITCHEND; the two lines of the switch
     * panel are set through setSwitchStartToast and setwSwitchEndToast instead.
     */
    public static final int SWITCHSTART = 11; //码流信息切换开始提示
    public static final int SWITCHEND = 12; //码流信息切换结束提示 也会消失

    //键值提示
    public View keyToast;
    //卡顿信息提示
    public View bufferToast;
    //码流信息切换提示
    public View switchToast;
    //不能播放提示
    public View cannotPlayToast;
    //ok上下左右提示icon;
    public ImageView leftRightImg;
    /**
     * Icon of the down-key row in the key panel; it is hidden or shown together with downInfo.
     */
    public ImageView downImg;
    //播放历史记录
    public View historyToast;
    /**
     * Channel-title line of the mix panel, set by setMixToastData.
     */
    public TextView current_play_se;
    //下一节目
    private EndToMarqueeTextView next_play_pro;
    //当前播放剧集
    private EndToMarqueeTextView current_play_pro;
    /**
     * Mix panel holding the channel, current programme and next programme lines; shown with type
     * MIXTOST.
     */
    private View mixToastView;
    //点击条目播放
    public View itemClickToast;
    public TextView itemClickTv;
    /**
     * Message line of the cannot-play panel, filled by setCannotPlayType.
     */
    private TextView cannotPlayText;
    /**
     * Time-shift panel, shown by both showToast overloads and removed only if it is currently a
     * child.
     */
    public View timeShiftkToast;
    //历史记录提示
    public TextView lastWatchTX;
    //网络不可用提示
    public View networkUnAvailableToast;
    //快进快退信息提示
    public TextView leftRightInfo;
    public TextView okInfo;
    public TextView okText;
    public TextView menuInfo;
    public TextView menuText;
    public TextView downInfo;


    //切码流开始和完成
    public TextView switchStartTv;
    public TextView switchEndTv;

    /**
     * The handler.
     */
    public ToastHandler bottomToastHandler = new ToastHandler(this);

    public BottomToastView(Context context) {
        this(context, null);
    }

    public BottomToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Wrap-content size, centred horizontally and pinned to the bottom with a 68 px bottom
        // margin; the params are then passed with the screen-width scale to
        // SizeUtil.resetViewWithScale.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.setMargins(0, 0, 0, 68);
        setLayoutParams(lp);
        setFocusable(false);
        SizeUtil.resetViewWithScale(this, SizeUtil.screenWidthScale);
        bringToFront();
        initView();
    }

    private void initView() {
        // Each panel is inflated with a null root, so the layout_ attributes on its XML root are
        // not applied and it gets this FrameLayout's default params when added as a child.
        historyToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_lastplay, null);
        mixToastView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_carouse_mix_toast_view, null);
        bufferToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_stucking, null);
        keyToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_key_toast_view, null);
        switchToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_switch_quality, null);
        cannotPlayToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_cannotplay, null);
        cannotPlayText = (TextView) cannotPlayToast.findViewById(R.id.tv_cannot_play);
        itemClickToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_item_click, null);
        timeShiftkToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_time_shift, null);
        // Sub-views are looked up once here and kept in fields, so the setters below can change
        // them whether or not their panel is shown.
        lastWatchTX = (TextView) historyToast.findViewById(R.id.player_lastwatch);
        networkUnAvailableToast = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_toast_network_un_available, null);

        okInfo = (TextView) keyToast.findViewById(R.id.ok_text_info);
        okText = (TextView) keyToast.findViewById(R.id.ok_text);
        leftRightImg = (ImageView) keyToast.findViewById(R.id.left_right_img);
        leftRightInfo = (TextView) keyToast.findViewById(R.id.left_right_info);
        downImg = (ImageView) keyToast.findViewById(R.id.down_img);
        downInfo = (TextView) keyToast.findViewById(R.id.down_info);
        menuText = (TextView) keyToast.findViewById(R.id.menu_text);
        menuInfo = (TextView) keyToast.findViewById(R.id.menu_info);
        switchStartTv = (TextView) switchToast.findViewById(R.id.tv_switch_quality_start);
        switchEndTv = (TextView) switchToast.findViewById(R.id.tv_switch_quality_end);
        itemClickTv = (TextView) itemClickToast.findViewById(R.id.tv_item_click_end);
        current_play_pro = (EndToMarqueeTextView) mixToastView.findViewById(R.id.current_play_pro);
        current_play_se = (TextView) mixToastView.findViewById(R.id.current_play_se);
        next_play_pro = (EndToMarqueeTextView) mixToastView.findViewById(R.id.next_play_pro);
        // Scrolling of the current-programme marquee follows the mix panel's window attachment: it
        // starts when the panel enters a window and stops when it leaves. post delays the start
        // until the attach pass has finished.
        current_play_pro.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                current_play_pro.post(new Runnable() {
                    @Override
                    public void run() {
                        current_play_pro.startScroll();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                current_play_pro.stopScroll();
            }
        });
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        // The parent check keeps the overlay from being added twice, because addView on a view
        // that already has a parent throws IllegalStateException.
        if (viewGroup != null && getParent() == null) {
            viewGroup.addView(this);
        }
    }

    @Override
    public void disattach(ViewGroup viewGroup) {
        // Acts only while this view has a parent; the caller is expected to pass that parent.
        if (viewGroup != null && getParent() != null) {
            viewGroup.removeView(this);
        }
    }

    @Override
    public void showToast(int type, int delyedTime) {
        this.removeAllViews();
        switch (type) {
            case NETWORKUNAVAILABLE:
                bottomToastHandler.removeMessages(50009);
                this.removeAllViews();
                this.addView(networkUnAvailableToast);
                bottomToastHandler.sendEmptyMessageDelayed(50009, delyedTime);
                break;
            case KEYRYTOAST:
                bottomToastHandler.removeMessages(50003);
                this.removeAllViews();
                this.addView(keyToast);
                bottomToastHandler.sendEmptyMessageDelayed(50003, delyedTime);
                break;
            case SWITCHTOAST:
                bottomToastHandler.removeMessages(50005);
                this.removeAllViews();
                this.addView(switchToast);
                bottomToastHandler.sendEmptyMessageDelayed(50005, delyedTime);
                break;
            case HISTORYTOAST:
                bottomToastHandler.removeMessages(50002);
                this.removeAllViews();
                this.addView(historyToast);
                bottomToastHandler.sendEmptyMessageDelayed(50002, delyedTime);
                break;
            case BUFFERTOAST:
                bottomToastHandler.removeMessages(50001);
                this.removeAllViews();
                this.addView(bufferToast);
                bottomToastHandler.sendEmptyMessageDelayed(50001, delyedTime);
                break;
            case CANNOTPLAYTOAST:
                bottomToastHandler.removeMessages(50006);
                this.removeAllViews();
                this.addView(cannotPlayToast);
                bottomToastHandler.sendEmptyMessageDelayed(50006, delyedTime);
                break;
            case ITEMCLICKTOAST:
                bottomToastHandler.removeMessages(50007);
                this.removeAllViews();
                this.addView(itemClickToast);
                // Only the item-click panel raises the overlay above its siblings in the parent
                // when shown.
                this.bringToFront();
                bottomToastHandler.sendEmptyMessageDelayed(50007, delyedTime);
                break;
            case TIMESHIFTTOAST:
                bottomToastHandler.removeMessages(50007);
                this.removeAllViews();
                this.addView(timeShiftkToast);
                bottomToastHandler.sendEmptyMessageDelayed(50007, delyedTime);
                break;
            case MIXTOST:
                bottomToastHandler.removeMessages(50010);
                this.removeAllViews();
                this.addView(mixToastView);
                bottomToastHandler.sendEmptyMessageDelayed(50010, delyedTime);
                break;
        }
    }

    /**
     * Shows the time-shift panel with no delayed message, so it stays until removeToast is called;
     * any other type only clears the overlay.
     */
    public void showToast(int type) {
        this.removeAllViews();
        switch (type) {
            case TIMESHIFTTOAST:
                this.addView(timeShiftkToast);
                break;
        }
    }

    @Override
    public void removeToast(int type) {
        switch (type) {
            case NETWORKUNAVAILABLE:
                this.removeView(networkUnAvailableToast);
                reomveSelf();
                break;
            case KEYRYTOAST:
                this.removeView(keyToast);
                reomveSelf();
                break;
            case BUFFERTOAST:
                this.removeView(bufferToast);
                reomveSelf();
                break;
            case HISTORYTOAST:
                this.removeView(historyToast);
                reomveSelf();
                break;
            case SWITCHTOAST:
                this.removeView(switchToast);
                reomveSelf();
                break;
            case CANNOTPLAYTOAST:
                this.removeView(cannotPlayToast);
                reomveSelf();
                break;
            case ITEMCLICKTOAST:
                this.removeView(itemClickToast);
                reomveSelf();
                break;
            case TIMESHIFTTOAST:
                if (this.indexOfChild(timeShiftkToast) != -1) {
                    this.removeView(timeShiftkToast);
                    reomveSelf();
                }
                break;
            case MIXTOST:
                if (this.indexOfChild(mixToastView) != -1) {
                    this.removeView(mixToastView);
                    reomveSelf();
                }
                break;
        }
    }

    /**
     * Sets up the rows of the key panel. Type 0 is the playback hint: the OK row reads pause/play,
     * the down row shows the programme list unless upAndDown is 3, and leftAndRight chooses the
     * left/right row. Type 1 is the programme-list hint: OK and down rows are shown and the
     * left/right row is hidden. Type 2 hides the OK, left/right and down rows. Other types change
     * nothing.
     */
    public void setKeyInfo(int type, int upAndDown, int leftAndRight) {
        switch (type) {
            case 0:
                okInfo.setVisibility(View.VISIBLE);
                okText.setVisibility(View.VISIBLE);
                okInfo.setText(getResources().getString(R.string.ott_player_pause_play));
                leftRightImg.setVisibility(View.VISIBLE);
                leftRightInfo.setVisibility(View.VISIBLE);
                if (3 == upAndDown) {
                    downInfo.setVisibility(View.GONE);
                    downImg.setVisibility(View.GONE);
                } else {
                    downInfo.setVisibility(View.VISIBLE);
                    downImg.setVisibility(View.VISIBLE);
                    downImg.setImageResource(R.drawable.ottplayer_toast_icon_down);
                    downInfo.setText(R.string.ott_player_program_list);
                }
                // leftAndRight 2 changes only the text, so the left/right icon keeps whatever
                // image it last had. leftAndRight 1 hides every row except left/right and shows
                // the left-only icon. Any other value shows the two-way icon with the fast
                // rewind/forward text.
                if (leftAndRight == 2) {
                    leftRightInfo.setText(getResources().getString(R.string.ott_player_time_shift));
                } else if (leftAndRight == 1) {
                    okInfo.setVisibility(View.GONE);
                    okText.setVisibility(View.GONE);
                    // Nothing in this method makes the menu row visible again, so it stays gone
                    // after this branch until it is changed elsewhere.
                    menuInfo.setVisibility(View.GONE);
                    menuText.setVisibility(View.GONE);
                    downInfo.setVisibility(View.GONE);
                    downImg.setVisibility(View.GONE);
                    leftRightImg.setImageResource(R.drawable.ottplayer_toast_icon_left);
                    leftRightInfo.setText("可回退至节目任意时间点观看");
                } else {
                    leftRightImg.setImageResource(R.drawable.ottplayer_toast_icon_lr);
                    leftRightInfo.setText(getResources().getString(R.string.ott_player_fast_rewind_forward));
                }
                break;
            case 1:
                okInfo.setVisibility(View.VISIBLE);
                okText.setVisibility(View.VISIBLE);
                // Hides the left/right row but leaves its icon image and text as they were, ready
                // for the next type 0 call.
                leftRightImg.setVisibility(View.GONE);
                leftRightInfo.setVisibility(View.GONE);
                downInfo.setVisibility(View.VISIBLE);
                downImg.setVisibility(View.VISIBLE);
                okInfo.setText(R.string.ott_player_program_list);
                downInfo.setText(R.string.ott_player_program_switch);
                break;
            case 2:
                okInfo.setVisibility(View.GONE);
                okText.setVisibility(View.GONE);
                leftRightImg.setVisibility(View.GONE);
                leftRightInfo.setVisibility(View.GONE);
                downInfo.setVisibility(View.GONE);
                downImg.setVisibility(View.GONE);
                break;
        }
    }

    public void setHistoryToastData(String name) {
        lastWatchTX.setText(name);
    }

    public void setMixToastData(LoadingVideoInfo loadingVideoInfo) {
        // All three lines change only when both title and channelTitle are non-empty; otherwise
        // the panel keeps the text it showed before.
        if (!TextUtils.isEmpty(loadingVideoInfo.title) && !TextUtils.isEmpty(loadingVideoInfo.channelTitle)) {
            current_play_se.setText(loadingVideoInfo.channelTitle);
            current_play_pro.setText("当前节目: " + loadingVideoInfo.title);
            next_play_pro.setText("下一节目: " + loadingVideoInfo.nextTitle);
        }
    }

    public void setSwitchStartToast() {
        switchStartTv.setVisibility(View.VISIBLE);
        switchEndTv.setVisibility(View.GONE);
    }

    /**
     * Always switches the panel to the end line. With a definition it builds the prefix string,
     * then the resolution label from Common.getFormatResolutionString applied to
     * IPlayer.Definition.toFt(df), then the suffix string. With null it keeps the previous end
     * text.
     */
    public void setwSwitchEndToast(IPlayer.Definition df) {
        switchStartTv.setVisibility(View.GONE);
        switchEndTv.setVisibility(View.VISIBLE);
        if (df != null) {
            switchEndTv.setText(getResources().getString(R.string.ott_player_switch_to_the) + Common.getFormatResolutionString(IPlayer.Definition.toFt(df), this.getContext().getApplicationContext()) + getResources().getString(R.string.ott_player_mode));
        }
    }

    public void setItemClickToast(String name) {
        itemClickTv.setText(name);
    }

    /**
     * True only while the overlay is attached and the history panel is one of its children; a
     * panel's parent is this view only while it is added here.
     */
    public boolean isHistoryToastViewShow() {
        if (getParent() == null || historyToast.getParent() == null) {
            return false;
        }
        return true;
    }

    public boolean isSwitchToastShow() {
        if (getParent() == null || switchToast.getParent() == null) {
            return false;
        }
        return true;
    }

    public boolean isBufferToastShow() {
        if (getParent() == null || bufferToast.getParent() == null) {
            return false;
        }
        return true;
    }

    public boolean isKeyToastShow() {
        if (getParent() == null || keyToast.getParent() == null) {
            return false;
        }
        return true;
    }

    /**
     * True when the overlay is attached and holds any child at all, whichever panel it is.
     */
    public boolean isAnyToastShow() {
        if (getParent() == null || getChildCount() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public ViewGroup getParentView() {
        return (ViewGroup) getParent();
    }

    @Override
    public View getview() {
        return this;
    }

    /**
     * Passes the current parent back into disattach; does nothing when already detached, so
     * repeated calls are harmless.
     */
    @Override
    public void reomveSelf() {
        if (getParentView() != null) {
            disattach(getParentView());
        }
    }

    /**
     * The long is narrowed to int before matching. Code -2 and code -1 each select their own fixed
     * message; any other code leaves the text unchanged.
     */
    public void setCannotPlayType(long errorCode) {
        switch ((int) errorCode) {
            case -2:
                cannotPlayText.setText("本节目未开始，暂无点播资源");
                break;
            case -1:
                cannotPlayText.setText("本节目已结束，暂无点播资源");
                break;
        }
    }
}

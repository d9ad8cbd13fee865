package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.Constants;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.ui.Interface.SettingSelectListener;
import com.ixraren.ottplayer.ui.list.adapter.PlaysettingAdapter;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.widget.videoselect.BaseVideoSelectView;
import com.ixraren.ottplayer.widget.videoselect.ChannelSelectView;
import com.ixraren.playerservice.iplayer.IPlayer;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class StandardPlaysettingView extends RelativeLayout {
    private IViewDissmissedListener dismissListener;
    private ChannelSelectView channelSelectView = null;
    private PlaysettingAdapter leftAdapter = null;
    private PlaysettingAdapter rightAdapter = null;
    private SettingSelectListener listener = null;
    private List<String> pictureData = null;
    private List<String> scaleData = null;
    private List<String> headtailData = Constants.headtailList;
    private List<String> orderData = Constants.orderList;
    private List<Integer> ftIns;
    private List<Integer> scaleIns = null;
    private int currentFt = 0;
    private int currentScale = 1;//和播放器的ordinal对齐。
    private int playType = 0;
    private List<String> leftlist = null;
    private int leftPosition = 0;
    private static final int MSG_DISSMISS_Active = 10003;
    private MHandler handler;

    public StandardPlaysettingView(Context context) {
        this(context, null);
    }

    public StandardPlaysettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardPlaysettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new MHandler(this);
        onCreateView();
        initView();
    }

    public void setSelectListener(SettingSelectListener listener) {
        this.listener = listener;
    }

    private void onCreateView() {
        if (AppConfig.config.useReflectResource){
            LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_setting_view"), this);
        }else{
            LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_setting_view, this);
        }
    }


    public boolean isPlaySettingShow() {
        return this.getVisibility() == View.VISIBLE && channelSelectView != null && channelSelectView.getVisibility() == View.VISIBLE;
    }

    private void initView() {
        if (AppConfig.config.useReflectResource){
            channelSelectView = findViewById(RUtil.getId("duaselect_view"));
        }else{
            channelSelectView = findViewById(R.id.duaselect_view);
        }

        setPlaySetting();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // 有按键时重新计时，10秒无操作自动隐藏
        if (this.handler != null) {
            this.handler.removeMessages(MSG_DISSMISS_Active);
        }
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ESCAPE && keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK
                && this.handler != null) {
            this.handler.sendEmptyMessageDelayed(MSG_DISSMISS_Active, 10000L);
        }
        LogUtils.d("DEBUGS--", "dispatch setting");
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                showActive(false);
            }
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public void showActive(boolean act) {
        if (act) {
            setLeftList(leftlist);
            channelSelectView.bindAdaptersOnUi(this.leftAdapter, this.rightAdapter);
            channelSelectView.movieFocus(0);
            changeLeftSetting(0);
            channelSelectView.setVisibility(VISIBLE);
            setVisibility(View.VISIBLE);
            requestFocus();
        } else {
            setVisibility(INVISIBLE);
            if (this.dismissListener != null) {
                this.dismissListener.onViewDissmissed();
            }
        }
        LogUtils.d("VIEW", "PlaySettingView" + getLayoutParams().width + "px");
    }

    public void setLeftList(List<String> data) {
        leftAdapter = new PlaysettingAdapter(getContext(), data, 13);
    }


    public void setPlayType(int playType) {
        this.playType = playType;
        initLeftListWithType();
    }

    public void setFtList(List<Integer> list, int current) {
        ftIns = list;
        pictureData = SettingPreferenceUtils.getFtStringList(ftIns);
        currentFt = current;

        if (leftPosition == 0) {
            updateRightAdapter(pictureData);
        }
    }

    public void setScaleList(int current, List<Integer> List) {
        currentScale = current;
        scaleIns = List;
        scaleData = SettingPreferenceUtils.getScaleList(List);
        if (leftPosition == 1) {
            updateRightAdapter(scaleData);
        }
    }


    private void setPlaySetting() {
        channelSelectView.setMenuStatedChangedListener(new BaseVideoSelectView.MenuStateChangedListener() {
            @Override
            public void onFirstScrolledFinished(int pos) {
                leftPosition = pos;
                changeLeftSetting(pos);
            }

            @Override
            public void onSecondScrolledFinished(int pos) {

            }

            @Override
            public void onItemSelected(int panel, int[] position) {
                if (1 == panel) {
                    rightSelected(position[1]);
                }
            }

            @Override
            public void onScrolledFinished(int[] position) {
                if (leftAdapter != null) {
                    leftAdapter.setSelectPosition(position[0]);
                }
                if (rightAdapter != null) {
                    rightAdapter.setSelectPosition(position[1]);
                }
            }
        });
    }


    private void updateRightAdapter(List<String> list) {
        if (this.rightAdapter == null) {
            this.rightAdapter = new PlaysettingAdapter(getContext(), list, 12);
            this.channelSelectView.bindAdaptersOnUi(this.leftAdapter, this.rightAdapter);
        } else {
            this.rightAdapter.setData(list, 12);
        }
    }

    private void initLeftListWithType() {
        switch (this.playType) {
            case 0:
                leftlist = Constants.vodSettingList;
                break;
            case 1:

            case 2:
                leftlist = Constants.liveSettingList;
                break;
        }
        setLeftList(leftlist);
    }

    private void rightSelected(int position) {
        if (null == listener) {
            return;
        }
        switch (leftPosition) {
            case 0:
                this.listener.onFtSelected(ftIns.get(position));
                showActive(false);
                break;
            case 1:
                IPlayer.Scale scale = IPlayer.Scale.SCALE_SCREEN;
                if (scaleIns.get(position) == IPlayer.Scale.FULL_SCREEN.ordinal())
                    scale = IPlayer.Scale.FULL_SCREEN;
                if (scaleIns.get(position) == IPlayer.Scale.SCALE_SCREEN.ordinal())
                    scale = IPlayer.Scale.SCALE_SCREEN;
                this.listener.onScaleSelected(scale);
                currentScale = scaleIns.get(position);
                rightAdapter.setCheckPosition(position);
                updateRightAdapter(scaleData);
                break;
            case 2:
                this.listener.isAutoSkip((headtailData.get(position)).equals("开启"));
                rightAdapter.setCheckPosition(position);
                updateRightAdapter(headtailData);
                break;
            case 3:
                this.listener.onOrderSelected((orderData.get(position)).equals("单集循环") ? 2 : 1);
                rightAdapter.setCheckPosition(position);
                updateRightAdapter(orderData);
                break;
        }

    }

    public void addDismisslistener(IViewDissmissedListener listener) {
        this.dismissListener = listener;
    }

    private void changeLeftSetting(final int position) {
        leftPosition = position;
        Integer[] integer = new Integer[2];
        integer[0] = leftPosition;
        switch (position) {
            case 0:
                integer[1] = ftIns.indexOf(currentFt);
                updateRightAdapter(pictureData);
                break;
            case 1:
                integer[1] = scaleIns.indexOf(currentScale);
                updateRightAdapter(scaleData);
                break;
            case 2:
                integer[1] = headtailData.indexOf(SettingPreferenceUtils.getSkipReference() ? "开启" : "关闭");
                updateRightAdapter(headtailData);
                break;
            case 3:
                integer[1] = orderData.indexOf((SettingPreferenceUtils.getOrderReference() == 2) ? "单集循环" : "列表循环");
                updateRightAdapter(orderData);
                break;
        }
        channelSelectView.ScrollToPositionWithoutNotify(integer);
        if (leftAdapter != null) leftAdapter.setSelectPosition(integer[0]);
        if (rightAdapter != null) {
            rightAdapter.setSelectPosition(integer[1]);
            rightAdapter.setCheckPosition(integer[1]);
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != handler) {
            if (visibility == VISIBLE) {
                handler.sendEmptyMessageDelayed(MSG_DISSMISS_Active, 10000L);
            } else {
                handler.removeMessages(MSG_DISSMISS_Active);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private static class MHandler extends Handler {
        private WeakReference<StandardPlaysettingView> selfview;

        public MHandler(StandardPlaysettingView view) {
            selfview = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (selfview == null || selfview.get() == null) return;
            if (msg.what == MSG_DISSMISS_Active && selfview.get().getVisibility() == VISIBLE) {
                selfview.get().showActive(false);
            }
        }
    }
}

/*
 * Drives a TV home screen made of seven fixed recommendation tiles, two grids of event cards and a
 * date and game schedule table, all filled by network requests started in onCreate. onCreate also
 * binds TimerService. Once it connects, its refreshes reach mRefreshListener, which caches the
 * schedule, writes it to the games database on a background thread and posts the data to
 * refreshHandler, so the date strip, game list and tiles are redrawn on the main thread. Tile data
 * lives in lists, whose first seven entries map by index to the tile views and to the click
 * routing in onClick. A global focus listener highlights the focused section and scales the focus
 * frame, while onKey holds back D-pad moves from some tiles.
 */
package com.ixraren.tvsports.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.RecyleMadnessAdapter;
import com.ixraren.tvsports.adapter.RecyleMadnessAdapter$OnItemClickLitener;
import com.ixraren.tvsports.adapter.ScheduleTableDateAdapter;
import com.ixraren.tvsports.adapter.ScheduleTableGameAdapter;
import com.ixraren.tvsports.baseview.SmoothVorizontalScrollView;
import com.ixraren.tvsports.bip.BipKeyLogHelper;
import com.ixraren.tvsports.common.ActivityManager;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DialogUtil;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.gson.DataGson;
import com.ixraren.tvsports.gson.MadnessGson;
import com.ixraren.tvsports.listener.OnDataRefreshListener;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.home.HomeInfoResult;
import com.ixraren.tvsports.model.home.HomeInfoResult.DataBean;
import com.ixraren.tvsports.model.schedule.DateInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.model.timer.RefreshData;
import com.ixraren.tvsports.service.TimerService;
import com.ixraren.tvsports.service.TimerService.TimerBinder;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MainLayout;
import com.ixraren.tvsports.view.MainUpView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.ReflectItemView;
import com.ixraren.tvsports.view.TitleView;
import com.ixraren.tvsports.view.VerticalSpaceItemDecoration;
import com.ixraren.tvsports.volleyrequest.GetGameSchedulesVolley;
import com.ixraren.tvsports.volleyrequest.GetHomeResultListVolley;
import com.ixraren.tvsports.volleyrequest.GetMadnessVolley;
import com.ixraren.tvsports.volleyrequest.GetTeamIconsVolley;
import com.ixraren.volley.HttpEventHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class HomeSportsActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    /**
     * Assigned in onCreate after the global focus listener is registered; the listener recolors
     * the title and shows or hides the tip whenever focus changes.
     */
    TextView scheduleTitle, scheduleTip;
    /**
     * Starts true and is cleared on the first onResume, so the startup log is sent once per
     * activity instance however often the screen resumes.
     */
    private boolean mNeedReportStartTime = true;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; onDestroy unbinds only while
     * it is non-null.
     */
    TimerService timerService;
    /**
     * Serves as the log tag and as the tag passed to the home recommendation request;
     * getAllGameSchedules passes the same string literal as its tag.
     */
    private static final String TAG = "mGetHomeResultListVolley";
    private AsyncImageView image_one;
    private AsyncImageView image_two;
    private AsyncImageView image_three;
    private AsyncImageView image_four;
    private AsyncImageView image_five;
    private AsyncImageView image_six;
    private AsyncImageView image_seven;
    private TextView text_one;
    private TextView text_two;
    private TextView text_three;
    private TextView text_four;
    private TextView text_five;
    private TextView text_six;
    private TextView text_seven;
    private TextView label_one;
    private TextView label_two;
    private TextView label_three;
    private TextView label_four;
    private TextView label_five;
    private TextView label_six;
    private TextView label_seven;
    /**
     * Tile data in tile order, so entry i feeds tile i+1 in inintDateHomeRecommed and onClick; 7
     * is only the initial capacity, not a size limit.
     */
    ArrayList<DataBean> lists = new ArrayList<DataBean>(7);
    private RelativeLayout emptyView;
    private RelativeLayout netErrorView;
    MainUpView mainUpView1;
    MainLayout main_lay;
    SmoothVorizontalScrollView mScrollView;
    ReflectItemView home_one, home_two, home_three, home_four, home_five, home_six, home_seven;
    private LinearLayout five_content, six_content;
    TextView madnessTitle, likesTiltle;
    RecyclerView rvmadness, rvlikes;
    RecyleMadnessAdapter madnessAdapter, likesAdapter;
    RecyclerView scheduleGame, scheduleDate;
    ScheduleTableDateAdapter scheduleDateAdapter;
    ScheduleTableGameAdapter scheduleGameAdapter;
    /**
     * Becomes true once the event-card response has been split and both grids have adapters.
     */
    boolean isDown = false;
    private TitleView mTitleView;

    /**
     * Deselects the listed titles and hides the extra panels of tiles five and six, then selects
     * only the title of the tile whose id matches v, since a TextView with marquee ellipsize
     * scrolls only while selected. The tile-five and tile-six panels become visible only while
     * their tile holds focus. A null v or a view that is not a tile leaves everything in the reset
     * state.
     */
    final void changeFocusTextEllipsize(View v) {
        text_one.setSelected(false);
        text_two.setSelected(false);
        text_three.setSelected(false);
        text_four.setSelected(false);
        text_seven.setSelected(false);
        five_content.setVisibility(View.INVISIBLE);
        six_content.setVisibility(View.INVISIBLE);
        if (v != null) {
            switch (v.getId()) {
                case R.id.main_hoem1:
                    text_one.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_one.setSelected(true);
                    break;
                case R.id.main_hoem2:
                    text_two.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_two.setSelected(true);
                    break;
                case R.id.main_hoem3:
                    text_three.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_three.setSelected(true);
                    break;
                case R.id.main_home4:
                    text_four.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_four.setSelected(true);
                    break;
                case R.id.main_home5:
                    text_five.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_five.setSelected(true);
                    five_content.setVisibility(View.VISIBLE);
                    break;
                case R.id.main_home6:
                    text_six.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_six.setSelected(true);
                    six_content.setVisibility(View.VISIBLE);
                    break;
                case R.id.main_home7:
                    text_seven.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text_seven.setSelected(true);
                    break;
            }
        }
    }

    @Override
    public boolean needDealNetChange() {
        return false;
    }

    /**
     * Hides the error panel, shows the game list again and re-requests every schedule so the table
     * is reloaded from the network when connectivity returns.
     */
    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        netErrorView.setVisibility(View.GONE);
        scheduleGame.setVisibility(View.VISIBLE);
        getAllGameSchedules();
    }

    @Override
    public void onNetworkDisconnected() {
        // Shows the error panel in place of the game list; nothing here clears the rows already
        // held by the game adapter.
        super.onNetworkDisconnected();
        netErrorView.setVisibility(View.VISIBLE);
        scheduleGame.setVisibility(View.GONE);
    }

    /**
     * 全局跟新赛程列表数据 数据库操作 在线程中处理
     */
    final void RefrashData(final List<GameItem> list) {
        // Starts a new thread for each call and returns at once, so the database update runs off
        // the UI thread and the caller never waits for the write to finish.
        Thread mThread;
        Runnable mRunnable = new Runnable() {

            @Override
            public void run() {
                GamesDatabaseHelper.getInstance(getApplicationContext()).UpdateList(list);
            }
        };
        mThread = new Thread(mRunnable);
        mThread.start();

    }

    /**
     * Receives each TimerService refresh, caches its schedule and persists the schedule list, then
     * forwards the whole RefreshData to refreshHandler so that every view update happens on the
     * handler's thread.
     */
    OnDataRefreshListener mRefreshListener = new OnDataRefreshListener() {

        @Override
        public void onDataRefresh(RefreshData refreshData) {
            Log.e("chen", "TimerService:" + refreshData.toString());
            CacheUtil.setGamesList(refreshData.getGameSchedule());
            // Only a non-null schedule with a non-null list is written to the database.
            if (refreshData != null && refreshData.getGameSchedule() != null && refreshData.getGameSchedule().getList() != null) {
                RefrashData(refreshData.getGameSchedule().getList());
            }
            // The Bundle stays empty; the RefreshData itself travels in msg.obj and is cast back
            // in handleMessage.
            Message msg = new Message();
            Bundle b = new Bundle();
            msg.setData(b);
            msg.obj = refreshData;
            refreshHandler.sendMessage(msg);
        }
    };


    /**
     * Created during field initialization, which runs on the main thread for an activity, so the
     * handler is bound to the main looper and handleMessage runs on the UI thread.
     */
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();

            // The date strip is refreshed first; the game list is reloaded afterwards for whatever
            // date the strip focuses at that moment.
            scheduleDateAdapter.refreshScheduleTableDateList();

            /**
             * 延迟一秒刷新赛程列表
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The focused date is read when this task fires, one second after posting, not
                    // when the message was handled.
                    scheduleGameAdapter.refreshScheduleTableGameList(scheduleDateAdapter.getCurFocusedDate());
                }
            }, 1000);
            // Tiles are updated immediately, without the delay; a RefreshData holding six or fewer
            // recommendation entries leaves them unchanged.
            refreshHomeRecommendData((RefreshData) msg.obj);
        }

    };


    /**
     * Binding is requested in onCreate, and the listener is attached only in onServiceConnected,
     * so no service refresh reaches the activity before the connection completes.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder must be a TimerBinder; any other IBinder would throw ClassCastException
            // here.
            timerService = ((TimerBinder) service).getTimerService();
            timerService.setOnDataRefreshListener(mRefreshListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Android calls this when the connection is lost unexpectedly, not on unbindService;
            // with the field null, onDestroy skips unbindService.
            timerService = null;
        }

    };


    /**
     * 初始化控件
     */
    private void inintViewHomeRecommed() {

        // The tile fields stay null until this runs. onCreate calls it right after queuing the
        // recommendation request, whose response arrives after onCreate has returned. Only tiles
        // one, six and seven get the key listener, so onKey filters keys on those three tiles
        // alone.
        home_one = (ReflectItemView) findViewById(R.id.main_hoem1);
        home_one.setOnClickListener(this);
        home_one.setOnKeyListener(this);


        home_two = (ReflectItemView) findViewById(R.id.main_hoem2);
        home_two.setOnClickListener(this);

        home_three = (ReflectItemView) findViewById(R.id.main_hoem3);
        home_three.setOnClickListener(this);

        home_four = (ReflectItemView) findViewById(R.id.main_home4);
        home_four.setOnClickListener(this);

        home_five = (ReflectItemView) findViewById(R.id.main_home5);
        home_five.setOnClickListener(this);

        home_six = (ReflectItemView) findViewById(R.id.main_home6);
        home_six.setOnClickListener(this);
        home_six.setOnKeyListener(this);

        home_seven = (ReflectItemView) findViewById(R.id.main_home7);
        home_seven.setOnClickListener(this);
        home_seven.setOnKeyListener(this);

        // onCreate later sets the up-rect resource again and a null shadow drawable on this same
        // view, and those later values are the ones left in effect.
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setUpRectResource(R.drawable.corner);
        mainUpView1.setShadowResource(R.drawable.white_9patch);
        main_lay = (MainLayout) findViewById(R.id.main_lay);
        mScrollView = (SmoothVorizontalScrollView) findViewById(R.id.home_scrollview);
        image_one = (AsyncImageView) findViewById(R.id.home_image1);
        image_two = (AsyncImageView) findViewById(R.id.home_image2);
        image_three = (AsyncImageView) findViewById(R.id.home_image3);
        image_four = (AsyncImageView) findViewById(R.id.home_image4);
        image_five = (AsyncImageView) findViewById(R.id.home_image5);
        image_six = (AsyncImageView) findViewById(R.id.home_image6);
        image_seven = (AsyncImageView) findViewById(R.id.home_image7);
        text_one = (TextView) findViewById(R.id.home_text1);
        text_two = (TextView) findViewById(R.id.home_text2);
        text_three = (TextView) findViewById(R.id.home_text3);
        text_four = (TextView) findViewById(R.id.home_text4);
        text_five = (TextView) findViewById(R.id.home_text5);
        text_six = (TextView) findViewById(R.id.home_text6);
        text_seven = (TextView) findViewById(R.id.home_text7);
        label_one = (TextView) findViewById(R.id.home_label_one);
        label_two = (TextView) findViewById(R.id.home_label_two);
        label_three = (TextView) findViewById(R.id.home_label_three);
        label_four = (TextView) findViewById(R.id.home_label_four);
        label_five = (TextView) findViewById(R.id.home_label_five);
        label_six = (TextView) findViewById(R.id.home_label_six);
        label_seven = (TextView) findViewById(R.id.home_label_seven);
        six_content = (LinearLayout) findViewById(R.id.six_content);
        five_content = (LinearLayout) findViewById(R.id.five_content);
    }


    /**
     * 根据类型跳转
     *
     * @param type
     */
    public void homeRecommedTransitionAction(int type, int pos) {
        // Routes a tile click by the tile's type: 1 plays the VOD id if non-zero, else the live
        // id, else shows a toast; 2 plays the EPG id or shows a toast; 3 starts looped playback of
        // the station under the tile's title; 4 opens ScheduleActivity. Any other type does
        // nothing. For example, type 1 with vod_id 0 and live_id 42 calls playVideo with 42. pos
        // indexes lists directly, so it must be below lists.size().
        switch (type) {
            case 1:
                Log.e(TAG, "lists.get(pos).getVod_id() =" + lists.get(pos).getVod_id());
                Log.e(TAG, "lists.get(pos).getLive_id() =" + lists.get(pos).getLive_id());
                if (lists.get(pos).getVod_id() != 0) {
                    TVSportsUtils.playVideo(this, lists.get(pos).getVod_id());
                } else if (lists.get(pos).getLive_id() != 0) {
                    TVSportsUtils.playVideo(this, lists.get(pos).getLive_id());
                } else {
                    TVSportsUtils.showErrorToast(this, "当前无内容", 5);
                }
                break;
            case 2:
                Log.e(TAG, "lists.get(pos).getEpg_id() =" + lists.get(pos).getEpg_id());
                if (lists.get(pos).getEpg_id() != 0) {
                    TVSportsUtils.playVideo(this, lists.get(pos).getEpg_id());
                } else {
                    TVSportsUtils.showErrorToast(this, "未配置回看id", 5);
                }
                break;
            case 3:
                TVSportsUtils.loopPlayVideo(this, lists.get(pos).getStation_id(), lists.get(pos).getTitle());
                break;
            case 4:
                Log.e(TAG, "ScheduleActivity" + lists.get(pos).getEpg_id());
                Intent intentSchedule = new Intent(HomeSportsActivity.this, ScheduleActivity.class);
                // ScheduleActivity receives 7 under the extra key position.
                intentSchedule.putExtra("position", 7);
                startActivity(intentSchedule);
                // overridePendingTransition applies to the transition just started, so it must
                // follow startActivity directly.
                overridePendingTransition(R.anim.push_horizontal_in, R.anim.push_horizontal_out);
                break;
        }

    }

    /**
     * 从后台拉取数据
     */
    private void getHomeRecommendData() {
        // Demands more than six entries because inintDateHomeRecommed reads indexes 0 to 6. With
        // seven or more, every entry is copied field by field into lists and the tiles are bound;
        // with fewer, tiles are given null images and a toast is shown. A non-null response must
        // also return a non-null list from getData, which is dereferenced at once.
        HttpEventHandler<HomeInfoResult> httpEventHandler = new HttpEventHandler<HomeInfoResult>() {

            @Override
            public void httpSuccessHandler(HomeInfoResult data) {
                if (data != null && data.getData().size() > 6) {
                    // Every entry is copied, not just the first seven; tiles only ever read
                    // indexes 0 to 6.
                    for (int i = 0; i < data.getData().size(); i++) {
                        DataBean mDatas = new DataBean();
                        mDatas.setContent_type(data.getData().get(i).getContent_type());
                        mDatas.setLabel(data.getData().get(i).getLabel());
                        mDatas.setTitle(data.getData().get(i).getTitle());
                        mDatas.setEpg_id(data.getData().get(i).getEpg_id());
                        mDatas.setLive_id(data.getData().get(i).getLive_id());
                        mDatas.setVod_id(data.getData().get(i).getVod_id());
                        mDatas.setBgimg(data.getData().get(i).getBgimg());
                        mDatas.setType(data.getData().get(i).getType());
                        mDatas.setStation_id(data.getData().get(i).getStation_id());
                        lists.add(mDatas);
                    }
                    inintDateHomeRecommed();
                } else {
                    showDefaultHomeRecommed();
                    TVSportsUtils.showErrorToast(HomeSportsActivity.this, "推荐位数据异常", 5);
                }
            }

            @Override
            public void httpFailHandler() {
                Log.i(TAG, "httpFailHandler----");
                showDefaultHomeRecommed();
            }
        };
        GetHomeResultListVolley mGetHomeResultListVolley = new GetHomeResultListVolley();
        mGetHomeResultListVolley.setHttpEventHandler(httpEventHandler, TAG, HomeInfoResult.class);
        // Clears the shared Volley cache and cancels queued or in-flight requests carrying this
        // tag before adding the new one, so an earlier recommendation request cannot deliver after
        // this one and the response is not served from the cache.
        CommonApplication.mRequestQueue.getCache().clear();
        CommonApplication.mRequestQueue.cancelAll(TAG);
        CommonApplication.mRequestQueue.add(mGetHomeResultListVolley.getGsonRequest());
    }

    /**
     * 显示默认配置
     */
    final void showDefaultHomeRecommed() {

        // Passes null to every tile image; what AsyncImageView shows for a null URL is decided
        // inside that view. Titles and labels keep whatever text they already had.
        image_one.setImageUrl(null);
        image_two.setImageUrl(null);
        image_one.setImageUrl(null);
        image_two.setImageUrl(null);
        image_three.setImageUrl(null);
        image_four.setImageUrl(null);
        image_five.setImageUrl(null);
        image_six.setImageUrl(null);
        image_seven.setImageUrl(null);
    }

    /**
     * 刷新赛程显示列表
     */
    final void updateScheduleTableGameList() {
        // Reloads the game rows for the date the date strip currently focuses; both the schedule
        // and the team-icon callbacks call it after caching their data.
        scheduleGameAdapter.refreshScheduleTableGameList(scheduleDateAdapter.getCurFocusedDate());
    }

    /**
     * 更新推荐位数据
     */
    final void refreshHomeRecommendData(RefreshData mRefreshData) {
        // Uses the same field-by-field copy as the initial load but clears lists first, so each
        // service refresh replaces the tiles instead of appending to them. A null RefreshData, a
        // null HomeInfoResult or six or fewer entries leave lists and the tiles as they were.
        if (mRefreshData != null) {
            HomeInfoResult data = mRefreshData.getHomeInfoResult();
            if (data != null && data.getData().size() > 6) {
                lists.clear();
                LogUtils.d("refreshHomeRecommendData");
                for (int i = 0; i < data.getData().size(); i++) {
                    DataBean mDatas = new DataBean();
                    mDatas.setContent_type(data.getData().get(i).getContent_type());
                    mDatas.setLabel(data.getData().get(i).getLabel());
                    mDatas.setTitle(data.getData().get(i).getTitle());
                    mDatas.setEpg_id(data.getData().get(i).getEpg_id());
                    mDatas.setLive_id(data.getData().get(i).getLive_id());
                    mDatas.setVod_id(data.getData().get(i).getVod_id());
                    mDatas.setBgimg(data.getData().get(i).getBgimg());
                    mDatas.setType(data.getData().get(i).getType());
                    mDatas.setStation_id(data.getData().get(i).getStation_id());
                    lists.add(mDatas);
                }
                inintDateHomeRecommed();
            }
        }
    }

    /**
     * 赋值
     */
    final void inintDateHomeRecommed() {
        // Binds entries 0 to 6 to tiles one to seven; both callers invoke it only after adding
        // more than six entries, so lists.get(6) exists.
        image_one.setImageUrl(lists.get(0).getBgimg());
        image_two.setImageUrl(lists.get(1).getBgimg());
        image_three.setImageUrl(lists.get(2).getBgimg());
        image_four.setImageUrl(lists.get(3).getBgimg());
        image_five.setImageUrl(lists.get(4).getBgimg());
        image_six.setImageUrl(lists.get(5).getBgimg());
        image_seven.setImageUrl(lists.get(6).getBgimg());
        text_one.setText(lists.get(0).getTitle());
        text_two.setText(lists.get(1).getTitle());
        text_three.setText(lists.get(2).getTitle());
        text_four.setText(lists.get(3).getTitle());
        text_five.setText(lists.get(4).getTitle());
        text_six.setText(lists.get(5).getTitle());
        text_seven.setText(lists.get(6).getTitle());
        label_one.setText(lists.get(0).getLabel());
        label_two.setText(lists.get(1).getLabel());
        label_three.setText(lists.get(2).getLabel());
        label_four.setText(lists.get(3).getLabel());
        label_five.setText(lists.get(4).getLabel());
        label_six.setText(lists.get(5).getLabel());
        label_seven.setText(lists.get(6).getLabel());
    }

    /**
     * Replaces the data field with a new list of 100 maps, each holding the key text mapped to
     * item0 through item99, and returns that same list.
     */
    public List<Map<String, Object>> getData() {
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 100; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", "item" + i);
            data.add(map);
        }

        return data;
    }

    /**
     * Holds the most recent list built by getData.
     */
    private List<Map<String, Object>> data;

    // 取type为1的数据，最多7条
    public List<DataGson> getLikesData(List<DataGson> dataGsons) {
        // Null input yields an empty list and null elements are skipped. The size check runs after
        // each element, so the loop ends as soon as the seventh match is added; for types
        // [1,2,1,1,1,1,1,1,1] it stops at index 7 and the last element is never read.
        List<DataGson> MadnessGsons = new ArrayList<DataGson>();
        if (dataGsons != null) {
            for (int i = 0; i < dataGsons.size(); i++) {
                DataGson dataGson = dataGsons.get(i);
                if (dataGsons.get(i) != null && dataGsons.get(i).getType() == 1) {
                    MadnessGsons.add(dataGson);
                }
                if (MadnessGsons.size() == 7) {
                    break;
                }
            }
        }
        return MadnessGsons;
    }

    // 取type为2的数据，最多14条，再把第一条type为3的数据放在末尾
    public List<DataGson> getMadnessData(List<DataGson> dataGsons) {
        // Null input yields an empty list, and without any type-3 item the result holds only
        // type-2 items. With 13 or fewer type-2 items, the first type-3 item is appended; with 14,
        // it replaces index 13 so the size stays 14. For example, 16 type-2 items plus one type-3
        // item give the first 13 type-2 items followed by that type-3 item.
        List<DataGson> MadnessGsons = new ArrayList<DataGson>();
        if (dataGsons != null) {
            for (int i = 0; i < dataGsons.size(); i++) {
                DataGson dataGson = dataGsons.get(i);
                if (dataGsons.get(i) != null && dataGsons.get(i).getType() == 2) {
                    MadnessGsons.add(dataGson);
                }
                if (MadnessGsons.size() == 14) {
                    break;
                }
            }
            for (int i = 0; i < dataGsons.size(); i++) {
                DataGson dataGson = dataGsons.get(i);
                if (dataGsons.get(i) != null && dataGsons.get(i).getType() == 3) {
                    // A size of 13 or less means the list is still below the 14-item limit, so the
                    // type-3 item can be appended without dropping anything.
                    if (MadnessGsons.size() <= 13) {
                        MadnessGsons.add(dataGson);
                    } else {
                        MadnessGsons.remove(13);
                        MadnessGsons.add(dataGson);
                    }
                    break;
                }
            }
        }
        return MadnessGsons;
    }

    /**
     * 拉取首页列表数据
     */
    private void getMadnessData() {
        // Fetches the event cards, splits them into the madness grid (types 2 and 3) and the likes
        // grid (type 1), sizes the scroll view from the madness count and installs one adapter per
        // grid. A click on either grid opens CompetitionActivity with the clicked item passed as a
        // Serializable extra. A failed request or a null body leaves both grids without adapters,
        // which onKey checks before letting the down key move focus.
        HttpEventHandler<MadnessGson> httpEventHandler = new HttpEventHandler<MadnessGson>() {
            @Override
            public void httpSuccessHandler(MadnessGson data) {
                if (data != null) {
                    // Both helpers return an empty list when the response's data list is null, so
                    // the adapters are still created, just with no items.
                    final List<DataGson> madnessDatas = getMadnessData(data.getData());
                    final List<DataGson> likesDatas = getLikesData(data.getData());
                    // The scroll view is told the item count of the capped madness list, at most
                    // 14, before the adapters are attached.
                    mScrollView.inintHomeSrcollview(madnessDatas.size());
                    madnessAdapter = new RecyleMadnessAdapter(getActivityContext(), madnessDatas, null, null, 0);
                    likesAdapter = new RecyleMadnessAdapter(getActivityContext(), likesDatas, null, null, 0);
                    likesAdapter.setOnItemClickLitener(new RecyleMadnessAdapter$OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intentSchedule = new Intent(HomeSportsActivity.this, CompetitionActivity.class);
                            Bundle bundleSchedule = new Bundle();
                            // The cast requires DataGson to be Serializable; position indexes the
                            // same list object that was passed to the likes adapter's constructor.
                            bundleSchedule.putSerializable("data", (Serializable) likesDatas.get(position));
                            intentSchedule.putExtras(bundleSchedule);
                            startActivity(intentSchedule);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                    madnessAdapter.setOnItemClickLitener(new RecyleMadnessAdapter$OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(HomeSportsActivity.this, CompetitionActivity.class);
                            Bundle bundle = new Bundle();
                            // position indexes the list captured above, the same object handed to
                            // the madness adapter.
                            bundle.putSerializable("data", (Serializable) madnessDatas.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                    rvlikes.setAdapter(likesAdapter);
                    rvlikes.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            Toast.makeText(getApplicationContext(), "sdsfddsdsdsdsds", Toast.LENGTH_LONG).show();
                        }
                    });
                    rvmadness.setAdapter(madnessAdapter);
                    isDown = true;
                }
            }

            @Override
            public void httpFailHandler() {
            }
        };
        GetMadnessVolley getTeamIconsVolley = new GetMadnessVolley();
        getTeamIconsVolley.setHttpEventHandler(httpEventHandler, "FilterActivity", MadnessGson.class);
        CommonApplication.getRequestQueue().add(getTeamIconsVolley.getJsonObjectRequest());
    }

    /**
     * Requests every game schedule. On success it caches the schedule, persists its list off the
     * UI thread and reloads the visible game rows. A failed request changes nothing, so the table
     * keeps its current rows; onNetworkConnected calls this again once connectivity returns.
     */
    private void getAllGameSchedules() {

        HttpEventHandler<GameSchedule> httpEventHandler = new HttpEventHandler<GameSchedule>() {

            @Override
            public void httpSuccessHandler(GameSchedule data) {
                if (data != null) {
                    CacheUtil.setGamesList(data);
                    RefrashData(data.getList());
                    updateScheduleTableGameList();
                }
            }

            @Override
            public void httpFailHandler() {

            }
        };
        GetGameSchedulesVolley mVolley = new GetGameSchedulesVolley();
        mVolley.setHttpEventHandler(httpEventHandler, "mGetHomeResultListVolley", GameSchedule.class);
        CommonApplication.getRequestQueue().add(mVolley.getJsonObjectRequest());
    }

    /**
     * Caches the team icons and reloads the visible game rows so rows already on screen are
     * rebuilt after the icons arrive; a failed request changes nothing. Unlike the other loaders,
     * it queues a JSON array request.
     */
    private void getAllTeamIcons() {
        HttpEventHandler<TeamIcons> httpEventHandler = new HttpEventHandler<TeamIcons>() {

            @Override
            public void httpSuccessHandler(TeamIcons data) {
                if (data != null) {
                    CacheUtil.setTeamIcons(data);
                    updateScheduleTableGameList();
                }
            }

            @Override
            public void httpFailHandler() {

            }
        };
        GetTeamIconsVolley getTeamIconsVolley = new GetTeamIconsVolley();
        getTeamIconsVolley.setHttpEventHandler(httpEventHandler, "FilterActivity", TeamIcons.class);
        CommonApplication.getRequestQueue().add(getTeamIconsVolley.getJsonArrayRequest());
    }

    /**
     * Binds TimerService and starts the recommendation, event-card, team-icon and schedule
     * requests, wires every view and adapter, then 500 ms later resets the scroll view and focuses
     * the first child of main_lay. Volley callbacks arrive after onCreate has returned, so the
     * fields they touch are assigned by then. The date adapter is built after the game adapter
     * because it receives that adapter and the game RecyclerView.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerinfo);
        // The start time is recorded here, before the first onResume sends the startup log.
        BipKeyLogManager.INSTANCE.setStartTime();
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // unbindService in onDestroy.
        this.bindService(new Intent(HomeSportsActivity.this,
                TimerService.class), conn, Context.BIND_AUTO_CREATE);
        getHomeRecommendData();
        inintViewHomeRecommed();
        main_lay.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("ResourceAsColor")
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Every section title is reset to gray first, then only the section whose items
                // hold focus is recolored, so at most one title is highlighted and the schedule
                // tip shows only while the date strip has focus.
                madnessTitle
                        .setTextColor(getResources().getColor(R.color.gray_text));
                likesTiltle
                        .setTextColor(getResources().getColor(R.color.gray_text));
                scheduleTitle.setTextColor(getResources().getColor(R.color.gray_text));
                scheduleTip.setVisibility(View.INVISIBLE);
                if (isHaveFocus(rvlikes)) {
                    likesTiltle
                            .setTextColor(getResources().getColor(2131296449));
                } else if (isHaveFocus(rvmadness)) {
                    madnessTitle
                            .setTextColor(getResources().getColor(2131296449));
                } else if (isHaveFocus(scheduleDate)) {
                    scheduleTitle.setTextColor(getResources().getColor(2131296449));
                    scheduleTip.setVisibility(View.VISIBLE);
                }
                // A focused tile is scaled to 1.05 and brought to the front so the enlarged tile
                // draws over its neighbours, with the frame widget hidden; any other view keeps
                // scale 1.0 and shows the frame widget.
                float mScale = 1.05f;
                if (newFocus instanceof ReflectItemView) {
                    mainUpView1.setVisibleWidget(false);
                    newFocus.bringToFront();
                } else {
                    mScale = 1.0f;
                    mainUpView1.setVisibleWidget(true);
                }
                changeFocusTextEllipsize(newFocus);
                mainUpView1.setFocusView(newFocus, oldFocus, mScale);
            }
        });
        mTitleView = (TitleView) findViewById(R.id.home_title);
        likesTiltle = (TextView) findViewById(R.id.home_recyview_titleview_likes);
        madnessTitle = (TextView) findViewById(R.id.home_recyview_titleview_madness);
        rvlikes = (RecyclerView) findViewById(R.id.recyviewlikes);
        rvlikes.setHasFixedSize(true);
        // Seven spans in a vertical staggered grid give seven columns, so the up to 14 madness
        // cards fill two rows.
        rvlikes.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        rvlikes.addItemDecoration(new VerticalSpaceItemDecoration(27));
        rvmadness = (RecyclerView) findViewById(R.id.recyviewmadness);
        rvmadness.setHasFixedSize(true);
        rvmadness.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        rvmadness.addItemDecoration(new VerticalSpaceItemDecoration(27));
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setUpRectResource(2130837664);
        mainUpView1.setShadowDrawable(null);
        mainUpView1.setDrawUpRectPadding(10);
        getMadnessData();
        mTitleView.setOnItemClickListener(this);
        scheduleTitle = (TextView) findViewById(R.id.schedule_title);
        scheduleTip = (TextView) findViewById(R.id.schedule_tip);
        LinearLayout scheduleLayout = (LinearLayout) findViewById(R.id.table_schedule_lay);
        emptyView = (RelativeLayout) findViewById(R.id.table_schedule_game_empty_view);
        netErrorView = (RelativeLayout) findViewById(R.id.table_schedule_net_error_view);
        scheduleGame = (RecyclerView) scheduleLayout.findViewById(R.id.table_schedule_game);
        scheduleGame.setHasFixedSize(true);
        // Rows are laid out vertically, with a 7-pixel item gap added below.
        MyLinearLayoutManager scheduleGameManager = new MyLinearLayoutManager(this);
        scheduleGameManager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleGame.setLayoutManager(scheduleGameManager);
        scheduleGame.addItemDecoration(new VerticalSpaceItemDecoration(7));
        // This page has no loading state: a hidden view lets the adapter always refresh.
        View loadingView = new View(this);
        loadingView.setVisibility(View.GONE);
        // The empty and error views are handed to the adapter along with the hidden loading view;
        // onNetworkConnected and onNetworkDisconnected also set the error view's visibility
        // directly.
        scheduleGameAdapter = new ScheduleTableGameAdapter(HomeSportsActivity.this, new ArrayList<GameItem>(), scheduleGame, loadingView, emptyView, netErrorView);
        scheduleGame.setAdapter(scheduleGameAdapter);
        scheduleDate = (RecyclerView) scheduleLayout.findViewById(R.id.table_schedule_date);
        // With the item animator removed, date refreshes redraw at once instead of animating item
        // changes.
        scheduleDate.setItemAnimator(null);
        scheduleDate.setHasFixedSize(true);
        MyLinearLayoutManager scheduleDateManager = new MyLinearLayoutManager(this);
        scheduleDateManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The layout manager stores this scroll request before an adapter is attached and applies
        // it at its first layout, so the strip opens at position 7.
        scheduleDateManager.scrollToPositionWithOffset(7, 0);
        scheduleDate.setLayoutManager(scheduleDateManager);
        scheduleDateAdapter = new ScheduleTableDateAdapter(HomeSportsActivity.this, scheduleGame, DateInfo.createDateInfoList(), scheduleGameAdapter);
        scheduleDate.setAdapter(scheduleDateAdapter);
        // Icons and schedules are requested in parallel; each success reloads the game rows, so
        // the second one to arrive yields rows built from both.
        getAllTeamIcons();
        getAllGameSchedules();
        // This handler is created on the main thread, and its delayed message runs after onCreate,
        // onStart and onResume have returned, when the views are attached and can take focus.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mScrollView.resetScrollView();
                main_lay.getChildAt(0).requestFocus();
            }
        };
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 500);
        // Only when the debug flag is set is the version text made visible and filled with the
        // version name.
        if (CommonApplication.debug) {
            TextView textView = (TextView) findViewById(R.id.main_version_code);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.app_version_code_title) + CommonApplication.sVersionName);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds only after a connection was made; if the service never connected, or the
        // connection was lost, timerService is null and unbindService is skipped.
        if (timerService != null) {
            unbindService(conn);
            timerService = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The startup log goes out on the first resume only, while the title view's order view is
        // refreshed on every resume.
        if (mNeedReportStartTime) {
            mNeedReportStartTime = false;
            BipKeyLogHelper.sendStartupLog();
        }
        mTitleView.refreshOrderView();
    }

    /**
     * 判断该指定view是否拥有焦点
     *
     * @param viewGroup
     * @return true或false
     */
    final boolean isHaveFocus(RecyclerView viewGroup) {
        // Scans only the children currently attached to the RecyclerView, and hasFocus is true
        // when a child or any of its descendants holds focus. A null view or one with no attached
        // children gives false.
        boolean hasFocus = false;
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i).hasFocus()) {
                    hasFocus = true;
                    break;
                }
            }
        }
        return hasFocus;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the activity here. When
        // tile one holds focus it opens the exit dialog, and in every case it resets the scroll
        // view and focuses the first child of main_lay.
        if (main_lay.getFocusedChild() != null)
            if (main_lay.getFocusedChild().getId() == R.id.main_hoem1)
                if (HomeSportsActivity.this != null) {
                    // sureListener closes the dialog and clears every activity through
                    // ActivityManager; cancelListener only closes the dialog.
                    DialogUtil.showTextDialog(HomeSportsActivity.this, getResources().getString(R.string.check_exit_hint), getResources().getString(R.string.sure), getResources().getString(R.string.cancle), sureListener, cancelListener);
                }
        mScrollView.resetScrollView();
        main_lay.getChildAt(0).requestFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, final KeyEvent event) {
        // Only tiles one, six and seven have this listener. Right is consumed on six and seven and
        // left on tile one. Down is consumed on any of them while either grid has no adapter or no
        // items. Returning true keeps focus where it is. Since the action is not checked, both
        // key-down and key-up events are consumed. For example, pressing down on tile seven before
        // the event cards arrive returns true and focus stays on tile seven.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (v.getId() != R.id.main_hoem1) {
                return true;
            }
        }
        if (v.getId() == R.id.main_hoem1) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (madnessAdapter == null || madnessAdapter.getItemCount() <= 0 || likesAdapter == null || likesAdapter.getItemCount() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirms the exit: closes the dialog, then clears every activity through ActivityManager.
     */
    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.cancelDialog();
            ActivityManager.clearAllActivity();
        }
    };
    /**
     * Dismisses the exit dialog and leaves the home screen as it was.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.cancelDialog();
        }
    };

    @Override
    public void onClick(View v) {
        // Tile clicks check only that lists is non-empty and then read indexes 0 to 6 directly, so
        // lists must hold at least seven entries before any tile is clicked. Each tile sends the
        // user action log with 1 and its tile number, after navigating for tiles one to three and
        // before it for tiles four to seven. The title items open search, or settings with type
        // 11, 12 or 13.
        switch (v.getId()) {
            case R.id.main_hoem1:
                if (lists != null && lists.size() != 0) {
                    homeRecommedTransitionAction(lists.get(0).getType(), 0);
                    BipKeyLogHelper.sendUserActionLog(1, 1);
                }
                break;
            case R.id.main_hoem2:
                if (lists != null && lists.size() != 0) {
                    homeRecommedTransitionAction(lists.get(1).getType(), 1);
                    BipKeyLogHelper.sendUserActionLog(1, 2);
                }
                break;
            case R.id.main_hoem3:
                if (lists != null && lists.size() != 0) {
                    homeRecommedTransitionAction(lists.get(2).getType(), 2);
                    BipKeyLogHelper.sendUserActionLog(1, 3);
                }
                break;
            case R.id.main_home4:
                if (lists != null && lists.size() != 0) {
                    BipKeyLogHelper.sendUserActionLog(1, 4);
                    homeRecommedTransitionAction(lists.get(3).getType(), 3);
                }
                break;
            case R.id.main_home5:
                if (lists != null && lists.size() != 0) {
                    BipKeyLogHelper.sendUserActionLog(1, 5);
                    homeRecommedTransitionAction(lists.get(4).getType(), 4);
                }
                break;
            case R.id.main_home6:
                if (lists != null && lists.size() != 0) {
                    BipKeyLogHelper.sendUserActionLog(1, 6);
                    homeRecommedTransitionAction(lists.get(5).getType(), 5);
                }
                break;
            case R.id.main_home7:
                if (lists != null && lists.size() != 0) {
                    BipKeyLogHelper.sendUserActionLog(1, 7);
                    homeRecommedTransitionAction(lists.get(6).getType(), 6);
                }
                break;
            case R.id.title_lun_bo:
                Intent i = new Intent(HomeSportsActivity.this, SearchActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_horizontal_in, R.anim.push_horizontal_out);
                break;
            case R.id.title_subscribe:
                Intent intentSubscribe = new Intent(HomeSportsActivity.this, SettingActivity.class);
                intentSubscribe.putExtra("type", 11);
                startActivity(intentSubscribe);
                overridePendingTransition(R.anim.push_horizontal_in, R.anim.push_horizontal_out);
                break;
            case R.id.title_collection:
                Intent intentCollection = new Intent(HomeSportsActivity.this, SettingActivity.class);
                intentCollection.putExtra("type", 12);
                startActivity(intentCollection);
                overridePendingTransition(R.anim.push_horizontal_in, R.anim.push_horizontal_out);
                break;
            case R.id.title_setting:
                Intent intentSetting = new Intent(HomeSportsActivity.this, SettingActivity.class);
                intentSetting.putExtra("type", 13);
                startActivity(intentSetting);
                overridePendingTransition(R.anim.push_horizontal_in, R.anim.push_horizontal_out);
                break;
        }
    }
}

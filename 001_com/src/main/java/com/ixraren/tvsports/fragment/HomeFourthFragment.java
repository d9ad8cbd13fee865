/*
 * Shows the fourth home page of a TV sports app as a fixed grid of eight focusable tiles, filled
 * from the home second-screen response and kept in step with the live status of scheduled
 * broadcasts. When the view is created, the tiles are bound and focus handling and the live
 * refresher are set up; getDatas then requests the data, and showDatasInViews maps each response
 * list onto its own group of tiles, storing a HomeBean as each tile's tag. Clicks read that tag
 * back to pick a destination screen. Live tiles that are upcoming or playing are handed to the
 * shared LiveRefresher, whose callback either patches one tile's status display or, once a live
 * event ends without replay, reloads the whole page.
 */
package com.ixraren.tvsports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.CompetitionActivity;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.activity.SpecialActivity;
import com.ixraren.tvsports.bip.BipHomeKeyLog;
import com.ixraren.tvsports.common.LiveRefresher;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.PlayVideoUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.model.home.HomeBean;
import com.ixraren.tvsports.model.home.HomeSecondScreenModel;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MetroCursorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页第四张的实现，播放状态需要轮询更新
 */
public class HomeFourthFragment extends HomePageFragment implements View.OnClickListener {
    /**
     * Page title; its text comes from the response title when that is non-empty, and its colour
     * follows page selection in onPageSelected.
     */
    private TextView mTVTitle;

    /**
     * Tile views for the grid. showDatasInViews fills mLayout11 and mLayout21 from
     * small_horizontal, mLayout12 to mLayout15 from vertical, and mLayout22 and mLayout23 from
     * horizontal, and each tile carries a HomeBean tag once filled.
     */
    private View mLayout11;
    private View mLayout12;
    private View mLayout13;
    private View mLayout14;
    private View mLayout15;
    private View mLayout21;
    private View mLayout22;
    private View mLayout23;
    /**
     * Found and configured in initViews; focus listeners move it to the focused view, and
     * onPageSelected clears it when the page is deselected.
     */
    protected MetroCursorView mMetroCursorView;//覆盖在Cursor背景之上,作为view到达焦点时动风效果用

    /**
     * Holds refresh tasks for live tiles; it is cleared before each successful reload, so tasks
     * for replaced beans do not stay, and again in onDestroy.
     */
    private LiveRefresher mLiveRefresher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, then scaled as a whole through SizeUtil before any child view
        // is looked up.
        View view = View.inflate(getActivity(), R.layout.fragment_home_fourth, null);
        SizeUtil.getInstance(getActivity()).resetViewWithScale(view);
        mRootView = (ViewGroup) view;
        // Must run before initFocusCourserView, so that the cursor view the focus listeners read
        // is already assigned.
        initViews(view);
        ViewGroup firstView = (ViewGroup) view.findViewById(R.id.content_layout);
        initFocusCourserView(firstView);
        // Created here, before onViewCreated calls getDatas, because the success callback calls
        // mLiveRefresher.clear() and needs the instance to exist.
        initLiveRefresher();
        mPageSelected = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Starts the first load only once the view hierarchy exists, since the response handler
        // writes into the tiles bound in onCreateView.
        getDatas();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("HomeFirstPageFragment: onStart");
        LogUtils.d("onStart() __ mPageSelected = " + mPageSelected);
    }

    @Override
    public void onResume() {
        LogUtils.i("HomeFirstPageFragment: onResume: " + mPageSelected);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.i("HomeFirstPageFragment: onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.i("HomeFirstPageFragment: onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.i("HomeFirstPageFragment: onDestroy");
        super.onDestroy();
        // Clears the refresher's pending tasks when the fragment is destroyed.
        mLiveRefresher.clear();
    }

    /**
     * Binds the title, the cursor view and the eight tiles, and registers this fragment as the
     * click listener of every tile so that onClick can route by view id.
     */
    private void initViews(View parentView) {
        mTVTitle = (TextView) parentView.findViewById(R.id.tv_title);

        mMetroCursorView = (MetroCursorView) parentView.findViewById(R.id.metrocursor_view);
        mLayout11 = parentView.findViewById(R.id.layout_1_1);
        mLayout12 = parentView.findViewById(R.id.layout_1_2);
        mLayout13 = parentView.findViewById(R.id.layout_1_3);
        mLayout14 = parentView.findViewById(R.id.layout_1_4);
        mLayout15 = parentView.findViewById(R.id.layout_1_5);
        mLayout21 = parentView.findViewById(R.id.layout_2_1);
        mLayout22 = parentView.findViewById(R.id.layout_2_2);
        mLayout23 = parentView.findViewById(R.id.layout_2_3);
        // SizeUtil scales the base value of 8 for the current screen, and the result pads the
        // cursor equally on all four sides.
        int paddingSize = SizeUtil.getInstance(getContext()).resetInt(8);
        mMetroCursorView.addCursors("borderCursor|elasticCursor", null, 0);
        mMetroCursorView.setCursorPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        mLayout11.setOnClickListener(this);
        mLayout12.setOnClickListener(this);
        mLayout13.setOnClickListener(this);
        mLayout14.setOnClickListener(this);
        mLayout15.setOnClickListener(this);
        mLayout21.setOnClickListener(this);
        mLayout22.setOnClickListener(this);
        mLayout23.setOnClickListener(this);
    }

    /**
     * Attaches one focus listener to every focusable view found under targetView. For tile ids the
     * listener marks the tile's content_tv as selected while focused and unselected when focus
     * leaves. Any view that gains focus, tile or not, becomes the cursor's focus view.
     */
    protected void initFocusCourserView(ViewGroup targetView) {
        ArrayList<View> focusViews = findCanFocusedViews(targetView);
        for (View focusView : focusViews) {
            focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    View littleLayout;
                    switch (view.getId()) {
                        case R.id.layout_1_1:
                            // For the first tile the cursor's focus view is cleared before the
                            // common code below sets it again on focus gain, so when this tile
                            // loses focus the cursor is left with no focus view.
                            if (mMetroCursorView != null) {
                                mMetroCursorView.clearFocusView();
                            }
                            view.findViewById(R.id.content_tv).setSelected(b);
                            break;
                        case R.id.layout_1_2:
                        case R.id.layout_1_3:
                        case R.id.layout_1_4:
                        case R.id.layout_1_5:
                            littleLayout = view.findViewById(R.id.content_tv);
                            littleLayout.setSelected(b);
                            break;
                        case R.id.layout_2_1:
                        case R.id.layout_2_2:
                        case R.id.layout_2_3:
                            // For the second-row tiles the focused view is the container itself,
                            // so content_tv is looked up inside it, just as in the cases above.
                            littleLayout = view;
                            littleLayout.findViewById(R.id.content_tv).setSelected(b);
                            break;
                    }
                    // Only a focus gain moves the cursor; a focus loss leaves it in place, except
                    // for the first tile handled above.
                    if (mMetroCursorView != null && b) {
                        mMetroCursorView.setFocusView(view);
                    }
                }
            });
        }
    }

    private void initLiveRefresher() {
        // The callback receives a bean that was registered through judgeAddLiveRefresh, whose
        // target is the tile it was built for.
        mLiveRefresher = new LiveRefresher(new LiveRefresher.LiveRefreshListener() {
            @Override
            public void onLiveRefresh(HomeBean homeBean) {
                LogUtils.d("onLiveRefresh()____homeBean.timeState= "+homeBean.timeState);
                // State 5 means a live event ended with vod id 0, so instead of patching one tile
                // the whole page is requested again.
                if (homeBean.timeState == 5) {
                    refreshData();
                } else {
                    // Other states patch only the tile: layout type 1 swaps the text tag for an
                    // image tag, and layout type 2 rewrites the time text.
                    switch (homeBean.layout_type) {
                        case 1: {
                            homeBean.target.findViewById(R.id.play_tag_textview).setVisibility(View.GONE);
                            ImageView tagImageView = ((ImageView) homeBean.target.findViewById(R.id.play_tag_img));
                            tagImageView.setVisibility(View.VISIBLE);
                            // State 3 picks the live tag and state 4 the look-back tag; any other
                            // state, including 1 and 2, gets the ended tag.
                            tagImageView.setImageDrawable(homeBean.timeState == 3 ?
                                    getResources().getDrawable(R.drawable.live_tag) :
                                    homeBean.timeState == 4 ?
                                            getResources().getDrawable(R.drawable.look_back_tag) :
                                            getResources().getDrawable(R.drawable.tag_ended));
                            break;
                        }
                        case 2: {
                            // getShowText turns the start time and state into a date, a clock time
                            // or a status string; for example, an event that starts later today,
                            // in state 2, shows the HH:mm part of its start time.
                            String showTimeText = getShowText(homeBean.start_time, homeBean.timeState);
                            ((TextView) homeBean.target.findViewById(R.id.time_text)).setText(showTimeText);

                            break;
                        }
                    }
                }

            }
        });

    }

    /**
     * Reloads the page data; it is also reached from the live refresher when a watched event
     * reaches state 5.
     */
    @Override
    public void refreshData() {
        Log.i("fyd", "HomeFirstPage refreshData: ");
        getDatas();

    }

    @Override
    public void onNetworkConnected() {
    }

    private void getDatas() {
        LogUtils.d("getDatas()___");
        // Results are applied only when the model and its data are present and the fragment still
        // has an activity; otherwise they are dropped. A failed request leaves the tiles as they
        // were.
        SenderManager.getTvSportsSender().sendGetHomeSecondScreen(
                new HttpSenderCallback<HomeSecondScreenModel>() {
                    @Override
                    public void onSuccess(HomeSecondScreenModel result, Map<String, String> headersMap) {
                        if (result != null && result.getData() != null && getActivity() != null) {
                            // The sync is re-sent on each successful load while the pad is still
                            // 0, and it is not awaited, so the tiles below are filled using
                            // whatever time CacheUtil reports at this moment.
                            if (CacheUtil.getTimePad() == 0) {//NTP时间同步还未成功，再启动一次
                                CacheUtil.sendGetNTPTime(null);
                            }
                            // Old refresh tasks refer to beans that are about to be replaced, so
                            // they are removed before showDatasInViews registers new ones.
                            mLiveRefresher.clear();
                            // An empty title keeps the previous text instead of blanking it.
                            if(!TextUtils.isEmpty(result.getData().getTitle())){
                                mTVTitle.setText(result.getData().getTitle());
                            }

                            showDatasInViews(result);
                        }
                    }

                    @Override
                    public void onFail(ErrorResponseModel errorMsg) {

                    }
                }, UrlValue.getCmsToken(), UrlValue.sVersion);
    }

    @Override
    public void onClick(View v) {

        // Every tile id routes through its HomeBean tag; an untagged tile, such as one whose data
        // has not arrived or whose entry was null, does nothing.
        switch (v.getId()) {
            case R.id.layout_1_1:
            case R.id.layout_1_2:
            case R.id.layout_1_3:
            case R.id.layout_1_4:
            case R.id.layout_1_5:
            case R.id.layout_2_1:
            case R.id.layout_2_2:
            case R.id.layout_2_3:
                if (v.getTag() != null) {
                    gotoPage((HomeBean) v.getTag());
                }
                break;
            default:
                break;
        }
        // The click is logged for any view this listener receives, tagged or not, after navigation
        // has been started.
        BipHomeKeyLog.onFourthPageRecommendedItemClick(v.getId(), v.getTag());

    }

    /**
     * Copies each response list onto its slot group by index. A list longer than its group is cut
     * off; a shorter list, a null list or a null entry leaves the affected tiles untouched, with
     * their earlier text, image and tag. Entries of content type 5 get a HomeBean with a menu,
     * others get a bean with a time state, and only type 1 entries are considered for live
     * refresh.
     */
    private void showDatasInViews(HomeSecondScreenModel homeResponse) {
        // Read once, so every live tile in this pass is compared with the same instant.
        long realCurrentTime = CacheUtil.realCurrentTimeMillis();
        List<HomeSecondScreenModel.DataBean.SmallHorizontalBean> smallHorizontalImageDatas =
                homeResponse.getData().getSmall_horizontal();
        List<HomeSecondScreenModel.DataBean.VerticalBean> verticalImageDatas =
                homeResponse.getData().getVertical();
        List<HomeSecondScreenModel.DataBean.HorizontalBean> horizontalImageDatas =
                homeResponse.getData().getHorizontal();

        //------------填充small_horizontal的数据---------------

        if (smallHorizontalImageDatas != null && !smallHorizontalImageDatas.isEmpty()) {
            // Two slots: the first small_horizontal entry goes to mLayout11 and the second to
            // mLayout21.
            View[] views = {mLayout11, mLayout21};
            for (int i = 0; i < views.length; i++) {
                if (i < smallHorizontalImageDatas.size()) {
                    HomeSecondScreenModel.DataBean.SmallHorizontalBean imageData = smallHorizontalImageDatas.get(i);
                    if (imageData != null) {
                        ((ImageView) views[i].findViewById(R.id.play_icon_tv)).setVisibility(View.VISIBLE);
                        ((TextView) views[i].findViewById(R.id.title_tv)).setText(getContentTypeText(imageData.getContent_type()));
                        ((TextView) views[i].findViewById(R.id.content_tv)).setText(imageData.getContent_type() == 5 ?
                                imageData.getCatalog_name() : imageData.getTitle());
                        ((AsyncImageView) views[i].findViewById(R.id.image_view)).setImageUrl(imageData.getCover_img(),
                                R.drawable.default_bg);
                        ((ImageView) views[i].findViewById(R.id.pay_badge_image_view))
                                .setImageResource(PayUtils.getPayBadgeRes(imageData.getPayBadge()));
                        // Type 5 entries carry a menu that is copied into HomeBean.MenuBean items;
                        // the bean is built from the title, list logo and menu with no time state,
                        // so it is never registered for refresh.
                        if (imageData.getContent_type() == 5) {
                            ArrayList<HomeBean.MenuBean> menuList = new ArrayList<>();
                            for (HomeSecondScreenModel.DataBean.SmallHorizontalBean.MenuBean menuBean : imageData.getMenu()) {
                                menuList.add(new HomeBean.MenuBean(menuBean.getNav_name(), menuBean.getContent_type()
                                        , menuBean.getNav_type(), menuBean.getId()));
                            }
                            views[i].setTag(new HomeBean(imageData.getContent_type(),
                                    imageData.getTitle(), imageData.getList_logo(), menuList));
                        } else {
                            // -1 marks a non-live entry; only type 1 computes a real state from
                            // its start and end time.
                            int currentState = -1;
                            if (imageData.getContent_type() == 1) {
                                currentState = getTimeState(imageData.getVod_id(), imageData.getStart_time(),
                                        imageData.getEnd_time(), realCurrentTime);
                            }
                            View view = views[i];
                            HomeBean tmpBean = HomeBean.fromSmallHorizontalBean(imageData, currentState);
                            view.setTag(tmpBean);

                            // The tile view is attached to the bean so that the refresher callback
                            // can find the status views inside it.
                            if (imageData.getContent_type() == 1) {//如果是直播才添加刷新更新显示状态
                                tmpBean.target = view;
                                judgeAddLiveRefresh(tmpBean);
                            }
                        }
                    }
                }
            }
        }
        //------------- 填充 vertical的数据--------------

        if (verticalImageDatas != null && !verticalImageDatas.isEmpty()) {
            // Four slots, in order mLayout12 to mLayout15; these tiles get no play icon and no
            // type label.
            View[] views = {mLayout12, mLayout13, mLayout14, mLayout15};
            for (int i = 0; i < views.length; i++) {
                if (i < verticalImageDatas.size()) {
                    HomeSecondScreenModel.DataBean.VerticalBean imageData = verticalImageDatas.get(i);
                    if (imageData != null) {
                        // Without a subtitle, the main text goes to content_tv and title_tv is
                        // left as it was; with a subtitle, the main text moves to title_tv and the
                        // subtitle takes content_tv.
                        if (TextUtils.isEmpty(imageData.getSubtitle())) {
                            ((TextView) views[i].findViewById(R.id.content_tv)).setText(imageData.getContent_type() == 5 ?
                                    imageData.getCatalog_name() : imageData.getTitle());
                        } else {
                            ((TextView) views[i].findViewById(R.id.title_tv)).setText(imageData.getContent_type() == 5 ?
                                    imageData.getCatalog_name() : imageData.getTitle());
                            ((TextView) views[i].findViewById(R.id.content_tv)).setText(imageData.getSubtitle());
                        }
                        ((AsyncImageView) views[i].findViewById(R.id.image_view)).setImageUrl(imageData.getCover_img(),
                                R.drawable.default_bg);
                        ((ImageView) views[i].findViewById(R.id.pay_badge_image_view))
                                .setImageResource(PayUtils.getPayBadgeRes(imageData.getPayBadge()));

                        if (imageData.getContent_type() == 5) {
                            ArrayList<HomeBean.MenuBean> menuList = new ArrayList<>();
                            for (HomeSecondScreenModel.DataBean.VerticalBean.MenuBean menuBean : imageData.getMenu()) {
                                menuList.add(new HomeBean.MenuBean(menuBean.getNav_name(), menuBean.getContent_type()
                                        , menuBean.getNav_type(), menuBean.getId()));
                            }
                            views[i].setTag(new HomeBean(imageData.getContent_type(), imageData.getTitle()
                                    , imageData.getList_logo(), menuList));
                        } else {

                            int currentState = -1;
                            if (imageData.getContent_type() == 1) {
                                currentState = getTimeState(imageData.getVod_id(), imageData.getStart_time(),
                                        imageData.getEnd_time(), realCurrentTime);
                            }
                            View view = views[i];
                            HomeBean tmpBean = HomeBean.fromVerticalBean(imageData, currentState);
                            view.setTag(tmpBean);
                            if (imageData.getContent_type() == 1) {//如果是直播才添加刷新更新显示状态
                                tmpBean.target = view;
                                judgeAddLiveRefresh(tmpBean);
                            }
                        }
                    }
                }
            }
        }

        //------------------------ horizontal 的实现--------------------

        if (horizontalImageDatas != null && !horizontalImageDatas.isEmpty()) {
            // Two slots, mLayout22 and mLayout23, filled like the small_horizontal tiles with a
            // play icon and a type label.
            View[] views = {mLayout22, mLayout23};
            for (int i = 0; i < views.length; i++) {
                if (i < horizontalImageDatas.size()) {
                    HomeSecondScreenModel.DataBean.HorizontalBean imageData = horizontalImageDatas.get(i);
                    if (imageData != null) {
                        ((ImageView) views[i].findViewById(R.id.play_icon_tv)).setVisibility(View.VISIBLE);
                        ((TextView) views[i].findViewById(R.id.title_tv)).setText(getContentTypeText(imageData.getContent_type()));
                        ((TextView) views[i].findViewById(R.id.content_tv)).setText(imageData.getContent_type() == 5 ?
                                imageData.getCatalog_name() : imageData.getTitle());
                        ((AsyncImageView) views[i].findViewById(R.id.image_view)).setImageUrl(imageData.getCover_img(),
                                R.drawable.default_bg);
                        ((ImageView) views[i].findViewById(R.id.pay_badge_image_view))
                                .setImageResource(PayUtils.getPayBadgeRes(imageData.getPayBadge()));
                        if (imageData.getContent_type() == 5) {
                            ArrayList<HomeBean.MenuBean> menuList = new ArrayList<>();
                            for (HomeSecondScreenModel.DataBean.HorizontalBean.MenuBean menuBean : imageData.getMenu()) {
                                menuList.add(new HomeBean.MenuBean(menuBean.getNav_name(), menuBean.getContent_type()
                                        , menuBean.getNav_type(), menuBean.getId()));
                            }

                            views[i].setTag(new HomeBean(imageData.getContent_type(), imageData.getTitle(),
                                    imageData.getList_logo(), menuList));
                        } else {
                            int currentState = -1;
                            if (imageData.getContent_type() == 1) {
                                currentState = getTimeState(imageData.getVod_id(), imageData.getStart_time(),
                                        imageData.getEnd_time(), realCurrentTime);
                            }
                            View view = views[i];
                            HomeBean tmpBean = HomeBean.fromHorizontalBean(imageData, currentState);
                            view.setTag(tmpBean);

                            if (imageData.getContent_type() == 1) {//如果是直播才添加刷新更新显示状态
                                tmpBean.target = view;
                                judgeAddLiveRefresh(tmpBean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否需要添加一个时间状态的轮询请求
     */
    private void judgeAddLiveRefresh(HomeBean homeBean) {
        // Registers only beans in states 1, 2 and 3, the upcoming and playing ones, so replay (4)
        // and ended (5) beans are not polled. It is called only for type 1 entries, whose state
        // always comes from getTimeState, so a state of -1 never reaches it.
        LogUtils.d("judgeAddLiveRefresh() layout_type = " + homeBean.layout_type
                + "; start = " + homeBean.start_time
                + "; end = " + homeBean.end_time
                + "; timeState = " + homeBean.timeState);
        int state = homeBean.timeState;
        if (state == 1
                || state == 2
                || state == 3) {
            mLiveRefresher.addRefreshTask(homeBean);
        }
    }

    /**
     * Picks the destination by content type: 1 opens the detail page, 2 plays on demand directly,
     * 3 opens SpecialActivity, 4 starts the carousel station, 5 opens CompetitionActivity and 6
     * opens ScheduleActivity. Other types do nothing.
     */
    private void gotoPage(HomeBean homepageBean) {
        switch (homepageBean.content_type) {
            case 1:
                PlayVideoUtil.playOnDetailPage(getContext(), homepageBean);
                break;
            case 2:
                PlayVideoUtil.playVodDirectly(getContext(), homepageBean);
                break;
            case 3:
                SpecialActivity.startActivity(getActivity(), homepageBean.content_id,
                        homepageBean.getSpecial_template(),
                        homepageBean.showMarkViewOnLeft());
                break;
            case 4: {
                TVSportsUtils.playCarouse(getActivity(), homepageBean.station_id, homepageBean.showMarkViewOnLeft());
                break;
            }
            case 5: {  //赛事
                // The id is passed as String.valueOf(content_id), so an id of 42 is sent as "42".
                CompetitionActivity.start(getActivity(), String.valueOf(homepageBean.content_id), null);
                break;
            }
            case 6: {
                startActivity(new Intent(getActivity(), ScheduleActivity.class));
            }
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        super.onPageSelected(isSelected);

        LogUtils.d("onPageSelected() selected = " + isSelected);
        // A selected page shows a white title. Otherwise the title takes the white_60transparent
        // colour and the cursor is cleared, so no highlight stays on a deselected page.
        if (isSelected) {
            mTVTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTVTitle.setTextColor(getResources().getColor(R.color.white_60transparent));
            mMetroCursorView.clearFocusView();
        }
    }

    /**
     * Classifies an event against serverTime: 1 is not started and not today, 2 is not started but
     * today, 3 is between start and end, 4 is ended with a non-zero vod id, and 5 is ended with
     * vod id 0. The start and end strings must match yyyy-MM-dd HH:mm.
     */
    private int getTimeState(int voidId, String startTime, String endTime, long serverTime) {
        int timeSate = 1;
        long startTemp = 0;
        long endTemp = 0;
        // Scales serverTime up to 13 digits: a 10-digit value gives x = 3 and is multiplied by
        // 1000. A value with 13 or more digits is left as it is.
        double x = 13 - String.valueOf(serverTime).length();
        if (x > 0) {
            serverTime *= (long) Math.pow(10, x);
        }
        // If a string fails to parse, its value stays 0. With the end at 0, any event whose start
        // has passed counts as ended and gets state 4 or 5; with both at 0, any positive
        // serverTime lands there.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            startTemp = simpleDateFormat.parse(startTime).getTime();
            endTemp = simpleDateFormat.parse(endTime).getTime();
        } catch (Exception e) {
        }
        if (serverTime < startTemp) { // 未开始
            // DateUtils.isToday checks against the device clock and time zone, not against
            // serverTime.
            if (DateUtils.isToday(startTemp)) { // 今日未开始
                timeSate = 2;
            } else { // 非今日未开始
                timeSate = 1;
            }
        } else if (startTemp <= serverTime && endTemp >= serverTime) { // 已开始正播放
            timeSate = 3;
        } else if (serverTime > endTemp) { // 已播完
            if (voidId == 0) { // 直播已播完
                timeSate = 5;
            } else { // 直播回看
                timeSate = 4;
            }
        }
        return timeSate;
    }

    /**
     * Returns a fixed label for content types 1 to 5 and an empty string for any other value,
     * including 6.
     */
    private String getContentTypeText(int contentnType) {
        String typeText = "";
        switch (contentnType) {
            case 1:
                typeText = "现场";
                break;
            case 2:
                typeText = "点播";
                break;
            case 3:
                typeText = "专题";
                break;
            case 4:
                typeText = "轮播";
                break;
            case 5:
                typeText = "赛事";
                break;
        }
        return typeText;
    }

    /**
     * Returns the text shown in a layout-type-2 tile. The character positions assume the
     * yyyy-MM-dd HH:mm format: characters 5 to 9 are MM-dd and 11 to 15 are HH:mm.
     */
    private String getShowText(String startTime, int timeState) {
        String s = "";
        try {
            // Evaluated before the switch, so a null start time, or one shorter than 10
            // characters, throws and yields empty text for every state, including states 3 to 5
            // that do not use the time. States outside 1 to 5 keep this MM-dd default.
            s = startTime.substring(5, 10);
            switch (timeState) {
                case 1:  //未开始
                    s = startTime.substring(5, 10);
                    break;
                case 2: //今日未开始
                    s = startTime.substring(11, 16);
                    break;
                case 3: //正在直播
                    s = getResources().getString(R.string.live);
                    break;
                case 4: //回看
                    s = getResources().getString(R.string.vod);
                    break;
                case 5: //直播结束
                    s = getResources().getString(R.string.ended);
            }
        } catch (Exception e) {
            // Also reached when a start time of 10 to 15 characters is in state 2, because
            // substring(11, 16) then throws.
            s = "";
        }
        return s;
    }
}

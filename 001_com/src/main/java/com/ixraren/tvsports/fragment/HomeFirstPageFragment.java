/*
 * Builds and drives the first home page: a grid of recommendation tiles, a small video window, the
 * user's avatar and name, and a line for the next reserved game. onCreateView wires the views and
 * adds a HomeVideoView to the activity's frame, then onViewCreated calls getDatas, whose
 * successful response goes to showDatasInViews. showDatasInViews fills each tile, stores a
 * HomeBean as the tile's tag for onClick, registers tiles that are upcoming or live with a
 * LiveRefresher, and builds the play parameters for the video window. The refresher's callback
 * later updates those tiles, or reloads the page once a match has ended. onStart and onStop share
 * the mStopped flag and a snapshot of the login state, which decide whether the video restarts or
 * resumes.
 */
package com.ixraren.tvsports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.CompetitionActivity;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.activity.SettingActivity;
import com.ixraren.tvsports.activity.SpecialActivity;
import com.ixraren.tvsports.activity.VIPBuyActivity;
import com.ixraren.tvsports.bip.BipHomeKeyLog;
import com.ixraren.tvsports.common.LiveRefresher;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.ErrorCodeLogUtil;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.PlayVideoUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.home.HomeBean;
import com.ixraren.tvsports.model.home.HomeRecommendModel;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.HomeVideoView;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.RoundedAsyncImageView;
import com.ixraren.tvsports.widget.TimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeFirstPageFragment extends HomePageFragment implements View.OnClickListener, HomeVideoView.OnFocusCleanListener {
    /**
     * Holds timed tasks for tiles whose time state can still change. It is cleared before each new
     * response is applied and again in onDestroy.
     */
    private LiveRefresher mLiveRefresher;

    private RoundedAsyncImageView mUserImageView;//用户头像
    private TextView mTxtUser;//用户昵称
    private TimerView dateTitle;
    private HomeVideoView mHomeVideoView;
    /**
     * Small-window parameters built from the last applied response; it stays null until the first
     * successful load, and restorePlay checks for that.
     */
    private HomeVideoView.PlayParams mPlayParams;

    private View mLayout11;
    private View mLayout12;
    private View mLayout13;
    private View mLayout14;
    private View mLayout211;
    private View mLayout212;
    private View mLayout213;
    private View mLayout214;
    private TextView mTextView214;
    private View mLayout22;
    private View mLayout23;

    protected MetroCursorView mMetroCursorView;

    private ImageView mImgSetting;
    private ImageView mImgOrder;
    private ImageView mImgVip;

    /**
     * True from onStop until the next onStart. onStart uses it to detect a return to the page, and
     * showDatasInViews does not start playback while it is set.
     */
    private boolean mStopped;

    private ImageView mMoreIcon;
    private UserInfoManager.LoginFinishedListener mLoginFinishedListener;

    private TextView mOrderTitleTv;
    private TextView mOrderTimeTv;
    private LinearLayout mOrderLayout;

    //用来判断onResume中显示用户信息是否有变化
    private final int LOGIN_STATE_LOGINED = 0;
    private final int LOGIN_STATE_UNLOGIN =  1;
    /**
     * Snapshot of login state, user name and VIP flag, taken in onCreateView and at the end of
     * each onStart, and compared with the current user in the next onStart.
     */
    private int mOldLoginState;
    private String mOldUserName;
    private boolean mOldVipStatus;
    /**
     * Once any response has been applied, later failed or rejected loads no longer log error code
     * 20200 and the tiles already shown stay as they are.
     */
    private boolean mHasRequestedSuccessOnce = false;
    private FrameLayout mActivityFrameLayout;
    private View mActivityBg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_home_first, null);
        // 重设页面在当前设备下的显示位置
        SizeUtil.getInstance(getActivity()).resetViewWithScale(view);
        mRootView = (ViewGroup) view;
        initViews(view);
        // Tiles in content_layout move the metro cursor, while the focusable views in home_title
        // clear it, so the cursor only ever marks a content tile.
        initFocusCourserView((ViewGroup)view.findViewById(R.id.content_layout));
        initTitleFocusChange((ViewGroup)view.findViewById(R.id.home_title));
        setDefaultFocus();

        // The refresher must exist before getDatas runs from onViewCreated, because the success
        // callback clears it and adds tasks to it.
        initLiveRefresher();
        // This page counts as selected from the start, so the first response starts playback in
        // showDatasInViews without waiting for onPageSelected.
        mPageSelected = true;

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Takes the first snapshot here, so the first onStart compares against the state at
        // creation time.
        mOldLoginState = userInfo == null ? LOGIN_STATE_UNLOGIN : LOGIN_STATE_LOGINED;
        mOldUserName = (userInfo == null) ? "" : userInfo.username;
        mOldVipStatus = (userInfo != null && userInfo.isSportVIP) ? true : false;

        // onStart shows user info only after login has finished, so this listener covers a login
        // that completes while the page is already showing.
        mLoginFinishedListener = new UserInfoManager.LoginFinishedListener() {
            @Override
            public void onLoginFinished() {
                LogUtils.i("home first onLoginFinished");
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                showUserInfo(userInfo);
            }
        };
        UserInfoManager.getInstance().addLoginFinishedListener(mLoginFinishedListener);


        // The video view goes into the activity's home_content frame, not into this fragment's
        // root, and gets the vertical pager through setTopView.
        mActivityFrameLayout = (FrameLayout) getActivity().findViewById(R.id.home_content);
        View containerViewPager = getActivity().findViewById(R.id.vertical_viewpager);
        mActivityBg = getActivity().findViewById(R.id.bg);
        mHomeVideoView = new HomeVideoView(getActivity());
        // The small window size of 642 by 206 is given in design units and converted with the same
        // SizeUtil scale as the rest of the layout.
        mHomeVideoView.setSmallPlay(SizeUtil.getInstance(getActivity()).resetInt(642), SizeUtil.getInstance(getActivity()).resetInt(206));

        mHomeVideoView.setOnFocusCleanListener(this);
        mHomeVideoView.setTopView(containerViewPager);
        mHomeVideoView.showTitle();
        mActivityFrameLayout.addView(mHomeVideoView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Starts the first load only after onCreateView has built every view and the refresher
        // that the callback touches.
        getDatas();
    }

    @Override
    public void onStart() {
        LogUtils.i("HomeFirstPageFragment: onResume: " + mPageSelected);
        super.onStart();

        // Shows the activity background again, since onStop hides it when the video was full
        // screen.
        if(mActivityBg != null && mActivityBg.getVisibility() != View.VISIBLE){
            mActivityBg.setVisibility(View.VISIBLE);
        }
        // The date title is started here and ended in onStop, so it only runs while the page is
        // visible.
        if(dateTitle != null){
            dateTitle.begin();
        }

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Until login has finished, the name and avatar keep whatever they showed before, so a
        // logged-in user is never shown as logged out while login is still running.
        if (UserInfoManager.getInstance().isLoginFinished()) {
            //只有确认了当前是登录状态才显示为登录状态
            showUserInfo(userInfo);
        }


        int isLoginOnResume = (userInfo == null) ? LOGIN_STATE_UNLOGIN : LOGIN_STATE_LOGINED;//登录状态
        String userNameOnResume = (userInfo == null) ? "" : userInfo.username;//用户名

        boolean isVipOnResume = (userInfo != null && userInfo.isSportVIP) ? true : false;//是否vip

        LogUtils.i("isLoginOnResume: " + isLoginOnResume);

        // Re-reads the reserved games from the database on every start and shows them in the
        // two-line form.
        getOrderdatasAndShow(false);

        // Runs only when coming back from onStop on the selected page. On the first start mStopped
        // is still false, so playback comes from showDatasInViews instead.
        if (mPageSelected && mStopped) {
            // For example, a user who logs in on another screen moves the state from
            // LOGIN_STATE_UNLOGIN (1) to LOGIN_STATE_LOGINED (0), so the window replays with a
            // refresh; if nothing changed, restorePlay resumes what was paused.
            if ((isLoginOnResume != mOldLoginState) || !userNameOnResume.equals(mOldUserName) || (isVipOnResume != mOldVipStatus)) {
                //登录状态发生变化,或user name change 或vip状态变化，播放 小窗口内容
                mHomeVideoView.playWithRefresh(mPlayParams, true);
            } else {
                restorePlay();
            }
        }
        // The snapshot is updated after the comparison even when the page is not selected, so
        // later starts compare against this start.
        mOldLoginState = isLoginOnResume;
        mOldUserName = userNameOnResume;
        mOldVipStatus = isVipOnResume;
        mStopped = false;
    }

    @Override
    public void onStop() {
        LogUtils.i("HomeFirstPageFragment: onPause");
        super.onStop();

        // The activity background is hidden only when the video is full screen at stop time;
        // onStart shows it again.
        if(mHomeVideoView.isFullScreen() && mActivityBg != null && mActivityBg.getVisibility() == View.VISIBLE){
            mActivityBg.setVisibility(View.INVISIBLE);
        }
        if(dateTitle != null){
            dateTitle.end();
        }

        // Setting mStopped also makes a response that arrives while stopped fill the tiles without
        // starting playback.
        mStopped = true;
        mHomeVideoView.pause();
    }

    @Override
    public void onDestroy() {
        LogUtils.i("HomeFirstPageFragment: onDestroy");
        // The video view is destroyed first, then the refresher's pending tasks are cleared, and
        // the login listener added in onCreateView is unregistered.
        mHomeVideoView.destroy();
        super.onDestroy();
        mLiveRefresher.clear();
        UserInfoManager.getInstance().removeLoginFinishedListener(mLoginFinishedListener);
    }

    private void initViews(View root) {
        dateTitle = (TimerView) root.findViewById(R.id.title_date);

        mMetroCursorView = (MetroCursorView) root.findViewById(R.id.metrocursor_view);
        mImgSetting = (ImageView) root.findViewById(R.id.setting_img);
        mImgOrder = (ImageView) root.findViewById(R.id.order_img);
        mImgVip = (ImageView) root.findViewById(R.id.vip_img);
        mMoreIcon = (ImageView) root.findViewById(R.id.more_icon_iv);
        //用户昵称
        mTxtUser = (TextView) root.findViewById(R.id.user_name_tv);
        //圆形图像
        mUserImageView = (RoundedAsyncImageView) root.findViewById(R.id.user_image);

        mLayout11 = root.findViewById(R.id.layout_1_1);
        mLayout12 = root.findViewById(R.id.layout_1_2);
        mLayout13 = root.findViewById(R.id.layout_1_3);
        mLayout14 = root.findViewById(R.id.layout_1_4);
        mLayout22 = root.findViewById(R.id.layout_2_2);
        mLayout23 = root.findViewById(R.id.layout_2_3);
        mLayout211 = root.findViewById(R.id.layout_2_1_1);
        mLayout212 = root.findViewById(R.id.layout_2_1_2);
        mLayout213 = root.findViewById(R.id.layout_2_1_3);
        mLayout214 = root.findViewById(R.id.layout_2_1_4);
        mTextView214 = (TextView) root.findViewById(R.id.tv_2_1_4);

        mOrderTitleTv = (TextView) root.findViewById(R.id.order_title_tv);
        mOrderTimeTv = (TextView) root.findViewById(R.id.order_time_tv);
        mOrderLayout = (LinearLayout) root.findViewById(R.id.order_layout);

        // The three schedule rows get fixed backgrounds here; the fourth row, layout_2_1_4, keeps
        // its layout default.
        mLayout211.setBackgroundResource(R.drawable.list_bg_01);
        mLayout212.setBackgroundResource(R.drawable.list_bg_02);
        mLayout213.setBackgroundResource(R.drawable.list_bg_03);

        // A corner radius of half the scaled width turns the square avatar into a circle.
        int radius = mUserImageView.getLayoutParams().width / 2;
        // 圆角
        mUserImageView.setCornerRadius(radius);

        // Left from layout_2_2 goes to the first schedule row instead of the neighbour chosen by
        // the focus search.
        mLayout22.setNextFocusLeftId(R.id.layout_2_1_1);
        int padding = SizeUtil.getInstance(getContext()).resetInt(8);
        // The cursor padding is 8 design units, scaled to the device, on each side of the focused
        // tile.
        mMetroCursorView.addCursors("borderCursor|elasticCursor", null, 0);
        mMetroCursorView.setCursorPadding(padding, padding, padding, padding);
        // The order title is kept selected, and its width is capped at 420 scaled units, so long
        // titles do not push out the time text.
        mOrderTitleTv.setSelected(true);
        mOrderTitleTv.setMaxWidth(SizeUtil.getInstance(getContext()).resetInt(420));

        mImgSetting.setOnClickListener(this);
        mImgOrder.setOnClickListener(this);
        mImgVip.setOnClickListener(this);
        mTxtUser.setOnClickListener(this);
        mLayout11.setOnClickListener(this);
        mLayout12.setOnClickListener(this);
        mLayout13.setOnClickListener(this);
        mLayout14.setOnClickListener(this);
        mLayout211.setOnClickListener(this);
        mLayout212.setOnClickListener(this);
        mLayout213.setOnClickListener(this);
        mLayout214.setOnClickListener(this);
        mLayout22.setOnClickListener(this);
        mLayout23.setOnClickListener(this);
    }

    /**
     * Gives every focusable view in the group a listener that marks its inner text as selected
     * while it is focused and moves the metro cursor onto it. The video tile layout_1_2 passes
     * true to setFocusView and sends its selection to the video title instead.
     */
    protected void initFocusCourserView(ViewGroup viewGroup) {
        ArrayList<View> views = findCanFocusedViews(viewGroup);
        for (View view : views) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    switch (view.getId()) {
                        case R.id.layout_2_1_1:
                        case R.id.layout_2_1_2:
                        case R.id.layout_2_1_3:
                            view.findViewById(R.id.time_text).setSelected(hasFocus);
                            view.findViewById(R.id.content_text).setSelected(hasFocus);
                            break;
                        case R.id.layout_2_1_4:
                            // View.findViewById returns the view itself when the id matches, so
                            // this toggles the row itself.
                            view.findViewById(R.id.layout_2_1_4).setSelected(hasFocus);
                            break;
                        case R.id.layout_1_2:
                            mHomeVideoView.setTitleSelected(hasFocus);
                            break;
                        case R.id.layout_2_2:
                        case R.id.layout_2_3:
                            view.findViewById(R.id.content_tv).setSelected(hasFocus);
                            break;
                        case R.id.layout_1_3: {
                            View littleLayout1 = view.findViewById(R.id.content_tv);
                            littleLayout1.setSelected(hasFocus);
                        }
                        break;
                        case R.id.layout_1_4: {
                            View littleLayout2 = view.findViewById(R.id.content_tv);
                            littleLayout2.setSelected(hasFocus);
                        }
                        break;
                        default:
                            break;
                    }
                    // The cursor moves only when focus is gained; on focus loss it stays where it
                    // is until another tile gains focus or clearFocusView is called.
                    if (mMetroCursorView != null && hasFocus) {
                        mMetroCursorView.setFocusView(view, view.getId() == R.id.layout_1_2);
                    }
                }
            });
        }
    }

    /**
     * With a user, it shows the nickname, or the username when the nickname is empty, and loads
     * the avatar URL. Without one, it shows the "未登录" text in the no-user colours and the default
     * avatar drawable.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mTxtUser.setTextColor(getResources().getColorStateList(R.color.user_name_color_selector));
            mTxtUser.setText(userInfo.nickname.length() == 0 ? userInfo.username : userInfo.nickname);
            LogUtils.d("onResume----userInfo.userPic=" + userInfo.userPic);
            mUserImageView.setImageUrl(userInfo.userPic);
        } else {
            mTxtUser.setTextColor(getResources().getColorStateList(R.color.no_user_color_selector));
            mTxtUser.setText("未登录");
            mUserImageView.setImageUrl("", R.drawable.user_default);
        }
    }

    /**
     * Gives focusable views in the title bar a listener that removes the cursor from the content
     * grid when they gain focus.
     */
    protected void initTitleFocusChange(ViewGroup viewGroup) {
        ArrayList<View> views = findCanFocusedViews(viewGroup);
        for (View view : views) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        mMetroCursorView.clearFocusView();
                    }
                }
            });
        }
    }

    /**
     * The refresher calls this listener with a registered bean whose timeState has been updated.
     * State 5 means the match ended with no replay and triggers a full reload. Other states redraw
     * only the bean's target view.
     */
    private void initLiveRefresher() {
        mLiveRefresher = new LiveRefresher(new LiveRefresher.LiveRefreshListener() {
            @Override
            public void onLiveRefresh(HomeBean homeBean) {
                LogUtils.d("onLiveRefresh()____homeBean.timeState= " + homeBean.timeState);

                if (homeBean.timeState == 5) {
                    refreshData();
                }else{
                    switch (homeBean.layout_type) {
                        // For the large tile, the text tag is hidden and an image tag is shown: 3
                        // gives the live tag, 4 the look-back tag, and any other state the ended
                        // tag.
                        case 1:{
                            homeBean.target.findViewById(R.id.play_tag_textview).setVisibility(View.GONE);
                            ImageView tagImageView = (ImageView) homeBean.target.findViewById(R.id.play_tag_img);
                            tagImageView.setVisibility(View.VISIBLE);
                            tagImageView.setImageDrawable(homeBean.timeState == 3 ?
                                    getResources().getDrawable(R.drawable.live_tag) : (homeBean.timeState == 4 ?
                                    getResources().getDrawable(R.drawable.look_back_tag) : getResources().getDrawable(R.drawable.tag_ended)));
                        }
                            break;
                        // For schedule rows, the time text is rebuilt from start_time, so a row
                        // moves from the date to the hour and then to the live label as its state
                        // changes.
                        case 2:

                            String showTimeText = getShowText(homeBean.start_time,homeBean.timeState);
                            ((TextView)homeBean.target.findViewById(R.id.time_text)).setText(showTimeText);

                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void refreshData() {
        LogUtils.i("HomeFirstPage refreshData: ");
        getDatas();
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Requests the home recommendation with the CMS token and app version. The callback applies
     * the result, or logs error code 20200 only while nothing has been applied yet.
     */
    private void getDatas() {
        LogUtils.d("getDatas()___");

        SenderManager.getTvSportsSender().sendGetHomeRecommend(new HttpSenderCallback<HomeRecommendModel>() {

            @Override
            public void onSuccess(HomeRecommendModel result, Map<String, String> headersMap) {
                // A result is applied only when its code is 1 and the fragment is still attached
                // to an activity; a detached fragment falls through to the error branch.
                if (result != null && getActivity() != null && result.getCode()==1) {
                    // A time pad of 0 triggers a network time request, with no callback, so later
                    // calls to realCurrentTimeMillis can use server time.
                    if(CacheUtil.getTimePad()==0) {
                        CacheUtil.sendGetNTPTime(null);
                    }
                    mHasRequestedSuccessOnce = true;
                    // Old tasks are dropped before the new tiles register theirs, so the refresher
                    // never updates a tile for data that has been replaced.
                    mLiveRefresher.clear();
                    showDatasInViews(result);
                }else if(!mHasRequestedSuccessOnce){
                    ErrorCodeLogUtil.log(mHomeVideoView, 20200, null);
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                if(!mHasRequestedSuccessOnce) {
                    ErrorCodeLogUtil.log(mHomeVideoView, 20200, null);
                }
            }

        }, UrlValue.getCmsToken(), UrlValue.sVersion);
    }

    @Override
    public void onClick(View v) {
        // The tiles carry the HomeBean set in showDatasInViews as their tag; the icons and user
        // name open fixed screens instead.
        switch (v.getId()) {
            case R.id.layout_1_1://直播
            case R.id.layout_2_1_1:
            case R.id.layout_2_1_2:
            case R.id.layout_2_1_3:
                PlayVideoUtil.playOnDetailPage(getContext(), (HomeBean) v.getTag());
                break;
            case R.id.setting_img://设置
                // The type extra picks which SettingActivity screen opens: 13 here, 14 for the
                // order icon and 11 for the user name.
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("type", 13);
                startActivity(intent);
                break;
            case R.id.layout_2_1_4:
            case R.id.layout_2_2:
            case R.id.layout_1_3:
            case R.id.layout_1_4:
            case R.id.layout_2_3:
                if(v.getTag() != null) {
                    gotoPage((HomeBean) v.getTag());
                }
                break;
            case R.id.layout_1_2:
                // The video tile switches the small window to full screen instead of opening
                // another page.
                mHomeVideoView.setFullPlay();
                break;
            case R.id.order_img:
                Intent intent3 = new Intent(getActivity(), SettingActivity.class);
                intent3.putExtra("type", 14);
                startActivity(intent3);
                break;
            case R.id.vip_img://点击后进入会员购买页
                VIPBuyActivity.start(getContext());
                break;
            case R.id.user_name_tv://进入个人中心
                Intent intent2 = new Intent(getActivity(), SettingActivity.class);
                intent2.putExtra("type", 11);
                startActivity(intent2);
                break;
            default:
                break;
        }
        // Every click is logged after it is handled. The video tile logs the title that is
        // playing, and every other view logs its id and tag.
        if (v.getId() == R.id.layout_1_2) {
            BipHomeKeyLog.onRecommendedItemClick("1", "2", mHomeVideoView.getPlayingVideoTitle());
        } else {
            BipHomeKeyLog.onFirstPageRecommendedItemClick(v.getId(), v.getTag());
        }

    }

    public void sendBipLog() {
        if (mHomeVideoView != null) {
            mHomeVideoView.sendBipLog();
        }
    }

    /**
     * Fills three groups of tiles from the response. Catalog items go to the large tile and
     * schedule rows, vertical items to layout_1_3 and layout_1_4, and horizontal items to
     * layout_2_2 and layout_2_3. It then builds the small-window parameters and, if allowed,
     * starts playback. A missing or empty list leaves that group's views and tags as they were.
     */
    private void showDatasInViews(HomeRecommendModel homeResponse) {
        View[] viewArray;
        // One clock reading is used for every tile, so all time states in a response are judged
        // against the same instant.
        long realCurrentTime = CacheUtil.realCurrentTimeMillis();
        List<HomeRecommendModel.DataBean.CatalogBean> cataList = null;

        if ((homeResponse != null) && (homeResponse.getData() != null)) {
            cataList = homeResponse.getData().getCatalog();
        }

        List<HomeRecommendModel.DataBean.HorizontalBean> horizontalImageDatas = null;

        if ((homeResponse != null) && (homeResponse.getData() != null)) {
            horizontalImageDatas = homeResponse.getData().getHorizontal();
        }

        List<HomeRecommendModel.DataBean.VerticalBean> verticalImageDatas = null;

        if ((homeResponse != null) && (homeResponse.getData() != null)) {
            verticalImageDatas = homeResponse.getData().getVertical();
        }


        if (cataList != null && !cataList.isEmpty()) {
            // Slot i takes item i. Items beyond the fourth are not placed here, and with fewer
            // items the later slots keep their earlier content.
            viewArray = new View[]{mLayout11, mLayout211, mLayout212, mLayout213};
            for (int i = 0; i < viewArray.length; i++) {
                if (i < cataList.size()) {
                    HomeRecommendModel.DataBean.CatalogBean data = cataList.get(i);
                    if (data != null) {
                        int timeState = getTimeState(data.getVod_id(),data.getStart_time(), data.getEnd_time(), realCurrentTime);
                        String showTimeText = getShowText(data.getStart_time(),timeState);

                        ((ImageView) viewArray[i].findViewById(R.id.pay_badge_image_view)).setImageResource(PayUtils.getPayBadgeRes(data.getPayBadge()));

                        // Only the large tile shows a cover image, with an image tag for states 3
                        // to 5 and a text tag for upcoming states. The rows show the time text and
                        // the title.
                        if (i == 0) {
                            ((AsyncImageView) viewArray[i].findViewById(R.id.image_1_1)).setImageUrl(data.getCover_img(), R.drawable.default_bg);
                            ImageView tagImageView = (ImageView) viewArray[i].findViewById(R.id.play_tag_img);
                            TextView tagTextView = (TextView) viewArray[i].findViewById(R.id.play_tag_textview);

                            if (timeState == 3 || timeState == 4 || timeState == 5) {
                                tagImageView.setImageDrawable(timeState == 3 ? getResources().getDrawable(R.drawable.live_tag) : (timeState == 4 ? getResources().getDrawable(R.drawable.look_back_tag) : getResources().getDrawable(R.drawable.tag_ended)));
                                tagImageView.setVisibility(View.VISIBLE);
                                tagTextView.setVisibility(View.GONE);
                            }else{
                                tagTextView.setText(showTimeText);
                                tagTextView.setVisibility(View.VISIBLE);
                                tagImageView.setVisibility(View.GONE);
                            }
                        } else {
                            ((TextView) viewArray[i].findViewById(R.id.time_text)).setText(showTimeText);
                            ((TextView) viewArray[i].findViewById(R.id.content_text)).setText(data.getTitle());
                        }
                        View view = viewArray[i];
                        // The bean keeps its target view so the refresher's callback can redraw
                        // this tile, and the same bean is the tag that onClick reads.
                        HomeBean homeBean = HomeBean.fromCatalogBean(data,timeState);
                        homeBean.target = view;
                        view.setTag(homeBean);
                        judgeAddLiveRefresh(homeBean);
                    }
                }
            }
            // The fifth catalog item is not a match but the entry for the "more" row. Its catalog
            // name labels layout_2_1_4, and the more icon appears only when that name is
            // non-empty.
            if (cataList.size() > 4 && cataList.get(4) != null) {
                if (!TextUtils.isEmpty(cataList.get(4).getCatalog_name())) {
                    mMoreIcon.setVisibility(View.VISIBLE);
                }
                mTextView214.setText(cataList.get(4).getCatalog_name());
                HomeBean homeBean214 = new HomeBean(cataList.get(4).getContent_type(),  cataList.get(4).getCatalog_param());
                homeBean214.title = cataList.get(4).getCatalog_name();
                mLayout214.setTag(homeBean214);
            }
        }


        if (verticalImageDatas != null && !verticalImageDatas.isEmpty()) {
            viewArray = new View[]{mLayout13, mLayout14};
            for (int i = 0; i < viewArray.length; i++) {
                if (i < verticalImageDatas.size()) {
                    HomeRecommendModel.DataBean.VerticalBean data = verticalImageDatas.get(i);
                    if (data != null) {


                        // Without a subtitle, the name goes into content_tv alone; with one, the
                        // name goes into title_tv and the subtitle into content_tv. Content type 5
                        // uses the catalog name instead of the title.
                        if(TextUtils.isEmpty(data.getSubtitle())) {
                            ((TextView) viewArray[i].findViewById(R.id.content_tv)).setText((data.getContent_type() == 5) ? data.getCatalog_name() : data.getTitle());
                        }else{
                            ((TextView) viewArray[i].findViewById(R.id.title_tv)).setText((data.getContent_type() == 5) ? data.getCatalog_name() : data.getTitle());
                            ((TextView) viewArray[i].findViewById(R.id.content_tv)).setText(data.getSubtitle());
                        }
                        ((AsyncImageView) viewArray[i].findViewById(R.id.image_view)).setImageUrl(data.getCover_img(), R.drawable.default_bg);
                        ((ImageView) viewArray[i].findViewById(R.id.pay_badge_image_view)).setImageResource(PayUtils.getPayBadgeRes(data.getPayBadge()));

                        // A competition (content type 5) tile gets a bean carrying its menu
                        // entries, and it is never registered for refresh.
                        if (data.getContent_type() == 5) {
                            ArrayList<HomeBean.MenuBean> menuList = new ArrayList<>();
                            for (HomeRecommendModel.DataBean.VerticalBean.MenuBean menu : data.getMenu()) {
                                menuList.add(new HomeBean.MenuBean(menu.getNav_name(), menu.getContent_type(), menu.getNav_type(), menu.getId()));
                            }
                            viewArray[i].setTag(new HomeBean(data.getContent_type(), data.getTitle(), data.getList_logo(), menuList));
                        } else {

                            // Only live content (type 1) gets a real time state; other types keep
                            // -1, which judgeAddLiveRefresh never registers.
                            int timeState = -1;
                            if(data.getContent_type() == 1) {
                                timeState = getTimeState(data.getVod_id(),data.getStart_time(), data.getEnd_time(), realCurrentTime);
                            }
                            View view = viewArray[i];
                            HomeBean homeBean = HomeBean.fromVerticalBean(data,timeState);
                            view.setTag(homeBean);
                            if(data.getContent_type() == 1) {
                                homeBean.target = view;
                                judgeAddLiveRefresh(homeBean);
                            }
                        }
                    }
                }
            }
        }


        // Horizontal tiles also show a play icon, and their title_tv shows the type label from
        // getContentTypeText instead of a title.
        if (horizontalImageDatas != null && !horizontalImageDatas.isEmpty()) {
            viewArray = new View[]{mLayout22, mLayout23};
            for (int i = 0; i < viewArray.length; i++) {
                if (i < horizontalImageDatas.size()) {
                    HomeRecommendModel.DataBean.HorizontalBean data = horizontalImageDatas.get(i);
                    if (data != null) {
                        ((ImageView) viewArray[i].findViewById(R.id.play_icon_tv)).setVisibility(View.VISIBLE);//播放图标
                        ((TextView) viewArray[i].findViewById(R.id.content_tv)).setText((data.getContent_type() == 5) ? data.getCatalog_name() : data.getTitle());
                        ((TextView) viewArray[i].findViewById(R.id.title_tv)).setText(getContentTypeText(data.getContent_type()));
                        ((AsyncImageView) viewArray[i].findViewById(R.id.image_view)).setImageUrl(data.getCover_img(), R.drawable.default_bg);
                        ((ImageView) viewArray[i].findViewById(R.id.pay_badge_image_view)).setImageResource(PayUtils.getPayBadgeRes(data.getPayBadge()));
                        if (data.getContent_type() == 5) {
                            ArrayList<HomeBean.MenuBean> menuList = new ArrayList<>();
                            for (HomeRecommendModel.DataBean.HorizontalBean.MenuBean menu : data.getMenu()) {
                                menuList.add(new HomeBean.MenuBean(menu.getNav_name(), menu.getContent_type(), menu.getNav_type(), menu.getId()));
                            }
                            viewArray[i].setTag(new HomeBean(data.getContent_type(), data.getTitle(), data.getList_logo(), menuList));
                        } else {

                            int timeState = -1;
                            if(data.getContent_type() == 1) {
                                timeState = getTimeState(data.getVod_id(),data.getStart_time(), data.getEnd_time(), realCurrentTime);
                            }
                            View view = viewArray[i];
                            HomeBean homeBean = HomeBean.fromHorizontalBean(data,timeState);
                            view.setTag(homeBean);
                            if(data.getContent_type() == 1) {
                                homeBean.target = view;
                                judgeAddLiveRefresh(homeBean);
                            }
                        }
                    }
                }
            }
        }

        // Without a small window, the parameters fall back to the response's station id with empty
        // times, play type 0 and id 0.
        HomeRecommendModel.DataBean.SmallWindow smallWindow = null;
        int defaultCoruseId = 0;
        if ((homeResponse != null) && (homeResponse.getData() != null)) {
            smallWindow = homeResponse.getData().getSmallWindow();
            defaultCoruseId = homeResponse.getData().getStation_id();
        }
        if (smallWindow == null) {
            mPlayParams = new HomeVideoView.PlayParams.Builder()
                    .setDefaultCourseId(defaultCoruseId)
                    .setStartTime("")
                    .setEndTime("")
                    .setPlayType(0)
                    .setPlayId(0)
                    .setTitle("")
                    .build();
        } else {
            // The id to play depends on the type: type 1 uses live_id, type 4 uses station_id, and
            // every other type uses content_id.
            int playId;
            if (smallWindow.getContent_type() == 1) {//直播：live_id
                playId = smallWindow.getLive_id();
            } else if (smallWindow.getContent_type() == 4) {//轮播：station_id
                playId = smallWindow.getStation_id();
            } else {//点播(2)/专题(3)：content_id
                playId = smallWindow.getContent_id();
            }
            mPlayParams = new HomeVideoView.PlayParams.Builder()
                    .setDefaultCourseId(homeResponse.getData().getStation_id())
                    .setStartTime(smallWindow.getStart_time())
                    .setEndTime(smallWindow.getEnd_time())
                    .setPlayType(smallWindow.getContent_type())
                    .setPlayId(playId)
                    .setTitle(smallWindow.getTitle())
                    .build();
            // The position of the mark view is taken from the small window each time a response is
            // applied.
            mHomeVideoView.setMarkViewPosition(smallWindow.showMarkViewOnLeft());

        }
        // Playback starts here only on a visible, selected page; otherwise onStart or
        // onPageSelected starts it later through restorePlay.
        if (!mStopped && mPageSelected) {
            mHomeVideoView.play(mPlayParams);
        }
    }

    //判断是否添加到LiveRefresh的任务列表，添加条件为未开始与直播中
    private void judgeAddLiveRefresh(HomeBean homeBean){
        LogUtils.d("judgeAddLiveRefresh()" +
                " layout_type = " + homeBean.layout_type +
                "; start = " + homeBean.start_time +
                "; end = " + homeBean.end_time +
                "; timeState = " + homeBean.timeState);

        // States 1, 2 and 3 can still change, so only they are registered. States 4 and 5 are
        // final, and -1 is used for tiles that are not live.
        int timeState = homeBean.timeState;
        if(timeState == 1 || timeState == 2 || timeState == 3)
            mLiveRefresher.addRefreshTask(homeBean);
    }

    /**
     * Opens the page for a bean's content type: 1 the live detail page, 2 direct video playback, 3
     * a special page, 4 a carousel channel, 5 a competition, and 6 the schedule. Any other type
     * does nothing.
     */
    private void gotoPage(HomeBean bean) {
        switch (bean.content_type){
            case 1:
                PlayVideoUtil.playOnDetailPage(getContext(), bean);
                break;
            case 2:
                PlayVideoUtil.playVodDirectly(getContext(), bean);
                break;
            case 3:
                SpecialActivity.startActivity(getActivity(),bean.content_id,bean.getSpecial_template(),bean.showMarkViewOnLeft());
                break;
            case 4:
                TVSportsUtils.playCarouse(getActivity(), bean.station_id, bean.showMarkViewOnLeft());
                break;
            case 5:
                CompetitionActivity.start(getActivity(), String.valueOf(bean.content_id), null);
                break;
            case 6:
                startActivity(new Intent(getActivity(), ScheduleActivity.class));
                break;
            default:
                break;


        }
    }

    /**
     * Selecting the page shows and resumes the video window. Leaving it hides and pauses the
     * window and removes the cursor, so no stale highlight remains when the page returns.
     */
    @Override
    public void onPageSelected(boolean selected) {
        super.onPageSelected(selected);

        LogUtils.d("onPageSelected() selected = " + selected);
        if (selected) {
            restorePlay();
        } else {
            mHomeVideoView.setVisibility(View.INVISIBLE);
            mHomeVideoView.pause();
            mMetroCursorView.clearFocusView();
        }
    }

    /**
     * If the video view has no parameters yet, playback starts with mPlayParams; otherwise it
     * resumes. Before the first successful load, mPlayParams is null and only the log line runs.
     */
    private void restorePlay() {
        mHomeVideoView.setVisibility(View.VISIBLE);
        LogUtils.i("mPlayParams = " + mPlayParams);
        LogUtils.i("videoId: " + mHomeVideoView.getPlayParams());
        if (mPlayParams == null) {
            LogUtils.d("mVideoPlayId null");
        } else {
            if (mHomeVideoView.getPlayParams() == null) {
                mHomeVideoView.play(mPlayParams);
            } else {
                mHomeVideoView.resume();
            }
        }
    }

    /**
     * Called by HomeVideoView through OnFocusCleanListener; focus returns to the tile that hosts
     * the small window.
     */
    @Override
    public void focusClean() {
        mLayout12.requestFocus();
    }

    /**
     * Called from onCreateView, so the large tile holds focus when the page first appears.
     */
    public void setDefaultFocus() {
        mLayout11.requestFocus();
    }

    /**
     * Maps a content type to the label shown on horizontal tiles; any type outside 1 to 5 gives an
     * empty label.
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

    private long convertTimestamp(long time) {
        double x = 13 - String.valueOf(time).length();
        if (x > 0) {
            return time * (long) Math.pow(10, x);
        }
        return time;
    }

    /**
     * Classifies a match against the server time as 1 (a later day), 2 (later today), 3 (live), 4
     * (ended with a replay) or 5 (ended, when voidId is 0). Times are parsed as "yyyy-MM-dd HH:mm"
     * in the default time zone.
     */
    private int getTimeState(int voidId, String startTime, String endTime, long serverTime) {
        int timeSate = 1;
        long st = 0;
        long et = 0;
        // Shorter clock values are padded to 13 digits. For example, a 10-digit value in seconds
        // gives x = 3 and is multiplied by 1000 to become milliseconds.
        double x = 13 - String.valueOf(serverTime).length();
        if (x > 0) {
            serverTime = serverTime * (long) Math.pow(10, x);
        }

        // If either time fails to parse, that time stays 0. With both at 0, any positive server
        // time is past the end, so the result is 4 or 5.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            st = sdf.parse(startTime).getTime();
            et = sdf.parse(endTime).getTime();
        } catch (Exception e) {
        }

        if (serverTime < st) {//预约
            // DateUtils.isToday compares against the device clock and time zone, so an upcoming
            // match is state 2 only if it starts on the device's current day.
            timeSate = DateUtils.isToday(st) ? 2 : 1;
        } else if (st <= serverTime
                && et >= serverTime) {//直播
            timeSate = 3;
        } else if (serverTime > et) {
            timeSate = (voidId == 0) ? 5 : 4;//点播或结束
        }
        return timeSate;
    }

    /**
     * Builds a tile's time text. With start "yyyy-MM-dd HH:mm", substring(5, 10) gives "MM-dd" for
     * state 1 and for unknown states, and substring(11, 16) gives "HH:mm" for state 2. States 3 to
     * 5 use string resources. A null or too-short start time gives an empty string.
     */
    private String getShowText(String startTime,int timeState){

        String s = "";
        try {
            s = startTime.substring(5, 10);

            switch (timeState) {

                case 1://未来
                    s = startTime.substring(5, 10);
                    break;

                case 2://预约
                    s = startTime.substring(11, 16);
                    break;
                case 3://直播
                    s = getResources().getString(R.string.live);
                    break;
                case 4://点播
                    s = getResources().getString(R.string.vod);
                    break;
                case 5://结束
                    s = getResources().getString(R.string.ended);
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            s = "";
        }

        return s;
    }

    /**
     * Shows the first reserved game, in sorted order, whose play status is 11. With false the time
     * and title go into separate views; with true they share one line behind a left padding of 150
     * scaled units. An empty database clears both texts.
     */
    public void getOrderdatasAndShow(boolean isSingleOrder) {

        ArrayList<GameItem> gamesItems = GamesDatabaseHelper.getInstance(getActivity()).getAllReservedLives();

        if (gamesItems != null && gamesItems.size() > 0) {

            // Sorts with GameItem's natural order, so getLastedFutureGame's choice depends on that
            // order.
            Collections.sort(gamesItems);

            GameItem gameItem = getLastedFutureGame(gamesItems);
            // If no reservation has status 11, both texts keep what they showed before.
            if (gameItem != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String today = formatter.format(new Date());

                if (today.startsWith(gameItem.startTimeStr.substring(0, 10)))
                    gameItem.startTimeStr.substring(11, 16);
                else
                    gameItem.startTimeStr.substring(5, 16);

                if(!isSingleOrder) {
                    mOrderLayout.setPadding(0,0,0,0);
                    mOrderTimeTv.setText(gameItem.listShowTimeStr);
                    mOrderTitleTv.setText(gameItem.title);
                }else{
                    mOrderLayout.setPadding(SizeUtil.getInstance(getContext()).resetInt(150),0,0,0);
                    mOrderTitleTv.setText(gameItem.listShowTimeStr+"  "+gameItem.title);
                    mOrderTimeTv.setText("");
                }
            }

        } else {
            mOrderTimeTv.setText("");
            mOrderTitleTv.setText("");
        }
    }


    /**
     * Scans the sorted reservations and returns the first one for which
     * LiveUtils.getlivePlayStatus2 reports 11, or null when none does.
     */
    private GameItem getLastedFutureGame(ArrayList<GameItem> gamesItems){

        GameItem gameItem = null;

        for(GameItem item : gamesItems){
            if(LiveUtils.getlivePlayStatus2(item.startTime,item.endTime) == 11){
                gameItem = item;
                break;
            }
        }

        return gameItem;
    }
}

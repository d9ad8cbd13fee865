/*
 * Shows a game's detail page as a grid list on a TV screen, turns clicks on its entries into
 * playback, navigation or statistics logging, and refreshes the list on a timer. The adapter's
 * span sizes set the grid layout. onViewCreated creates the ArticleDetailHandler. updateGame turns
 * the stored game into a VideoInfo and asks that loader for data, so updateGame must not run
 * before onViewCreated. The loader answers through onDataReady, which fills the adapter, keeps the
 * highlight, recommend and score lists, and starts a five-minute RefreshHandler. Each tick calls
 * refreshItems, which sends the kept lists back to the adapter and restarts the timer while there
 * are items to show. onDestroy stops the timer and any pending loads.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.CompetitionActivity;
import com.ixraren.tvsports.activity.CompetitionDetailActivityNew;
import com.ixraren.tvsports.bip.BipDetailButtonKeyLog;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.common.AppContextUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.FocusSearcher;
import com.ixraren.tvsports.common.utils.LogoCoverUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.manager.RealTimeDataManager;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.Hour24GameList;
import com.ixraren.tvsports.model.TechStaticsEvent;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.pushsdk.util.NetworkHelper;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.LayoutItemDecoration;
import com.ixraren.tvsports.view.VerticalViewPager;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.ixraren.tvsports.widget.VoiceBadgeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailListFragment extends DetailPageFragment implements BaseRecyclerAdapter.ItemClickListener, ArticleDetailHandler.DataReadyListener {

    private final String tag = getClass().getSimpleName();
    private TVRecyclerView recyclerView;
    private DetailRecyclerAdapter adapter;
    private DetailLayoutManager layoutManager;
    /**
     * Score items from the last onDataReady; refreshItems sends them to the adapter again on each
     * tick.
     */
    private List<GameItem> items = new ArrayList<GameItem>();
    /**
     * The refresh timer is restarted only while this list or items is non-empty; this class only
     * ever clears it.
     */
    private List<GameItem> secondaryItems = new ArrayList<GameItem>();
    /**
     * Copied from onDataReady and passed whole as the playlist when a highlight video is clicked.
     */
    private List<HighlightItem> highlights = new ArrayList<HighlightItem>();
    private List<HighlightItem> recommends = new ArrayList<HighlightItem>();
    private View loadingView;
    private String gameId = "";
    /**
     * Created in onViewCreated, so it is null for calls made before then.
     */
    private ArticleDetailHandler scheduleLoader;
    private int firstOffset;
    private int secondOffset;
    private int thirdOffset;
    private int fourthOffset;
    private int fifthOffset;
    private ArrayList<Integer> focusedPositions = new ArrayList<Integer>();
    /**
     * Holds the single pending refresh message; each restart first removes any queued one.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private VoiceBadgeView badgeView;
    /**
     * Views found by FocusSearcher while badges are shown; null while they are hidden.
     */
    private SparseArray<View> focusedViews = null;
    private View topMask;
    private String pageId;

    private GameDetailBean.GameInfo gameInfo;
    private GameDetailBean.MatchData matchData;
    private VideoInfo videoInfo;
    private Object extraData;
    private Hour24GameList hour24GameList;
    private String videoType;
    private RealTimeDataManager dataManager;

    /**
     * Read from the intent's "origin_time" extra, -1 when absent; logItemClick resets it to -1
     * when the intent has no "page_from".
     */
    private long originTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the page with the loading view showing on a transparent background; onDataReady
        // hides it once data arrives.
        View parent = View.inflate(getActivity(), R.layout.fragment_list_detail_layout, null);
        badgeView = (VoiceBadgeView) parent.findViewById(R.id.voice_badge_view);
        topMask = parent.findViewById(R.id.top_mask);
        // Loading页面
        loadingView = parent.findViewById(R.id.schedule_table_loading);
        loadingView.setBackgroundResource(R.color.transparent);
        loadingView.setVisibility(View.VISIBLE);
        initRecyclerView(parent);

        SizeUtil sizeUtil = SizeUtil.getInstance(getActivity());
        firstOffset = sizeUtil.scale(54);
        secondOffset = sizeUtil.scale(50);
        thirdOffset = sizeUtil.scale(78);
        fourthOffset = sizeUtil.scale(78);
        fifthOffset = sizeUtil.scale(70);
        // Scales the whole inflated tree to the screen size, after the child views have been
        // looked up.
        sizeUtil.scaleView(parent);
        badgeView.setXEdge(sizeUtil.scale(24));
        badgeView.setYEdge(sizeUtil.scale(54));
        applyVisibility(false);
        return parent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // getLongExtra gives -1 when the extra is missing, the same value logItemClick uses
            // for an unknown origin.
            originTime = getActivity().getIntent().getLongExtra("origin_time", -1L);
        }
    }

    private void initRecyclerView(View parent) {
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        recyclerView = (TVRecyclerView) parent.findViewById(R.id.recyclerview);
        // Sets the recycler view's offset from a dimension resource, scaled like the rest of the
        // layout.
        recyclerView.setOffset(sizeUtil.scale(AppContextUtils.getDimensionPixelSize2(R.dimen.recyclerview_scroll_space)));
        // Focus that would leave the list to the left or right is held inside it.
        recyclerView.setLeftInterceptFocus(true);
        recyclerView.setRightInterceptFocus(true);
        recyclerView.setFlipPages(true);
        layoutManager = new DetailLayoutManager(getActivity().getApplicationContext(), 6, SizeUtil.getInstance(CommonApplication.mContext).scale(102));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each item's width in grid columns comes from the adapter, so the layout follows whatever
        // item types the adapter holds.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LayoutItemDecoration(getActivity().getApplicationContext(), sizeUtil.scale(0), sizeUtil.scale(18), false, false));
        adapter = new DetailRecyclerAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // The top mask is shown only while the list reports it should be, which is once its
        // content is not at the top.
        recyclerView.setTopMaskListener(new TVRecyclerView.TopMaskListener() {
            @Override
            public void onTopVisibilityChanged(boolean isShow) {
                topMask.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // The scaled top padding is the area the list content starts below.
        recyclerView.setPadding(0, SizeUtil.getInstance(CommonApplication.mContext).scale(150), 0, 0);
    }

    /**
     * gameInfo and matchData are stored before the later null checks, so setVideoType can retry
     * with them even when this call gives up.
     */
    public void updateGame(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData, boolean isInit) {
        if (gameInfo == null) {
            return;
        }
        this.gameInfo = gameInfo;
        this.matchData = matchData;
        GameItem gameItem = GameItem.fromGameDetail(gameInfo, matchData);
        if (gameItem == null) {
            return;
        }
        videoInfo = VideoInfo.fromGameItem(gameItem);
        if (videoInfo == null) {
            return;
        }
        // The loading view is shown only over an empty list, so a reload of a page that already
        // has content does not blank it.
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        gameId = gameInfo.id;

        // Without a network no request is made, and a loading view shown just above stays visible.
        if (NetworkHelper.isNetworkAvailable(CommonApplication.mContext)) {
            scheduleLoader.loadDetail(gameInfo, gameId, videoInfo.getChannelId(), isInit);
        }
    }

    /**
     * Hiding the page removes voice badges, hides the top mask and clears the adapter's focus
     * position with -1.
     */
    public void setUserVisible(boolean isVisible) {
        applyVisibility(isVisible);
        if (!isVisible) {
            if (focusedViews != null) {
                showBadges(false);
            }
            topMask.setVisibility(View.INVISIBLE);
            if (adapter != null) {
                adapter.setFocusPosition(-1);
            }
        }
        if (adapter != null) {
            adapter.setPageVisible(isVisible);
        }
    }

    private void applyVisibility(boolean visible) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader is bound to this fragment as its DataReadyListener, so its results come back
        // through onDataReady.
        scheduleLoader = new ArticleDetailHandler(getActivity(), this);
    }

    /**
     * Vertical paging in a DetailActivity is unlocked only when there are leaderboard items;
     * otherwise the pager jumps to page 0 and is locked there.
     */
    @Override
    public void onDataReady(List leaderBoardItems, List<HighlightItem> highlights, List<HighlightItem> recommends, List<GameItem> scroreItems, List<GameItem> secondaryScroreItems, String pageId, Object extraData, Hour24GameList hour24GameList) {
        if (this.getActivity() instanceof DetailActivity) {
            VerticalViewPager vp = ((DetailActivity) this.getActivity()).getViewPager();
            if (leaderBoardItems != null && !leaderBoardItems.isEmpty()) {
                if (vp != null)
                    vp.setCanPageScroll(true);
            } else {
                if (vp != null) {
                    vp.setCurrentItem(0);
                    vp.setCanPageScroll(false);
                }
            }
        }
        this.extraData = extraData;

        // videoInfo is set by updateGame before it starts the load, so it is non-null here;
        // videoType stays null until setVideoType is called.
        loadingView.setVisibility(View.GONE);
        HashMap<String,String> stringStringHashMap =new HashMap<>();
        stringStringHashMap.put("video_type",videoType);
        stringStringHashMap.put("match_id",videoInfo.getSdspMatchId());
        stringStringHashMap.put("section_id",videoInfo.getSectionId());
        adapter.setExtraParams(stringStringHashMap);
        // An empty adapter gets the list outright; later results are merged into the current
        // items, starting at position 0.
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            adapter.replaceItems(leaderBoardItems);
        } else {
            adapter.updateItems(adapter.getItems(), leaderBoardItems, 0);
        }

        // A null highlights or recommends list keeps the previous one, while an empty list clears
        // it.
        if (highlights != null) {
            this.highlights.clear();
            this.highlights.addAll(highlights);
        }
        if (recommends != null) {
            this.recommends.clear();
            this.recommends.addAll(recommends);
        }
        this.pageId = pageId;
        this.hour24GameList = hour24GameList;
        items.clear();
        // scroreItems is used without a null check, so the loader must pass a list.
        items.addAll(scroreItems);
        // 恢复加载状态
        scheduleLoader.resetLoadState();
        // 每5分钟执行一次刷新加载新数据。
        if (!items.isEmpty() || !secondaryItems.isEmpty()) {
            // Removing queued messages first keeps a single pending refresh; 5 * 60 * 1000 =
            // 300000 ms.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 5 * 60 * 1000);
        }
    }

    /**
     * With no connection, a dialog is shown whose confirm button runs the same click again; cancel
     * does nothing.
     */
    @Override
    public void onItemClick2(final View view, final int position) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        if (!NetworkUtils2.isConnected(getActivity())) {
            DialogUtils.showNetworkErrorDialog(getActivity(), new DialogUtils.SureCallback() {
                        @Override
                        public void onSure() {
                            onItemClick2(view,position);
                        }
                    },
                    new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {

                        }
                    });
            return;
        }
        final Object itemObj = adapter.getItem(position);
        if (itemObj == null) {
            return;
        }
        // The adapter's span pair for the clicked position is passed on to the click logs; it is
        // 0, 0 when the adapter returns none.
        Pair<Integer, Integer> postionInfo = adapter.getSpan(position);
        int i = 0, j = 0;
        if (postionInfo != null) {
            i = postionInfo.first;
            j = postionInfo.second;
        }
        if (itemObj instanceof GameDetailBean.HighlightVideo) {
            GameDetailBean.HighlightVideo current = (GameDetailBean.HighlightVideo) itemObj;
            // The highlights list is the player's playlist, so playback can move on from the
            // clicked highlight.
            PlayerBuilder.with(getContext())
                    .channelId(current.channelId)
                    .title(current.title)
                    .playList(highlights)
                    .logoCoverType(LogoCoverUtils.getLogoCoverType(pageId))
                    .pageId(pageId)
                    .source("44")
                    .play();
            BipDetailButtonKeyLog.logDetailButtonClick(BipDetailButtonKeyLog.CLICK_TYPE.DETAIL_HIGHLIGHT);
            logItemClick(current.title,current.channelId, BipDetailKeyLog.TITLE_TYPE.DETAIL_HIGHLIGHT,i,j);
        } else if (itemObj instanceof RecommendVideos.ItemsBean) {
            RecommendVideos.ItemsBean current = (RecommendVideos.ItemsBean) itemObj;
            // Recommended videos carry an "is_Recommend" = "1" extra so the player can tell them
            // apart from highlights.
            HashMap<String, String> map = new HashMap<>();
            map.put("is_Recommend", "1");
            PlayerBuilder.with(getContext())
                    .channelId(current.getVideoId())
                    .title(current.getTitle())
                    .playList(recommends)
                    .extras(map)
                    .logoCoverType(LogoCoverUtils.getLogoCoverType(pageId))
                    .pageId(pageId)
                    .source("44")
                    .play();
            BipDetailButtonKeyLog.logDetailButtonClick(BipDetailButtonKeyLog.CLICK_TYPE.DETAIL_RECOMMEND);
            logItemClick(current.getTitle(),current.getVideoId(), BipDetailKeyLog.TITLE_TYPE.DETAIL_RECOMMEND, i,j);
        }else if (itemObj instanceof AllComptitionBean.DataBean.ListBlockElementBean) {
            AllComptitionBean.DataBean.ListBlockElementBean  current=  (AllComptitionBean.DataBean.ListBlockElementBean) itemObj;
           openCompetition(current,getActivity());
            // "-1" is logged when the element has no competition id; openCompetition has already
            // returned without navigating in that case.
            String id = "-1";
            if(current!=null&&current.getLink_package()!=null && current.getLink_package().getAction_para()!=null && current.getLink_package().getAction_para().getPptv_competition_id()!=null){
                id  =  current.getLink_package().getAction_para().getPptv_competition_id();
            }

            logItemClick(current.getElement_title(), id,BipDetailKeyLog.TITLE_TYPE.DETAIL_ALL_COMPITITION, i,j);
        } else if (itemObj instanceof GameItem) {
            GameItem gameItem = (GameItem) itemObj;
            ScheduleNavigator.openGame(getActivity(), gameItem, BipDetailKeyLog.FROME_TYPE.DETAIL, DateUtils2.getCurrentMillis());
            BipDetailButtonKeyLog.logDetailButtonClick(BipDetailButtonKeyLog.CLICK_TYPE.DETAIL_24H);
            logItemClick( gameItem.title, gameItem.id,BipDetailKeyLog.TITLE_TYPE.DETAIL_24H, i,j);
        }else if(itemObj instanceof TechStaticsEvent){
            ((DetailFragment)((DetailActivity)getActivity()).pageFragments.get(0)).loadDataAnalysis(true,1,"1");
        }
    }

    /**
     * Does nothing when offline, when the activity or video info is missing, or when the video has
     * no title.
     */
    public void logItemClick(String title, String id,BipDetailKeyLog.TITLE_TYPE titleType,int i ,int j) {
        if (!NetworkUtils2.isConnected(getContext()) || videoInfo == null || videoInfo.getTitle() == null || getActivity() == null) {
            return;
        }
        BipDetailKeyLog.VIDEO_TYPE_ENM videoTypeEnm = null;
        String cid = null;
        // Duration code 11 logs as PREPARE, 12 as LIVE and 13 as DEMAND; any other code leaves the
        // video type null.
        switch (videoInfo.getDuration()) {
            case 11:
                videoTypeEnm = BipDetailKeyLog.VIDEO_TYPE_ENM.PREPARE;
                cid = videoInfo.cid;
                break;
            case 12:
                videoTypeEnm = BipDetailKeyLog.VIDEO_TYPE_ENM.LIVE;
                cid = videoInfo.cid;
                break;
            case 13:
                videoTypeEnm = BipDetailKeyLog.VIDEO_TYPE_ENM.DEMAND;
                cid = videoInfo.channelId;
                break;
        }
        String tagSuffix = VideoInfo.tagSuffix;
        String tagPrefix = VideoInfo.tagPrefix;
        if (tagPrefix == null) {
            return;
        }
        // A missing "page_from" extra is logged as EXCEPTION, and originTime is reset to -1 for
        // this and later clicks.
        BipDetailKeyLog.FROME_TYPE fromType = (BipDetailKeyLog.FROME_TYPE) getActivity().getIntent().getSerializableExtra("page_from");
        if (fromType == null) {
            fromType = BipDetailKeyLog.FROME_TYPE.EXCEPTION;
            originTime = -1;
        }
        BipDetailKeyLog.DETAIL_DATA_ACTION action = BipDetailKeyLog.DETAIL_DATA_ACTION.CLICK_DETAIL_POSITION;
        BipDetailKeyLog.logDetailTitle(action, DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"),
                videoInfo.getTitle(), tagPrefix, videoTypeEnm, fromType, originTime, title, id, titleType, i, j);
        //带入的参数
        Map<String,String> parameters = new HashMap<>();
        // The page title is a fixed prefix followed by the video's tag suffix and prefix, joined
        // with dashes.
        parameters.put("pgtitle", "\u6bd4\u8d5b\u8be6\u60c5\u9875-"+tagSuffix+"-"+tagPrefix);
        final String parameterCode = ClickStatistics.toQueryString(parameters);
        //大数据
        final String activityId =titleType.getValue();
        Map<String,String> contents = new HashMap<>();
        contents.put("content_id",id);
        // The same code is used for the JSON content summary and for the click event.
        final String summaryCode = ClickStatistics.toJsonString(contents,"90000051");
        ClickStatistics.logClickEvent(getContext(),parameterCode,activityId,"90000051",summaryCode);

    }

    /**
     * Does nothing unless the link package, its action parameters and the competition id are all
     * present; id "51" opens CompetitionActivity, and any other id opens
     * CompetitionDetailActivityNew with the from_internal value.
     */
    private void openCompetition(AllComptitionBean.DataBean.ListBlockElementBean bean,final Context context){
        if(bean==null||bean.getLink_package()==null||bean.getLink_package().getAction_para()==null ||bean.getLink_package().getAction_para().getPptv_competition_id()==null ){
           return;
        }
        String pptv_competition_id  =  bean.getLink_package().getAction_para().getPptv_competition_id();
        String from_internal = bean.getLink_package().getAction_para().getFrom_internal();
        String title =  bean.getElement_title();
        switch(pptv_competition_id){
            case "51":
                CompetitionActivity.startFromDetail(context, "51");
                break;
                default:
                CompetitionDetailActivityNew.start(context,pptv_competition_id,from_internal);
                break;
        }
    }


    @Override
    public void onItemFocusChange2(View itemView, View lastFocus, boolean hasFocus, int i, boolean fromMouse) {
        // The previously focused view is given to the list as its last border view.
        recyclerView.setLastBorderView(lastFocus);
    }

    /**
     * Reloads the stored game with isInit false; it does nothing while no game is stored, because
     * updateGame returns on a null gameInfo.
     */
    public void setVideoType(String videoType, boolean isUserVisible) {
        this.videoType = videoType;
        scheduleLoader.setHistoryArgs(videoType, isUserVisible);
        updateGame(gameInfo, matchData, false);
    }

    /**
     * Runs on each RefreshHandler tick; when both items and secondaryItems are empty the timer is
     * not restarted, so refreshing stops until onDataReady starts it again.
     */
    public void refreshItems() {
        adapter.refreshHour24Games(items, extraData, hour24GameList);
        if (!items.isEmpty() || !secondaryItems.isEmpty()) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 5 * 60 * 1000);
            if (getActivity() instanceof DetailActivity) {
                VerticalViewPager vp = ((DetailActivity) this.getActivity()).getViewPager();
                // Unlike onDataReady, paging stays unlocked here while the adapter holds any
                // items, even with no score items.
                if ((items != null && !items.isEmpty()) || adapter.getItemCount() != 0) {
                    if (vp != null)
                        vp.setCanPageScroll(true);
                } else {
                    if (vp != null) {
                        vp.setCurrentItem(0);
                        vp.setCanPageScroll(false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the lists are cleared, so no refresh runs against emptied
        // lists.
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.clearItems();
        }
        if (scheduleLoader != null) {
            scheduleLoader.resetLoadState();
            scheduleLoader.cancelPending();
        }
        if (recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
        if (items != null) {
            items.clear();
        }
        if (secondaryItems != null) {
            secondaryItems.clear();
        }
        if (highlights != null) {
            highlights.clear();
        }
        if (recommends != null) {
            recommends.clear();
        }
        if (dataManager != null) {
            dataManager.destroy();
        }
    }

    @Override
    public boolean scrollToTop() {
        if(this.recyclerView!=null){
            this.recyclerView.scrollToPosition(0);
        }
        return true;
    }

    /**
     * Showing asks FocusSearcher for candidates inside the layout manager's visible rectangle and
     * badges their points; hiding, or finding none, clears the badges and focusedViews. It always
     * returns false.
     */
    public boolean showBadges(boolean show) {
        if (!show) {
            badgeView.clearBadges();
            badgeView.setVisibility(View.GONE);
            focusedViews = null;
        } else {
            badgeView.setVisibility(View.VISIBLE);
            Rect visibleRect = layoutManager.getVisibleRect();
            FocusSearcher.FocusResult result = FocusSearcher.getInstance().findNextFocus(recyclerView, visibleRect, 1, 0, 0);
            if (result != null) {
                focusedViews = result.views;
                badgeView.setBadges(result.points);
            } else {
                focusedViews = null;
                badgeView.clearBadges();
            }
        }
        return false;
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued delayed message does not keep a
     * destroyed fragment alive. The ticks run on the looper of the thread that creates the
     * fragment.
     */
    static class RefreshHandler extends Handler {

        private WeakReference<DetailListFragment> fragmentRef;

        public RefreshHandler(DetailListFragment fragment) {
            this.fragmentRef = new WeakReference<DetailListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                this.fragmentRef.get().refreshItems();
            }
        }
    }

}

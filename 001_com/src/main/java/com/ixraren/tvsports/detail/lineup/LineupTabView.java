/*
 * Builds and drives a vertically paging lineup panel for a match-detail screen on a
 * remote-controlled TV UI. setData rebuilds the page list from a LineUpTabBean and the match's
 * team info. It first converts the raw player list into a home/guest GameLineupBean, then adds a
 * pitch-map page, then optional substitute and injury pages four rows at a time. The pitch map
 * places every player by an absolute X/Y computed from a letter-plus-number position code,
 * mirrored for the guest side. A ViewPager rotated by 90 degrees shows the pages, and a scrollbar
 * image sized and moved per page shows progress. Page exposure is reported to AnalyticsTracker by
 * page tag.
 */
package com.ixraren.tvsports.detail.lineup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.PlayerInjuryAdapter;
import com.ixraren.tvsports.adapter.TabHolderPlayerListAdapter;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.GameLineupBean;
import com.ixraren.tvsports.model.GameLineupPlayerJsonBean;
import com.ixraren.tvsports.model.LineUpTabBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A RelativeLayout that owns the pager, its pages and the per-team grouping state. Each setData
 * call resets that state before building the next set of pages, so the view can be reused across
 * matches.
 */
public class LineupTabView extends RelativeLayout {

    private static final String TAG = LineupTabView.class.getSimpleName();

    private RelativeLayout rootLayout;
    private ViewPager viewPager;
    private ImageView scrollbarView;

    /**
     * Stays -1 until addTeamOneLayouts finds at least one outfield column. Then it holds 712
     * divided by the number of columns, in design units, which placePlayer multiplies by the
     * column index.
     */
    private int homeColumnWidth = -1;//x轴每列宽度
    /**
     * The guest counterpart of homeColumnWidth, set by addTeamTwoLayouts and read only by
     * placeGuestPlayer.
     */
    private int guestColumnWidth = -1;//x轴每列宽度

    /**
     * Mirrors whether the scrollbar is drawn in its focused style. It is written by
     * dispatchKeyEvent and by the pager's focus listener, and read through getFoucsed.
     */
    private boolean focused = false;

    /**
     * Holds the pages in display order; a page's index here is its pager position. Both adapters,
     * the page listener and updateScrollbarState read this list, so it must be rebuilt before the
     * adapter is notified.
     */
    private List<View> pageViews = new ArrayList<View>();

    private PagerAdapter pagerAdapter;

    private GameDetailBean.GameInfo gameInfo;

    private Context context;
    /**
     * Built by buildLineupBean in setData. It stays from an earlier call when setData returns
     * early, and the page builders and updateScrollbarState read it afterwards.
     */
    private GameLineupBean lineupBean; //转换过后的阵容数据
    private String lineupType;

    private String matchId;
    private String sectionId;

    /**
     * The tag of the last page reported to analytics. onPageSelected skips reporting while the
     * selected page carries the same tag.
     */
    String lastTag ="";

    /**
     * Page tags used to tell the page kinds apart when reporting. Every substitute page shares one
     * tag, and every injury page shares another.
     */
    private final String lineUpMapTag = "line_up_map";
    private final String injuryListTag = "injury_list";
    private final String substituteListTag = "substitute_list";

    /**
     * The layout is inflated into this view before initViews, because initViews looks up the root,
     * pager and scrollbar among the children that inflation adds.
     */
    public LineupTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.layout_lineup_tab_view, this);

        initViews();
    }

    public LineupTabView(@NonNull Context context) {
        this(context, null);
    }

    public LineupTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Returns the focus style last applied to the scrollbar, not Android's real focus state.
     */
    public boolean getFoucsed() {
        return focused;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if (action == KeyEvent.ACTION_DOWN) {
            // Paging applies only to key-down events while focus is inside the root layout. Key-up
            // events for the same keys skip this block and reach the focus-style branch below.
            if (rootLayout.hasFocus()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //如果是按了方向键上
                    // On the first page, UP is not consumed here. It falls through to super
                    // dispatch, so focus can leave the panel upward.
                    if (viewPager.getCurrentItem() != 0) {
                        // 17 is View.FOCUS_LEFT. Because the pager is rotated by 90 degrees,
                        // scrolling to the previous page shows as moving up.
                        viewPager.arrowScroll(17);

                        return result;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//如果是按了方向键下

                    // 66 is View.FOCUS_RIGHT, which moves to the next page and shows as moving
                    // down. DOWN is consumed even on the last page, so focus does not leave
                    // downward from here.
                    viewPager.arrowScroll(66);

                    return result;
                }
            }
        }

        // Left and right events return true without dispatch for both key actions. The pager and
        // focus search therefore never see horizontal keys, which on a rotated pager would page
        // sideways.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return result; //就自己处理，拒绝系统auto处理
        }

        // A key-up restores the focused scrollbar style, including the key-up that follows a
        // handled UP/DOWN press. A key-down that gets this far shows the unfocused style until it
        // is released.
        if (action == KeyEvent.ACTION_UP) {
            scrollbarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar_focused);
            focused = true;
        } else {
            scrollbarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar);
            focused = false;
        }

        result = super.dispatchKeyEvent(event);

        return result;
    }

    /**
     * Resolves the three child views that the rest of the class uses unchecked; the layout must
     * contain root, view_pager and scrollbar.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        scrollbarView = (ImageView) findViewById(R.id.scrollbar);
        scrollbarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar);
    }

    /**
     * Set while grouping players in addTeamOneLayouts and addTeamTwoLayouts. If several players
     * have an "A" position, only the last one seen is kept.
     */
    private GameLineupBean.GameLineupPlayerBean homeGoalkeeper;
    private GameLineupBean.GameLineupPlayerBean guestGoalkeeper;

    /**
     * Rebuilds all pages for one match. The order is: reset per-match state, handle missing data,
     * convert players, then add the map page, then substitute and injury pages. After that it
     * installs a fresh adapter and sizes the scrollbar. lineupType and tabBean's teamPlayerType
     * together choose which list pages appear.
     */
    public void setData(final LineUpTabBean tabBean, final String lineupType, GameDetailBean.GameInfo gameInfo) {


        this.lineupType = lineupType;
        // Groups, goalkeepers and coaches are cleared on every call. Otherwise the TreeMaps would
        // add a second set of players to the columns and draw duplicates on the map.
        pageViews.clear();

        homePlayerGroups.clear();
        guestPlayerGroups.clear();
        homeGoalkeeper = null;
        guestGoalkeeper = null;
        homeCoach = null;
        guestCoach = null;
        this.tabBean = tabBean;
        // A missing game or team info leaves pageViews empty and installs no adapter; the pager
        // keeps whatever adapter it already had, which is told that its pages are gone.
        if (gameInfo == null || gameInfo.teamInfo == null) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Match and section ids are kept only for the analytics map built in sendPageStatistics.
        GameDetailBean.TeamInfo info = gameInfo.teamInfo;
        this.gameInfo = gameInfo;
        this.matchId = gameInfo.sdspMatchId;
        this.sectionId = gameInfo.id;

        // Any missing level of the response, down to teamPlayers, switches to the single no-data
        // page, which installs its own adapter and returns it.
        if (tabBean == null || tabBean.responseData == null || tabBean.responseData.data == null || tabBean.responseData.data.teamPlayers == null) { //无阵容数据时的页面布局
            createNoDataPage(info);
            return;
        }

        // Coaches are pulled out here into homeCoach and guestCoach. That is why bindMatchHeader,
        // which runs inside createLineupMapPage, must come after this call.
        lineupBean = buildLineupBean(tabBean.responseData.data.teamPlayers, info);

        View lineupMapView = createLineupMapPage();
        lineupMapView.setTag(lineUpMapTag);
        // createLineupMapPage sets the page to VISIBLE in both of its data branches. This check
        // only matters if the inflated layout starts with some other visibility.
        if (lineupMapView.getVisibility() == VISIBLE) {
            pageViews.add(lineupMapView);
        }

        // These are the same list objects held by lineupBean. addSubstitutePages drains them while
        // paging.
        List<GameLineupBean.GameLineupPlayerBean> homeSubstituteList = lineupBean.getTeamOne() == null ? null : lineupBean.getTeamOne().getSubstitutePlayers();
        List<GameLineupBean.GameLineupPlayerBean> guestSubstituteList = lineupBean.getTeamTwo() == null ? null : lineupBean.getTeamTwo().getSubstitutePlayers();

        // With lineupType "0" and teamPlayerType "1", both substitute and injury pages follow the
        // map. With teamPlayerType "0", only substitute pages are added, whatever the lineupType.
        // In every other combination the map page is the only page.
        if ("0".equals(lineupType)
                && ("1".equals(tabBean.responseData.data.teamPlayerType))) {
            addSubstitutePages(homeSubstituteList, guestSubstituteList);
            addInjuryPages(tabBean);
        } else if ("0".equals(tabBean.responseData.data.teamPlayerType)) {
            addSubstitutePages(homeSubstituteList, guestSubstituteList);
        }

        // A new adapter is created on each call over the shared pageViews list. Because
        // getItemPosition returns POSITION_NONE, notifying it throws away and rebuilds all pages.
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The guard skips positions that no longer exist. This happens when pageViews has
                // been cleared or shortened before the pager asks to destroy its old pages;
                // without it, get(position) would throw.
                if (pageViews.size() - 1 < position) {
                    return;
                }

                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View view = pageViews.get(position);

                container.addView(view);

                // Each page is counter-rotated so its content appears upright inside the rotated
                // pager. A page that is shown again is rotated to the same -90.
                view.setRotation(-90); //viewpager旋转90度后，每个子布局旋转-90度摆正

                return view;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged remove and re-instantiate every page,
                // which the rebuild of pageViews in setData depends on.
                return POSITION_NONE;
            }
        };

        viewPager.setRotation(90); //viewpager旋转90度，实现竖直方向滚动
        viewPager.setAdapter(pagerAdapter);
        // Each setData call registers one more listener on the same pager; the earlier listeners
        // stay attached.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the scrollbar to its slot for the new page in 100 ms. For example, with a
                // bar height of 225 px, selecting page 2 animates translationY to 450.
                ObjectAnimator.ofFloat(scrollbarView, "translationY", scrollbarView.getTranslationY(), scrollbarView.getHeight() * position).setDuration(100).start();

                // Reports only when the page kind changes. Moving from the map (line_up_map) to
                // the first substitute page reports once, and moving on to a second substitute
                // page reports nothing, since the tag is the same.
                String tag = (String) pageViews.get(position).getTag();
                if(TextUtils.isEmpty(lastTag) || !TextUtils.equals(lastTag, tag)){
                    reportTabView(tag);
                    lastTag = tag;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after pageViews is complete, because the scrollbar height and focusability depend
        // on the final page count.
        updateScrollbarState();

    }

    /**
     * Keys are column indexes from positionLetterToIndex (1 to 10). The TreeMap iterates them in
     * ascending order, and that order sets each column's left-to-right slot on the pitch.
     */
    private TreeMap<Integer, List<GameLineupBean.GameLineupPlayerBean>> homePlayerGroups = new TreeMap<>(); //key是位置字母对应的列
    private TreeMap<Integer, List<GameLineupBean.GameLineupPlayerBean>> guestPlayerGroups = new TreeMap<>();

    /**
     * Splits both teams' injury lists into pages of four rows, each row pairing a home and a guest
     * entry. null fills the rows where a team has run out of entries.
     */
    private void addInjuryPages(LineUpTabBean tabBean) {
        LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean injuryInfoBean = tabBean.responseData.data.injuryInfo;
        // Injury pages are added only when both teams have at least one entry. If either list is
        // null or empty, no injury page is shown at all.
        if (injuryInfoBean == null
                || injuryInfoBean.guestInjuryList == null || injuryInfoBean.guestInjuryList.size() <= 0
                || injuryInfoBean.homeInjuryList == null || injuryInfoBean.homeInjuryList.size() <= 0) {
            return;
        }

        List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> guestInjuryList = injuryInfoBean.guestInjuryList;
        List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> homeInjuryList = injuryInfoBean.homeInjuryList;

        int maxLen = (homeInjuryList == null ? 0 : homeInjuryList.size()) > (guestInjuryList == null ? 0 : guestInjuryList.size()) ? (homeInjuryList == null ? 0 : homeInjuryList.size()) : (guestInjuryList == null ? 0 : guestInjuryList.size());

        // Computes the page count as ceil(maxLen / 4) with a minimum of one. For example, with 5
        // home and 9 guest injuries, maxLen is 9: 9 / 4 = 2, and the remainder 1 adds a page, for
        // 3 pages.
        int pageNum = maxLen / 4;
        if (pageNum == 0 || maxLen % 4 != 0) {
            pageNum = pageNum + 1;
        }

        for (int page = 0; page < pageNum; page++) {
            int numPlayers = 4;

            List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> itemHomeList = new ArrayList<>();
            List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> itemGuestList = new ArrayList<>();

            int homeLen = homeInjuryList == null ? 0 : homeInjuryList.size();
            int guestLen = guestInjuryList == null ? 0 : guestInjuryList.size();

            boolean hasHomePlayers = true;
            boolean hasGuestPlayers = true;

            // The emptiness check runs before any entry is removed, and the guard above ensures
            // both lists are non-empty. So both flags stay true on every page this method builds.
            if (page == 0) {
                if (homeInjuryList == null || homeInjuryList.size() == 0) {
                    hasHomePlayers = false;
                }

                if (guestInjuryList == null || guestInjuryList.size() == 0) {
                    hasGuestPlayers = false;
                }
            }

            // Takes the head of each list and removes it, so the next page picks up where this one
            // stopped. homeInjuryList and guestInjuryList are the response's own lists, so
            // tabBean's injury data is empty after this runs. homeLen and guestLen are captured
            // before the loop, so i compares against the length at the start of the page.
            for (int i = 0; i < numPlayers; i++) {
                if (i <= homeLen - 1 && !homeInjuryList.isEmpty()) {
                    itemHomeList.add(homeInjuryList.get(0));
                    homeInjuryList.remove(0);
                } else {
                    itemHomeList.add(null);
                }

                if (i <= guestLen - 1 && !guestInjuryList.isEmpty()) {
                    itemGuestList.add(guestInjuryList.get(0));
                    guestInjuryList.remove(0);
                } else itemGuestList.add(null);
            }

            // Each injury page is tagged injury_list inside createInjuryListView; the order added
            // here is the paging order.
            View substituteListView = createInjuryListView(itemHomeList, itemGuestList, hasHomePlayers, hasGuestPlayers);
            pageViews.add(substituteListView);
        }
    }


    /**
     * Pages the two teams' substitutes four rows at a time, side by side. It takes players off the
     * front of the given lists, which are lineupBean's own lists, so those lists are empty
     * afterwards.
     */
    private void addSubstitutePages(List<GameLineupBean.GameLineupPlayerBean> homeSubstitutePlayers, List<GameLineupBean.GameLineupPlayerBean> guestSubstitutePlayers) {
        //添加page
        int playerNum = (homeSubstitutePlayers == null ? 0 : homeSubstitutePlayers.size()) > (guestSubstitutePlayers == null ? 0 : guestSubstitutePlayers.size()) ? (homeSubstitutePlayers == null ? 0 : homeSubstitutePlayers.size()) : (guestSubstitutePlayers == null ? 0 : guestSubstitutePlayers.size());
        // If neither team has substitutes, no page is added, which keeps an empty list page out of
        // the pager.
        if (playerNum == 0) return;

        // Computes ceil(playerNum / 4), at least one. For example, 7 home and 4 guest substitutes
        // give playerNum 7 and 7 / 4 = 1; the remainder 3 adds a page, for 2 pages. The second
        // page holds 3 home rows and 4 null guest rows.
        int pageNum = playerNum / 4; //按一页4个球员计算
        if (pageNum == 0 || playerNum % 4 != 0) {
            pageNum = pageNum + 1;
        }

        for (int page = 0; page < pageNum; page++) {
            int numPlayers = 4;

            List<GameLineupBean.GameLineupPlayerBean> itemHomeList = new ArrayList<GameLineupBean.GameLineupPlayerBean>();
            List<GameLineupBean.GameLineupPlayerBean> itemGuestList = new ArrayList<GameLineupBean.GameLineupPlayerBean>();

            int homeLen = homeSubstitutePlayers == null ? 0 : homeSubstitutePlayers.size();
            int guestLen = guestSubstitutePlayers == null ? 0 : guestSubstitutePlayers.size();

            // A side that has run out gets null rows, so both page lists always hold exactly four
            // entries for the row adapter.
            for (int i = 0; i < numPlayers; i++) { //依次添加四个球员
                if (i <= homeLen - 1 && homeSubstitutePlayers != null && !homeSubstitutePlayers.isEmpty()) {

                    itemHomeList.add(homeSubstitutePlayers.get(0));
                    homeSubstitutePlayers.remove(0);
                } else {
                    itemHomeList.add(null);
                }

                if (i <= guestLen - 1 && guestSubstitutePlayers != null && !guestSubstitutePlayers.isEmpty()) {

                    itemGuestList.add(guestSubstitutePlayers.get(0));
                    guestSubstitutePlayers.remove(0);
                } else {
                    itemGuestList.add(null);
                }
            }
            // These flags are computed after this page's players were removed. On page 0 a flag is
            // false when that team had four or fewer substitutes, since its list is now empty; on
            // later pages both flags stay true.
            boolean hasHomePlayers = true;
            boolean hasGuestPlayers = true;
            if (page == 0) {
                if (homeSubstitutePlayers == null || homeSubstitutePlayers.size() == 0) {
                    hasHomePlayers = false;
                }
                if (guestSubstitutePlayers == null || guestSubstitutePlayers.size() == 0) {
                    hasGuestPlayers = false;
                }
            }

            View substituteListView = createSubstituteListView(itemHomeList, itemGuestList, hasHomePlayers, hasGuestPlayers);
            pageViews.add(substituteListView);
        }
    }

    /**
     * Shows the team logos and names from the match's team info, plus a no-data message, on one
     * page. It also installs its own adapter and page listener, because setData returns right
     * after calling it. The View it returns is already added to pageViews.
     */
    private View createNoDataPage(GameDetailBean.TeamInfo info) {

        View noDataMapView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.layout_lineup_tab_map_view, null);
        SizeUtil.getInstance(CommonApplication.mContext).scaleView(noDataMapView);
        // The page's size and the pitch area inside it use the same design units as
        // createLineupMapPage, so the no-data page matches the map page when the two are swapped.
        ViewPager.LayoutParams rootParam = new ViewPager.LayoutParams();
        rootParam.height = SizeUtil.getInstance(CommonApplication.mContext).scale(846);
        rootParam.width = SizeUtil.getInstance(CommonApplication.mContext).scale(1740);
        noDataMapView.setLayoutParams(rootParam);
        FrameLayout lineupRootLayout = (FrameLayout) noDataMapView.findViewById(R.id.lineup_map_view);

        FrameLayout.LayoutParams lineupParams = (FrameLayout.LayoutParams) lineupRootLayout.getLayoutParams();
        lineupParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(648);
        lineupParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(1692);
        lineupParams.leftMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
        lineupParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(157);
        lineupParams.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(41);

        ImageView teamIconLeft = (ImageView) noDataMapView.findViewById(R.id.team_icon_one);
        ImageView teamIconRight = (ImageView) noDataMapView.findViewById(R.id.team_icon_two);
        TextView teamNameLeft = (TextView) noDataMapView.findViewById(R.id.team_name_one);
        TextView teamNameRight = (TextView) noDataMapView.findViewById(R.id.team_name_two);
        TextView homeTvCoachName = (TextView) noDataMapView.findViewById(R.id.team_lineup_one);
        TextView guestTvCoachName = (TextView) noDataMapView.findViewById(R.id.team_lineup_two);

        RelativeLayout.LayoutParams iconLeftParams = (RelativeLayout.LayoutParams) teamIconLeft.getLayoutParams();
        iconLeftParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconLeft.setLayoutParams(iconLeftParams);

        RelativeLayout.LayoutParams iconRightParams = (RelativeLayout.LayoutParams) teamIconRight.getLayoutParams();
        iconRightParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconRight.setLayoutParams(iconRightParams);

        // The design size is converted from pixels to sp and then scaled, the same two steps used
        // for every text size in this class.
        int textTeamNameSizeInt = SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36));
        teamNameLeft.setTextSize(textTeamNameSizeInt);
        teamNameRight.setTextSize(textTeamNameSizeInt);

        // Logos load through Glide with the default team icon as both placeholder and error image,
        // so a missing or broken logo URL still shows an icon.
        if (info != null) {
            GameDetailBean.HomeTeam homeTeam = info.homeTeam;
            Glide.with(CommonApplication.mContext).load(homeTeam.getTeamLogo()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconLeft);
            if (homeTeam.getTeamName() != null && !homeTeam.getTeamName().isEmpty()) {
                teamNameLeft.setVisibility(VISIBLE);
                teamNameLeft.setText(homeTeam.getTeamName());
            } else {
                teamNameLeft.setVisibility(GONE);
            }
            if (homeCoach != null){
                homeTvCoachName.setVisibility(View.VISIBLE);
                // A coach flag of "0" appends a departed marker to the name. Unlike
                // bindMatchHeader, this path does not shorten long names.
                if (TextUtils.equals(homeCoach.flag,"0")){
                    homeTvCoachName.setText("主教练："+homeCoach.playerName+"（离任）");
                }else {
                    homeTvCoachName.setText("主教练："+homeCoach.playerName);
                }
            }else {
                homeTvCoachName.setVisibility(View.GONE);
            }

        }
        if (info != null) {
            GameDetailBean.GuestTeam guestTeam = info.guestTeam;
            Glide.with(CommonApplication.mContext).load(guestTeam.getTeamLogo()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconRight);
            if (guestTeam.getTeamName() != null && !guestTeam.getTeamName().isEmpty()) {
                teamNameRight.setVisibility(VISIBLE);
                teamNameRight.setText(guestTeam.getTeamName());
            } else {
                teamNameRight.setVisibility(GONE);
            }

            if (guestCoach != null){
                guestTvCoachName.setVisibility(View.VISIBLE);
                if (TextUtils.equals(guestCoach.flag,"0")){
                    guestTvCoachName.setText("主教练："+guestCoach.playerName+"（离任）");
                }else {
                    guestTvCoachName.setText("主教练："+guestCoach.playerName);
                }
            }else {
                guestTvCoachName.setVisibility(View.GONE);
            }
        }

        // The no-data text is shown unconditionally here, whereas createLineupMapPage shows it
        // only when neither team has players or no player has a position.
        int noDataTextSizeInt = SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 42));
        TextView noDataText = (TextView) noDataMapView.findViewById(R.id.no_data_text);

        noDataText.setTextSize(noDataTextSizeInt);
        noDataText.setVisibility(VISIBLE);

        // This page has no tag, so reportTabView and the visibility report treat it as unknown and
        // send nothing.
        pageViews.add(noDataMapView);

        // This adapter does not override getItemPosition, so the PagerAdapter default keeps
        // existing page views when notifyDataSetChanged is called on it.
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (pageViews.size() - 1 < position) {
                    return;
                }
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View view = pageViews.get(position);

                container.addView(view);

                view.setRotation(-90); //viewpager旋转90度后，每个子布局旋转-90度摆正

                return view;
            }
        };

        viewPager.setRotation(90); //viewpager旋转90度，实现竖直方向滚动
        viewPager.setAdapter(pagerAdapter);
        // This listener only moves the scrollbar; it does not report to analytics.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ObjectAnimator.ofFloat(scrollbarView, "translationY", scrollbarView.getTranslationY(), scrollbarView.getHeight() * position).setDuration(100).start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Uses whatever lineupBean holds at this point to decide whether the scrollbar is shown.
        updateScrollbarState();

        return noDataMapView;
    }

    private GameLineupPlayerJsonBean homeCoach;
    private GameLineupPlayerJsonBean guestCoach;

    private LineUpTabBean tabBean;

    /**
     * Builds the pitch page. It sizes the page and pitch area, fills the header, then either
     * places every positioned player on the pitch or shows the no-data text. Player placement
     * requires lineupBean to be set and the group maps to have been cleared by setData.
     */
    private View createLineupMapPage() {

        List<GameLineupBean.GameLineupPlayerBean> homePlayerBeans = lineupBean.getTeamOne() == null ? null : lineupBean.getTeamOne().getPlayerBeans();
        List<GameLineupBean.GameLineupPlayerBean> guestPlayerBeans = lineupBean.getTeamTwo() == null ? null : lineupBean.getTeamTwo().getPlayerBeans();

        View teamView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.layout_lineup_tab_map_view, null);
        SizeUtil.getInstance(CommonApplication.mContext).scaleView(teamView);
        ViewPager.LayoutParams rootParam = new ViewPager.LayoutParams();
        rootParam.height = SizeUtil.getInstance(CommonApplication.mContext).scale(846);
        rootParam.width = SizeUtil.getInstance(CommonApplication.mContext).scale(1740);
        teamView.setLayoutParams(rootParam);
        FrameLayout lineupRootLayout = (FrameLayout) teamView.findViewById(R.id.lineup_map_view);

        FrameLayout.LayoutParams lineupParams = (FrameLayout.LayoutParams) lineupRootLayout.getLayoutParams();
        lineupParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(648);
        lineupParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(1692);
        lineupParams.leftMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
        lineupParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(157);
        lineupParams.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(41);

        // bindMatchHeader reads tabBean.responseData.data, which setData has already checked for
        // null before this page is built.
        bindMatchHeader(teamView);
        setupLineupMapView(teamView);

        TextView noDataText = (TextView) teamView.findViewById(R.id.no_data_text);

        // The no-data text is shown only when both teams have no players at all. One non-empty
        // team is enough to try drawing the pitch.
        if ((homePlayerBeans == null || homePlayerBeans.isEmpty())
                && (guestPlayerBeans == null || guestPlayerBeans.isEmpty())) {

            int noDataTextSizeInt = SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 42));
            noDataText.setTextSize(noDataTextSizeInt);
            noDataText.setVisibility(VISIBLE);

        } else {

            noDataText.setVisibility(GONE);

            // When no player carries a position, nothing can be placed, so the page keeps the
            // header but shows the no-data text over an empty pitch.
            if (!lineupBean.isAllPlayerNotHavePosition()) {

                teamView.setVisibility(VISIBLE);
                addTeamOnePlayers(lineupRootLayout);
                addTeamTwoPlayers(lineupRootLayout);
            } else {

                teamView.setVisibility(VISIBLE);

                noDataText.setVisibility(VISIBLE);
            }
        }

        return teamView;
    }

    private void setupLineupMapView(View view) {
    }

    /**
     * 显示比赛的head部分
     */
    private void bindMatchHeader(View view) {

        // Fills the header in one of two styles chosen by teamPlayerType. With "1" it shows a
        // title line with date, competition and score for the two teams' last meeting. Otherwise
        // it shows the official name. After that it sizes the logos and names and writes each
        // team's coach line.
        LinearLayout llJudgement = (LinearLayout) view.findViewById(R.id.ll_judgment);
        TextView tvDetailLeft = (TextView) view.findViewById(R.id.tv_guess_lineup);
        LinearLayout llDetailRight = (LinearLayout) view.findViewById(R.id.ll_guess_lineup);
        TextView tvJudgement = (TextView) view.findViewById(R.id.tv_official_name);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_list_title_date);
        TextView tvTeamName = (TextView) view.findViewById(R.id.tv_list_title_name);


        if ("1".equals(tabBean.responseData.data.teamPlayerType)){
            //最后一次交锋数据
            //如果是最后一次交锋，则title显示主队、客队名称，比分，比赛时间
            LineUpTabBean.ResponseDataBean.DataBean data = tabBean.responseData.data;

            llJudgement.setVisibility(View.GONE);
            tvJudgement.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);

            // Date and competition are joined with no separator, and a missing part becomes an
            // empty string; for example, "2:1" and "Cup" in those fields would give "2:1Cup".
            tvDate.setText((TextUtils.isEmpty(data.matchDateTime)?"":data.matchDateTime) + (TextUtils.isEmpty(data.competitionName)?"":data.competitionName));
            tvTeamName.setVisibility(VISIBLE);
            // Builds "Home H:G Guest". A missing score leaves its side empty, so with no scores
            // the text reads "Home : Guest".
            tvTeamName.setText( (TextUtils.isEmpty(data.homeTeamName)?"":data.homeTeamName) + " "
                    + (TextUtils.isEmpty(data.homeScore)?"":data.homeScore) + ":"
                    + (TextUtils.isEmpty(data.guestScore)?"":data.guestScore) + " "
                    + (TextUtils.isEmpty(data.guestTeamName)?"":data.guestTeamName));
            llDetailRight.setVisibility(View.VISIBLE);
            int tvInjurListInt = DensityUtil.pxToSp(CommonApplication.mContext, 36);
            tvDetailLeft.setTextSize(tvInjurListInt);

        }else {
            llJudgement.setVisibility(View.VISIBLE);
            tvDetailLeft.setVisibility(GONE);
            tvJudgement.setVisibility(VISIBLE);
            tvTeamName.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            llDetailRight.setVisibility(View.GONE);
            // With no official name the field is set to an empty string rather than hidden.
            tvJudgement.setText(!TextUtils.isEmpty(tabBean.responseData.data.officialName) ?
                    tabBean.responseData.data.officialName : "");
            int tvInjurListInt = DensityUtil.pxToSp(CommonApplication.mContext, 30);
            tvJudgement.setTextSize(tvInjurListInt);
        }



        ImageView teamIconLeft = (ImageView) view.findViewById(R.id.team_icon_one);
        ImageView teamIconRight = (ImageView) view.findViewById(R.id.team_icon_two);
        TextView teamNameLeft = (TextView) view.findViewById(R.id.team_name_one);
        TextView teamNameRight = (TextView) view.findViewById(R.id.team_name_two);
        TextView tvLeftChief = (TextView) view.findViewById(R.id.team_lineup_one);
        TextView tvRightChief = (TextView) view.findViewById(R.id.team_lineup_two);

        RelativeLayout.LayoutParams iconLeftParams = (RelativeLayout.LayoutParams) teamIconLeft.getLayoutParams();
        iconLeftParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconLeft.setLayoutParams(iconLeftParams);

        RelativeLayout.LayoutParams iconRightParams = (RelativeLayout.LayoutParams) teamIconRight.getLayoutParams();
        iconRightParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconRight.setLayoutParams(iconRightParams);

        int textTeamNameSizeInt = SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36));
        teamNameLeft.setTextSize(textTeamNameSizeInt);
        teamNameRight.setTextSize(textTeamNameSizeInt);

        // Logos and names here come from lineupBean, which buildLineupBean filled from the match's
        // team info, not from the lineup response.
        if (lineupBean != null && lineupBean.getTeamOne() != null) {
            GameLineupBean.GameLineupTeamBean homeTeam = lineupBean.getTeamOne();
            Glide.with(CommonApplication.mContext).load(homeTeam.getTeamIcon()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconLeft);
            if (homeTeam.getTeamName() != null && !homeTeam.getTeamName().isEmpty()) {
                teamNameLeft.setVisibility(VISIBLE);
                teamNameLeft.setText(homeTeam.getTeamName());
            } else {
                teamNameLeft.setVisibility(GONE);
            }
            if (homeCoach != null){
                tvLeftChief.setVisibility(View.VISIBLE);
                // For a departed coach (flag "0"), a name longer than 10 characters is cut to its
                // first 8 plus an ellipsis. A 12-character name shows 8 characters followed by
                // "……", while a 10-character name is shown whole. A null name leaves the text view
                // as inflated.
                if (TextUtils.equals(homeCoach.flag,"0")){
                    if (homeCoach.playerName != null) {

                        String chief;
                        if (homeCoach.playerName.length() > 10){
                            chief = homeCoach.playerName.substring(0,8)+"……";
                        }else {
                            chief = homeCoach.playerName;
                        }
                        tvLeftChief.setText("主教练："+ chief +"（离任）");
                    }
                }else {
                    // A coach without the departed flag is shown in full, with no length limit.
                    tvLeftChief.setText("主教练："+homeCoach.playerName);
                }
            }else {
                tvLeftChief.setVisibility(View.GONE);
            }

        }
        if (lineupBean != null && lineupBean.getTeamTwo() != null) {
            GameLineupBean.GameLineupTeamBean guestTeam = lineupBean.getTeamTwo();
            Glide.with(CommonApplication.mContext).load(guestTeam.getTeamIcon()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconRight);
            if (guestTeam.getTeamName() != null && !guestTeam.getTeamName().isEmpty()) {
                teamNameRight.setVisibility(VISIBLE);
                teamNameRight.setText(guestTeam.getTeamName());
            } else {
                teamNameRight.setVisibility(GONE);
            }
            // The guest coach line follows the same rules as the home one: the departed marker and
            // the truncation after 10 characters.
            if (guestCoach != null){
                tvRightChief.setVisibility(View.VISIBLE);
                if (TextUtils.equals(guestCoach.flag,"0")){
                    if (guestCoach.playerName != null ) {
                        String chief;
                        if (guestCoach.playerName.length() > 10) {
                            chief = guestCoach.playerName.substring(0, 8) + "……";
                        } else {
                            chief = guestCoach.playerName;
                        }
                        tvRightChief.setText("主教练：" + chief + "（离任）");
                    }
                }else {
                    tvRightChief.setText("主教练："+guestCoach.playerName);
                }
            }else {
                tvRightChief.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the home team's players on the left half of the pitch. It does nothing when no lineup
     * or home team was built.
     */
    private void addTeamOnePlayers(ViewGroup rootView) {
        if (lineupBean == null || lineupBean.getTeamOne() == null) {//如果为空不处理
            return;
        }

        addTeamOneLayouts(lineupBean.getTeamOne().getPlayerBeans(), rootView);
    }


    /**
     * Works in two passes. The first groups outfield players by the column from their position
     * letter and sets aside the "A" player as goalkeeper. The second walks the columns in
     * ascending order and places each player at the column's slot and the row taken from the
     * position's number. The goalkeeper is drawn last with its own X offset and badge style.
     */
    private void addTeamOneLayouts(List<GameLineupBean.GameLineupPlayerBean> beans, ViewGroup rootView) {

        if (beans == null || beans.isEmpty()) return;

        for (GameLineupBean.GameLineupPlayerBean bean : beans) { //先把同一x轴的球员放到一组,不含门将
            // Only entries whose trimmed playerType is "1" are placed on the pitch; getPlayerType
            // must not be null.
            if (!bean.getPlayerType().trim().equals("1")) continue; //球员

            if (bean.getPosition() == null || bean.getPosition().isEmpty()) continue;

            String firstLetter = bean.getPosition().substring(0, 1);

            // A position such as "C3" has its first character mapped to a column; the rest must be
            // a number, because yIndex parses it with Integer.valueOf. Letters outside A–K give
            // -1, and those players are skipped.
            int pos = positionLetterToIndex(firstLetter);
            if (pos == -1 || pos == 0) { //位置不合法
                if (pos == 0) { //门将
                    homeGoalkeeper = bean;
                }
                continue;
            }

            // get, add and put back on the same list object means the put has no further effect.
            // Either branch leaves the player appended to its column's list.
            if (homePlayerGroups.containsKey(pos)) {
                List<GameLineupBean.GameLineupPlayerBean> list = homePlayerGroups.get(pos);
                list.add(bean);
                homePlayerGroups.put(pos, list);
            } else {
                List<GameLineupBean.GameLineupPlayerBean> list = new ArrayList<>();
                list.add(bean);
                homePlayerGroups.put(pos, list);
            }

        }

        // The column width is an integer share of 712 design units. For example, three columns (B,
        // D and F present) give 712 / 3 = 237. Column gaps in the letters do not leave empty
        // space, because only the columns present are counted.
        int size = homePlayerGroups.size();
        if (size != 0) {
            this.homeColumnWidth = 712 / size; //x轴平分责任区
        }

        int index = 0;
        // index counts the columns in key order, starting at 1, so the first column present takes
        // slot 1 even if its letter is not "B".
        for (Map.Entry<Integer, List<GameLineupBean.GameLineupPlayerBean>> entry : homePlayerGroups.entrySet()) {
            index++; //从1开始

            List<GameLineupBean.GameLineupPlayerBean> list = entry.getValue();

            for (int i = 0; i < list.size(); i++) {
                GameLineupBean.GameLineupPlayerBean playerBean = list.get(i);

                View playerView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_lineup_tab_view, null);
                SizeUtil.getInstance(CommonApplication.mContext).scaleView(playerView);
                bindPlayerView(playerView, playerBean, true);

                int xIndex = index;
                // Rows count from 0: "C1" gives row 0 and "C4" gives row 3.
                int yIndex = Integer.valueOf(playerBean.getPosition().substring(1, playerBean.getPosition().length())) - 1;

                placePlayer(playerView, xIndex, yIndex, playerBean.getPlayerName(), rootView);
            }
        }

        // The goalkeeper is drawn after the outfield players and added to the pitch last, so it is
        // on top in drawing order.
        if (homeGoalkeeper != null) {
            View goalKeeper = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_lineup_tab_view, null);
            SizeUtil.getInstance(CommonApplication.mContext).scaleView(goalKeeper);
            bindPlayerView(goalKeeper, homeGoalkeeper, true);

            // Slot 0 makes placePlayer compute X as scale(-30). The setX call below then replaces
            // it.
            int xIndex = 0;
            int yIndex = Integer.valueOf(homeGoalkeeper.getPosition().substring(1, homeGoalkeeper.getPosition().length())) - 1;

            placePlayer(goalKeeper, xIndex, yIndex, homeGoalkeeper.getPlayerName(), rootView);

            // Overrides placePlayer's X so the home goalkeeper sits at scale(-8), near the left
            // edge.
            goalKeeper.setX((float) SizeUtil.getInstance(CommonApplication.mContext).scale(-8));
            TextView goalKeeperNum = (TextView) goalKeeper.findViewById(R.id.player_num);
            goalKeeperNum.setBackgroundResource(R.drawable.bg_player_num_deep_red);
            goalKeeperNum.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    /**
     * Positions one home player view at absolute coordinates inside the pitch FrameLayout, writes
     * and sizes its name label, and adds it to the pitch. X comes from homeColumnWidth, so the
     * home columns must have been counted first.
     */
    private void placePlayer(View playerView, int xIndex, int yIndex, String playerName, ViewGroup rootView) {
        if (xIndex == -1) return;

        // Row spacing is 65 design units with a -40 offset. Row 2 (position number 3) gives
        // scale(65 * 2 - 40) = scale(90).
        playerView.setY((float) SizeUtil.getInstance(CommonApplication.mContext).scale(65 * yIndex - 40));

        // Using the earlier three-column example (width 237), slot 2 gives scale(237 * 2 - 30) =
        // scale(444).
        playerView.setX((float) SizeUtil.getInstance(CommonApplication.mContext).scale(homeColumnWidth * xIndex - 30));

        TextView tvName = (TextView) playerView.findViewById(R.id.player_name);
        tvName.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 24)));
        // A null or empty name becomes "". Unlike the guest version, the name is not trimmed here.
        playerName = (playerName == null || playerName.isEmpty()) ? "" : playerName;
        tvName.setText(playerName);
        FrameLayout.LayoutParams tvNameParams = (FrameLayout.LayoutParams) tvName.getLayoutParams();
        // The name is capped at 6 ems in a 130-unit-wide label and placed 76 units below the top
        // of the player view, under the number badge.
        tvName.setMaxEms(6);
        tvNameParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(130);
        tvNameParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(76);
        rootView.addView(playerView);
    }

    /**
     * position映射成x轴
     *
     * @param position 位置
     * @return x轴
     */
    private int positionLetterToIndex(String position) {
        // Maps column letters A to K to 0 to 10, for the home side, which runs from its goal on
        // the left toward the middle. Any other string, including lowercase letters, gives -1.
        int pos = -1;

        switch (position) {
            case "A": //门将
                pos = 0;
                break;
            case "B":
                pos = 1;
                break;
            case "C":
                pos = 2;
                break;
            case "D":
                pos = 3;
                break;
            case "E":
                pos = 4;
                break;
            case "F":
                pos = 5;
                break;
            case "G":
                pos = 6;
                break;
            case "H":
                pos = 7;
                break;
            case "I":
                pos = 8;
                break;
            case "J":
                pos = 9;
                break;
            case "K":
                pos = 10;
                break;
            default:
                break;
        }

        return pos;

    }

    /**
     * Draws the guest team's players on the right half of the pitch. It does nothing when no
     * lineup or guest team was built.
     */
    private void addTeamTwoPlayers(ViewGroup rootView) {

        if (lineupBean == null || lineupBean.getTeamTwo() == null) return; //如果为空不处理

        addTeamTwoLayouts(lineupBean.getTeamTwo().getPlayerBeans(), rootView);

    }

    /**
     * Mirrors addTeamOneLayouts for the guest side. Columns come from guestPositionLetterToIndex
     * (11 to 21), and rows are flipped top to bottom. Each placement passes the player's flag, so
     * the goalkeeper's badge can show the departed style.
     */
    private void addTeamTwoLayouts(List<GameLineupBean.GameLineupPlayerBean> beans, ViewGroup rootView) {

        if (beans == null || beans.isEmpty()) return;

        for (GameLineupBean.GameLineupPlayerBean bean : beans) { //先把同一x轴的球员放到一组,不含门将

            if (!bean.getPlayerType().trim().equals("1")) continue; //球员

            // A view is inflated and bound for each type-"1" entry before the position check. The
            // view placed on the pitch is a separate one inflated in the second pass.
            View playerView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_lineup_tab_view, null);
            SizeUtil.getInstance(CommonApplication.mContext).scaleView(playerView);
            bindPlayerView(playerView, bean, false);

            if (bean.getPosition() == null || bean.getPosition().isEmpty()) continue;

            String firstLetter = bean.getPosition().substring(0, 1);
            // Guest letters map to descending numbers, so in ascending key order "K" comes first
            // and "B" last. The guest columns therefore run from the middle outward, toward the
            // guest goal on the right.
            int pos = guestPositionLetterToIndex(firstLetter);

            // 21 is the guest goalkeeper value from guestPositionLetterToIndex, so it is held back
            // here just as 0 is on the home side.
            if (pos == -1 || pos == 21) { //位置不合法
                if (pos == 21) { //门将
                    guestGoalkeeper = bean;
                }
                continue;
            }

            if (guestPlayerGroups.containsKey(pos)) {
                List<GameLineupBean.GameLineupPlayerBean> list = guestPlayerGroups.get(pos);
                list.add(bean);
                guestPlayerGroups.put(pos, list);
            } else {

                List<GameLineupBean.GameLineupPlayerBean> list = new ArrayList<GameLineupBean.GameLineupPlayerBean>();
                list.add(bean);
                guestPlayerGroups.put(pos, list);
            }

        }

        // Uses the same 712-unit split as the home side, so the two halves have equal width when
        // they have the same number of columns.
        int size = guestPlayerGroups.size();
        if (size != 0) {
            this.guestColumnWidth = 712 / size; //x轴平分责任区

        }

        int index = 0;
        // index again starts at 1 in key order, so the first guest column (the one nearest the
        // middle) gets slot 1.
        for (Map.Entry<Integer, List<GameLineupBean.GameLineupPlayerBean>> entry : guestPlayerGroups.entrySet()) {
            index++; //从1开始

            List<GameLineupBean.GameLineupPlayerBean> list = entry.getValue();

            for (int i = 0; i < list.size(); i++) {

                GameLineupBean.GameLineupPlayerBean playerBean = list.get(i);

                View playerView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_lineup_tab_view, null);
                SizeUtil.getInstance(CommonApplication.mContext).scaleView(playerView);
                bindPlayerView(playerView, playerBean, false);

                int xIndex = index;
                // Rows are flipped against the home side: number 1 gives row 10 and number 11
                // gives row 0. For example, "K2" gives yIndex 9, placed at scale(65 * 9 - 40) =
                // scale(545).
                int yIndex = 11 - Integer.valueOf(playerBean.getPosition().substring(1, playerBean.getPosition().length()));


                placeGuestPlayer(playerView, xIndex, yIndex, playerBean.getPlayerName(), rootView, playerBean.getFlag());

            }

        }

        // The guest goalkeeper is placed last, with slot 21, which selects the goalkeeper branch
        // in placeGuestPlayer.
        if (guestGoalkeeper != null) {
            View goalKeeper = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_lineup_tab_view, null);
            SizeUtil.getInstance(CommonApplication.mContext).scaleView(goalKeeper);
            bindPlayerView(goalKeeper, guestGoalkeeper, false);

            // 21 is not a column slot here. placeGuestPlayer recognises it and computes a fixed X
            // from it.
            int xIndex = 21;
            int yIndex = 11 - Integer.valueOf(guestGoalkeeper.getPosition().substring(1, guestGoalkeeper.getPosition().length()));

            placeGuestPlayer(goalKeeper, xIndex, yIndex, guestGoalkeeper.getPlayerName(), rootView, guestGoalkeeper.getFlag());

        }

    }

    /**
     * Places one guest player view. It chooses X in one of three ways: the regular guest column
     * formula, the same formula for slot 11, or a fixed goalkeeper position for slot 21. It then
     * adds the view to the pitch.
     */
    private void placeGuestPlayer(View playerView, int xIndex, int yIndex, String playerName, ViewGroup rootView, String flag) {
        if (xIndex == -1) return;
        // Y uses the same 65-unit row pitch and -40 offset as placePlayer; the flip was already
        // applied to yIndex by the caller.
        playerView.setY((float) SizeUtil.getInstance(CommonApplication.mContext).scale(65 * yIndex - 40));
        TextView tvName = (TextView) playerView.findViewById(R.id.player_name);
        TextView tvNum = (TextView) playerView.findViewById(R.id.player_num);
        tvName.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 24)));
        // Unlike placePlayer, a non-empty name is trimmed before display.
        playerName = playerName == null || playerName.isEmpty() ? "" : playerName.trim();
        tvName.setText(playerName);

        FrameLayout.LayoutParams tvNameParams = (FrameLayout.LayoutParams) tvName.getLayoutParams();
        tvName.setMaxEms(6);
        tvNameParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(130);
        tvNameParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(76);

        // Regular guest slots start at the pitch midpoint, 712 - 20. With four columns (width
        // 178), slot 1 gives scale(178 + 692) = scale(870) and slot 4 gives scale(712 + 692) =
        // scale(1404).
        if (xIndex == 11) {
            playerView.setX((float) SizeUtil.getInstance(CommonApplication.mContext).scale(guestColumnWidth * xIndex + 712 - 20));
        } else if (xIndex == 21) {//门将
            // The goalkeeper's X is fixed at scale(21 * 76 - 32) = scale(1564), near the right
            // edge, whatever the guest column width is.
            playerView.setX((float) SizeUtil.getInstance(CommonApplication.mContext).scale(xIndex * 76 - 32));
            // The guest goalkeeper's badge uses a blue style, with a corner variant for flag "0".
            // This replaces the white badge set by bindPlayerView.
            if (TextUtils.equals(flag,"0")){
                tvNum.setBackgroundResource(R.drawable.bg_player_num_deep_blue_corner);
            }else {
                tvNum.setBackgroundResource(R.drawable.bg_player_num_deep_blue);
            }
            tvNum.setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            playerView.setX((float) SizeUtil.getInstance(CommonApplication.mContext).scale(guestColumnWidth * xIndex + 712 - 20));
        }

        rootView.addView(playerView);
    }

    /**
     * position映射成x轴
     *
     * @param position 位置
     * @return x轴
     */
    private int guestPositionLetterToIndex(String position) {

        // Maps A to K onto 21 down to 11 for the guest side. The descending keys make the TreeMap
        // iterate guest columns from the middle outward. Any other string gives -1.
        int pos = -1;

        switch (position) {
            case "A": //门将
                pos = 21;
                break;
            case "B":
                pos = 20;
                break;
            case "C":
                pos = 19;
                break;
            case "D":
                pos = 18;
                break;
            case "E":
                pos = 17;
                break;
            case "F":
                pos = 16;
                break;
            case "G":
                pos = 15;
                break;
            case "H":
                pos = 14;
                break;
            case "I":
                pos = 13;
                break;
            case "J":
                pos = 12;
                break;
            case "K":
                pos = 11;
                break;
            default:
                break;
        }

        return pos;

    }

    /**
     * Fills one player view's number badge, photo and event markers. isLeft picks the home (dark
     * badge, white text) or guest (light badge, dark text) style. Player events add time-stamped
     * icons to the event row and a goal count to the goal row.
     */
    private void bindPlayerView(View playerView, GameLineupBean.GameLineupPlayerBean bean, boolean isLeft) {

        LinearLayout eventLayout = (LinearLayout) playerView.findViewById(R.id.event_list);
        FrameLayout.LayoutParams eventLayoutParams = (FrameLayout.LayoutParams) eventLayout.getLayoutParams();

        LinearLayout goalLayout = (LinearLayout) playerView.findViewById(R.id.goal_list);
        FrameLayout.LayoutParams goalLayoutParams = (FrameLayout.LayoutParams) goalLayout.getLayoutParams();

        //设置球员号码
        TextView playerNum = (TextView) playerView.findViewById(R.id.player_num);
        playerNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));

        playerNum.setBackgroundResource(isLeft ? R.drawable.bg_player_num_deep_black : R.drawable.bg_player_num_deep_white);

        playerNum.setTextColor(isLeft ? Color.parseColor("#FFFFFF") : Color.parseColor("#333333"));

        // Flag "0" replaces the shirt number with a departed label. The badge widens to a 54 x 32
        // pill, moves 15 units down, uses a smaller text size and takes the corner drawable for
        // its side.
        if (TextUtils.equals(bean.getFlag(),"0")){
            playerNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 20)));
            playerNum.setText("离队");
            playerNum.setTypeface(TypefaceManager.getInstance().getTypeface(context));
            playerNum.getLayoutParams().width= SizeUtil.getInstance(CommonApplication.mContext).scale(54);
            playerNum.getLayoutParams().height= SizeUtil.getInstance(CommonApplication.mContext).scale(32);
            FrameLayout.LayoutParams NumParams = (FrameLayout.LayoutParams) playerNum.getLayoutParams();
            NumParams.topMargin= SizeUtil.getInstance(CommonApplication.mContext).scale(15);
            playerNum.setBackgroundResource(isLeft ? R.drawable.bg_player_num_deep_black_corner : R.drawable.bg_player_num_deep_white_corner);

        }else {
            // Badges without the departed flag are a 42 x 42 square. A missing or empty shirt
            // number shows "-".
            playerNum.getLayoutParams().width= SizeUtil.getInstance(CommonApplication.mContext).scale(42);
            playerNum.getLayoutParams().height= SizeUtil.getInstance(CommonApplication.mContext).scale(42);
            playerNum.setText(bean.getPlayerNum() != null && !bean.getPlayerNum().isEmpty() ? bean.getPlayerNum() : "-");
            playerNum.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));
        }

        //设置球员头像和底色
        ImageView playerIcon = (ImageView) playerView.findViewById(R.id.player_icon);
        // The photo is loaded only when the bean has an icon; otherwise the view keeps the image
        // from its layout.
        if (bean.getPlayerIcon() != null) {
            if (playerIcon != null) {
                ImageLoader.load(context, bean.getPlayerIcon(), playerIcon, R.drawable.line_up_tab_default_player);
            }
        }

        //判断是否有进球或者换人、红牌事件
        if (bean.getEventList() == null || bean.getEventList().isEmpty()) return;

        // Goal events are only counted during the loop and drawn after it. The other handled event
        // codes add their icon and time to the event row straight away, in list order.
        int goalNum = 0;
        List<GameLineupBean.GameLineupEventBean> eventBeans = bean.getEventList();
        for (GameLineupBean.GameLineupEventBean eventBean : eventBeans) {

            ImageView eventIcon = new ImageView(CommonApplication.mContext);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(SizeUtil.getInstance(context).scale(30), SizeUtil.getInstance(context).scale(30));
            imageParams.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
            TextView eventTime = new TextView(CommonApplication.mContext);
            eventTime.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 24)));
            eventTime.setGravity(Gravity.CENTER);
            eventTime.setTypeface(TypefaceManager.getInstance().getTypeface(context));

            String event = eventBean.getEvent();
            // Codes "4", "9", "6" and "7" each add an icon followed by the minute with an
            // apostrophe, for example "67'". Unlisted codes add nothing. The switch requires
            // getEvent to return a non-null string.
            switch (event) {
                case "1": //进球
                    goalNum++;
                    break;
                case "4":
                    eventIcon.setImageResource(R.drawable.go_up_big);
                    eventTime.setText(eventBean.getEventTime() + "'");
                    eventLayout.addView(eventIcon, imageParams);
                    eventLayout.addView(eventTime);
                    break;
                case "9":
                    eventIcon.setImageResource(R.drawable.go_down_big);
                    eventTime.setText(eventBean.getEventTime() + "'");
                    eventLayout.addView(eventIcon, imageParams);
                    eventLayout.addView(eventTime);
                    break;
                case "6": //红牌
                    eventIcon.setImageResource(R.drawable.red_card_big);
                    eventTime.setText(eventBean.getEventTime() + "'");
                    eventLayout.addView(eventIcon, imageParams);
                    eventLayout.addView(eventTime);
                    break;
                case "7": //黄变红
                    eventIcon.setImageResource(R.drawable.yellow_to_red_big);
                    eventTime.setText(eventBean.getEventTime() + "'");
                    eventLayout.addView(eventIcon, imageParams);
                    eventLayout.addView(eventTime);
                    break;
                default:
                    break;
            }


        }

        // One goal shows a single ball icon with no count or background.
        if (goalNum == 1) {
            for (int i = 0; i < goalNum; i++) {
                ImageView goalIcon = new ImageView(CommonApplication.mContext);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
                goalIcon.setImageResource(R.drawable.one_small_ball);
                goalLayout.addView(goalIcon, imageParams);
            }

        } else if (goalNum > 1) {

            // Two or more goals show one ball plus a count, for example " x3" for three goals, on
            // a background. The event row's top margin is set to 0 and the goal row is moved 40
            // units down.
            ImageView goalIcon = new ImageView(CommonApplication.mContext);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
            goalIcon.setImageResource(R.drawable.one_small_ball);
            goalLayout.addView(goalIcon, imageParams);

            TextView shootOutNum = new TextView(CommonApplication.mContext);
            shootOutNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
            shootOutNum.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            goalLayout.setBackgroundResource(R.drawable.bg_lineup_player_goal_layout);
            shootOutNum.setText(" x" + goalNum);
            shootOutNum.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));
            goalLayout.addView(shootOutNum, textParams);

            eventLayoutParams = (FrameLayout.LayoutParams) eventLayout.getLayoutParams();
            eventLayoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);

            goalLayoutParams = (FrameLayout.LayoutParams) goalLayout.getLayoutParams();
            goalLayoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(40);

        }

    }


    /**
     * Builds one four-row substitute page with both team headers and a RecyclerView filled from
     * the padded lists. The page is tagged substitute_list so paging and analytics treat every
     * substitute page as the same kind.
     */
    private View createSubstituteListView(List<GameLineupBean.GameLineupPlayerBean> itemHomeList, List<GameLineupBean.GameLineupPlayerBean> itemGuestList, boolean hasHomePlayers, boolean hasGuestPlayers) {


        View resultView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.layout_tab_player_list, null);

        SizeUtil.getInstance(context).scaleView(resultView);


        View signText = resultView.findViewById(R.id.event_goal_sign);
        signText.setVisibility(GONE);

        View dividerView = resultView.findViewById(R.id.line);
        // The title reads "last meeting substitutes" when teamPlayerType is "1" and "this match's
        // substitutes" otherwise, matching the header choice in bindMatchHeader.
        if ("1".equals(tabBean.responseData.data.teamPlayerType)){
            TextView tvTitle = (TextView) resultView.findViewById(R.id.tv_list_title);
            tvTitle.setText("两队上一次交锋替补");
        }else {
            TextView tvTitle = (TextView) resultView.findViewById(R.id.tv_list_title);
            tvTitle.setText("本场替补");
        }
        ViewGroup.LayoutParams dividerLayoutParams = dividerView.getLayoutParams();
        // The divider and the list below are both 576 units tall, which leaves room for the four
        // rows.
        dividerLayoutParams.height = SizeUtil.getInstance(context).scale(576);
        dividerLayoutParams.width = SizeUtil.getInstance(context).scale(12);

        dividerView.setLayoutParams(dividerLayoutParams);

        // The page, header and list are made non-focusable so D-pad focus stays on the pager, and
        // up/down keys change pages instead of moving through rows.
        resultView.setFocusable(false);


        RelativeLayout headerView = (RelativeLayout) resultView.findViewById(R.id.player_list_title);

        headerView.setFocusable(false);

        ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).height = SizeUtil.getInstance(CommonApplication.mContext).scale(180);
        // The ARGB value is white at very low alpha, a faint tint behind the header.
        headerView.setBackgroundColor(Color.parseColor("#08FFFFFF"));

        View headSignText = headerView.findViewById(R.id.event_goal_sign);
        headSignText.setVisibility(GONE);

        ImageView teamIconLeft = (ImageView) headerView.findViewById(R.id.team_icon_one);
        TextView teamNameLeft = (TextView) headerView.findViewById(R.id.team_name_one);

        if (lineupBean != null && lineupBean.getTeamOne() != null) {
            Glide.with(CommonApplication.mContext).load(lineupBean.getTeamOne().getTeamIcon()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconLeft);
            if (lineupBean.getTeamOne().getTeamName() != null && !lineupBean.getTeamOne().getTeamName().isEmpty()) {
                teamNameLeft.setVisibility(VISIBLE);
                teamNameLeft.setText(lineupBean.getTeamOne().getTeamName());
            } else {
                teamNameLeft.setVisibility(GONE);
            }
        }

        ImageView teamIconRight = (ImageView) headerView.findViewById(R.id.team_icon_two);
        TextView teamNameRight = (TextView) headerView.findViewById(R.id.team_name_two);

        if (lineupBean != null && lineupBean.getTeamTwo() != null) {
            Glide.with(CommonApplication.mContext).load(lineupBean.getTeamTwo().getTeamIcon()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconRight);
            if (lineupBean.getTeamTwo().getTeamName() != null && !lineupBean.getTeamTwo().getTeamName().isEmpty()) {
                teamNameRight.setVisibility(VISIBLE);
                teamNameRight.setText(lineupBean.getTeamTwo().getTeamName());
            } else {
                teamNameRight.setVisibility(GONE);
            }
        }

        RelativeLayout.LayoutParams iconLeftParams = (RelativeLayout.LayoutParams) teamIconLeft.getLayoutParams();
        iconLeftParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconLeft.setLayoutParams(iconLeftParams);

        RelativeLayout.LayoutParams iconRightParams = (RelativeLayout.LayoutParams) teamIconRight.getLayoutParams();
        iconRightParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconRight.setLayoutParams(iconRightParams);

        int textTeamNameSizeInt = SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36));
        teamNameLeft.setTextSize(textTeamNameSizeInt);
        teamNameRight.setTextSize(textTeamNameSizeInt);

        RecyclerView recyclerView = (RecyclerView) resultView.findViewById(R.id.player_list);

        recyclerView.setFocusable(false);

        ViewGroup.LayoutParams recycleParams = recyclerView.getLayoutParams();
        recycleParams.height = SizeUtil.getInstance(context).scale(576);
        recyclerView.setLayoutParams(recycleParams);

        TabHolderPlayerListAdapter playerListAdapter = new TabHolderPlayerListAdapter(CommonApplication.mContext, lineupType);
        // The two flags from addSubstitutePages are passed straight to the adapter.
        playerListAdapter.setShowSubstitute(hasHomePlayers);
        playerListAdapter.setHighlight(hasGuestPlayers);

        // Both lists have exactly four entries, with null for empty rows, as built by
        // addSubstitutePages.
        playerListAdapter.updateLineup(itemHomeList, itemGuestList);
        recyclerView.setAdapter(playerListAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        playerListAdapter.notifyDataSetChanged();

        resultView.setTag(substituteListTag);

        return resultView;

    }

    /**
     * Builds one four-row injury page in the same layout as the substitute page, titled as an
     * injury list and tagged injury_list. The rows come from PlayerInjuryAdapter.
     */
    private View createInjuryListView(List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> itemHomeList, List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> itemGuestList, boolean hasHomePlayers, boolean hasGuestPlayers) {

        View resultView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.layout_tab_player_list, null);

        SizeUtil.getInstance(context).scaleView(resultView);


        View signText = resultView.findViewById(R.id.event_goal_sign);
        signText.setVisibility(GONE);

        //伤停名单
        TextView tvTitle = (TextView) resultView.findViewById(R.id.tv_list_title);
        tvTitle.setText("伤停名单");

        View dividerView = resultView.findViewById(R.id.line);

        ViewGroup.LayoutParams dividerLayoutParams = dividerView.getLayoutParams();
        dividerLayoutParams.height = SizeUtil.getInstance(context).scale(576);
        dividerLayoutParams.width = SizeUtil.getInstance(context).scale(12);

        dividerView.setLayoutParams(dividerLayoutParams);

        resultView.setFocusable(false);


        RelativeLayout headerView = (RelativeLayout) resultView.findViewById(R.id.player_list_title);

        headerView.setFocusable(false);

        ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).height = SizeUtil.getInstance(CommonApplication.mContext).scale(180);
        headerView.setBackgroundColor(Color.parseColor("#08FFFFFF"));

        View headSignText = headerView.findViewById(R.id.event_goal_sign);
        headSignText.setVisibility(GONE);

        ImageView teamIconLeft = (ImageView) headerView.findViewById(R.id.team_icon_one);
        TextView teamNameLeft = (TextView) headerView.findViewById(R.id.team_name_one);

        if (lineupBean != null && lineupBean.getTeamOne() != null) {
            Glide.with(CommonApplication.mContext).load(lineupBean.getTeamOne().getTeamIcon()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconLeft);
            if (lineupBean.getTeamOne().getTeamName() != null && !lineupBean.getTeamOne().getTeamName().isEmpty()) {
                teamNameLeft.setVisibility(VISIBLE);
                teamNameLeft.setText(lineupBean.getTeamOne().getTeamName());
            } else {
                teamNameLeft.setVisibility(GONE);
            }
        }

        ImageView teamIconRight = (ImageView) headerView.findViewById(R.id.team_icon_two);
        TextView teamNameRight = (TextView) headerView.findViewById(R.id.team_name_two);

        if (lineupBean != null && lineupBean.getTeamTwo() != null) {
            Glide.with(CommonApplication.mContext).load(lineupBean.getTeamTwo().getTeamIcon()).placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(teamIconRight);
            if (lineupBean.getTeamTwo().getTeamName() != null && !lineupBean.getTeamTwo().getTeamName().isEmpty()) {
                teamNameRight.setVisibility(VISIBLE);
                teamNameRight.setText(lineupBean.getTeamTwo().getTeamName());
            } else {
                teamNameRight.setVisibility(GONE);
            }
        }

        RelativeLayout.LayoutParams iconLeftParams = (RelativeLayout.LayoutParams) teamIconLeft.getLayoutParams();
        iconLeftParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconLeftParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconLeft.setLayoutParams(iconLeftParams);

        RelativeLayout.LayoutParams iconRightParams = (RelativeLayout.LayoutParams) teamIconRight.getLayoutParams();
        iconRightParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        iconRightParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(12), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30), SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconRight.setLayoutParams(iconRightParams);

        // Team names on injury pages use design size 30 instead of the 36 used on the other pages.
        int textTeamNameSizeInt = SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30));
        teamNameLeft.setTextSize(textTeamNameSizeInt);
        teamNameRight.setTextSize(textTeamNameSizeInt);

        RecyclerView recyclerView = (RecyclerView) resultView.findViewById(R.id.player_list);

        recyclerView.setFocusable(false);

        ViewGroup.LayoutParams recycleParams = recyclerView.getLayoutParams();
        recycleParams.height = SizeUtil.getInstance(context).scale(576);
        recyclerView.setLayoutParams(recycleParams);

        PlayerInjuryAdapter playerListAdapter = new PlayerInjuryAdapter(CommonApplication.mContext, lineupType);
        // The flags control the left and right columns separately. For pages built by
        // addInjuryPages, both are true.
        playerListAdapter.setLeftVisible(hasHomePlayers);
        playerListAdapter.setRightVisible(hasGuestPlayers);

        playerListAdapter.setInjuryPairs(itemHomeList, itemGuestList);
        recyclerView.setAdapter(playerListAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        playerListAdapter.notifyDataSetChanged();

        resultView.setTag(injuryListTag);

        return resultView;

    }

    /**
     * 更新滚动条状态
     */
    private void updateScrollbarState() {
        // Decides whether the panel can take focus and shows the scrollbar. The scrollbar appears
        // only when a lineup exists, at least one team has players, and there is more than one
        // page; in every other case focus and the scrollbar are turned off.
        List<GameLineupBean.GameLineupPlayerBean> homePlayerBeans = lineupBean == null ? null : lineupBean.getTeamOne() == null ? null : lineupBean.getTeamOne().getPlayerBeans();
        List<GameLineupBean.GameLineupPlayerBean> guestPlayerBeans = lineupBean == null ? null : lineupBean.getTeamTwo() == null ? null : lineupBean.getTeamTwo().getPlayerBeans();

        // lineupBean is null only if no earlier setData ever reached buildLineupBean. After that
        // it keeps the last built value.
        if (lineupBean == null) {
            rootLayout.setFocusable(false);
            viewPager.setFocusable(false);
            scrollbarView.setFocusable(false);
            LineupTabView.this.setFocusable(false);

            scrollbarView.setVisibility(View.GONE);

        } else {
            if ((homePlayerBeans == null || homePlayerBeans.isEmpty()) && (guestPlayerBeans == null || guestPlayerBeans.isEmpty())) {
                rootLayout.setFocusable(false);
                viewPager.setFocusable(false);
                scrollbarView.setFocusable(false);
                LineupTabView.this.setFocusable(false);

                scrollbarView.setVisibility(View.GONE);
            } else {
                int pageNum = pageViews.size();
                // With a single page there is nothing to scroll, so the whole panel is made
                // non-focusable and D-pad navigation passes over it.
                if (pageNum == 1) {
                    rootLayout.setFocusable(false);
                    viewPager.setFocusable(false);
                    scrollbarView.setFocusable(false);
                    LineupTabView.this.setFocusable(false);

                    scrollbarView.setVisibility(View.GONE);
                } else {
                    // Only the pager is made focusable here. The root, scrollbar and this view
                    // keep whatever focusability an earlier call left them.
                    viewPager.setFocusable(true);

                    scrollbarView.setVisibility(VISIBLE);

                    //动态设置viewPager选中显示背景
                    viewPager.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Pager focus switches the scrollbar between its focused and unfocused
                            // drawables and keeps the focused field in step with it.
                            if (hasFocus) {
                                scrollbarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar_focused);
                                focused = true;
                            } else {
                                scrollbarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar);
                                focused = false;
                            }
                        }
                    });

                    if (pageNum != 0) {
                        // The 676-unit track is split evenly among the pages. For example, 3 pages
                        // give scale(676) / 3, and onPageSelected moves the bar by that height per
                        // page.
                        int allHeight = SizeUtil.getInstance(CommonApplication.mContext).scale(676);
                        int itemHeight = allHeight / pageNum;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbarView.getLayoutParams();
                        params.height = itemHeight;
                    }

                    // Puts the bar back at the top of the track immediately, since a fresh adapter
                    // starts at page 0.
                    ObjectAnimator.ofFloat(scrollbarView, "translationY", scrollbarView.getTranslationY(), 0).setDuration(0).start();
                }
            }
        }
    }

    /**
     * Splits the raw player list into home and guest teams by matching each trimmed teamId with
     * the team ids in the match info. Type "3" entries are stored as the coaches and left out of
     * the lists. If exactly one side matched any players, every unmatched non-coach entry is given
     * to the other side. Team names, logos and ids are copied from the match info.
     */
    private GameLineupBean buildLineupBean(List<GameLineupPlayerJsonBean> playerList, GameDetailBean.TeamInfo info) {

        GameLineupBean gameLineupBean = new GameLineupBean();

        GameLineupBean.GameLineupTeamBean teamOne = new GameLineupBean.GameLineupTeamBean();
        GameLineupBean.GameLineupTeamBean teamTwo = new GameLineupBean.GameLineupTeamBean();

        List<GameLineupBean.GameLineupPlayerBean> teamOneBeans = new ArrayList<>();
        List<GameLineupBean.GameLineupPlayerBean> teamTwoBeans = new ArrayList<>();

        List<GameLineupPlayerJsonBean> teamOneJsonBeans = new ArrayList<>();
        List<GameLineupPlayerJsonBean> teamTwoJsonBeans = new ArrayList<>();

        if (playerList != null && !playerList.isEmpty()) {

            for (GameLineupPlayerJsonBean jsonBean : playerList) {

                // The trimmed teamId from the response is compared with homeId as it stands, so
                // stray spaces around homeId prevent a match. Entries that match neither team are
                // held back for the fill-in step below.
                if (jsonBean.teamId != null && !jsonBean.teamId.isEmpty() && info != null && info.homeTeam != null && info.homeTeam.homeId != null && jsonBean.teamId.trim().equals(info.homeTeam.homeId)) { //主队球员

                    // playerType must be non-null for every entry that matched a team. A later
                    // type-"3" entry replaces an earlier coach.
                    if (jsonBean.playerType.trim().equals("3")) { //是教练
                        homeCoach = jsonBean;
                        continue;
                    }

                    teamOneBeans.add(jsonBean.getGameLineupPlayerBean());
                    teamOneJsonBeans.add(jsonBean);

                } else if (jsonBean.teamId != null && !jsonBean.teamId.isEmpty() && info != null && info.guestTeam != null && info.guestTeam.guestId != null && jsonBean.teamId.trim().equals(info.guestTeam.guestId)) { //客队球员

                    if (jsonBean.playerType.trim().equals("3")) { //是教练
                        guestCoach = jsonBean;
                        continue;
                    }

                    teamTwoBeans.add(jsonBean.getGameLineupPlayerBean());
                    teamTwoJsonBeans.add(jsonBean);
                }
            }

        }

        // Team identity comes from the match info even when the team has no players, so headers
        // still show names and logos.
        if (info != null && info.homeTeam != null) {
            teamOne.setTeamName(info.homeTeam.getTeamName());
            teamOne.setTeamIcon(info.homeTeam.getTeamLogo());
            if (info.homeTeam.homeId != null) {
                teamOne.setTeamId(info.homeTeam.homeId.trim());
            }
        }

        if (info != null && info.guestTeam != null) {
            teamTwo.setTeamName(info.guestTeam.getTeamName());
            teamTwo.setTeamIcon(info.guestTeam.getTeamLogo());
            if (info.guestTeam.guestId != null) {
                teamTwo.setTeamId(info.guestTeam.guestId.trim());
            }
        }

        //把没有球员名单信息的补上
        if (teamOneBeans.isEmpty() && !teamTwoBeans.isEmpty()) {

            // removeAll changes the caller's playerList, which is tabBean's teamPlayers. For
            // example, with 11 guest matches and 11 entries whose teamId matches neither team, the
            // 11 unmatched entries become the home team. Matched home entries, if any, do not
            // exist here, since teamOneBeans was empty.
            playerList.removeAll(teamTwoJsonBeans);
            for (GameLineupPlayerJsonBean jsonBean : playerList) {

                if (!jsonBean.playerType.trim().equals("3")) {
                    teamOneBeans.add(jsonBean.getGameLineupPlayerBean());
                }
            }
        }

        if (teamTwoBeans.isEmpty() && !teamOneBeans.isEmpty()) {

            // The mirror case fills the guest side. It cannot run after the block above has filled
            // the home side, because by then teamTwoBeans is non-empty.
            playerList.removeAll(teamOneJsonBeans);
            for (GameLineupPlayerJsonBean jsonBean : playerList) {

                if (!jsonBean.playerType.trim().equals("3")) {
                    teamTwoBeans.add(jsonBean.getGameLineupPlayerBean());
                }
            }
        }

        // Player lists are set even when empty, so callers get an empty list, not null, from
        // getPlayerBeans.
        teamOne.setPlayerBeans(teamOneBeans);
        teamTwo.setPlayerBeans(teamTwoBeans);

        gameLineupBean.setTeamOne(teamOne);
        gameLineupBean.setTeamTwo(teamTwo);

        return gameLineupBean;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window becomes visible, the first page is reported and recorded as lastTag.
        // Selecting a page of the same kind afterwards does not report it again.
        if(visibility == VISIBLE && pageViews.size()>0){
            String tag = (String) pageViews.get(0).getTag();
            reportTabView(tag);

            lastTag = tag;
        }
    }

    /**
     * 按页面tag上报曝光
     */
    private void reportTabView(String tag) {
        // Tags that match none of the three page kinds, including the untagged no-data page and
        // null, send nothing.
        if(lineUpMapTag.equals(tag)){
            sendPageStatistics("52000015");
        }else if(injuryListTag.equals(tag)){
            sendPageStatistics("52000017");
        }else if(substituteListTag.equals(tag)){
            sendPageStatistics("52000016");
        }
    }

    /**
     * Sends one exposure event with fixed page type and name, this match's ids, and a status
     * derived from the game's live info. The module code passed in identifies which page kind was
     * seen.
     */
    private void sendPageStatistics(String moduleCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pgtp", "直播详情页");
        map.put("pgnm","直播详情-阵容");
        map.put("matchid", matchId);
        map.put("sectionid", sectionId);
        // Without game info the status entry is put as null. matchId and sectionId are also null
        // until setData has received team info.
        map.put("matchstatus", gameInfo == null ? null : LiveStatusUtil.getStatus(gameInfo.lives));
        AnalyticsTracker.trackExposureMap(getContext(), map, moduleCode);
    }
}

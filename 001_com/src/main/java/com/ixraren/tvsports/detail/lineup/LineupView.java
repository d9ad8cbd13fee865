/*
 * Builds a TV-remote-driven lineup panel for one match from flat player records and the two team
 * headers. setData first splits the records into a home and a guest team (buildLineup). It then
 * adds a pitch page that places starting players by grid code (createMapPage) and substitute list
 * pages of eight rows each (createPlayerListPage), in that order. The pages are shown in a
 * ViewPager turned on its side. Up/down keys page through it, and a side scroll bar sized and
 * moved per page tracks the current page. The lineupBean and lineupType fields must be set before
 * any page is built, because every page builder reads them.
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
import com.ixraren.tvsports.adapter.PlayerListAdapter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.GameLineupBean;
import com.ixraren.tvsports.model.GameLineupPlayerJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Compound view that inflates its own layout and shows nothing until setData is called once with
 * the match data.
 */
public class LineupView extends RelativeLayout {

    private static final String LOG_TAG = LineupView.class.getSimpleName();
    /**
     * Result of buildLineup: team one holds the home players and team two the guest players. Every
     * page builder and updateScrollBar read this, so it must be set before they run.
     */
    private GameLineupBean lineupBean;
    /**
     * Pages in pager order: the pitch page first when it is visible, then the substitute pages.
     * setData only appends to this list, and the adapter serves views straight from it.
     */
    private List<View> pages = new ArrayList<>();
    private RelativeLayout root;
    private ViewPager viewPager;
    private ImageView scrollBar;
    /**
     * Kept as passed to setData; the trimmed value "0" selects the forecast list, hides the event
     * legend, and is forwarded to PlayerListAdapter.
     */
    private String lineupType;

    public LineupView(@NonNull Context context) {
        this(context, null);
    }

    public LineupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views always exist once construction returns.
     */
    public LineupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as parent, so the layout's children become children of this view
        // and initViews can find them by id.
        inflate(context, R.layout.layout_lineup_view, this);
        initViews();
        // Turns the scroll bar to its focused look as focus enters the pager. updateScrollBar
        // later replaces this listener with one that does the same thing.
        viewPager.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollBar.setBackgroundResource(R.drawable.shape_ver_scrollbar_focused);
                }
            }
        });
    }

    /**
     * Handles D-pad keys before the children see them. While the root holds focus, DOWN always
     * pages forward and UP pages back unless the pager is already on page 0. In that case UP falls
     * through, so focus can move out of the panel.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            if(root.hasFocus()) {
                // The pager is rotated, so up/down keys page through it horizontally
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && viewPager.getCurrentItem() != 0 ) {
                    viewPager.arrowScroll(FOCUS_LEFT);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    viewPager.arrowScroll(FOCUS_RIGHT);
                    return true;
                }
            }
        }
        // LEFT and RIGHT are consumed here and never reach the children, so focus cannot leave
        // sideways. Every other key swaps the scroll bar drawable: plain while the key is down,
        // focused again once it is released.
        if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (action == KeyEvent.ACTION_UP) {
                scrollBar.setBackgroundResource(R.drawable.shape_ver_scrollbar_focused);
            } else {
                scrollBar.setBackgroundResource(R.drawable.shape_ver_scrollbar);
            }
            // Keys not handled above still go through normal dispatch, so the focus search and the
            // rest of the hierarchy see them.
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * The three views are looked up once and reused by every later method; they come from
     * layout_lineup_view.
     */
    private void initViews() {
        root = (RelativeLayout) findViewById(R.id.root);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        scrollBar = (ImageView) findViewById(R.id.scrollbar);
    }

    /**
     * Builds all pages and wires the pager; call it once, after construction. The map page is
     * built before the substitute pages, so the pitch always comes first. A null data still yields
     * a lineup with team headers taken from info and empty player lists.
     */
    public void setData(DataAnalysisInfo.MatchData data, String lineupType, GameDetailBean.TeamInfo info) {
        this.lineupType = lineupType;
        // trim() runs on lineupType without a null check, so lineupType must not be null.
        if (lineupType.trim().equals("0")) {
            lineupBean = buildLineup(data == null ? null : data.getForecastLineup(), info);
        } else {
            lineupBean = buildLineup(data == null ? null : data.getTeamPlayers(), info);
        }
        // createMapPage hides the page when players exist but none of them has a position. Only a
        // visible page is added. When there are no players at all it stays in, showing the no-data
        // text.
        View mapView = createMapPage();
        if (mapView.getVisibility() == VISIBLE) {
            pages.add(mapView);
        }

        // Substitutes come from the lineup built above and are consumed page by page by the loop
        // below.
        List<GameLineupBean.GameLineupPlayerBean> teamOnePlayers = lineupBean.getTeamOne() == null ? null :
                lineupBean.getTeamOne().getSubstitutePlayers();
        List<GameLineupBean.GameLineupPlayerBean> teamTwoPlayers = lineupBean.getTeamTwo() == null ? null :
                lineupBean.getTeamTwo().getSubstitutePlayers();
        if ((teamOnePlayers == null || teamOnePlayers.isEmpty())
                && (teamTwoPlayers == null || teamTwoPlayers.isEmpty())) {
            //no data
        } else {
            // Substitutes are shown eight per page
            int biggerListSize = teamOnePlayers.size() > teamTwoPlayers.size() ? teamOnePlayers.size() :
                    teamTwoPlayers.size();
            // Page count is the ceiling of the longer list divided by eight. For 9 players, 9/8 +
            // 1 = 2 pages; for 16, the remainder is 0, so 16/8 = 2; for 5, 0 + 1 = 1 page.
            int pageNum = biggerListSize / 8 + 1;
            if (biggerListSize / 8 != 0 && biggerListSize % 8 == 0) {
                pageNum = biggerListSize / 8;
            }
            // Each pass moves up to eight players per team off the front of the source lists. The
            // sizes are re-read every pass because remove(0) shrinks the lists. The shorter side
            // is padded with null entries, so both lists handed to a page always have exactly
            // eight entries.
            for (int i = 0; i < pageNum; i++) {
                List<GameLineupBean.GameLineupPlayerBean> teamOne = new ArrayList<>();
                List<GameLineupBean.GameLineupPlayerBean> teamTwo = new ArrayList<>();
                int size1 = teamOnePlayers.size();
                int size2 = teamTwoPlayers.size();
                for (int j = 0; j < 8; j++) {
                    // j <= size1 - 1 limits the take to what is left. With 3 players left, slots 0
                    // to 2 get players and slots 3 to 7 get null.
                    if (j <= size1 - 1 && !teamOnePlayers.isEmpty()) {
                        teamOne.add(teamOnePlayers.get(0));
                        teamOnePlayers.remove(0);
                    } else {
                        teamOne.add(null);
                    }
                    if (j <= size2 - 1 && !teamTwoPlayers.isEmpty()) {
                        teamTwo.add(teamTwoPlayers.get(0));
                        teamTwoPlayers.remove(0);
                    } else {
                        teamTwo.add(null);
                    }
                }
                // Each page gets two fresh eight-entry lists, so later passes do not alter the
                // lists of earlier pages.
                pages.add(createPlayerListPage(teamOne, teamTwo));
            }
        }

        // Adapter over the prebuilt pages: views are created once in setData, never inflated here,
        // and attached and detached on demand.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the cached page view so instantiateItem can add the same instance again
                // later; the view itself is kept in pages.
                container.removeView(pages.get(position));
            }

            // Each page is counter-rotated as it is attached, cancelling the pager's 90-degree
            // turn so the content reads upright.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                view.setRotation(-90);
                return view;
            }
        };

        // The pager is rotated to page vertically; each page is rotated back
        viewPager.setRotation(90);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Slides the scroll bar to the selected page. With its height set to one page's share
            // of the track, position × height puts it in that slot. With 3 pages and a track of
            // scale(780), the bar is scale(780)/3 tall and page 2 moves it down twice that, to the
            // bottom third, over 100 ms.
            @Override
            public void onPageSelected(int position) {
                ObjectAnimator.ofFloat(scrollBar, "translationY",
                        scrollBar.getTranslationY(),
                        scrollBar.getHeight() * position).setDuration(100).start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs last because it needs the final page count from the steps above.
        updateScrollBar();
    }

    /**
     * Builds the pitch page: team header, event legend, then one positioned marker per starting
     * player. Heights add up to the page: 126 top margin + 594 map + 60 bottom margin = 780, the
     * same 780 used for the scroll bar track. Reads lineupBean and lineupType, so both must be set
     * first.
     */
    private View createMapPage() {
        View view = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.layout_lineup_map_view, null);
        // ViewPager.LayoutParams is used because this view becomes a direct child of the pager.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = SizeUtil.getInstance(CommonApplication.mContext).scale(780);
        params.width = SizeUtil.getInstance(CommonApplication.mContext).scale(1806);
        view.setLayoutParams(params);

        FrameLayout lineupMapView = (FrameLayout) view.findViewById(R.id.lineup_map_view);
        FrameLayout.LayoutParams lineupMapViewParams = (FrameLayout.LayoutParams) lineupMapView.getLayoutParams();
        // The left padding shifts every player marker, since markers are positioned inside this
        // frame.
        lineupMapView.setPadding(SizeUtil.getInstance(CommonApplication.mContext).scale(45), 0, 0, 0);
        lineupMapViewParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(594);
        lineupMapViewParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(1806);
        lineupMapViewParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(126);
        lineupMapViewParams.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(60);

        setupTeamViews(view);
        setupEventSign(view);

        List<GameLineupBean.GameLineupPlayerBean> teamOnePlayers = lineupBean.getTeamOne() == null ? null :
                lineupBean.getTeamOne().getPlayerBeans();
        List<GameLineupBean.GameLineupPlayerBean> teamTwoPlayers = lineupBean.getTeamTwo() == null ? null :
                lineupBean.getTeamTwo().getPlayerBeans();

        // Shown only when neither team has players; its visibility decides nothing about whether
        // the page is added.
        TextView noDataTextView = (TextView) view.findViewById(R.id.no_data_text);
        if ((teamOnePlayers == null || teamOnePlayers.isEmpty())
                && (teamTwoPlayers == null || teamTwoPlayers.isEmpty())) {
            noDataTextView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                    .scale(DensityUtil.pxToSp(CommonApplication.mContext, 30F)));
            noDataTextView.setVisibility(VISIBLE);
        } else {  //have data
            noDataTextView.setVisibility(GONE);
            // When every player lacks a position, no marker could be placed, so the whole page is
            // hidden and setData leaves it out.
            if (!lineupBean.isAllPlayerNotHavePosition()) {
                view.setVisibility(VISIBLE);
                addTeamOnePlayers(lineupMapView);
                addTeamTwoPlayers(lineupMapView);
            } else {
                view.setVisibility(GONE);
            }
        }
        return view;
    }

    /**
     * Sizes and spaces the event legend on the pitch page. The legend appears only when lineupType
     * is not "0", the case where setData used the team player list rather than the forecast.
     */
    private void setupEventSign(View view) {
        final LinearLayout signLayout = (LinearLayout) view.findViewById(R.id.event_goal_sign);
        if (lineupType.trim().equals("0")) {
            signLayout.setVisibility(GONE);
        } else {
            signLayout.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout
                    .LayoutParams) signLayout.getLayoutParams();
            layoutparams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(55);

            // One scaled text size and one pair of margins is shared by every legend entry,
            // keeping the entries evenly spaced.
            int textSize = SizeUtil.getInstance(CommonApplication.mContext)
                    .scale(DensityUtil.pxToSp(CommonApplication.mContext, 23.5F));
            int marginLeft = SizeUtil.getInstance(CommonApplication.mContext).scale(6);
            int marginRight = SizeUtil.getInstance(CommonApplication.mContext).scale(42);

            TextView goalTextView = (TextView) signLayout.findViewById(R.id.goal_text_view);
            goalTextView.setTextSize(textSize);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    goalTextView.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;

            TextView redTextView = (TextView) signLayout.findViewById(R.id.red_card_text_view);
            redTextView.setTextSize(textSize);
            params = (LinearLayout.LayoutParams) redTextView.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;

            TextView yellowTextView = (TextView) signLayout.findViewById(R.id.yellow_card_text_view);
            yellowTextView.setTextSize(textSize);
            params = (LinearLayout.LayoutParams) yellowTextView.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;

            TextView yellowToRedTextView = (TextView) signLayout.findViewById(R.id.yellow_to_red_card_text_view);
            yellowToRedTextView.setTextSize(textSize);
            params = (LinearLayout.LayoutParams) yellowToRedTextView.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;

            TextView goUpTextView = (TextView) signLayout.findViewById(R.id.go_up_text_view);
            goUpTextView.setTextSize(textSize);
            params = (LinearLayout.LayoutParams) goUpTextView.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;

            TextView goDownTextView = (TextView) signLayout.findViewById(R.id.go_down_text_view);
            goDownTextView.setTextSize(textSize);
            params = (LinearLayout.LayoutParams) goDownTextView.getLayoutParams();
            params.leftMargin = marginLeft;
        }
    }

    /**
     * Fills the pitch page header with both teams' icons, names and formations.
     * createPlayerListPage repeats the same layout for the list page titles.
     */
    private void setupTeamViews(View view) {
        ImageView teamIconOne = (ImageView) view.findViewById(R.id.team_icon_one);
        ImageView teamIconTwo = (ImageView) view.findViewById(R.id.team_icon_two);
        TextView teamNameOne = (TextView) view.findViewById(R.id.team_name_one);
        TextView teamNameTwo = (TextView) view.findViewById(R.id.team_name_two);
        TextView teamLineupOne = (TextView) view.findViewById(R.id.team_lineup_one);
        TextView teamLineupTwo = (TextView) view.findViewById(R.id.team_lineup_two);

        // The layout params object is edited in place and then set back, so the new size and
        // margins take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) teamIconOne
                .getLayoutParams();
        layoutParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(12),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconOne.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) teamIconTwo.getLayoutParams();
        layoutParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(12),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconTwo.setLayoutParams(layoutParams);

        int textSize = SizeUtil.getInstance(CommonApplication.mContext)
                .scale(DensityUtil.pxToSp(CommonApplication.mContext, 30F));
        teamNameOne.setTextSize(textSize);
        teamNameTwo.setTextSize(textSize);
        teamLineupOne.setTextSize(textSize);
        teamLineupTwo.setTextSize(textSize);

        // Glide shows default_team_icon while loading and again if the load fails, so the icon
        // slot is never left blank. Names and formations that are null or empty are set to GONE
        // rather than shown empty.
        if (lineupBean != null && lineupBean.getTeamOne() != null) {
            GameLineupBean.GameLineupTeamBean teamBean = lineupBean.getTeamOne();
            Glide.with(CommonApplication.mContext).load(teamBean.getTeamIcon()).placeholder(R.drawable.default_team_icon)
                    .error(R.drawable.default_team_icon).into(teamIconOne);
            if (teamBean.getTeamName() != null && !teamBean.getTeamName().isEmpty()) {
                teamNameOne.setVisibility(VISIBLE);
                teamNameOne.setText(teamBean.getTeamName());
            } else {
                teamNameOne.setVisibility(GONE);
            }
            if (teamBean.getTeamLineup() != null && !teamBean.getTeamLineup().isEmpty()) {
                teamLineupOne.setVisibility(VISIBLE);
                teamLineupOne.setText(teamBean.getTeamLineup());
            } else {
                teamLineupOne.setVisibility(GONE);
            }
        }
        if (lineupBean != null && lineupBean.getTeamTwo() != null) {
            GameLineupBean.GameLineupTeamBean teamBean = lineupBean.getTeamTwo();
            Glide.with(CommonApplication.mContext).load(teamBean.getTeamIcon()).placeholder(R.drawable.default_team_icon)
                    .error(R.drawable.default_team_icon).into(teamIconTwo);
            if (teamBean.getTeamName() != null && !teamBean.getTeamName().isEmpty()) {
                teamNameTwo.setVisibility(VISIBLE);
                teamNameTwo.setText(teamBean.getTeamName());
            } else {
                teamNameTwo.setVisibility(GONE);
            }
            if (teamBean.getTeamLineup() != null && !teamBean.getTeamLineup().isEmpty()) {
                teamLineupTwo.setVisibility(VISIBLE);
                teamLineupTwo.setText(teamBean.getTeamLineup());
            } else {
                teamLineupTwo.setVisibility(GONE);
            }
        }
    }

    /**
     * Adds home-team markers to the pitch frame, placed on the left half by placePlayer.
     */
    private void addTeamOnePlayers(ViewGroup root) {
        if (lineupBean != null && lineupBean.getTeamOne() != null) {
            addTeamOnePlayerViews(lineupBean.getTeamOne().getPlayerBeans(), root);
        }
    }

    /**
     * Only players whose trimmed playerType is "1" get a marker. trim() is called without a null
     * check, so playerType must not be null. A position whose letter maps to -1 leaves the
     * inflated view unattached, so that player never appears.
     */
    private void addTeamOnePlayerViews(List<GameLineupBean.GameLineupPlayerBean> players, ViewGroup root) {
        if (players != null && !players.isEmpty()) {
            for (GameLineupBean.GameLineupPlayerBean player : players) {
                if (player.getPlayerType().trim().equals("1")) {
                    View inflate = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout
                            .item_lineup_view, null);
                    bindPlayer(inflate, player, true);
                    if (player.getPosition() != null && !player.getPosition().isEmpty()) {
                        // Position is a column letter followed by a row number
                        int leftColumnIndex = leftColumnIndex(player.getPosition().substring(0, 1));
                        if (leftColumnIndex != -1) {
                            // The digits after the letter give the row, counted from 1, so "C4"
                            // becomes column 2 and row 3. A position whose remainder is not a
                            // whole number makes Integer.valueOf throw NumberFormatException.
                            int row = Integer.valueOf(player.getPosition().substring(1, player
                                    .getPosition().length())) - 1;
                            placePlayer(inflate, leftColumnIndex, row, player.getPlayerName(), root);
                        }
                    }
                }
            }
        }
    }

    /**
     * Places one home marker on the fixed grid: rows are 54 units apart and columns 78 units
     * apart, starting 12 units in. For "C4" that is x = scale(12 + 2 × 78) = scale(168) and y =
     * scale(54) × 3. Rows 0 to 10 at 54 each fill the 594-unit map height exactly.
     */
    private void placePlayer(View playerView, int leftColumnIndex, int row, String playerName,
                             ViewGroup root) {
        if (leftColumnIndex != -1) {
            playerView.setY(SizeUtil.getInstance(CommonApplication.mContext).scale(54) * row);
            playerView.setX(SizeUtil.getInstance(CommonApplication.mContext).scale(12 + leftColumnIndex * 78));
            TextView nameTextView = (TextView) playerView.findViewById(R.id.player_name);
            nameTextView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                    .scale(DensityUtil.pxToSp(CommonApplication.mContext, 23.5F)));
            nameTextView.setText(playerName == null || playerName.isEmpty() ? "" : playerName);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nameTextView
                    .getLayoutParams();
            // The name label is 144 units wide with at most six ems, and sits 66 units below the
            // marker top, under the 54-unit number badge.
            nameTextView.setMaxEms(6);
            layoutParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(144);
            layoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(66);
            // The default margin centres the 144-wide label on the 54-wide badge: -(72 - 27) = -45
            // units, shifting it left by half the label minus half the badge.
            if (leftColumnIndex == 0) {
                layoutParams.leftMargin = -(SizeUtil.getInstance(CommonApplication.mContext).scale(144) / 2
                        - SizeUtil.getInstance(CommonApplication.mContext).scale(27));
            } else if (leftColumnIndex == 10) {
                // Column 10 (letter K) shifts by the name length, counting at most six characters
                // of 24 units each. A four-character name gives w = 144 + 96 = 240, so leftMargin
                // = -scale(120) + scale(54), about -66 units. A null name counts as no characters.
                int nameLength = playerName == null ? 0 : playerName.length();
                int wordNum = nameLength > 6 ? 6 : nameLength;
                int w = 144 + wordNum * 24;
                layoutParams.leftMargin = -SizeUtil.getInstance(CommonApplication.mContext).scale(w / 2)
                        + SizeUtil.getInstance(CommonApplication.mContext).scale(54);
            } else {
                layoutParams.leftMargin = -(SizeUtil.getInstance(CommonApplication.mContext).scale(144) / 2
                        - SizeUtil.getInstance(CommonApplication.mContext).scale(27));
            }
            root.addView(playerView);
        }
    }

    /**
     * Maps a home position letter A to K onto columns 0 to 10. Any other string, including
     * lower-case letters, gives -1, and the player is skipped.
     */
    private int leftColumnIndex(String key) {
        switch (key) {
            case "A" :
                return 0;
            case "B" :
                return 1;
            case "C" :
                return 2;
            case "D" :
                return 3;
            case "E" :
                return 4;
            case "F" :
                return 5;
            case "G" :
                return 6;
            case "H" :
                return 7;
            case "I" :
                return 8;
            case "J" :
                return 9;
            case "K" :
                return 10;
            default :
                return -1;
        }
    }

    /**
     * Adds guest-team markers to the same frame, on the mirrored right half.
     */
    private void addTeamTwoPlayers(ViewGroup root) {
        if (lineupBean != null && lineupBean.getTeamTwo() != null) {
            addTeamTwoPlayerViews(lineupBean.getTeamTwo().getPlayerBeans(), root);
        }
    }

    /**
     * Follows the same filter and skip rules as addTeamOnePlayerViews. The guest layout differs
     * only in how column and row are derived.
     */
    private void addTeamTwoPlayerViews(List<GameLineupBean.GameLineupPlayerBean> players, ViewGroup root) {
        if (players != null && !players.isEmpty()) {
            for (GameLineupBean.GameLineupPlayerBean player : players) {
                if (player.getPlayerType().trim().equals("1")) {
                    View inflate = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_lineup_view,
                            null);
                    bindPlayer(inflate, player, false);
                    if (player.getPosition() != null && !player.getPosition().isEmpty()) {
                        // The second team is mirrored on the other half of the pitch
                        int rightColumnIndex = rightColumnIndex(player.getPosition().substring(0,
                                1));
                        if (rightColumnIndex != -1) {
                            // Rows are flipped so the guest side reads from the opposite end: "A1"
                            // becomes row 10 and "A11" becomes row 0, while the home "A1" is row
                            // 0.
                            int row = 11 - Integer.valueOf(player.getPosition().substring(1, player.getPosition().length()));
                            placeTeamTwoPlayer(inflate, rightColumnIndex, row, player.getPlayerName(), root);
                        }
                    }
                }
            }
        }
    }

    /**
     * Places one guest marker. x uses the same 12 + column × 78 formula as the home side, so
     * letter A at column 21 gives scale(1650). Unlike placePlayer, this one trims the displayed
     * name.
     */
    private void placeTeamTwoPlayer(View playerView, int rightColumnIndex, int row, String playerName, ViewGroup root) {
        if (rightColumnIndex != -1) {
            // The vertical step of 54 units matches the home side, so both teams share the same
            // row lines.
            playerView.setY(SizeUtil.getInstance(CommonApplication.mContext).scale(54) * row);
            TextView nameTextView = (TextView) playerView.findViewById(R.id.player_name);
            nameTextView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                    .scale(DensityUtil.pxToSp(CommonApplication.mContext, 23.5F)));
            nameTextView.setText(playerName == null || playerName.isEmpty() ? ""
                    : playerName.trim());

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nameTextView
                    .getLayoutParams();
            nameTextView.setMaxEms(6);
            layoutParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(144);
            layoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(66);
            // Column 11 is the guest column next to the centre; e.g. a 4-character name gives 144
            // - 96 = 48, so leftMargin = -scale(24). A null playerName counts as no characters.
            if (rightColumnIndex == 11) {
                int nameLength = playerName == null ? 0 : playerName.trim().length();
                int wordCount = nameLength > 6 ? 6 : nameLength;
                wordCount = 144 - wordCount * 24;
                layoutParams.leftMargin = -SizeUtil.getInstance(CommonApplication.mContext).scale(wordCount / 2);
                playerView.setX(SizeUtil.getInstance(CommonApplication.mContext).scale(12 + rightColumnIndex * 78));
            } else if (rightColumnIndex == 21) {
                // The outermost guest column (letter A) uses the standard centring offset of -(72
                // - 27) = -45 units, the same as the default branch below.
                layoutParams.leftMargin = -(SizeUtil.getInstance(CommonApplication.mContext)
                        .scale(144) / 2 - SizeUtil.getInstance(CommonApplication.mContext).scale(27));
                playerView.setX(SizeUtil.getInstance(CommonApplication.mContext).scale(12 + rightColumnIndex * 78));
            } else {
                layoutParams.leftMargin = -(SizeUtil.getInstance(CommonApplication.mContext).scale(144) / 2
                        - SizeUtil.getInstance(CommonApplication.mContext).scale(27));
                playerView.setX(SizeUtil.getInstance(CommonApplication.mContext).scale(12 + rightColumnIndex * 78));
            }
            root.addView(playerView);
        }
    }

    /**
     * Maps guest letters in reverse, A to 21 down to K to 11, so the two halves mirror each other
     * across the centre. Unknown letters give -1.
     */
    private int rightColumnIndex(String key) {
        switch (key) {
            case "A" :
                return 21;
            case "B" :
                return 20;
            case "C" :
                return 19;
            case "D" :
                return 18;
            case "E" :
                return 17;
            case "F" :
                return 16;
            case "G" :
                return 15;
            case "H" :
                return 14;
            case "I" :
                return 13;
            case "J" :
                return 12;
            case "K" :
                return 11;
            default :
                return -1;
        }
    }

    /**
     * Fills the shared marker layout with the player's number badge, card and substitution icons
     * and goal balls. isHomeTeam picks the blue badge for team one and the red one for team two.
     */
    private void bindPlayer(View inflate, GameLineupBean.GameLineupPlayerBean player, boolean isHomeTeam) {
        {
            LinearLayout eventView = (LinearLayout) inflate.findViewById(R.id.event_list);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) eventView.getLayoutParams();
            layoutParams.leftMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(48);
        }
        // Goals sit in their own row, 30 units down and 48 units right of the marker origin, next
        // to the 54-unit badge.
        final LinearLayout goalsLayout = (LinearLayout) inflate.findViewById(R.id.goal_list);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) goalsLayout
                .getLayoutParams();
        layoutParams.leftMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(48);
        layoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(30);

        TextView numberTextView = (TextView) inflate.findViewById(R.id.player_num);
        numberTextView.getLayoutParams().width = SizeUtil.getInstance(CommonApplication.mContext).scale(54);
        numberTextView.getLayoutParams().height = SizeUtil.getInstance(CommonApplication.mContext).scale(54);
        numberTextView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                .scale(DensityUtil.pxToSp(CommonApplication.mContext, 24F)));
        // A missing or empty shirt number shows "-", so the badge is never blank.
        numberTextView.setText(player.getPlayerNum() == null || player.getPlayerNum().isEmpty() ? "-" :
                player.getPlayerNum());
        numberTextView.setBackgroundResource(isHomeTeam ? R.drawable.bg_player_num_blue : R.drawable
                .bg_player_num_red);

        if (player.getEventList() != null && !player.getEventList().isEmpty()) {
            final LinearLayout eventLayout = (LinearLayout) inflate.findViewById(R.id.event_list);
            // Goals are only counted in the loop and drawn after it, because how they are drawn
            // depends on the total.
            int goalNum = 0;
            for (GameLineupBean.GameLineupEventBean event : player.getEventList()) {
                // A TextView is created for every event, but only the icon cases below attach it.
                // Goal events and unknown codes leave it unused.
                final TextView eventView = new TextView(CommonApplication.mContext);
                eventView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                        .scale(DensityUtil.pxToSp(CommonApplication.mContext, 12F)));
                eventView.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // event.getEvent() must not be null, since a switch on a null String throws
                // NullPointerException. Codes other than the six listed are ignored.
                switch (event.getEvent()) {
                    case "1":
                        goalNum += 1;
                        break;
                    case "5":
                        eventView.setBackgroundResource(R.drawable.yellow_card_big);
                        eventLayout.addView(eventView, params);
                        break;
                    case "6":
                        eventView.setBackgroundResource(R.drawable.red_card_big);
                        eventLayout.addView(eventView, params);
                        break;
                    case "7":
                        eventView.setBackgroundResource(R.drawable.yellow_to_red_big);
                        eventLayout.addView(eventView, params);
                        break;
                    case "4":
                        eventView.setBackgroundResource(R.drawable.go_up_big);
                        eventLayout.addView(eventView, params);
                        break;
                    case "9":
                        eventView.setBackgroundResource(R.drawable.go_down_big);
                        eventLayout.addView(eventView, params);
                        break;
                }
            }
            // Up to three goals are drawn as balls, more as one ball with a count
            if (goalNum < 4) {
                // One small ball per goal; zero goals adds nothing.
                for (int i = 0; i < goalNum; i++) {
                    final ImageView goalImage = new ImageView(CommonApplication.mContext);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                                    .WRAP_CONTENT);
                    goalImage.setBackgroundResource(R.drawable.one_small_ball);
                    goalsLayout.addView(goalImage, params);
                }
            } else {
                // Four or more goals are drawn as one large ball labelled with the count, for
                // example "5". The event row moves up to -6 and the goal row down to 24 so the
                // larger ball fits between them.
                final TextView goalNumText = new TextView(CommonApplication.mContext);
                goalNumText.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                        .scale(DensityUtil.pxToSp(CommonApplication.mContext, 12F)));
                goalNumText.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                goalNumText.setBackgroundResource(R.drawable.more_big_ball);
                goalNumText.setText(goalNum + "");
                goalsLayout.addView(goalNumText, params);
                FrameLayout.LayoutParams lineupLayoutParams = (FrameLayout.LayoutParams) eventLayout
                        .getLayoutParams();
                lineupLayoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(-6);
                lineupLayoutParams = (FrameLayout.LayoutParams) goalsLayout
                        .getLayoutParams();
                lineupLayoutParams.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
            }
        }
    }

    /**
     * Builds one substitute page: a title bar with both team headers above a vertical list. The
     * two lists are the eight-entry, null-padded slices made in setData.
     */
    private View createPlayerListPage(List<GameLineupBean.GameLineupPlayerBean> playersOne,
                                      List<GameLineupBean.GameLineupPlayerBean> playersTwo) {
        View rootView = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.layout_player_list, null);
        // The legend is hidden on the list page itself and again inside its title bar below.
        rootView.findViewById(R.id.event_goal_sign).setVisibility(GONE);
        // The page, its title and its list are made non-focusable, which keeps focus on the pager
        // so the up/down key handling in dispatchKeyEvent stays in effect.
        rootView.setFocusable(false);
        final RelativeLayout listTitleLayout = (RelativeLayout) rootView.findViewById(R.id
                .player_list_title);
        listTitleLayout.setFocusable(false);
        // Cast to this class's inherited RelativeLayout.LayoutParams; the title bar is 156 units
        // tall.
        LayoutParams params = (LayoutParams) listTitleLayout.getLayoutParams();
        params.height = SizeUtil.getInstance(CommonApplication.mContext).scale(156);
        listTitleLayout.setBackgroundColor(Color.parseColor("#37475b"));
        listTitleLayout.findViewById(R.id.event_goal_sign).setVisibility(GONE);
        final ImageView teamIconViewOne = (ImageView) listTitleLayout.findViewById(R.id
                .team_icon_one);
        final TextView teamNameViewOne = (TextView) listTitleLayout.findViewById(R.id.team_name_one);
        final TextView teamLineupViewOne = (TextView) listTitleLayout.findViewById(R.id
                .team_lineup_one);

        // The header rules match setupTeamViews: the default icon as placeholder and error image,
        // and names and formations hidden when null or empty.
        if(lineupBean != null && lineupBean.getTeamOne() != null) {
            Glide.with(CommonApplication.mContext).load(lineupBean.getTeamOne().getTeamIcon())
                    .placeholder(R.drawable.default_team_icon)
                    .error(R.drawable.default_team_icon).into(teamIconViewOne);
            if (lineupBean.getTeamOne().getTeamName() != null && !lineupBean.getTeamOne()
                    .getTeamName().isEmpty()) {
                teamNameViewOne.setVisibility(VISIBLE);
                teamNameViewOne.setText(lineupBean.getTeamOne().getTeamName());
            } else {
                teamNameViewOne.setVisibility(GONE);
            }
            if (lineupBean.getTeamOne().getTeamLineup() != null && !lineupBean
                    .getTeamOne().getTeamLineup().isEmpty()) {
                teamLineupViewOne.setVisibility(VISIBLE);
                teamLineupViewOne.setText(lineupBean.getTeamOne().getTeamLineup());
            } else {
                teamLineupViewOne.setVisibility(GONE);
            }
        }

        final ImageView teamIconViewTwo = (ImageView) listTitleLayout.findViewById(R.id
                .team_icon_two);
        final TextView teamNameViewTwo = (TextView) listTitleLayout.findViewById(R.id.team_name_two);
        final TextView teamLineupViewTwo = (TextView) listTitleLayout.findViewById(R.id
                .team_lineup_two);

        if(lineupBean != null && lineupBean.getTeamTwo() != null) {
            Glide.with(CommonApplication.mContext).load(lineupBean.getTeamTwo().getTeamIcon())
                    .placeholder(R.drawable.default_team_icon)
                    .error(R.drawable.default_team_icon).into(teamIconViewTwo);
            if (lineupBean.getTeamTwo().getTeamName() != null && !lineupBean.getTeamTwo()
                    .getTeamName().isEmpty()) {
                teamNameViewTwo.setVisibility(VISIBLE);
                teamNameViewTwo.setText(lineupBean.getTeamTwo().getTeamName());
            } else {
                teamNameViewTwo.setVisibility(GONE);
            }
            if (lineupBean.getTeamTwo().getTeamLineup() != null && !lineupBean
                    .getTeamTwo().getTeamLineup().isEmpty()) {
                teamLineupViewTwo.setVisibility(VISIBLE);
                teamLineupViewTwo.setText(lineupBean.getTeamTwo().getTeamLineup());
            } else {
                teamLineupViewTwo.setVisibility(GONE);
            }
        }

        // The icon size and margins match the pitch page header, so both page types line up.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) teamIconViewOne
                .getLayoutParams();
        layoutParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(12),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconViewOne.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) teamIconViewTwo.getLayoutParams();
        layoutParams.height = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.width = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
        layoutParams.setMargins(SizeUtil.getInstance(CommonApplication.mContext).scale(12),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30),
                SizeUtil.getInstance(CommonApplication.mContext).scale(30));
        teamIconViewTwo.setLayoutParams(layoutParams);


        int textSize = SizeUtil.getInstance(CommonApplication.mContext)
                .scale(DensityUtil.pxToSp(CommonApplication.mContext, 30F));
        teamNameViewOne.setTextSize(textSize);
        teamNameViewTwo.setTextSize(textSize);
        teamLineupViewOne.setTextSize(textSize);
        teamLineupViewTwo.setTextSize(textSize);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.player_list);
        recyclerView.setFocusable(false);
        // lineupType is passed on so the list rows can follow the same forecast/actual choice as
        // the rest of the panel.
        PlayerListAdapter adapter = new PlayerListAdapter(CommonApplication.mContext, lineupType);
        adapter.setLineup(playersOne, playersTwo);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Shows and sizes the scroll bar only when there is something to page: at least one starting
     * player in either team and a page count other than 1. Otherwise the whole panel is made
     * non-focusable and the bar hidden.
     */
    private void updateScrollBar() {
        List<GameLineupBean.GameLineupPlayerBean> teamOnePlayers = lineupBean.getTeamOne() == null ? null :
                lineupBean.getTeamOne().getPlayerBeans();
        List<GameLineupBean.GameLineupPlayerBean> teamTwoPlayers = lineupBean.getTeamTwo() == null ? null :
                lineupBean.getTeamTwo().getPlayerBeans();
        int size = pages.size();
        if (((teamOnePlayers != null && !teamOnePlayers.isEmpty())
                || (teamTwoPlayers != null && !teamTwoPlayers.isEmpty())) && size != 1) {
            viewPager.setFocusable(true);
            scrollBar.setVisibility(VISIBLE);
            viewPager.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        scrollBar.setBackgroundResource(R.drawable.shape_ver_scrollbar_focused);
                    }
                }
            });
            // Guards the division below. With players present but every one missing a position,
            // and no substitutes, the page count is 0: the bar is shown but keeps its layout
            // height.
            if (size != 0) {
                // Each page gets an equal share of the 780-unit track. Four pages give a bar
                // scale(780)/4 tall, and onPageSelected moves it by that height per page.
                int scrollBarHeight = SizeUtil.getInstance(CommonApplication.mContext).scale(780) / size;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        scrollBar.getLayoutParams();
                layoutParams.height = scrollBarHeight;
            }
        } else {
            // Nothing to page through
            root.setFocusable(false);
            viewPager.setFocusable(false);
            scrollBar.setFocusable(false);
            setFocusable(false);
            scrollBar.setVisibility(GONE);
        }
    }

    /**
     * Splits flat player records into home and guest teams by comparing the trimmed teamId with
     * the home and guest ids from info. Records whose trimmed playerType is "3" are left out of
     * both. Team names, logos and trimmed ids come from info whenever it has the team. A null or
     * empty player list gives two teams with empty player lists.
     */
    private GameLineupBean buildLineup(List<GameLineupPlayerJsonBean> players, GameDetailBean.TeamInfo info) {
        GameLineupBean bean = new GameLineupBean();
        GameLineupBean.GameLineupTeamBean teamOne = new GameLineupBean.GameLineupTeamBean();
        GameLineupBean.GameLineupTeamBean teamTwo = new GameLineupBean.GameLineupTeamBean();

        List<GameLineupBean.GameLineupPlayerBean> playersOne = new ArrayList<>();
        List<GameLineupBean.GameLineupPlayerBean> playersTwo = new ArrayList<>();

        List<GameLineupPlayerJsonBean> playerJsonTeamOne = new ArrayList<>();
        List<GameLineupPlayerJsonBean> playerJsonTeamTwo = new ArrayList<>();

        // The home test runs first, so a record matching both ids goes to team one. Records
        // matching neither are held back for the fallback below.
        if (players != null && !players.isEmpty()) {
            for (GameLineupPlayerJsonBean player : players) {
                if (player.teamId != null && !player.teamId.isEmpty() && info != null
                        && info.homeTeam != null && info.homeTeam.homeId != null
                        && player.teamId.trim().equals(info.homeTeam.homeId.trim())
                        && !player.playerType.trim().equals("3")) {
                    playersOne.add(player.getGameLineupPlayerBean());
                    playerJsonTeamOne.add(player);
                } else if (player.teamId != null && !player.teamId.isEmpty() && info != null
                        && info.guestTeam != null&& info.guestTeam.guestId != null
                        && player.teamId.trim().equals(info.guestTeam.guestId.trim())
                        && !player.playerType.trim().equals("3")) {
                    playersTwo.add(player.getGameLineupPlayerBean());
                    playerJsonTeamTwo.add(player);
                }
            }
        }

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

        // If only one team matched, the remaining players go to the other team
        if (playersOne.isEmpty() && !playersTwo.isEmpty()) {
            // Reached only when players is non-null, since team two is non-empty. removeAll
            // removes from the list passed in, leaving the guest records out. Every remaining
            // non-"3" record then joins team one, including records with a null or unknown teamId.
            // For example, 11 guest matches out of 22 records give team one the other 11.
            players.removeAll(playerJsonTeamTwo);
            for (GameLineupPlayerJsonBean player : players) {
                if(!player.playerType.trim().equals("3")) {
                    playersOne.add(player.getGameLineupPlayerBean());
                }
            }
        }

        if (playersTwo.isEmpty() && !playersOne.isEmpty()) {
            // Mirror of the step above. At most one of these two branches can run, because each
            // needs the other team empty and its own team non-empty.
            players.removeAll(playerJsonTeamOne);
            for (GameLineupPlayerJsonBean player : players) {
                if(!player.playerType.trim().equals("3")) {
                    playersTwo.add(player.getGameLineupPlayerBean());
                }
            }
        }

        // The substitute lists read in setData are not set here; they come from whatever
        // GameLineupTeamBean holds.
        teamOne.setPlayerBeans(playersOne);
        teamTwo.setPlayerBeans(playersTwo);

        bean.setTeamOne(teamOne);
        bean.setTeamTwo(teamTwo);

        return bean;
    }
}

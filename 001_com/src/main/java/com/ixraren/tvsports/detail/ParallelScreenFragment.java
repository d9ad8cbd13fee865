/*
 * Shows a horizontal, focus-driven strip of parallel matches fetched from the sender, and pops up
 * a vertical list of commentary programs above whichever match card holds focus. onViewCreated
 * sets up the list, the focus cursor and the entry animation, then loadGameList sends the request.
 * The success callback filters the matches and their sections, maps each remaining match to a
 * GameItem through toGameItem, and hands the list to GameAdapter. parallelMatches and the
 * adapter's items stay index-aligned, so isLiveAt and findCurrentPosition look up sections by the
 * same position the adapter binds. liveId and liveSectionId are compared with each section to mark
 * the one now playing.
 */
package com.ixraren.tvsports.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.FixedLinearLayoutManager;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.parallel.Commentator;
import com.ixraren.tvsports.model.parallel.MatchInfo;
import com.ixraren.tvsports.model.parallel.MatchingListBean;
import com.ixraren.tvsports.model.parallel.SectionInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.Program;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.CommentatorView;
import com.ixraren.tvsports.view.ListDividerDecoration;
import com.ixraren.tvsports.view.MarqueeLinearLayout;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.MultiCommentatorsList;
import com.ixraren.tvsports.widget.ToastHelper;
import com.ixraren.tvsports.widget.VoiceBadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParallelScreenFragment extends Fragment {


    /**
     * States that getLiveStatus derives from a program's start and end times. NO_DATA is assigned
     * in bindProgram when either time string is empty.
     */
    public enum LIVESTATUS {
        NOTSTART, ONGOING, FINISH,NO_DATA
    }
    /**
     * Maps a program's icon code string to a pay category. bindProgram reduces it to a two-value
     * pay state for analytics reporting.
     */
    public enum VIDEOPAYSTATE {
        FREE("0"), VIP("1"), PAY("2"),
        DISCOUNT("12"), YUAN("13");

        VIDEOPAYSTATE(String icon) {
            this.icon = icon;
        }

        String icon;

        /**
         * A null or empty code, and any code not in the table, falls back to FREE. For example
         * "12" gives DISCOUNT and "7" gives FREE.
         */
        public static VIDEOPAYSTATE getType(String icon) {
            if (TextUtils.isEmpty(icon)) {
                return FREE;
            }
            return icon.equals("0") ? FREE : icon.equals("1") ? VIP : icon.equals("2") ? PAY :
                    icon.equals("12") ? DISCOUNT : icon.equals("13") ? YUAN : FREE;
        }

        public String getIcon() {
            return icon;
        }

    }


    /**
     * Called from the program row's click handler, and only when the program is ongoing at the
     * moment of the click.
     */
    public interface OnProgramClickListener {
        /**
         * @param gameItem      赛程
         * @param programObject 点击的节目，解说员数据见{@link com.ixraren.tvsports.model.schedule.Program.Commentator}
         */
        void onItemClick(GameItem gameItem, Program programObject, int currentPosition);
    }

    /**
     * The horizontal match strip. Its parent is cast to FrameLayout to host the pop-up program
     * list, so the layout must keep a FrameLayout as its parent.
     */
    public HorizontalListView gameList;

    private static final String TAG = "ParallelScreenFragment";
    private static boolean initialized = false;
    /**
     * Channel id compared with each section's cid by isLiveSection. A null value changes how
     * onBindViewHolder picks the first card to focus.
     */
    String liveId;
    private String liveSectionId;
    /**
     * After loading, holds only the matches that produced a GameItem, in the same order, so index
     * i here and index i in the adapter's items describe the same match.
     */
    List<MatchingListBean.Data.ParallelMatchBean> parallelMatches;
    private CustomLinearLayoutManager layoutManager;
    MetroCursorView cursorView;
    TextView errorView;
    TextView emptyView;
    TextView loadingView;
    private GameAdapter gameAdapter;
    private MatchingListBean matchingList;


    /**
     * Index returned by findCurrentPosition, 0 when no live section is found. onBindViewHolder
     * reads it in its last initial-focus fallback.
     */
    private int currentPosition;


    private OnProgramClickListener programClickListener;

    private VoiceBadgeView voiceBadgeView;



    /**
     * False while the entry animation runs. onBindViewHolder skips its initial-focus logic until
     * this is true, and the animation's end handler rebinds everything so that logic runs once the
     * animation is over.
     */
    private volatile boolean animationIdle = true;

    /**
     * Cycles through 0, 1 and 2 to pick how many dots follow the loading text.
     */
    private int dotIndex = 0;

    /**
     * Message 101 drives the loading text. Each handled message posts the next one 500 ms later,
     * so the loop runs until stopLoadingAnimation removes the pending 101 message. The no-argument
     * constructor binds this handler to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // Worked cycle: dotIndex 0 shows one dot, 1 shows two, 2 shows three, and then
                    // (2 + 1) % 3 wraps it back to 0.
                    String text = "";
                    if (dotIndex == 0) {
                        text = ".";
                    } else if (dotIndex == 1) {
                        text = "..";
                    } else if (dotIndex == 2) {
                        text = "...";
                    }
                    loadingView.setText("赛事获取中" + text);
                    dotIndex = (dotIndex + 1) % 3;
                    sendEmptyMessageDelayed(101, 500);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Numeral words indexed by their value, 0 to 20. bindProgram picks one by commentator count to
     * build the count label when there are three or more commentators.
     */
    private static String[] chineseNumerals = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二",
            "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};


    private SparseArray<View> viewCache = null;

    private boolean hideScheduled = false;
    /**
     * Adapter position of the live match, recorded during binding. setUserVisibleHint scrolls back
     * to it. It stays -1 until a live match is bound.
     */
    private int livePosition = -1;

    public ParallelScreenFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parallel_screen_layout, container, false);
        voiceBadgeView = (VoiceBadgeView) view.findViewById(R.id.voice_badge_view);
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        // Converts the inflated layout's design dimensions to this screen through SizeUtil before
        // the badge edges are set.
        sizeUtil.scaleView(view);
        // The badge edge insets are 27 design units, scaled the same way as the rest of the
        // layout.
        voiceBadgeView.setXEdge(sizeUtil.scale(27));
        voiceBadgeView.setYEdge(sizeUtil.scale(27));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameList = (HorizontalListView) view.findViewById(R.id.recycler_view);
        errorView = (TextView) view.findViewById(R.id.error_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        loadingView = (TextView) view.findViewById(R.id.loading_view);
        cursorView = (MetroCursorView) view.findViewById(R.id.metrocursor);
        cursorView.setBorderDrawableRes(R.drawable.home_focused_bg);
        // The cursor padding values are design units converted by SizeUtil.scale. The vertical
        // value is negative and is used for both the top and the bottom.
        int left = SizeUtil.getInstance(getContext()).scale(0);
        int right = SizeUtil.getInstance(getContext()).scale(2);
        int upAndDown = SizeUtil.getInstance(getContext()).scale(-8);
        cursorView.addCursors("borderCursor", null, 0);
        cursorView.setCursorPadding(left, upAndDown, right, upAndDown);

        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The extra offset of 144 scaled units is what CustomLinearLayoutManager adds to a focus
        // rectangle at the visible edges, so the strip scrolls that much further.
        layoutManager.setExtraOffset(SizeUtil.getInstance(getContext()).scale(144));

        gameList.setLayoutManager(layoutManager);
        gameAdapter = new GameAdapter();
        // The cursor follows card focus only while the strip is idle (scroll state 0). During a
        // scroll, the scroll listener below moves the cursor once the strip settles.
        gameAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (gameList.getScrollState() == 0) {
                    cursorView.setFocusView(hasFocus ? view : null);
                }
            }
        });
        gameList.setAdapter(gameAdapter);

        // While the strip settles, the cursor is hidden so its frame is not drawn at a stale
        // place. On IDLE it is moved to the child that now holds focus.
        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        final View focusedChild = recyclerView.getFocusedChild();
                        cursorView.setFocusView(focusedChild);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        clearCursorFocus();
                        break;
                }
            }
        });
        // The loading view is shown and given focus so key focus has a target before any card
        // exists, and the dot animation starts.
        loadingView.setVisibility(View.VISIBLE);
        gameList.setVisibility(View.VISIBLE);
        loadingView.requestFocus();
        startLoadingAnimation();

        final View container = view.findViewById(R.id.parallel_container);
        // The container slides up from 96 scaled units below its place to 0 while fading from 0 to
        // 1, both over 400 ms.
        ObjectAnimator translation = ObjectAnimator.ofFloat(container, "translationY", SizeUtil.getInstance(getContext()).scale(96), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Rebinding all cards here lets onBindViewHolder run the initial-focus logic it
                // skipped while the animation was running.
                animationIdle = true;
                gameAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.play(translation).with(alpha);
        set.start();

        // The response may arrive before the animation ends. In that case cards bind without
        // initial focus until the animation-end rebind.
        loadGameList();


    }


    private void startLoadingAnimation() {
        // The first message is handled at once, and then the handler repeats it every 500 ms.
        handler.sendEmptyMessage(101);
    }

    private void stopLoadingAnimation() {
        handler.removeMessages(101);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(gameList!=null&&gameList.getVisibility()==View.VISIBLE) {
            gameList.scrollToPosition(livePosition);
            gameAdapter.notifyDataSetChanged();
        }
        if(emptyView!=null&&emptyView.getVisibility()==View.VISIBLE)
        {
            emptyView.requestFocus();
        }
    }

    /**
     * A section is live only when both its cid and its section id match. TextUtils.equals treats
     * two nulls as equal, so null on both sides also counts as a match.
     */
    private boolean isLiveSection(String cid, String sectionId) {
        return TextUtils.equals(liveId, cid) && TextUtils.equals(liveSectionId, sectionId);
    }

    @Override
    public void onDestroy() {
        AppLogger.logVerbose("onDestroy");
        // Stops the dot loop first, and then clears every other pending message or callback on the
        // handler.
        stopLoadingAnimation();
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Asks the hosting BaseActivity to hide this fragment after a delay. Nothing happens when the
     * fragment is detached, when the host is not a BaseActivity, or when hideScheduled is set.
     */
    private void hideSelf() {
        if(getActivity()!=null&&!hideScheduled&&getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideParallelScreenFragmentDelay();
        }
    }

    private void clearCursorFocus() {
        cursorView.setFocusView(null);
    }

    /**
     * Binds the match cards. A GameItem with a home team name becomes a team-versus-team card, and
     * any other GameItem becomes a title card. Each card's focus handler also shows and removes
     * the pop-up program list for that match.
     */
    class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Set by setItems. A null list makes the adapter report zero items.
         */
        List<GameItem> items;


        /**
         * Map from team name to TeamInfo, taken from AppCache or filled in by requestTeams, used
         * by bindNormalItem to replace badge URLs.
         */
        private TeamIcons teamIcons;
        /**
         * Captured in onCreateViewHolder and used by bindNormalItem for the score format. A holder
         * is always created before it is bound, so this is set by then.
         */
        private Resources resources;

        View.OnFocusChangeListener focusListener;

        void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
            focusListener = listener;
        }

        /**
         * Uses the cached team icons when present. Otherwise it starts an asynchronous fetch whose
         * handler rebinds later. In both cases it rebinds right away.
         */
        public void refresh() {

            teamIcons = AppCache.getTeamIcons();

            if (teamIcons == null) {

                requestTeams();

            }

            notifyDataSetChanged();
        }

        /**
         * Position of the card that holds focus, or -1. It also marks that initial focus was
         * already assigned, and it lets the delayed pop-up runnable detect that focus has moved
         * on.
         */
        int focusedPosition = -1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Context context = parent.getContext();
            // Stored for bindNormalItem, which formats the score with these resources.
            resources = context.getResources();
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_parallel_screen, parent, false);

            SizeUtil.getInstance(context).scaleView(itemView);

            return new GameViewHolder(itemView);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder != null && holder instanceof GameViewHolder) {
                ((GameViewHolder) holder).clearIcons();
            }
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


            if (holder != null && holder instanceof GameViewHolder) {
                final GameItem gameItem = items.get(position);

                final GameViewHolder viewHolder = (GameViewHolder) holder;
                // A non-empty home team name selects the team layout. Anything else gets the title
                // layout.
                if (!TextUtils.isEmpty(gameItem.homeTeamName)) {
                    bindNormalItem(viewHolder, gameItem, position);
                } else {
                    bindTitleItem(viewHolder, gameItem, position);
                }
                // A new listener is created on every bind. Its recyclerView field holds the pop-up
                // this listener last created or found, and location holds the card position used
                // to place that pop-up.
                viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    int[] location = new int[2];
                    RecyclerView recyclerView;

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Card highlighting and focusedPosition are only updated when a focus
                        // listener was registered, which onViewCreated always does.
                        if (null != focusListener) {
                            LogUtils.d(TAG, "onFocusChange : hasFocus = " + hasFocus + " ; position = " + position);
                            focusListener.onFocusChange(view, hasFocus);
                            updateTextState(viewHolder, hasFocus);
                            focusedPosition = hasFocus ? position : -1;
                        }

                        // Any throwable from building or removing the pop-up is printed and
                        // swallowed, so a focus change never crashes the fragment.
                        try {
                            updateFocusView(view, hasFocus);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    // On focus loss, removes this card's pop-up unless focus has moved into the
                    // pop-up itself. While the strip is dragging or settling, it retries every 100
                    // ms with the same arguments until the strip is idle. On focus gain, it
                    // creates the pop-up after 100 ms.
                    void updateFocusView(final View view, final boolean hasFocus) {
                        // The recyclerView field still holds the value from the previous call,
                        // which is the pop-up this card showed last.
                        if (!hasFocus && recyclerView != null && !recyclerView.hasFocus()) {
                            try {
                                ((FrameLayout) gameList.getParent()).removeView(recyclerView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        final Handler mainGandler = new Handler(Looper.getMainLooper());

                        // The retry keeps the original hasFocus value, so a focus loss that
                        // happens during a scroll still removes the pop-up once scrolling stops.
                        if (gameList.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING ||
                                gameList.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                            // Retry once the list has stopped scrolling
                            mainGandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updateFocusView(view, hasFocus);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                            return;
                        }

                        // The pop-up is stored in the card's tag once attached, so a later focus
                        // gain finds the existing instance instead of building a second one.
                        recyclerView = (RecyclerView) view.getTag();
                        if (hasFocus) {
                            LogUtils.d(TAG, "hasFocus");
                            // A new pop-up is built only when there is none, or when the stored
                            // one has been detached from the window.
                            if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogUtils.d(TAG, "show multi commentators list--getContext()=" + getContext());
                                            // After the delay, nothing is built if the fragment is
                                            // detached or focus has moved to another card. For
                                            // example, if focus goes from card 2 to card 3 within
                                            // 100 ms, focusedPosition is 3 and card 2's runnable
                                            // returns.
                                            if (getContext() == null || position != focusedPosition) {
                                                return;
                                            }
                                            recyclerView = new MultiCommentatorsList(getContext());
                                            ListDividerDecoration listDividerDecoration = new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
                                            listDividerDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_multi_commentators_list));
                                            recyclerView.addItemDecoration(listDividerDecoration);
                                            // Reverse layout places program 0 at the bottom, next
                                            // to the strip, with later programs stacking upward.
                                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
                                            recyclerView.setAdapter(new ProgramAdapter(items.get(position)));
                                            LogUtils.d(TAG, "mLiveId:" + liveId);

                                            location[0] = (int) view.getX();
                                            location[1] = (int) view.getY();
                                            LogUtils.d(TAG, String.format("position:%d--%d", location[0], location[1]));
                                            // With margin 20, a card at x = 300 that is 200 wide
                                            // gives a pop-up 240 wide at leftMargin 280. Its
                                            // 20-pixel side padding puts the content from 300 to
                                            // 500, exactly over the card.
                                            int margin = 20;
                                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getWidth() + 2 * margin, SizeUtil.getInstance(getContext()).scaleHeight(600));
                                            recyclerView.setLayoutParams(params);
                                            params.leftMargin = location[0] - margin;
                                            // Gravity BOTTOM with a bottom margin of 300 scaled
                                            // units raises the pop-up, which is 600 scaled units
                                            // tall, above the strip.
                                            params.bottomMargin = SizeUtil.getInstance(getContext()).scale(300);
                                            params.gravity = Gravity.BOTTOM;
                                            recyclerView.setPadding(margin, 0, margin, 0);
                                            // The card is checked again because focus may have
                                            // left during the delay. The tag is only written when
                                            // the pop-up is actually attached.
                                            if (view.hasFocus()) {
                                                ViewGroup parentViewGroup = (ViewGroup) gameList.getParent();

                                                ((FrameLayout) parentViewGroup).addView(recyclerView);

                                                view.setTag(recyclerView);

                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100);
                            }

                        }
                    }

                });

                // Initial focus is assigned only once, while focusedPosition is still -1, and only
                // after the entry animation has finished.
                if (focusedPosition == -1 && animationIdle) {
                    AppLogger.v(TAG, "gameItem.liveChannel=" + gameItem.cid + "," + liveId+","+position + "," + getItemCount());
                    // The live match wins. Its position is recorded for setUserVisibleHint, the
                    // strip scrolls to it, and the card takes focus.
                    if (liveId != null && gameItem.cid != null && isLiveAt(position)) {
                        livePosition = position;
                        gameList.scrollToPosition(position);
                        focusedPosition = position;
                        AppLogger.v(TAG, "itemLivePosition:" + livePosition);

                        viewHolder.itemView.requestFocus();

                    } else if (liveId == null && position == 0) {
                        viewHolder.itemView.requestFocus();
                        focusedPosition = 0;

                    } else if ((position == getItemCount() - 1 || currentPosition == 0) && gameList != null && gameList.getChildAt(0) != null) {
                        gameList.getChildAt(0).requestFocus();
                    }


                }

            }
        }

        private boolean isLiveAt(int position) {
            // Positions in the adapter items match parallelMatches, because parallelMatches keeps
            // only the matches that produced a game item during loading.
            List<SectionInfo.CommentatorProgramBean> list = parallelMatches.get(position).getSectionInfo().getList();
            for (SectionInfo.CommentatorProgramBean bean : list) {
                if (isLiveSection(bean.getCid(), bean.getSectionId())) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Focused cards get the focus background and full white text. Unfocused cards get the
         * plain background with two lighter alpha tints. The title's selected state follows focus.
         */
        final void updateTextState(GameViewHolder viewHolder, boolean hasFocus) {
            LogUtils.d(TAG, "handleTextState");
            if (hasFocus) {
                viewHolder.containerLayout.setBackgroundResource(R.drawable.parallel_screen_item_focus_bg);
                int color = getResources().getColor(R.color.white);
                viewHolder.categoryText.setTextColor(color);
                viewHolder.scoreText.setTextColor(color);
                viewHolder.homeTeamName.setTextColor(color);
                viewHolder.guestTeamName.setTextColor(color);
                viewHolder.commentatorText.setTextColor(color);
                viewHolder.commonTitleText.setTextColor(color);
                viewHolder.commonTitleText.setSelected(true);
            } else {
                viewHolder.containerLayout.setBackgroundResource(R.drawable.parallel_screen_item_bg);
                int colorShallowWhite = getResources().getColor(R.color.parallel_screen_white_40_transparent);
                int color = getResources().getColor(R.color.parallel_screen_white_60_transparent);
                viewHolder.categoryText.setTextColor(colorShallowWhite);
                viewHolder.scoreText.setTextColor(color);
                viewHolder.homeTeamName.setTextColor(color);
                viewHolder.guestTeamName.setTextColor(color);
                viewHolder.commentatorText.setTextColor(colorShallowWhite);
                viewHolder.commonTitleText.setTextColor(color);
                viewHolder.commonTitleText.setSelected(false);
            }

        }

        private void bindNormalItem(final GameViewHolder viewHolder, final GameItem gameItem, final int position) {
            viewHolder.categoryText.setText(gameItem.categoryStr);

            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.commonTitleText.setVisibility(View.GONE);

            viewHolder.commonPlayStateText.setVisibility(View.GONE);
            // A match in the team icon map replaces the match-info badge URL, and the result is
            // written back into the GameItem, so it persists for later binds of the same item.
            if (teamIcons != null) {
                if (teamIcons.getTeamicons().get(gameItem.homeTeamName) != null)

                    gameItem.homeTeamBadgeUrl = teamIcons.getTeamicons().get(gameItem.homeTeamName).thumbUrl;

                if (teamIcons.getTeamicons().get(gameItem.guestTeamName) != null) {

                    gameItem.guestTeamBadgeUrl = teamIcons.getTeamicons().get(gameItem.guestTeamName).thumbUrl;

                }
            }
            if (gameItem.homeTeamBadgeUrl != null) {

                viewHolder.homeTeamIcon.setImageUrl(gameItem.homeTeamBadgeUrl, R.drawable.default_team_icon);
            }


            if (gameItem.guestTeamBadgeUrl != null) {


                viewHolder.guestTeamIcon.setImageUrl(gameItem.guestTeamBadgeUrl, R.drawable.default_team_icon);
            }
            viewHolder.homeTeamName.setVisibility(View.VISIBLE);
            viewHolder.guestTeamName.setVisibility(View.VISIBLE);
            viewHolder.homeTeamName.setText(gameItem.homeTeamName);
            viewHolder.guestTeamName.setText(gameItem.guestTeamName);
            // Shows "VS" unless both scores are non-empty. Otherwise it fills the game_score
            // format with the home score and then the guest score.
            if (TextUtils.isEmpty(gameItem.homeTeamScore) || TextUtils.isEmpty(gameItem.guestTeamScore)) {
                viewHolder.scoreText.setText("VS");
            } else {
                viewHolder.scoreText.setText(String.format(resources.getString(R.string.game_score), gameItem.homeTeamScore, gameItem.guestTeamScore));
            }
            // The play-state badge is shown only when there is a live channel, the item has a cid,
            // and one of its sections is the live one.
            if (liveId != null && gameItem.cid != null && isLiveAt(position)) {
                viewHolder.playStateText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playStateText.setVisibility(View.GONE);
            }
            viewHolder.commentatorText.setText(gameItem.commentator);
        }

        /**
         * Title cards hide the team rows and use the separate play-state view. An empty
         * commentator label makes its view INVISIBLE, so it still takes up its space.
         */
        private void bindTitleItem(final GameViewHolder viewHolder, final GameItem gameItem, final int position) {
            viewHolder.categoryText.setText(gameItem.categoryStr);

            viewHolder.contentLayout.setVisibility(View.GONE);

            viewHolder.homeTeamName.setVisibility(View.GONE);
            viewHolder.guestTeamName.setVisibility(View.GONE);
            viewHolder.commonTitleText.setVisibility(View.VISIBLE);
            viewHolder.commonTitleText.setText(gameItem.title);

            viewHolder.playStateText.setVisibility(View.GONE);

            // Unlike bindNormalItem, this does not check liveId first, and relies on isLiveSection
            // to compare the ids directly.
            Boolean isPlayingFlag = isLiveAt(position);
            if (isPlayingFlag) {
                viewHolder.commonPlayStateText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commonPlayStateText.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(gameItem.commentator)) {
                viewHolder.commentatorText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.commentatorText.setText(gameItem.commentator);
            }


        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Replaces the list reference and rebinds every card. The list is not copied.
         */
        public void setItems(List<GameItem> recommendItemData) {
            this.items = recommendItemData;
            notifyDataSetChanged();
        }

        /**
         * Only stores the map. The caller must rebind for the new badges to appear.
         */
        public void setTeamIcons(TeamIcons teamIcons) {
            this.teamIcons = teamIcons;
        }
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        private TextView scoreText;
        private TextView playStateText;
        private TextView commonPlayStateText;
        private TextView homeTeamName;
        private TextView guestTeamName;

        private TextView commentatorText;
        private TextView commonTitleText;
        private AsyncImageView homeTeamIcon;
        private AsyncImageView guestTeamIcon;

        private View itemView;
        private View contentLayout;
        private View containerLayout;
        private View lineView;

        public GameViewHolder(View itemView) {
            super(itemView);
            categoryText = (TextView) itemView.findViewById(R.id.category_text_view);
            scoreText = (TextView) itemView.findViewById(R.id.score_text_view);
            playStateText = (TextView) itemView.findViewById(R.id.play_state_text_view);
            commonPlayStateText = (TextView) itemView.findViewById(R.id.common_play_state_text_view);
            homeTeamName = (TextView) itemView.findViewById(R.id.home_team_name);
            guestTeamName = (TextView) itemView.findViewById(R.id.guest_team_name);
            commentatorText = (TextView) itemView.findViewById(R.id.commentator_text_view);
            commonTitleText = (TextView) itemView.findViewById(R.id.common_title_text);
            homeTeamIcon = (AsyncImageView) itemView.findViewById(R.id.home_team_icon);
            guestTeamIcon = (AsyncImageView) itemView.findViewById(R.id.guest_team_icon);
            contentLayout = itemView.findViewById(R.id.content_layout);
            containerLayout = itemView.findViewById(R.id.container_parallel_screen_item);
            lineView = itemView.findViewById(R.id.line);
            this.itemView = itemView;

        }


        /**
         * Clears only the two badge images. The text is overwritten on the next bind.
         */
        public void clearIcons() {
            if (homeTeamIcon != null)
                homeTeamIcon.setImageBitmap(null);
            if (guestTeamIcon != null) {
                guestTeamIcon.setImageBitmap(null);
            }
        }
    }

    /**
     * Rows of the pop-up list: one per Program of a single GameItem, showing commentators, a live
     * or start-time badge and a pay icon.
     */
    class ProgramAdapter extends RecyclerView.Adapter {
        private List<Program> programs;
        private GameItem game;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProgram((ProgramViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createProgramViewHolder(parent, viewType);
        }

        public ProgramAdapter(GameItem gameItem) {
            this.game = gameItem;
            // Keeps a reference to the GameItem's program list, which toGameItem always sets to a
            // non-null list.
            programs = gameItem.programs;
        }

        public ProgramViewHolder createProgramViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_comment, parent, false);
            ProgramViewHolder viewHolder = new ProgramViewHolder(itemView);
            SizeUtil.getInstance(getContext()).scaleView(itemView);
            return viewHolder;
        }

        /**
         * Rows whose program or commentator list is null return here without any binding, so they
         * also get no focus or click listeners.
         */
        public void bindProgram(final ProgramViewHolder holder, final int position) {
            if (programs == null || programs.get(position) == null || programs.get(position).getCommentatorList() == null) {
                return;
            }
            final Program program = programs.get(position);
            final List<Program.Commentator> commentators = programs.get(position).getCommentatorList();
            holder.itemView.setTag(program);
            if (commentators != null) {
                if (commentators.size() > 0) {

                    // One or two commentators hide the count badge. Three or more show a numeral
                    // count, for example four commentators use chineseNumerals[4].
                    if (commentators.size() < 3) {
                        holder.commentatorNumberLayout.setVisibility(View.GONE);
                    } else {
                        holder.commentatorNumberLayout.setVisibility(View.VISIBLE);
                        holder.commentatorNumberText.setText(chineseNumerals[commentators.size()] + "人解说");
                    }


                    // An empty first commentator name falls back to a fixed default label.
                    if (!TextUtils.isEmpty(programs.get(position).getCommentatorList().get(0).getName())) {
                        holder.commentator1View.setCommentatorName(commentators.get(0).getName());

                    } else {
                        holder.commentator1View.setCommentatorName("官方解说");
                    }
                    if (!TextUtils.isEmpty(commentators.get(0).getAvatar())) {
                        holder.commentator1View.setCommentatorAvator(commentators.get(0).getAvatar());
                    }


                } else {
                    // An empty commentator list hides both commentator views and shows the
                    // separate fixed-label text view instead.
                    holder.commentator1View.setVisibility(View.GONE);
                    holder.commentator2View.setVisibility(View.GONE);
                    holder.govCommentatorText.setVisibility(View.VISIBLE);
                    holder.commentatorNumberLayout.setVisibility(View.GONE);
                }

                if (commentators.size() > 1) {
                    holder.commentator2View.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(commentators.get(1).getName())) {
                        holder.commentator2View.setCommentatorName(commentators.get(1).getName());
                    }

                    if (!TextUtils.isEmpty(commentators.get(1).getName())) {
                        holder.commentator2View.setCommentatorAvator(commentators.get(1).getAvatar());
                    }
                }
                // A single commentator is centred horizontally in the row by adding a rule to its
                // layout params.
                if (commentators.size() == 1) {

                    ((RelativeLayout.LayoutParams) holder.commentator1View.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }

                // Both commentator views start unselected. The focus handler selects them when
                // there are at most two commentators.
                holder.commentator1View.setSelectedcState(false);
                holder.commentator2View.setSelectedcState(false);


            }
            // The status is computed once at bind time and captured for the focus handler. The
            // click handler computes it again at click time.
            final LIVESTATUS liveStatus;
            if (!TextUtils.isEmpty(program.getStartTime()) && !TextUtils.isEmpty(program.getEndTime())) {
                long startTime = TimeUtils.parseDateTimeToMillis(program.getStartTime());
                long endTime = TimeUtils.parseDateTimeToMillis(program.getEndTime());
                liveStatus = getLiveStatus(startTime, endTime);

                // A program that has not started hides the status badge and shows the start-time
                // text.
                if (liveStatus == LIVESTATUS.NOTSTART) {
                    holder.liveStatusText.setVisibility(View.GONE);
                    holder.liveStartTimeText.setVisibility(View.VISIBLE);

                    String formattedTime = TimeUtils.formatHourMinute(TimeUtils.parseDateTimeToMillis(program.getStartTime() + "开始"));
                    holder.liveStartTimeText.setText(formattedTime);
                }
                if (liveStatus == LIVESTATUS.FINISH) {
                    holder.liveStartTimeText.setVisibility(View.GONE);
                    holder.liveStatusText.setVisibility(View.VISIBLE);
                    holder.liveStatusText.setText("已结束");
                    holder.liveStatusText.setBackgroundResource(R.drawable.bg_live_status_finish);
                    holder.liveStatusText.setTextColor(Color.parseColor("#99ffffff"));
                }
                // An ongoing program shows its "playing" badge only when it is the live section.
                // Other ongoing programs hide the badge.
                if (liveStatus == LIVESTATUS.ONGOING) {

                    if (isLiveSection(program.getCid(), program.getSectionId())) {
                        holder.liveStatusText.setVisibility(View.VISIBLE);
                    } else {

                        holder.liveStatusText.setVisibility(View.GONE);
                    }
                    holder.liveStartTimeText.setVisibility(View.GONE);
                    holder.liveStatusText.setText("播放中");
                    holder.liveStatusText.setBackgroundResource(R.drawable.bg_live_status_ongoing);
                    holder.liveStatusText.setTextColor(getContext().getResources().getColor(R.color.black));

                }

            } else {
                // Without both time strings there is no status to show, so both badges are hidden.
                liveStatus = LIVESTATUS.NO_DATA;
                holder.liveStatusText.setVisibility(View.GONE);
                holder.liveStartTimeText.setVisibility(View.GONE);
            }
            String iconUrl = program.getIconUrl();
            // Loads the pay icon through Glide when a URL is present. Otherwise the view is set to
            // a transparent color so a recycled row shows no icon.
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(getContext()).load(iconUrl).into(holder.vipSignView);
            } else {
                holder.vipSignView.setImageResource(R.color.transparent);
            }
            VIDEOPAYSTATE videoType = VIDEOPAYSTATE.getType(program.getIcon());

            // FREE and DISCOUNT report 1. VIP, PAY and YUAN report 2. The code passes through
            // getType, so unknown values end up as FREE and report 1.
            int payState = 1;//付款:2,免费:1
            switch (videoType) {
                case FREE:
                case DISCOUNT:
                    payState = 1;
                    break;
                case VIP:
                    payState = 2;
                    break;
                case PAY:
                    payState = 2;
                    break;
                case YUAN:
                    payState = 2;
                    break;
                default:
                    payState = 1;
                    break;

            }

            // Reported on every bind, so a row that binds again reports again.
            SaLogUtils.reportPlayFreeState(getContext(), program.getCid(), payState + "");

            // Smooth-scrolls the marquee toward position Integer.MAX_VALUE, so it keeps moving
            // through the repeating commentator list until it is stopped.
            final Runnable restartRunnable = new Runnable() {
                @Override
                public void run() {
                    holder.marqueeView.smoothScrollToPosition(Integer.MAX_VALUE);
                }
            };
            final ProgramViewHolder scrollHolder = holder;
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

                int scrolled = 0;

                int edge = SizeUtil.getInstance(getContext()).scale(90);

                int total = SizeUtil.getInstance(getContext()).scale(166) * commentators.size();

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrolled = 0;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrolled += dx;
                    if (scrolled > total + edge) {
                        scrollHolder.marqueeView.stopScroll();
                        scrollHolder.marqueeView.scrollToPosition(0);
                        scrolled = 0;
                        scrollHolder.marqueeView.postDelayed(restartRunnable, 1000);

                    }
                }

            };

            // Left offsets for the marquee items: 32 scaled units before the very first item, and
            // 90 before each later repeat of the list. For example, with three commentators,
            // positions 3, 6 and 9 get the 90-unit gap.
            final RecyclerView.ItemDecoration marqueeParser = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                    outRect.set((position == 0 ? SizeUtil.getInstance(getContext()).scale(32) : (position % commentators.size() == 0 ? SizeUtil.getInstance(getContext()).scale(90) : 0)), 0, 0, 0);
                }
            };

            // An effectively final copy so the focus listener can read the status computed above.
            final LIVESTATUS finalLiveStatus = liveStatus;
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus, a tip toast is shown for programs that have not started or have
                    // finished, the corner badges are hidden, the focus background appears and the
                    // row scales up by 1.05.
                    if (hasFocus) {
                        showLiveTip(finalLiveStatus, program);
                        holder.liveStatusText.setVisibility(View.GONE);
                        holder.liveStartTimeText.setVisibility(View.GONE);
                        holder.commentatorNumberLayout.setVisibility(View.GONE);

                        holder.backgroundLayout.setVisibility(View.VISIBLE);
                        holder.focusBgView.setVisibility(View.VISIBLE);

                        // With more than two commentators, the static views are replaced by the
                        // scrolling marquee. A new adapter and layout manager are set on each
                        // focus, and the decoration added here is removed on blur so it does not
                        // pile up.
                        if (commentators.size() > 2) {
                            holder.commentator1View.setVisibility(View.GONE);
                            holder.commentator2View.setVisibility(View.GONE);
                            holder.marqueeView.setVisibility(View.VISIBLE);
                            CommentatorAdapter adapter = new CommentatorAdapter(commentators);
                            MarqueeLinearLayout linearLayoutManager = new MarqueeLinearLayout(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            holder.marqueeView.setLayoutManager(linearLayoutManager);
                            holder.marqueeView.setAdapter(adapter);
                            holder.marqueeView.addItemDecoration(marqueeParser);
                            // The marquee starts scrolling one second after the row gains focus.
                            holder.marqueeView.postDelayed(restartRunnable, 1000);

                        } else {
                            holder.commentator1View.setSelectedcState(true);
                            holder.commentator2View.setSelectedcState(true);
                        }

                        ScaleAnimationUtil.zoomIn(holder.itemView, false, 1.05f);
                        v.setBackgroundColor(getResources().getColor(R.color.transparent));
                    } else {
                        // On blur, the decoration and any pending marquee restart are removed
                        // before the static layout is restored.
                        holder.marqueeView.removeItemDecoration(marqueeParser);
                        holder.marqueeView.removeCallbacks(restartRunnable);

                        // Restores the count badge with the same rule used in binding: hidden
                        // below three commentators, numeral count from three up.
                        int size = commentators.size();
                        if (size > 0) {
                            if (size < 3) {
                                holder.commentatorNumberLayout.setVisibility(View.GONE);

                            } else {
                                holder.commentatorNumberLayout.setVisibility(View.VISIBLE);
                                holder.commentatorNumberText.setText(chineseNumerals[size] + "人解说");

                            }


                        }

                        // Restores the badge that matches the status captured at bind time.
                        // Finished programs also reset the badge text to the 60% white tint.
                        if (finalLiveStatus == LIVESTATUS.NOTSTART) {
                            holder.liveStartTimeText.setVisibility(View.VISIBLE);
                        }
                        if (finalLiveStatus == LIVESTATUS.ONGOING && isLiveSection(program.getCid(), program.getSectionId())) {
                            holder.liveStatusText.setVisibility(View.VISIBLE);
                        }
                        if (finalLiveStatus == LIVESTATUS.FINISH) {
                            holder.liveStatusText.setVisibility(View.VISIBLE);
                            holder.liveStatusText.setTextColor(getContext().getResources().getColor(R.color.parallel_screen_white_60_transparent));
                        }
                        if (finalLiveStatus == LIVESTATUS.NO_DATA) {
                            holder.liveStatusText.setVisibility(View.GONE);
                            holder.liveStartTimeText.setVisibility(View.GONE);
                        }


                        holder.marqueeView.setVisibility(View.GONE);
                        holder.commentator1View.setSelectedcState(false);
                        holder.commentator2View.setSelectedcState(false);


                        // Both commentator views are shown again only when there are enough
                        // commentators to fill them.
                        if (commentators.size() > 0) {
                            holder.commentator1View.setVisibility(View.VISIBLE);
                        }

                        if (commentators.size()>1) {
                            holder.commentator2View.setVisibility(View.VISIBLE);
                        }
                        holder.backgroundLayout.setVisibility(View.GONE);
                        holder.focusBgView.setVisibility(View.GONE);
                        // Reverses the 1.05 zoom and restores the unfocused row background color.
                        ScaleAnimationUtil.zoomOut(holder.itemView, false, 1.05f);
                        v.setBackgroundColor(Color.parseColor("#e5022368"));
                    }
                }
            });

            // The status is computed again here, so a program that started after its row was bound
            // can still be opened. The position passed on is the program's index in the pop-up.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LIVESTATUS liveStatus = getLiveStatus(TimeUtils.parseDateTimeToMillis(program.getStartTime())
                            , TimeUtils.parseDateTimeToMillis(program.getEndTime()));

                    if (liveStatus == LIVESTATUS.ONGOING && programClickListener != null && v.getTag() instanceof Program) {
                        Program programObject = (Program) v.getTag();
                        programClickListener.onItemClick(game, programObject, position);

                    }


                }
            });

        }

        /**
         * Only NOTSTART and FINISH show a toast. ONGOING and NO_DATA show nothing.
         */
        private void showLiveTip(LIVESTATUS liveStatus, Program p) {
            switch (liveStatus) {
                case NOTSTART:
                    String time = TimeUtils.formatTime(TimeUtils.parseDateTimeToMillis(p.getStartTime()));
                    String fullTime = String.format(getString(R.string.live_not_start), time);
                    ToastHelper.showToast(getContext(), fullTime);
                    break;
                case FINISH:
                    ToastHelper.showToast(getContext(), getContext().getResources().getString(R.string.live_end));
                    break;
            }

        }

        /**
         * Checks run in order and the last match wins. With start 1000 and end 2000: now 1000
         * gives NOTSTART, 1500 gives ONGOING, 2000 gives FINISH. With start 2000, end 1000 and now
         * 1500, FINISH is overwritten by NOTSTART.
         */
        private LIVESTATUS getLiveStatus(long startTime, long endTime) {
            LIVESTATUS liveStatus = LIVESTATUS.ONGOING;

            // The current time comes from AppCache, not from the device clock read here.
            long nowTime = AppCache.getNowMillis();
            if (nowTime >= endTime) {
                liveStatus = LIVESTATUS.FINISH;

            }
            if (nowTime <= startTime) {
                liveStatus = LIVESTATUS.NOTSTART;

            }
            if (nowTime < endTime && nowTime > startTime) {
                liveStatus = LIVESTATUS.ONGOING;

            }
            return liveStatus;
        }


        @Override
        public int getItemCount() {
            return programs != null && programs.size() != 0 ? programs.size() : 0;
        }
    }

    private class ProgramViewHolder extends RecyclerView.ViewHolder {
        public CommentatorView commentator1View;
        public CommentatorView commentator2View;
        public TextView liveStatusText;
        public TextView liveStartTimeText;
        public TextView commentatorNumberText;
        public RelativeLayout commentatorNumberLayout;
        public ImageView vipSignView;
        public View focusBgView;
        public RelativeLayout backgroundLayout;

        public TextView govCommentatorText;

        public RecyclerView marqueeView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            commentatorNumberLayout = (RelativeLayout) itemView.findViewById(R.id.commentator_number_vier);
            commentator1View = (CommentatorView) itemView.findViewById(R.id.commentator1);
            commentator2View = (CommentatorView) itemView.findViewById(R.id.commentator2);
            liveStatusText = (TextView) itemView.findViewById(R.id.tv_live_status);
            liveStartTimeText = (TextView) itemView.findViewById(R.id.tv_live_start_time);
            vipSignView = (ImageView) itemView.findViewById(R.id.vipsign);
            commentatorNumberText = (TextView) itemView.findViewById(R.id.tv_commentator_number);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            focusBgView = itemView.findViewById(R.id.focus_bg);
            marqueeView = (RecyclerView) itemView.findViewById(R.id.marquee_view);
            govCommentatorText = (TextView) itemView.findViewById(R.id.tv_gov_commentator);
        }
    }

    /**
     * Fills the marquee with a list that looks endless. The count is Integer.MAX_VALUE and each
     * position maps to commentator position % size. For example, with three commentators, position
     * 7 shows commentator 1.
     */
    public class CommentatorAdapter extends RecyclerView.Adapter {
        public List<Program.Commentator> commentators;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCommentator((CommentatorViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCommentatorViewHolder(parent, viewType);
        }

        public CommentatorAdapter(List<Program.Commentator> commentators) {
            this.commentators = commentators;
        }

        public CommentatorViewHolder createCommentatorViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.multi_commentator, parent, false);
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).topMargin = 40;
            SizeUtil.getInstance(getContext()).scaleView(itemView);
            return new CommentatorViewHolder(itemView);
        }

        public void bindCommentator(CommentatorViewHolder holder, int position) {
            // Name and avatar are only written when non-empty, otherwise the holder keeps whatever
            // it last showed.
            if (!TextUtils.isEmpty(commentators.get(position % commentators.size()).getName())) {
                holder.setName(commentators.get(position % commentators.size()).getName());
            }


            if (!TextUtils.isEmpty(commentators.get(position % commentators.size()).getAvatar())) {
                holder.setAvatar(commentators.get(position % commentators.size()).getAvatar());
            }
        }


        @Override
        public int getItemCount() {
            return commentators != null && commentators.size() > 0 ? (Integer.MAX_VALUE) : 0;
        }
    }

    public class CommentatorViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;


        public CommentatorViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_commentator_avator);
            nameView = (TextView) itemView.findViewById(R.id.tv_commentator);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public void setAvatar(String url) {

            // Loads the avatar through ImageLoader, with the default head portrait as the
            // placeholder.
            ImageLoader.loadImage(getContext(), url, avatarView, R.drawable.i_head_portrait2);

        }
    }


    private void loadGameList() {
        LogUtils.d(TAG, "getGameList");
        AppLogger.logVerbose("getGameList()__");


        requestParallelMatch();


    }


    private void requestParallelMatch() {
        AppLogger.logVerbose("parallelItem getParallelMatch");
        // The callback updates the views directly, so the sender is expected to call back on the
        // main thread.
        TvSportsSenderProvider.getSender().sendGetParallelMatch(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleParallelMatches((MatchingListBean) result);

            }

            // Three outcomes: a null or failed response shows the empty view, a successful
            // response with no matches also hides the strip, and otherwise the matches are
            // filtered and bound.
            public void handleParallelMatches(MatchingListBean result) {

                AppLogger.logVerbose("parallelItem getParallelMatch onSuccess");
                matchingList = result;
                List<GameItem> gameItems = new ArrayList<>();
                // Only a retCode of "0", compared without case, counts as success.
                if (result == null || !"0".equalsIgnoreCase(result.getRetCode())) {
                    if (result!=null) {
                        AppLogger.logError("平行场次接口返回数据异常:retCode=" + result.getRetCode() + ",retMsg=" + result.getRetMsg());
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.requestFocus();

                    loadingView.setVisibility(View.GONE);
                    stopLoadingAnimation();
                    return;
                }
                // This check runs before the filter loop, so the loop only sees a non-null list.
                if (result.getData() == null || result.getData().getList() == null || result.getData().getList().size() == 0) {
                    AppLogger.logError("平行场次接口返回数据为空:retCode=" + result.getRetCode() + ",retMsg=" + result.getRetMsg());
                    emptyView.setVisibility(View.VISIBLE);

                    loadingView.setVisibility(View.GONE);
                    gameList.setVisibility(View.GONE);
                    emptyView.requestFocus();
                    return;
                }

                // First pass: matches without section info are dropped.
                parallelMatches = new ArrayList<>();
                for (MatchingListBean.Data.ParallelMatchBean parallelMatch : result.getData().getList()) {
                    if (parallelMatch.getSectionInfo() != null) {
                        parallelMatches.add(parallelMatch);
                    }
                }

                // Second pass: within each match, only sections with both a section id and a cid
                // are kept, and the match survives only if at least one remains. For example,
                // sections [A valid, B without cid] become [A], while a match holding only B is
                // dropped.
                List<MatchingListBean.Data.ParallelMatchBean> shownMatches = new ArrayList<>();
                for (int i = 0; i < parallelMatches.size(); i++) {
                    AppLogger.logVerbose("parallelItem --> " + parallelMatches.get(i).toString());
                    if (parallelMatches.get(i).getSectionInfo() != null && parallelMatches.get(i).getSectionInfo() != null
                            && parallelMatches.get(i).getSectionInfo().getList() != null
                            && parallelMatches.get(i).getSectionInfo().getList().size() > 0) {


                        List<SectionInfo.CommentatorProgramBean> list = new ArrayList<SectionInfo.CommentatorProgramBean>();
                        LogUtils.d(TAG, "commentators size:" + list.size());

                        for (int j = 0; j < parallelMatches.get(i).getSectionInfo().getList().size(); j++) {
                            if (!TextUtils.isEmpty(parallelMatches.get(i).getSectionInfo().getList().get(j).getSectionId()) && !TextUtils.isEmpty(parallelMatches.get(i).getSectionInfo().getList().get(j).getCid())) {
                                list.add(parallelMatches.get(i).getSectionInfo().getList().get(j));
                            } else {
                                AppLogger.logError("该数据不全:[平行场次]" + parallelMatches.get(i).getSectionInfo().getList().get(j).toString());

                            }
                        }
                        if (list.size() > 0) {
                            // The filtered list replaces the section list in place, so isLiveAt
                            // and findCurrentPosition later see only valid sections.
                            parallelMatches.get(i).getSectionInfo().setList(list);
                            gameItems.add(toGameItem(parallelMatches.get(i)));
                            shownMatches.add(parallelMatches.get(i));
                        }

                    }

                }


                // Reassigned so that parallelMatches holds exactly the matches that became game
                // items, in the same order, keeping indices aligned with the adapter.
                parallelMatches = shownMatches;

                loadingView.setVisibility(View.GONE);
                stopLoadingAnimation();

                if (gameItems == null || gameItems.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                    emptyView.requestFocus();
                } else {
                    // With exactly one match, the empty view is shown as well but made
                    // non-focusable, so key focus stays on the strip.
                    if (gameItems.size() == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setFocusable(false);
                    }
                    gameList.setVisibility(View.VISIBLE);

                    // setItems stores the list and rebinds. refresh then loads team icons and
                    // rebinds again.
                    gameAdapter.setItems(gameItems);
                    gameAdapter.refresh();

                    currentPosition = findCurrentPosition(gameItems, liveId, parallelMatches);
                    LogUtils.d(TAG, "currentPosition:" + currentPosition);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) gameList.getLayoutManager();
                    // Scrolls so the current match sits 144 scaled units from the strip's start
                    // edge.
                    linearLayoutManager.scrollToPositionWithOffset(currentPosition, SizeUtil.getInstance(getContext()).scale(48 * 3));


                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logError("平行场次接口请求失败:" + error.toString());
                // The context is null once the fragment is detached, so the toast is skipped then.
                // The host is still asked to hide this fragment.
                Context context = getContext();
                if (context!=null) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
                hideSelf();

            }
        });

    }

    /**
     * Builds a team name to TeamInfo map, preferring the pc icon and falling back to the plain
     * icon. A later entry with the same name overwrites an earlier one. The map is cached in
     * AppCache and pushed into the adapter.
     */
    private void requestTeams() {

        TvSportsSenderProvider.getSender().sendGetTeams(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleTeams((ArrayList) result);


            }

            public void handleTeams(ArrayList<TeamIconBean> result) {
                // Results that arrive after the fragment is detached are ignored.
                if(getActivity()==null)
                    return;

                if (result != null) {

                    AppLogger.logVerbose("result != null");
                    TeamIcons teamIcons = new TeamIcons();
                    Map<String, TeamInfo> map = new HashMap<String, TeamInfo>();
                    for (TeamIconBean bean : result) {
                        String iconUrl = TextUtils.isEmpty(bean.getPc_icon()) ? bean.getIcon() : bean.getPc_icon();
                        TeamInfo teamInfo = new TeamInfo(bean.getName(), iconUrl);
                        map.put(bean.getName(), teamInfo);

                    }
                    teamIcons.setTeamicons(map);
                    AppCache.setTeamIcons(teamIcons);
                    if (gameAdapter != null) {
                        gameAdapter.setTeamIcons(teamIcons);
                        gameAdapter.notifyDataSetChanged();
                    }

                }


            }

            @Override
            public void onFail(ErrorResponseModel error) {
                if(getActivity()==null)
                    return;
            }


        });



    }

    /**
     * Copies match info into a GameItem, turns each section into a Program with copied
     * commentators, and builds the commentator label. The first section's cid and section id
     * become the item's cid and seasonid.
     */
    private GameItem toGameItem(MatchingListBean.Data.ParallelMatchBean parallelMatch) {

        GameItem gameItem = new GameItem();

        MatchingListBean.Data.ParallelMatchBean.Flags flags = parallelMatch.getFlags();
        MatchInfo info = parallelMatch.getMatchInfo();
        SectionInfo programInfo = parallelMatch.getSectionInfo();

        if (info != null) {

            // Both matchId and sdspMatchId are filled from the same sdsp match id.
            gameItem.matchId = info.getSdspMatchId();

            gameItem.sdspMatchId = info.getSdspMatchId();
            gameItem.round = info.getRoundName();
            gameItem.formatDate = info.getMatchDatetime();
            gameItem.gameType = info.getType();
            gameItem.matchStatus = info.getStatus();
            gameItem.matchShowStatus = info.matchShowStatus;


            gameItem.guestTeamName = info.getGuestTeam().getTitle();
            gameItem.guestTeamBadgeUrl = info.getGuestTeam().getLogo();
            gameItem.guestTeamNameid = info.getGuestTeam().getTeamId();
            gameItem.guestTeamScore = info.getGuestTeam().getScore();


            gameItem.homeTeamName = info.getHomeTeam().getTitle();
            gameItem.homeTeamBadgeUrl = info.getHomeTeam().getLogo();
            gameItem.homeTeamNameid = info.getHomeTeam().getTeamId();
            gameItem.homeTeamScore = info.getHomeTeam().getScore();

        }
        // Starts with the fixed default label. It is replaced when there are several sections, or
        // when one section has named commentators.
        gameItem.commentator = "官方解说";
        List<Program> programList = new ArrayList<Program>();
        if (programInfo != null) {

            gameItem.beforeVideoFlag = programInfo.getBeforeVideoFlag();
            gameItem.afterVideoFlag = programInfo.getAfterVideoFlag();
            gameItem.id = programInfo.getId();
            gameItem.programStatus = programInfo.programStatus;
            gameItem.programShowStatus = programInfo.programShowStatus;

            List<SectionInfo.CommentatorProgramBean> getList = programInfo.getList();
            if (getList != null && getList.size() > 0) {
                gameItem.cid = getList.get(0).getCid();
                gameItem.seasonid = getList.get(0).getSectionId();
                for (int i = 0; i < getList.size(); i++) {
                    SectionInfo.CommentatorProgramBean cpBean = getList.get(i);
                    Program program = new Program();

                    program.setStartTime(cpBean.getStartTime());
                    program.setEndTime(cpBean.getEndTime());
                    program.setIcon(cpBean.getIcon());
                    program.setIconUrl(cpBean.getIconUrl());
                    program.setSectionId(cpBean.getSectionId());
                    program.setCid(cpBean.getCid());
                    List<Commentator> commentatorList = cpBean.getCommentatorList();
                    List<Program.Commentator> resultCommentatorList = new ArrayList<Program.Commentator>();
                    // A null source commentator list leaves the Program's list unset, which
                    // bindProgram checks for before binding the row.
                    if (commentatorList != null) {
                        for (Commentator commentator : commentatorList) {
                            Program.Commentator resultCommentator = new Program.Commentator();
                            resultCommentator.setAvatar(commentator.getAvatar());
                            resultCommentator.setName(commentator.getName());
                            resultCommentator.setCp(commentator.getCp());
                            resultCommentatorList.add(resultCommentator);
                        }
                        program.setCommentatorList(resultCommentatorList);
                    }
                    programList.add(program);


                }


                // More than one section gets the fixed multi-commentary label. A single section
                // joins its commentator names with "/", for example names A and B give "A/B".
                if (getList.size() > 1) {
                    gameItem.commentator = "多路解说";
                } else {
                    if (getList.size() > 0) {
                        List<Commentator> commentatorList = getList.get(0).getCommentatorList();
                        if (commentatorList == null || commentatorList.size() == 0) {
                            gameItem.commentator = "官方解说";
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < commentatorList.size(); i++) {

                                if (i != 0) {
                                    sb.append("/");
                                }
                                Commentator commentator = commentatorList.get(i);
                                sb.append(commentator.getName());


                            }

                            gameItem.commentator = sb.toString();

                        }


                    }
                }
            }

            gameItem.title = programInfo.getTitle();

        }
        gameItem.programs = programList;

        if (flags != null) {
            gameItem.livePayBadge = flags.getBaseFlag();

        }

        // The category title is copied for every item, whatever data the match carries.
        gameItem.categoryStr = parallelMatch.getCataTitle();
        return gameItem;
    }


    /**
     * Returns the index of the first match that has the live section, or 0 when there is no live
     * channel or no match is found; parallelMatches and items share the same indices.
     */
    private int findCurrentPosition(List<GameItem> items, String liveChannelVid, List<MatchingListBean.Data.ParallelMatchBean> parallelMatches) {
        int currentPosition = 0;
        if (TextUtils.isEmpty(liveChannelVid) || items == null)
            return currentPosition;
        // After filtering, every match here has a non-empty section list, so the inner loop needs
        // no null check.
        for (int i = 0; i < parallelMatches.size(); i++) {
            List<SectionInfo.CommentatorProgramBean> list = parallelMatches.get(i).getSectionInfo().getList();
            for (SectionInfo.CommentatorProgramBean bean : list) {
                if (isLiveSection(bean.getCid(), bean.getSectionId())) {
                    return i;
                }
            }
        }
        return currentPosition;

    }

    /**
     * When focus moves to an item at or beyond the visible edges, widens the rectangle it asks to
     * show, so the strip scrolls an extra amount and the next card comes into view.
     */
    private static class CustomLinearLayoutManager extends FixedLinearLayoutManager {
        private int extraOffset;
        private Rect tmpRect = new Rect();

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
            AppLogger.d("LayoutManager", "requestChildRectangleOnScreen");

            int position = parent.getChildAdapterPosition(child);
            int last = findLastVisibleItemPosition();
            int first = findFirstVisibleItemPosition();

            // For example, with extraOffset 144, focusing the last visible item whose rectangle
            // ends at 200 asks for 344, so the strip scrolls 144 further.
            if (position >= last) {
                rect.right += extraOffset;
            }

            // The same widening to the left applies to an item at or before the first visible
            // position.
            if (position <= first) {
                rect.left -= extraOffset;
            }

            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }

        public void setExtraOffset(int extraOffset) {
            this.extraOffset = extraOffset;
        }
    }

}

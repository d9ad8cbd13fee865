/*
 * Binds each live broadcast of a game to a card in one row, sized so that up to four cards share
 * the content width. createHolder inflates the card and wraps it in a LiveViewHolder. bindView
 * stores the live, then fills in width, commentators, pay icon, time or status, and the selection
 * marks, and attaches focus and key listeners. The adapter's focusedPosition is the selected card:
 * onItemClick changes it and every holder compares its own position against it. getColumnCount is
 * recomputed from the item count on each call and sets the card widths and the name-length limits.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.glide.CircleTransform;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.view.MarqueeLinearLayout;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.HashMap;

public class LiveListAdapter extends BaseRecyclerAdapter {

    private static final String TAG = LiveListAdapter.class.getSimpleName();

    /**
     * Cache of the last getColumnCount result. Every call overwrites it, so it always holds the
     * current item count.
     */
    private int columnCount = 0;

    /**
     * Adapter position of the selected card, or -1 before anything is selected. updateSelectState
     * compares each holder's position against it.
     */
    private int focusedPosition = -1;

    /**
     * Optional hook whose boolean return decides whether a click moves the selection.
     */
    private OnItemSelectListener selectListener;

    private HashMap<String, String> statParams;

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_lives, parent, false);
        return new LiveViewHolder(view, this);
    }

    /** One column for each live: the row lays out all of them side by side. */
    public int getColumnCount() {
        columnCount = getItemCount();
        return columnCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        boolean invalidate = true;
        if (selectListener != null) {
            invalidate = selectListener.onItemSelect(v, position);
        }
        if (invalidate) {
            notifyItemChanged(getFocusedPosition());
            notifyItemChanged(position);
            setFocusedPosition(position);
        }
    }

    /**
     * Holds one card's views, and the live last bound to it. The focus listener, the key listener
     * and the marquee decoration all read that live after binding.
     */
    public class LiveViewHolder extends AdapterViewHolder<GameDetailBean.Live> {

        private LiveListAdapter adapter = null;

        /**
         * Set first in bindView. Every update helper and listener reads this field rather than the
         * item parameter.
         */
        GameDetailBean.Live live;

        /**
         * Time of the last left or right press that was let through. Presses within 500 ms of it
         * are swallowed so that focus does not move. It starts at 0, so the first press always
         * passes.
         */
        long lastKeyDownTime = 0;

        View itemView;

        // region 绑定元素
        View shadowBorder;
        View focusBorderLayout;
        RelativeLayout contentLayout;
        LinearLayout commentatorLayout;

        ShimmerView shimmerView;

        View personIcon;
        View multiviewSelIcon;

        ImageView payImage;
        TextView commentatorText;
        TextView timeText;

        TextView statusText;
        View selectSign;
        TextView officialText;

        RecyclerView marqueeView;
        // endregion

        public LiveViewHolder(View view, LiveListAdapter adapter) {
            super(view);
            this.adapter = adapter;
            itemView = view;

            shadowBorder = view.findViewById(R.id.layout_shadow_border);
            focusBorderLayout = view.findViewById(R.id.layout_focus_border);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);

            commentatorLayout = (LinearLayout)
                    view.findViewById(R.id.commentator_linearlayout_unfocus);

            focusedView = view.findViewById(R.id.focus_border);
            shimmerView = (ShimmerView) view.findViewById(R.id.item_shimmer);
            personIcon = view.findViewById(R.id.mutiview_icon_person);
            multiviewSelIcon = view.findViewById(R.id.mutiview_icon_sel);
            payImage = (ImageView) view.findViewById(R.id.pay_image);

            commentatorText = (TextView) view.findViewById(R.id.commentator_text);
            timeText = (TextView) view.findViewById(R.id.time);

            statusText = (TextView) view.findViewById(R.id.status);
            selectSign = view.findViewById(R.id.select_sign);

            officialText = (TextView) view.findViewById(R.id.official);

            // The marquee view is the scrolling alternative to the static commentator row. It is
            // shown only while the card has focus and has more commentators than the static row
            // displays.
            marqueeView = (RecyclerView) view.findViewById(R.id.marquee_view);
            marqueeView.setHorizontalFadingEdgeEnabled(true);
            marqueeView.setFadingEdgeLength(
                    SizeUtil.getInstance(CommonApplication.mContext)
                            .resize(60));
        }

        @Override
        public void bindView(GameDetailBean.Live item, int position) {
            live = item;

            if (itemView.getTag() == null
                    || ((GameDetailBean.Live) itemView.getTag()).cid != item.cid) {
                SaLogUtils.reportContentClick(itemView.getContext(), 5,
                        item.cid, statParams);
            }
            itemView.setTag(item);

            updateItemWidth(position);
            bindCommentators();

            updateCommentatorCountVisibility();
            updatePayIcon();

            updateStatus();
            updateSelectState(position);

            bindFocusListeners(position);

            // Backgrounds cycle every four positions in the order A, B, C, B, because positions 1
            // and 3 share a colour. For example, position 5 gets the same colour as position 1.
            switch (position % 4) {
                case 0:
                    itemView.setBackgroundColor(Color.parseColor("#3e4e63"));
                    break;
                case 1:
                case 3:
                    itemView.setBackgroundColor(Color.parseColor("#38485b"));
                    break;
                case 2:
                    itemView.setBackgroundColor(Color.parseColor("#45556a"));
                    break;

            }
        }

        private void updateItemWidth(int position) {
            // The content width is the screen width minus two scaled side insets. Each card gets
            // an equal share, with a scaled gap g between cards. For n columns the formula (W+g)/n
            // - g makes n cards plus n-1 gaps add up to W: with n = 3, the cards give 3·((W+g)/3 -
            // g) = W - 2g, and the two gaps add back 2g.
            SizeUtil sizeUtil = SizeUtil.getInstance(CommonApplication.mContext);
            int contentWidth = sizeUtil.screenWidth - sizeUtil.resize(102) * 2;
            int itemWidth = 0;
            // A single live is sized as if there were two columns, so it takes about half the
            // width. More than four lives are sized as four columns, so the row extends past the
            // screen.
            if (adapter.getColumnCount() == 1) {
                itemWidth = (contentWidth + sizeUtil.resize(48)) / 2 - sizeUtil.resize(48);
            } else if (adapter.getColumnCount() > 4) {
                itemWidth = (contentWidth + sizeUtil.resize(48)) / 4 - sizeUtil.resize(48);
            } else {
                itemWidth = (contentWidth + sizeUtil.resize(48)) /
                        adapter.getColumnCount() - sizeUtil.resize(48);
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Every card but the last gets the gap as its right margin, which keeps the row flush
            // with the right inset.
            if (position != (adapter.getColumnCount() - 1)) {
                params.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).resize(48);
            } else {
                params.rightMargin = 0;
            }
            params.width = itemWidth;

            ((FrameLayout.LayoutParams) shadowBorder.getLayoutParams()).width = itemWidth;
            ((FrameLayout.LayoutParams) focusBorderLayout.getLayoutParams()).width = itemWidth + 12;
            ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).width = itemWidth;
        }


        private void bindCommentators() {
            // Falls back to the official-commentary label when there is no live or list, the list
            // is empty, or its only entry has a null or blank name. In that case both commentator
            // views are hidden.
            if (live == null
                    || live.commentatorList == null
                    || live.commentatorList.isEmpty()
                    || (live.commentatorList.size() == 1
                    && (live.commentatorList.get(0).name == null
                    || live.commentatorList.get(0).name.length() == 0
                    || live.commentatorList.get(0).name.trim().isEmpty()))) {
                commentatorLayout.setVisibility(View.GONE);
                marqueeView.setVisibility(View.GONE);

                officialText.setVisibility(View.VISIBLE);
                officialText.setTextSize(
                        DensityUtil.pxToSp(CommonApplication.mContext, 30.0f));

                return;
            } else {
                officialText.setVisibility(View.GONE);
                commentatorLayout.setVisibility(View.VISIBLE);
                // Removing the existing children first is needed because holders are reused;
                // otherwise avatars from a previous live would pile up.
                commentatorLayout.removeAllViews();
            }

            for (GameDetailBean.commentatorItem item : live.commentatorList) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // At most the first two commentators are added. Returning at index 2 ends the
                // loop, and any others only appear in the focused marquee. Cards in rows of three
                // or more columns get narrower side margins.
                if (adapter.getColumnCount() >= 3) {
                    if (live.commentatorList.indexOf(item) > 1) {
                        return;
                    }
                    layoutParams.leftMargin =
                            SizeUtil.getInstance(CommonApplication.mContext).resize(10);
                    layoutParams.rightMargin =
                            SizeUtil.getInstance(CommonApplication.mContext).resize(10);
                } else {
                    if (live.commentatorList.indexOf(item) > 1) {
                        return;
                    }
                    layoutParams.leftMargin =
                            SizeUtil.getInstance(CommonApplication.mContext).resize(21);
                    layoutParams.rightMargin =
                            SizeUtil.getInstance(CommonApplication.mContext).resize(21);
                }

                addCommentatorView(commentatorLayout, item, layoutParams);
            }
        }

        private void addCommentatorView(LinearLayout layout,
                                        GameDetailBean.commentatorItem item,
                                        LinearLayout.LayoutParams layoutParams) {

            // Builds one commentator entry: a scaled square avatar, a name, and a width limit. It
            // is then appended to the given row with the caller's margins.
            View commentatorView = LayoutInflater.from(CommonApplication.mContext).inflate(
                    R.layout.item_commentator, null, false);

            ImageView avatarView =
                    (ImageView) commentatorView.findViewById(R.id.head_portrait);
            LinearLayout.LayoutParams params1 =
                    (LinearLayout.LayoutParams) avatarView.getLayoutParams();
            params1.width = SizeUtil.getInstance(CommonApplication.mContext).resize(54);
            params1.height = SizeUtil.getInstance(CommonApplication.mContext).resize(54);

            // A missing or blank avatar uses the bundled placeholder directly. Otherwise Glide
            // loads the URL with a circular crop and shows the same placeholder while loading or
            // on error.
            if (item.avatar == null
                    || item.avatar.trim().isEmpty()) {
                avatarView.setImageResource(R.drawable.i_head_portrait2);
            } else {
                Glide.with(context).load(item.avatar)
                        .placeholder(R.drawable.i_head_portrait2)
                        .error(R.drawable.i_head_portrait2)
                        .transform(new CircleTransform(context))
                        .into(avatarView);
            }

            TextView nameView = (TextView) commentatorView.findViewById(R.id.commentator_name);
            nameView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).resize(
                    DensityUtil.pxToSp(CommonApplication.mContext, 30.0f)));
            // A blank name is replaced by the default commentary label.
            if (item.name == null || item.name.trim().isEmpty() || item.name.length() == 0) {
                nameView.setText("官方解说");
            } else {
                nameView.setText(item.name);
            }
            // The name's ems limit depends on the column count and on whether the name has the
            // card to itself. With one commentator, 1–2 columns allow 20, 3 columns allow 12, and
            // any other count allows 6. With two or more commentators the limits are 10, 6 and 4.
            // For example, a sole commentator in a 3-column row gets 12.
            int maxEnms = 0;
            if (live != null && live.commentatorList != null && live.commentatorList.size() < 2) {
                switch (adapter != null ? adapter.getColumnCount() : 0) {
                    case 1:
                    case 2:
                        maxEnms = 20;
                        break;
                    case 3:
                        maxEnms = 12;
                        break;
                    default:
                        maxEnms = 6;
                }
            } else {
                switch (adapter == null ? 0 : adapter.getColumnCount()) {
                    case 1:
                    case 2:
                        maxEnms = 10;
                        break;
                    case 3:
                        maxEnms = 6;
                        break;
                    default:
                        maxEnms = 4;
                }
            }
            // A name at least as long as the limit is capped one em shorter. A 20-character name
            // under a limit of 20 therefore gets max ems 19, while a 5-character name under 20
            // keeps 20.
            if (item == null
                    || item.name == null
                    || item.name.length() >= maxEnms) {
                nameView.setMaxEms(maxEnms - 1);
            } else {
                nameView.setMaxEms(maxEnms);
            }
            layout.addView(commentatorView, layoutParams);
        }

        private void updateCommentatorCountVisibility() {
            // The count label and person icon appear only for three or more commentators, which is
            // exactly when the static row leaves some out.
            if (live == null
                    || live.commentatorList == null
                    || live.commentatorList.size() <= 2) {
                commentatorText.setVisibility(View.GONE);
                personIcon.setVisibility(View.GONE);
                return;
            }

            commentatorText.setVisibility(View.VISIBLE);
            personIcon.setVisibility(View.VISIBLE);
            commentatorText.setText(getCommentatorCountText());
        }

        private void updatePayIcon() {
            // A card with no pay type never shows a pay icon, whatever iconUrl holds. Otherwise
            // the icon is shown only when an icon URL is present.
            if (TextUtils.isEmpty(live.programPayType)) {
                payImage.setVisibility(View.GONE);
                return;
            }
            if (live == null || live.iconUrl == null
                    || TextUtils.isEmpty(live.iconUrl)) {
                payImage.setVisibility(View.GONE);
                return;
            } else {
                Glide.with(context)
                        .load(live.iconUrl).into(payImage);
                payImage.setVisibility(View.VISIBLE);
            }

        }

        private void updateStatus() {
            // Each time defaults to the current time from AppCache. A live without a start time is
            // therefore not shown as upcoming, and one without an end time is not shown as ended.
            long startMillis = AppCache.getNowMillis();
            long nowTimestamp = AppCache.getNowMillis();
            long endMillis = AppCache.getNowMillis();

            if (live != null) {
                if (live.startTime != null) {
                    startMillis = TimeUtils.parseDateTimeToMillis(live.startTime);
                }
                if (live.endTime != null) {
                    endMillis = TimeUtils.parseDateTimeToMillis(live.endTime);
                }
            }

            // Before the start, the card shows the start time only in match mode and hides the
            // status badge.
            if (nowTimestamp < startMillis) {
                if (AppConfig.isMatchMode) {
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }
                statusText.setVisibility(View.GONE);
                if (live != null && live.startTime != null
                        && !live.startTime.trim().isEmpty()) {
                    // Text equal to today's formatted date is cut out of the formatted start
                    // date-time, so a live starting today shows less than one on another day.
                    String timeText1 = TimeUtils.formatChineseDateTime(startMillis);
                    String todayText = TimeUtils.formatChineseDate(nowTimestamp);
                    timeText.setText(timeText1.replaceAll(todayText, ""));
                }
            } else if (nowTimestamp > endMillis) {
                timeText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("已结束");
                statusText.setBackgroundResource(R.drawable.bg_shape_gray);
            } else if (nowTimestamp >= startMillis) {
                timeText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                if (AppConfig.isMatchMode) {
                    statusText.setText("进行中");
                } else {
                    statusText.setText("播放中");
                }
                statusText.setBackgroundResource(R.drawable.bg_shape_green);
            }
        }

        private String getCommentatorCountText() {
            // Maps commentator counts 0 to 11 to fixed labels; any larger count yields an empty
            // string. Only counts above 2 reach this method from updateCommentatorCountVisibility.
            String text = "";

            if (live == null || live.commentatorList == null) {
                return text;
            }
            switch (live.commentatorList.size()) {
                case 0:
                    text = "没有解说";
                    break;
                case 1:
                    text = "一人解说";
                    break;
                case 2:
                    text = "二人解说";
                    break;
                case 3:
                    text = "三人解说";
                    break;
                case 4:
                    text = "四人解说";
                    break;
                case 5:
                    text = "五人解说";
                    break;
                case 6:
                    text = "六人解说";
                    break;
                case 7:
                    text = "七人解说";
                    break;
                case 8:
                    text = "八人解说";
                    break;
                case 9:
                    text = "九人解说";
                    break;
                case 10:
                    text = "十人解说";
                    break;
                case 11:
                    text = "十一人解说";
                    break;
            }
            return text;
        }

        private void updateSelectState(int position) {
            // For an unselected card the count label and person icon are restored through
            // updateCommentatorCountVisibility, because the selected branch hides the person icon.
            // The selected card shows the select sign and selection icon instead of the person
            // icon.
            if (adapter == null || adapter.getFocusedPosition() != position) {
                selectSign.setVisibility(View.GONE);
                updateCommentatorCountVisibility();
                multiviewSelIcon.setVisibility(View.GONE);
            } else {
                selectSign.setVisibility(View.VISIBLE);
                personIcon.setVisibility(View.GONE);
                multiviewSelIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The runnable and decoration are created anew on each bind. The focus-loss branch removes
         * exactly the instances captured here from the same bind.
         */
        private void bindFocusListeners(int position) {
            final Runnable marqueeRunnable = new Runnable() {
                @Override
                public void run() {
                    // Scrolling toward Integer.MAX_VALUE keeps the marquee moving toward its far
                    // end rather than to a fixed item.
                    marqueeView.smoothScrollToPosition(Integer.MAX_VALUE);
                }
            };
            final RecyclerView.ItemDecoration marqueeDecoration =
                    new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view,
                                                   RecyclerView parent,
                                                   RecyclerView.State state) {
                            // The first marquee item is indented to line up with where the static
                            // commentator row starts. Each position that is a nonzero multiple of
                            // the commentator count gets a scaled gap. For example, with three
                            // commentators positions 3, 6 and 9 are offset.
                            int itemPosition = parent.getChildAdapterPosition(view);
                            int leftOffset = 0;

                            if (itemPosition == 0) {
                                leftOffset = commentatorLayout.getLeft();
                            } else if (live != null && live.commentatorList != null
                                    && itemPosition % (live.commentatorList.size()) == 0) {
                                leftOffset = SizeUtil.getInstance(context).resize(130);
                            }

                            outRect.set(leftOffset, 0, 0, 0);
                        }
                    };

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The base holder's focus handling runs first; this listener then shows or
                    // hides the focus border by alpha.
                    LiveViewHolder.this.onFocusChange(v, hasFocus);

                    View focusView = v.findViewById(R.id.focus_border);
                    if (hasFocus) {
                        focusView.setAlpha(1.0f);

                        // The swap to the marquee happens only when the official label is hidden
                        // and the list has more commentators than the static row shows. With two
                        // or fewer commentators the static row stays as it is.
                        if (officialText.getVisibility() == View.GONE) {
                            if (live != null && live.commentatorList != null
                                    && commentatorLayout != null
                                    && live.commentatorList.size() >
                                    commentatorLayout.getChildCount()) {
                                commentatorLayout.setVisibility(View.GONE);
                                marqueeView.setVisibility(View.VISIBLE);

                                CommentatorAdapter commentatorAdapter =
                                        new CommentatorAdapter(adapter, live);
                                MarqueeLinearLayout marqueeLayoutManager =
                                        new MarqueeLinearLayout(CommonApplication.mContext,
                                                LinearLayoutManager.HORIZONTAL,
                                                false);
                                marqueeView.setLayoutManager(marqueeLayoutManager);
                                marqueeView.setAdapter(commentatorAdapter);

                                // The count check keeps repeated focus gains from stacking the
                                // decoration. The marquee starts scrolling one second after focus.
                                if (marqueeView.getItemDecorationCount() == 0) {
                                    marqueeView.addItemDecoration(marqueeDecoration);
                                }
                                marqueeView.postDelayed(marqueeRunnable, 1000);
                            }
                        } else {
                            commentatorLayout.setVisibility(View.GONE);
                            marqueeView.setVisibility(View.GONE);
                        }
                    } else {
                        focusView.setAlpha(0.0f);

                        // On focus loss the static row returns, the decoration is removed and any
                        // pending scroll start is cancelled. Without cancelling, a quick focus in
                        // and out could start the marquee after it was hidden.
                        if (officialText.getVisibility() == View.GONE) {
                            commentatorLayout.setVisibility(View.VISIBLE);
                            marqueeView.removeItemDecoration(marqueeDecoration);
                            marqueeView.removeCallbacks(marqueeRunnable);
                            marqueeView.setVisibility(View.GONE);
                        } else {
                            commentatorLayout.setVisibility(View.GONE);
                            marqueeView.setVisibility(View.GONE);
                        }
                    }
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                // True from a key-down until the matching key-up at a row end, so the bounce
                // animation runs for both events of one press.
                boolean pressed = false;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning true consumes the key so focus stays on this card; false lets the
                    // RecyclerView move focus as usual.
                    boolean dispatch = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // At the first card, left cannot move focus, so it plays a bounce with
                            // direction code 4 and clears the press count on key-up. The event
                            // itself is not consumed.
                            if (position == 0) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    pressed = true;
                                }
                                if (pressed) {
                                    BounceAnimHelper.getInstance().playKeyAnimation(event,
                                            4,
                                            itemView, focusedView);
                                }
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    BounceAnimHelper.getInstance().resetPressCount();
                                    pressed = false;
                                }
                            } else {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    long timestamp = System.currentTimeMillis();
                                    AppLogger.logVerbose(TAG, "left System.currentTimeMillis(): "
                                            + timestamp + " mLastKeyDownTime: " + lastKeyDownTime);
                                    AppLogger.logVerbose(TAG, "left current - mLastKeyDownTime: "
                                            + (timestamp - lastKeyDownTime));
                                    // A left press within 500 ms of the last accepted one is
                                    // consumed. Otherwise the press is accepted and becomes the
                                    // new reference. For example, presses at 0, 300 and 600 ms
                                    // after an accepted press: 300 is swallowed and 600 passes.
                                    if (timestamp - lastKeyDownTime < 500) {
                                        dispatch = true;
                                    } else {
                                        lastKeyDownTime = System.currentTimeMillis();
                                        dispatch = false;
                                    }
                                }
                                AppLogger.logVerbose(TAG, "left dispatch: " + dispatch);
                            }
                            // With a single card, left and right are always consumed so focus
                            // cannot leave it sideways.
                            if (items != null) {
                                if (items.size() == 1) {
                                    dispatch = true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right is throttled like left everywhere except the last card. The
                            // last card plays a bounce with direction code 2 instead, since focus
                            // cannot move further right.
                            if (items == null || position != items.size() - 1) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    long timestamp = System.currentTimeMillis();
                                    AppLogger.logVerbose(TAG, "right System.currentTimeMillis(): "
                                            + timestamp + " mLastKeyDownTime: " + lastKeyDownTime);
                                    AppLogger.logVerbose(TAG, "right current - mLastKeyDownTime: "
                                            + (timestamp - lastKeyDownTime));
                                    if (timestamp - lastKeyDownTime < 500) {
                                        dispatch = true;
                                    } else {
                                        lastKeyDownTime = System.currentTimeMillis();
                                        dispatch = false;
                                    }
                                }
                                AppLogger.logVerbose(TAG, "right dispatch: " + dispatch);
                            } else {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    pressed = true;
                                }
                                if (pressed) {
                                    BounceAnimHelper.getInstance().playKeyAnimation(event,
                                            2,
                                            itemView, focusedView);
                                }
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    BounceAnimHelper.getInstance().resetPressCount();
                                    pressed = false;
                                }
                            }
                            if (items != null) {
                                if (items.size() == 1) {
                                    dispatch = true;
                                }
                            }
                            break;
                    }
                    return dispatch;
                }
            });
        }


        @Override
        public View getFocusedView() {
            return focusedView;
        }

        @Override
        public ShimmerView getShimmerView() {
            return shimmerView;
        }

        @Override
        public void recycle() {
        }

        @Override
        public void clearImage(ImageView view) {
            // Drops the drawable so a recycled image view does not keep showing the previous
            // card's image.
            if (view != null) {
                view.setImageDrawable(null);
            }
        }
    }

    /**
     * Implemented by the screen that owns this adapter. Its return value decides whether the
     * clicked position becomes the selected one.
     */
    public interface OnItemSelectListener {
        boolean onItemSelect(View view, int position);
    }


}

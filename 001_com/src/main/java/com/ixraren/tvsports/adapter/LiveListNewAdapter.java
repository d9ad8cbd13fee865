/*
 * Shows the live streams of a match as a list of TV items, each with a status line, a commentator
 * line and an optional pay icon, and lets left and right keys move between them. setLives supplies
 * the list, and each bind tags the row with its Live, colors it by comparing its position to
 * selectedPosition, and installs a fresh D-pad key listener. A click goes through
 * OnItemClickInterceptor, and the selection moves only when the interceptor agrees or none is set.
 * Gaining focus scales a row up by 5 percent, and losing focus scales it back.
 */
package com.ixraren.tvsports.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.model.GameDetailBean;

import java.util.HashMap;
import java.util.List;

public class LiveListNewAdapter extends BaseRecyclerAdapter {
    private static final String TAG = LiveListNewAdapter.class.getSimpleName();

    private int itemCount = 0;
    /**
     * -1 means no row is selected; bindView compares each position against this value to choose
     * the yellow or the normal color set.
     */
    private int selectedPosition = -1;
    /**
     * Passed as-is to every content report in bindView, so it must be set before rows bind, or the
     * early reports carry the old value.
     */
    private HashMap<String, String> statParams;

    private OnItemClickInterceptor listener;

    public LiveListNewAdapter(Context context) {
        super(context);
    }

    /**
     * With a null interceptor every click selects the row; otherwise the interceptor's boolean
     * result decides.
     */
    public LiveListNewAdapter(Context context, OnItemClickInterceptor listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_lives_new, parent, false);
        return new LiveViewHolder(view, this);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id names a slot in the list, not a particular
        // Live.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and makes no notify call, so the
     * caller must refresh the view after this.
     */
    public void setLives(List<GameDetailBean.Live> items) {
        this.items = items;
        setItemCount(items.size());
    }

    public void setItemCount(int number) {
        this.itemCount = number;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setStatParams(HashMap<String, String> statParams) {
        this.statParams = statParams;
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The selection changes only when there is no interceptor or its intercept call returns
        // true; a false return leaves both rows and selectedPosition as they were.
        if (listener == null ? true : listener.intercept(view, position)) {
            // Both notify calls only schedule rebinds, which run after selectedPosition is updated
            // below. The old row then rebinds with normal colors and the clicked row with yellow.
            notifyItemChanged(getSelectedPosition());
            notifyItemChanged(position);
            setSelectedPosition(position);
        }
    }

    /**
     * Return true to let the click select the row, or false to handle it without any change of
     * selection.
     */
    public interface OnItemClickInterceptor {
        boolean intercept(View view, int position);
    }

    public class LiveViewHolder extends AdapterViewHolder<GameDetailBean.Live> {
        View itemView;
        TextView statusView;
        TextView commentatorView;
        ImageView buyIcon;

        GameDetailBean.Live live;

        /**
         * The time of the last left or right ACTION_DOWN on this holder that was allowed through;
         * it starts at 0, so the first press is never throttled.
         */
        long lastKeyDownTime = 0;

        public LiveViewHolder(View itemView, LiveListNewAdapter adapter) {
            super(itemView);

            this.itemView = itemView;

            statusView = (TextView) itemView.findViewById(R.id.tv_item_detail_lives_status);
            commentatorView = (TextView) itemView.findViewById(R.id.tv_item_detail_lives_commentator);
            buyIcon = (ImageView) itemView.findViewById(R.id.iv_item_detail_lives_buy);
        }

        @Override
        public void bindView(GameDetailBean.Live data, int position) {
            live = data;

            // Reports only when the row shows a Live with a different cid than its last bind. A
            // rebind of the same Live, such as the one a selection change causes, sends no second
            // report.
            if (itemView.getTag() == null || ((GameDetailBean.Live) itemView.getTag()).cid != data.cid) {
                SaLogUtils.reportContentClick(itemView.getContext(),
                        5, data.cid, statParams);
            }
            itemView.setTag(data);

            // Both branches set colors, so a recycled row never keeps the selected colors from its
            // last position.
            if (position == selectedPosition) {
                statusView.setTextColor(context.getResources().getColorStateList(R.color.detail_text_color_yellow_sel));
                commentatorView.setTextColor(context.getResources().getColorStateList(R.color.detail_text_color_yellow_sel));
            } else {
                statusView.setTextColor(context.getResources().getColorStateList(R.color.detail_report_text_color_sel));
                commentatorView.setTextColor(context.getResources().getColorStateList(R.color.detail_text_color_sel));
            }

            commentatorView.setText("解说:" + live.commentator);

            loadIcon();
            updateStatus();

            setKeyListener(position);
        }

        private void loadIcon() {
            // The icon is shown only when programPayType and iconUrl are set; otherwise it is
            // hidden so a recycled view does not keep the icon from its last bind.
            if (!TextUtils.isEmpty(live.programPayType)) {
                if (live != null && live.iconUrl != null && !TextUtils.isEmpty(live.iconUrl)) {
                    ImageLoader.loadImage(context, live.iconUrl,
                            buyIcon, 0);
                    buyIcon.setVisibility(View.VISIBLE);
                } else {
                    buyIcon.setVisibility(View.GONE);
                }
            } else {
                buyIcon.setVisibility(View.GONE);
            }
        }

        private void updateStatus() {
            // Each bound starts as the current time, so a missing startTime or endTime falls back
            // to now when the three are compared below.
            long startTime = AppCache.getNowMillis();
            long now = AppCache.getNowMillis();
            long endTime = AppCache.getNowMillis();

            if (live != null) {
                if (live.startTime != null)
                    startTime = TimeUtils.parseDateTimeToMillis(live.startTime);
                if (live.endTime != null)
                    endTime = TimeUtils.parseDateTimeToMillis(live.endTime);
            }

            // Example: start 20:00, end 22:00. At 19:00 the start-time text is shown, at 21:00 the
            // ongoing label, and at 23:00 the ended label.
            if (now < startTime) {
                if (AppConfig.detailedLiveStatus) {
                    if (live != null && live.startTime != null && !live.startTime.trim().isEmpty()) {
                        // Any text equal to today's date is removed from the formatted start, so a
                        // match starting today shows without its date part.
                        String startTimeStr = TimeUtils.formatChineseDateTime(startTime);
                        String nowTimeStr = TimeUtils.formatChineseDate(now);
                        statusView.setText(startTimeStr.replaceAll(nowTimeStr, ""));
                    }
                } else {
                    statusView.setText("未开始");
                }
            } else if (now > endTime || now < startTime) {
                statusView.setText("已结束");
            } else {
                // The ongoing label differs between the detailed and the plain status mode.
                if (AppConfig.detailedLiveStatus) {
                    statusView.setText("进行中");
                } else {
                    statusView.setText("播放中");
                }
            }
        }

        /**
         * position is captured when the row binds, so the listener uses the index from that bind
         * until the next one replaces it.
         */
        private void setKeyListener(int position) {
            itemView.setOnKeyListener(new View.OnKeyListener() {
                // Set on ACTION_DOWN at a list edge and cleared on ACTION_UP, so the bounce plays
                // for the down event, any repeats and the final up event.
                boolean pressed = false;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean dispatch = false;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // On the first row, left has nowhere to go, so a bounce plays instead
                            // and the event is not consumed.
                            if (position == 0) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN)
                                    pressed = true;
                                if (pressed)
                                    BounceAnimHelper.getInstance().playKeyAnimation(event, 4,
                                            itemView, focusedView);
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    BounceAnimHelper.getInstance().resetPressCount();
                                    pressed = false;
                                }
                            } else {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    long current = System.currentTimeMillis();

                                    AppLogger.logVerbose(TAG, "left System.currentTimeMillis(): "
                                            + current + " mLastKeyDownTime: " + lastKeyDownTime);
                                    AppLogger.logVerbose(TAG, "left current - mLastKeyDownTime: "
                                            + (current - lastKeyDownTime));
                                    // Example: downs at 0, 300 and 600 ms. The first passes and
                                    // records 0, the second is consumed (300 < 500), and the third
                                    // passes and records 600.
                                    if (current - lastKeyDownTime < 500)
                                        dispatch = true;
                                    else
                                        lastKeyDownTime = System.currentTimeMillis();
                                }
                                AppLogger.logVerbose(TAG, "left dispatch: " + dispatch);
                            }

                            // With a single item, both left and right are always consumed, so
                            // focus cannot leave the list sideways through this row.
                            if (items != null && items.size() == 1)
                                dispatch = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Mirrors the first-row case for the last row, with a different
                            // animation argument.
                            if (items != null && position == items.size() - 1) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN)
                                    pressed = true;
                                if (pressed)
                                    BounceAnimHelper.getInstance().playKeyAnimation(event, 2,
                                            itemView, focusedView);
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    BounceAnimHelper.getInstance().resetPressCount();
                                    pressed = false;
                                }
                            } else {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    long current = System.currentTimeMillis();

                                    AppLogger.logVerbose(TAG, "right System.currentTimeMillis(): "
                                            + current + " mLastKeyDownTime: " + lastKeyDownTime);
                                    AppLogger.logVerbose(TAG, "right current - mLastKeyDownTime: "
                                            + (current - lastKeyDownTime));
                                    if (current - lastKeyDownTime < 500)
                                        dispatch = true;
                                    else
                                        lastKeyDownTime = System.currentTimeMillis();
                                }
                                AppLogger.logVerbose(TAG, "right dispatch: " + dispatch);
                            }

                            if (items != null && items.size() == 1)
                                dispatch = true;
                            break;
                    }

                    // true consumes the key, so the focus search gets no chance to move focus;
                    // false lets the default handling run.
                    return dispatch;
                }
            });
        }

        @Override
        public View getFocusedView() {
            return focusedView;
        }

        @Override
        public void recycle() {

        }

        @Override
        public void clearImage(ImageView imageView) {
            // Drops the drawable so a recycled holder does not keep showing the previous image.
            if (imageView != null)
                imageView.setImageDrawable(null);
        }

        @Override
        public void onFocusStateChanged(View view, boolean hasFocus) {
            super.onFocusStateChanged(view, hasFocus);

            // Selected state is set on the commentator text together with the scale, so
            // state-dependent resources on it follow focus.
            animateFocus(view, hasFocus);
            view.findViewById(R.id.tv_item_detail_lives_commentator).setSelected(hasFocus);
        }

        protected void animateFocus(View view, boolean hasFocus) {
            float scale = 1f;

            if (hasFocus) {
                // bringToFront reorders the parent's children, and the layout request and
                // invalidate make that take effect, so the enlarged row draws over its neighbours.
                view.getParent().requestLayout();
                view.invalidate();
                view.bringToFront();
                scale = 1.05f;
            }

            // Animates from the current scale to the target, so a focus change in mid-animation
            // continues from where it is.
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", scale);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", scale);

            AnimatorSet animatorSet = new AnimatorSet();

            View focusFrame = null;
            if (null != focusFrame) {
                focusFrame.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                if (hasFocus)
                    focusFrame.bringToFront();

                ObjectAnimator createYAnim = ObjectAnimator.ofFloat(focusFrame, "scaleY", scale);
                ObjectAnimator createXAnim = ObjectAnimator.ofFloat(focusFrame, "scaleX", scale);

                animatorSet.play(scaleYAnim).with(scaleXAnim).with(createYAnim).with(createXAnim);
            } else {
                animatorSet.play(scaleYAnim).with(scaleXAnim);
            }

            // Both axes are played together over 300 ms.
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }
}

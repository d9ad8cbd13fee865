/*
 * Adapter for a carousel program list that binds one row per entry, marking the playing row,
 * striping backgrounds in three shades and highlighting the focused row. It tracks the playing
 * position and id and the last focused position. The holder's click and focus handlers update
 * these and pass events to an optional CarouselListener. Each bound row also gets a key listener
 * that forwards left moves, and down moves from the last row, to FocusHelper, skipping the first
 * key event after each reset. When a playing row other than row 0 is bound the first time, it
 * requests focus after a short delay.
 */
package com.ixraren.tvsports.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cnsa.CnsaLogger;
import com.ixraren.tvsports.common.FocusHelper;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.listener.CarouselListener;
import com.ixraren.tvsports.widget.AutoMarqueeTextView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播切台，节目单Adapter
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselHolder> {

    /**
     * Stored by reference and never null, since null input becomes an empty list.
     */
    private List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> carousels;
    private CarouselListener itemListener;
    private int playingPosition = 0;//播放的position
    private int focusedPosition = 0;//最后一个焦点
    /**
     * Id of the playing entry; -1 means not yet known. It is filled lazily on bind and updated on
     * click.
     */
    private int playingId = -1;
    /**
     * Shared by every row. dispatchKeyToManager forwards only while it is above zero, and key-up
     * on a forwarded key resets it.
     */
    private int keyEventCount;//按键感应次数
    /**
     * Set once, so the delayed initial focus request is made a single time per adapter.
     */
    private boolean initialFocusRequested;//默认请求焦点

    public CarouselAdapter(List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> items) {
        // Ids come from each item's hashCode in getItemId.
        setHasStableIds(true);
        if (items == null) {
            carousels = new ArrayList<>();
        } else {
            carousels = items;
        }
    }

    @Override
    public CarouselHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carousel, parent, false);
        SizeUtil.getInstance(parent.getContext()).adjustView(itemView);

        return new CarouselHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CarouselHolder holder, final int position) {
        final SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean item = carousels.get(position);
        if (item != null) {
            String title = item.getTitle();
            holder.mTitle.setText(title);
            holder.mPlayingStatus.setVisibility(playingPosition == position ? View.VISIBLE : View.GONE);
            // getPlayingId returns -1 when playingPosition is out of range, so the lookup repeats
            // on later binds until the list has that row.
            if (playingId == -1)
                playingId = getPlayingId();
            // Reports only when this view is new or was last bound to another position, so
            // rebinding the same row does not report again. The tag is always an Integer, set just
            // below.
            if (holder.itemView.getTag() == null || (position != (int) holder.itemView.getTag()))
                CnsaLogger.report(holder.itemView.getContext(), playingId, "90000092", item.getId());
            holder.itemView.setTag(position);

        }

        // The stripe colour is applied first so a focused row can override it with the highlight.
        applyItemBackground(holder, position);
        if (position == focusedPosition && holder.itemView.hasFocus()) {
            holder.itemBackground.setBackgroundColor(Color.parseColor("#338eff"));
        }
        // Only a playing row after row 0 triggers this, and only once; focus is requested 200 ms
        // later through a Handler on the current thread's looper.
        if (!initialFocusRequested && position > 0 && position == playingPosition) {//进入列表页首先默认焦点需请求一次。
            initialFocusRequested = true;
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            holder.itemView.requestFocus();
                            LogHelper.logDefault("CarouselActivity>>>mPlayingItemPosition=" + playingPosition);
                        }
                    }, 200);
        }

        // A new listener is set on every bind and captures this position. It returns false so the
        // key still goes through normal focus handling.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left is forwarded from any row, down only from the last row.
                            dispatchKeyToManager(event, 4, holder.itemView, holder.focusView);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == carousels.size() - 1) {
                                dispatchKeyToManager(event, 1, holder.itemView, holder.focusView);
                            }
                            break;
                        default:
                            break;
                    }

                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    FocusHelper.getInstance().onKeyUp();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            dispatchKeyToManager(event, 4, holder.itemView, holder.focusView);
                            // Reset on key-up so the next press again starts by skipping its first
                            // event.
                            keyEventCount = 0;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == carousels.size() - 1) {
                                dispatchKeyToManager(event, 1, holder.itemView, holder.focusView);
                                keyEventCount = 0;
                            }
                            break;
                        default:
                            break;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Trace for one left press: key-down finds keyEventCount 0, so it is not forwarded, and the
     * count becomes 1. Repeated key-downs while the key is held are forwarded, and key-up is
     * forwarded and resets the count to 0.
     */
    private void dispatchKeyToManager(KeyEvent event, int direction, View currentItemView, View focusView) {
        if (keyEventCount > 0)
            FocusHelper.getInstance().dispatchKey(event, direction, currentItemView, focusView);
        keyEventCount++;
    }


    @Override
    public int getItemCount() {
        return carousels.size();
    }

    @Override
    public long getItemId(int position) {
        SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean item = getItem(position);
        // Null items map to -1.
        return item != null ? item.hashCode() : -1;
    }

    @Nullable
    public SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean getItem(int position) {
        // Out-of-range positions, including -1 from getLayoutPosition, give null.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return carousels.get(position);
    }

    public void setCarousels(List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> carousels) {
        if (carousels == null) {
            this.carousels = new ArrayList<>();
        } else {
            this.carousels = carousels;
        }
        // The new list is stored by reference, and all rows are rebound.
        notifyDataSetChanged();

    }

    public void setItemListener(CarouselListener itemListener) {
        this.itemListener = itemListener;
    }


    class CarouselHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playing_status)
        ImageView mPlayingStatus;
        @BindView(R.id.title)
        AutoMarqueeTextView mTitle;
        @BindView(R.id.item_ll_bg)
        LinearLayout itemBackground;
        @BindView(R.id.focus_border)
        View focusView;
        @BindView(R.id.item_shimmer)
        ShimmerView shimmer;

        public CarouselHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setFocusable(true);

        }

        @OnClick
        void OnClick(View view) {
            // playingId changes only when a listener is set, and the clicked item's id is recorded
            // before the listener runs.
            if (itemListener != null) {
                SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean carousel = getItem(getLayoutPosition());
                if (carousel != null)
                    playingId = carousel.getId();
                itemListener.onItemClick(view, getLayoutPosition());
            }
        }

        @OnFocusChange
        void OnFocusChange(View view, boolean focused) {
            if (itemListener != null) {
                itemListener.onItemFocusChange(view, focused, getLayoutPosition());
            }
            if (focused) {
                // focusedPosition is set on gain and kept on loss, so it names the last row that
                // gained focus.
                focusedPosition = getLayoutPosition();
                mTitle.setSelected(true);
                itemBackground.setBackgroundColor(Color.parseColor("#338eff"));
                FocusHelper.getInstance().onFocusGained(view, focusView);
                shimmer.startShimmer();

            } else {
                mTitle.setSelected(false);
                applyItemBackground(this, getFocusedPosition());
                FocusHelper.getInstance().onFocusLost(view, focusView);
                shimmer.stopShimmer();
            }
        }
    }


    public void setPlayingPosition(int position) {
        // Negative values are ignored. No notify call is made, so bound rows keep their playing
        // marker until they are rebound.
        if (position >= 0)
            playingPosition = position;
    }

    public int getPlayingId() {
        SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean carousel = getItem(playingPosition);
        // Returns -1 when playingPosition has no entry.
        return carousel == null ? -1 : carousel.getId();

    }

    private void applyItemBackground(CarouselHolder holder, int position) {
        // Rows cycle through three shades by position modulo 3: row 4 gives 1 and the second
        // shade, and row 5 gives 2 and the default shade. A negative position gives a negative
        // remainder and also the default.
        int pos = position % 3;
        int color = Color.parseColor("#45556b");
        switch (pos) {
            case 0:
                color = Color.parseColor("#37475b");
                break;
            case 1:
                color = Color.parseColor("#3e4e63");
                break;
            default:
                break;
        }

        holder.itemBackground.setBackgroundColor(color);
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }
}

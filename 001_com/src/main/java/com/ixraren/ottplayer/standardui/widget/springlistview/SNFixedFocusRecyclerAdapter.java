/*
 * Binds carousel category, channel and program rows into a fixed-focus RecyclerView, picking one
 * of three ViewHolder kinds from the adapter type. New lists are staged in tempData and swapped in
 * by a Runnable posted on the RecyclerView's handler. That Runnable also scrolls to the remembered
 * index and empties the list of a single linked refresh view. Every holder paints a focus
 * background and reports focus and clicks to the listeners, then restyles its own text and play
 * icon. Program rows derive a numeric play state from begin and end times, video type and the
 * marked current position, and map it to status text and colours.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.EndToMarqueeTextView;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTWrapperBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 跟焦点固定的列表
 * The carousel lists (categories, channels, programs) of both the SN and the OTT data
 * (OTTTripleCourselCollectionView on tvsports' OTTFixedFocusRecyclerView).
 */
public class SNFixedFocusRecyclerAdapter extends BaseFixedFocusRecyclerAdapter implements TreeView {

    /**
     * Scale pair for the focus animators built in setObjAnimation: 1.0 at rest, 1.05 when grown.
     */
    private final float commonXY = 1.0f;
    private final float scaleXY = 1.05f;
    /**
     * Index the refresh Runnable scrolls to. It is set only by the three-argument setData and
     * reset to 0 after every refresh run.
     */
    public int currentIndex = 0;
    public static final String CURRENT_CHANNEL_TAG = "C_TAG";
    /**
     * Static, so it is shared by every adapter instance. The setData paths and the end of each
     * refresh run clear it.
     */
    public static boolean refreshing = false;
    /**
     * Static copy of the index given to the three-argument setData. Unlike currentIndex, the
     * refresh run does not reset it.
     */
    public static int currentPos = 0;
    /**
     * Channel id whose row gets the current-play marker; -1 disables the marker for all rows.
     */
    public int currentChannelId = -1;
    /**
     * Pending list, held here until refreshRunable makes it the bound data.
     */
    private List tempData;
    private List data;
    private Context act;
    private RecyclerView rv;
    private OnListItemFocusedListener listener;
    private OnListItemSelectedListener mSelectedListener;
    /**
     * Runs on the RecyclerView's handler. The list is swapped before notifyDataSetChanged so the
     * item count and binds read the new list.
     */
    Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            data = tempData;
            // The cast requires the layout manager to be an SNMlinearLayoutMgr; any other manager
            // throws ClassCastException here.
            SNMlinearLayoutMgr sNMlinearLayoutMgr = (SNMlinearLayoutMgr) rv.getLayoutManager();
            int fixPos = sNMlinearLayoutMgr.FIXPOS;
            // If FIXPOS were 3 and currentIndex 5, item 5 is placed 480 * screenWidthScale pixels
            // from the start edge. With currentIndex 2, the list just returns to the top.
            if (currentIndex >= fixPos) {
                sNMlinearLayoutMgr.scrollToPositionWithOffset(currentIndex, (int) (480.0F * SizeUtil.screenWidthScale));
            } else {
                rv.scrollToPosition(0);
            }
            // Drops whatever the list stored under BaseMulitSpringListView.TAG_FOCUS before items
            // are rebound.
            rv.setTag(BaseMulitSpringListView.TAG_FOCUS, null);
            notifyDataSetChanged();
            // Only when exactly one refresh view is set: its list is nulled, so its count becomes
            // -2. That view must be a RecyclerView using this adapter class, or the casts fail.
            if (1 == refreshViews.size()) {
                SNFixedFocusRecyclerAdapter adapter = (SNFixedFocusRecyclerAdapter) ((RecyclerView) refreshViews.get(0)).getAdapter();
                adapter.setData(null);
                adapter.notifyDataSetChanged();
            }
            // Both resets happen after the scroll, so a later two-argument setData scrolls to
            // index 0 unless the three-argument form sets a new index.
            refreshing = false;
            currentIndex = 0;
        }
    };
    /**
     * widthBg is overwritten each time a holder is created.
     */
    private int widthBg = 348, heightBg = 120;
    private int xmlRes;
    private List<View> refreshViews;
    private int normalTxtColor, focusedTxtColor, currentTxtColor;
    /**
     * Must be set before the first holder is created; a holder's kind is fixed when
     * onCreateRecyclerViewHolder builds it.
     */
    private ADAPTER_TYPE mType = ADAPTER_TYPE.CAROUSEL_CATEGORY;
    /**
     * Adapter index of the program marked as playing, compared with each wrapper's index; -1 means
     * no program is marked.
     */
    private int mCurrentPos = -1;
    /**
     * Both formats stay null until setTimeFormat runs.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    /**
     * The three text colours are read from resources once here and reused by the channel and
     * program holders.
     */
    public SNFixedFocusRecyclerAdapter(Context act, RecyclerView rv, int xmlRes) {
        super();
        this.rv = rv;
        this.xmlRes = xmlRes;
        this.act = act;
        normalTxtColor = act.getResources().getColor(R.color.ottplayer_item_normal_txt_sn);
        focusedTxtColor = act.getResources().getColor(R.color.ottplayer_item_focus_txt_sn);
        currentTxtColor = act.getResources().getColor(R.color.ottplayer_item_current_txt_sn);

    }

    public ADAPTER_TYPE getType() {
        return mType;
    }

    public void setType(ADAPTER_TYPE type) {
        this.mType = type;
    }

    /**
     * Replaces the list at once without notifying; the caller has to call notifyDataSetChanged
     * itself.
     */
    public <T> void setData(List<T> data) {
        this.refreshing = false;
        this.data = data;
    }

    public void setOnItemFocusListener(OnListItemFocusedListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectedListener(OnListItemSelectedListener listener) {
        this.mSelectedListener = listener;
    }

    /**
     * Swaps through refreshRunable only when the list is a different reference and the
     * RecyclerView is attached, which is when getHandler is non-null. Removing the pending
     * callback first collapses rapid calls, so only the last list within the 500 ms delay is
     * applied.
     */
    public <T> void setData(List<T> data, boolean delay) {
        if (this.data != data && rv.getHandler() != null) {
            // A null program list also clears the RecyclerView background right away, before the
            // swap runs.
            if (data == null && mType == ADAPTER_TYPE.CAROUSEL_PROGRAM) {
                rv.setBackgroundResource(0);
            }
            tempData = data;
            rv.getHandler().removeCallbacks(refreshRunable);
            if (delay) {
                rv.getHandler().postDelayed(refreshRunable, 500);
            } else {
                rv.getHandler().post(refreshRunable);
            }
        } else {
            // Same list or detached view: nothing is posted and only the flag is cleared.
            this.refreshing = false;
        }
    }

    /**
     * Same as the two-argument form, but it also skips while the RecyclerView holds focus, so a
     * list the user is in is not replaced. It records the index to scroll to.
     */
    public <T> void setData(List<T> data, boolean delay, int currentIndex) {
        if (this.data != data && !rv.hasFocus() && rv.getHandler() != null) {
            tempData = data;
            this.currentIndex = currentIndex;
            currentPos = currentIndex;
            rv.getHandler().removeCallbacks(refreshRunable);
            if (delay) {
                rv.getHandler().postDelayed(refreshRunable, 500);
            } else {
                rv.getHandler().post(refreshRunable);
            }
        } else {
            this.refreshing = false;
        }
    }

    @Override
    public int getRecyclerItemViewType(int i) {
        // Every row uses view type 0, which is the only type onCreateRecyclerViewHolder inflates.
        return 0;
    }

    @Override
    public int getRecyclerItemCount() {
        // Returns -2 for a null list, -1 for an empty one and the size otherwise. For example,
        // three items give 3.
        return data == null ? -2 : data.size() == 0 ? -1 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, int i) {
        // Skips binding while the list is null. Each holder casts its element to the bean types it
        // expects.
        if (myViewHolder instanceof BaseViewHolder && data != null) {
            ((BaseViewHolder) myViewHolder).setData(data.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup viewGroup, int itemType) {
        // Any other view type returns null.
        if (itemType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(xmlRes, viewGroup, false);
            SizeUtil.resetViewWithScale(v, SizeUtil.screenWidthScale);
            // Stores the layout width in unscaled units; for example, 1044 px at scale 1.5 gives
            // 696.
            widthBg = (int) (rv.getLayoutManager().getWidth() / SizeUtil.screenWidthScale);
            if (mType == ADAPTER_TYPE.CAROUSEL_CATEGORY) {
                return new CarouselCategoryViewHolder(v);
            } else if (mType == ADAPTER_TYPE.CAROUSEL_CHANNEL) {
                return new CarsouselChannelViewHolder(v);
            } else if (mType == ADAPTER_TYPE.CAROUSEL_PROGRAM) {
                return new CarouselProgramViewHolder(v);
            }
        }
        return null;
    }

    /**
     * The first refresh view is cleared by refreshRunable, and the whole list is passed to the
     * focus listener.
     */
    @Override
    public void setRefreshViews(List<View> views) {
        this.refreshViews = views;
    }

    @Override
    public List<View> getRefreshView() {
        return refreshViews;
    }

    /**
     * Affects only rows bound after the call; the caller has to rebind to update rows already on
     * screen.
     */
    public void setCurrentPos(int currentPos) {
        this.mCurrentPos = currentPos;
    }

    /**
     * Has to run before any program row is bound while DataConfig.showSNCarouseTime is 1, because
     * that bind formats with timeFormat. Otherwise both fields share one month-day format. The
     * formats use the default locale and time zone.
     */
    public void setTimeFormat() {
        if (1 == DataConfig.showSNCarouseTime) {
            timeFormat = new SimpleDateFormat("HH:mm");
            dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        } else {
            timeFormat = dateFormat = new SimpleDateFormat("MM月dd日");
        }
    }

    /**
     * Common base for the three row kinds. It owns the focus background, the optional scale
     * animators and the focus report to the listener.
     */
    private abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        /**
         * Plays the shrink pair (1.05 back to 1.0) together; it depends on animators built by
         * setObjAnimation.
         */
        protected Runnable unfocus = new Runnable() {
            @Override
            public void run() {
                AnimatorSet set = new AnimatorSet();
                set.play(oscaleXl).with(oscaleYl);
                set.start();
            }
        };
        /**
         * Plays the grow pair (1.0 to 1.05) together, with the same dependency on setObjAnimation.
         */
        protected Runnable focus = new Runnable() {
            @Override
            public void run() {
                AnimatorSet set = new AnimatorSet();
                set.play(oscaleX).with(oscaleY);
                set.start();
            }
        };
        private ObjectAnimator oscaleY, oscaleX, oscaleYl, oscaleXl;
        private Rect rect = new Rect();
        private View mFocusView;
        private LinearLayout mScaleLayout;

        public BaseViewHolder(View itemView) {
            super(itemView);

            // Paints or clears the focus background first, then calls the overridable
            // onFocusChange, so subclass styling runs after the background change.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        view.setBackgroundResource(R.color.ottplayer_coursel_focus_sn_bg);
                    } else {
                        view.setBackgroundResource(0);
                    }
                    BaseViewHolder.this.onFocusChange(view, b);
                }
            });
        }

        /**
         * Builds four 100 ms animators on the given view, covering scaleX and scaleY in both
         * directions.
         */
        private void setObjAnimation(View view) {
            oscaleX = ObjectAnimator.ofFloat(view, "scaleX", commonXY, scaleXY);
            oscaleY = ObjectAnimator.ofFloat(view, "scaleY", commonXY, scaleXY);
            oscaleXl = ObjectAnimator.ofFloat(view, "scaleX", scaleXY, commonXY);
            oscaleYl = ObjectAnimator.ofFloat(view, "scaleY", scaleXY, commonXY);
            oscaleX.setDuration(100);
            oscaleXl.setDuration(100);
            oscaleY.setDuration(100);
            oscaleYl.setDuration(100);
        }

        public abstract void setData(T data);

        /**
         * Reports focus gains only, passing the adapter position, the whole bound list and the
         * refresh views. The position can be RecyclerView.NO_POSITION while a layout is pending.
         */
        public void onFocusChange(View view, boolean b) {
            if (b && listener != null) {
                listener.onItemFocused(getAdapterPosition(), data, refreshViews);
            }
        }
    }

    /**
     * Category row: title text plus a marker for the category flagged as current.
     */
    public class CarouselCategoryViewHolder extends BaseViewHolder<Object> {

        private DTextView categoryTitleTv;

        private View currentPlayCategoryView;

        public CarouselCategoryViewHolder(View view) {
            super(view);
            categoryTitleTv = (DTextView) view.findViewById(R.id.category_title_sn);
            currentPlayCategoryView = view.findViewById(R.id.current_category_checkbox_sn);
            // A click reports the position and whole list with a trailing 0; the channel and
            // program rows do the same.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data, 0);
                    }
                }
            });
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            super.onFocusChange(view, b);
            if (b) {
                // These colours come from the non-_sn resources and are looked up on every focus
                // change, unlike the cached fields.
                categoryTitleTv.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
            } else {
                categoryTitleTv.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));

            }
        }

        public void setData(Object data) {
            // Anything that is not an SN category bean is cast as an OTT category bean. Other
            // types throw ClassCastException.
            boolean sn = data instanceof SNCarouselProgramListBean.CataLinkCarouselsBean;
            categoryTitleTv.setText(sn ? ((SNCarouselProgramListBean.CataLinkCarouselsBean) data).getTitle() : ((OTTCarouselChannelListBean.DataBean.CategoryBean) data).getCategory_name());
            // INVISIBLE rather than GONE keeps the marker's space, so titles stay aligned across
            // rows.
            if (sn ? ((SNCarouselProgramListBean.CataLinkCarouselsBean) data).isCurrentCategory : ((OTTCarouselChannelListBean.DataBean.CategoryBean) data).isCurrentCategory) {
                currentPlayCategoryView.setVisibility(View.VISIBLE);
            } else {
                currentPlayCategoryView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Channel row: a title cut to five characters, plus a play marker for the channel matching
     * currentChannelId.
     */
    public class CarsouselChannelViewHolder extends BaseViewHolder<Object> {
        private ImageView currentPlayChannelView;
        private DTextView channelTitleTV;

        public CarsouselChannelViewHolder(View view) {
            super(view);
            channelTitleTV = (DTextView) view.findViewById(R.id.channel_title_sn);
            currentPlayChannelView = (ImageView) view.findViewById(R.id.current_channel_checkbox_sn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data, 0);
                    }
                }
            });
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            super.onFocusChange(view, b);
            // focusDirection on the layout manager tells whether focus is leaving this row toward
            // the right.
            SNMlinearLayoutMgr snMlinearLayoutMgr = (SNMlinearLayoutMgr) rv.getLayoutManager();
            // Leaving to the right keeps the row marked as the chosen one. A non-current row shows
            // the yellow line icon, the current row shows its current-play icon, and the title
            // takes the current colour.
            if (snMlinearLayoutMgr.focusDirection == View.FOCUS_RIGHT && !b) {
                if (!CURRENT_CHANNEL_TAG.equals(currentPlayChannelView.getTag())) {
                    currentPlayChannelView.setImageResource(R.drawable.ottplayer_line_yellow1);
                    currentPlayChannelView.setVisibility(View.VISIBLE);
                } else {
                    currentPlayChannelView.setImageResource(R.drawable.ottplayer_carsousel_play_current_sn);
                }
                channelTitleTV.setTextColor(currentTxtColor);
                view.setBackgroundResource(0);
            } else {
                // Any other change hides the icon on non-current rows. On the current row it swaps
                // between focused and normal animations. The casts require these drawables to be
                // AnimationDrawables.
                if (!CURRENT_CHANNEL_TAG.equals(currentPlayChannelView.getTag())) {
                    currentPlayChannelView.setVisibility(View.INVISIBLE);
                } else {
                    if (b) {
                        currentPlayChannelView.setImageResource(R.drawable.ottplayer_carsousel_play_focused_sn);
                        ((AnimationDrawable) currentPlayChannelView.getDrawable()).start();
                    } else {
                        currentPlayChannelView.setImageResource(R.drawable.ottplayer_carsousel_play_normal_sn);
                        ((AnimationDrawable) currentPlayChannelView.getDrawable()).start();
                    }
                }

                if (b) {
                    channelTitleTV.setTextColor(focusedTxtColor);
                } else {
                    channelTitleTV.setTextColor(normalTxtColor);

                }
            }
        }

        public void setData(Object data) {
            boolean sn = data instanceof SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean;
            // For example, a seven-character title keeps its first five characters; null or short
            // titles pass through unchanged.
            String title = sn ? ((SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean) data).getTitle() : ((OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean) data).getChannel_title();
            if(title!=null && title.length()>5){
                title = title.substring(0,5);
            }
            channelTitleTV.setText(title);
            channelTitleTV.setTextColor(normalTxtColor);
            // The SN bean's getId or the OTT bean's getChannel_id is compared with
            // currentChannelId.
            if (currentChannelId != -1 && (sn ? ((SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean) data).getId() : ((OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean) data).getChannel_id()) == currentChannelId) {
                currentPlayChannelView.setImageDrawable(null);
                currentPlayChannelView.setImageResource(R.drawable.ottplayer_carsousel_play_current_sn);
                ((AnimationDrawable) currentPlayChannelView.getDrawable()).start();
                currentPlayChannelView.setVisibility(View.VISIBLE);
                // The tag is what onFocusChange checks to treat this row as the current channel.
                currentPlayChannelView.setTag(CURRENT_CHANNEL_TAG);
            } else {
                // Recycled holders must drop the tag, or a row reused for another channel would
                // keep the current mark.
                currentPlayChannelView.setTag(null);
                currentPlayChannelView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Program row: split title, optional column label, time and day label, and a status text
     * driven by the play state.
     */
    public class CarouselProgramViewHolder extends BaseViewHolder<Object> {
        private EndToMarqueeTextView programTitleTV;
        private ImageView currentPlayProgramView;
        private DTextView watchStatusTV, programTime, programDateView;
        private DTextView secondTitleView;
        private LinearLayout titleLayout;
        private Date programDate;
        private LinearLayout dateTimeLayout;
        private EndToMarqueeTextView columnTitleView;
        /**
         * state is -1 until the first bind; isNotLiveType is recomputed by every getPlayingStatus
         * call.
         */
        private int state = -1;
        private boolean isNotLiveType = true;

        public CarouselProgramViewHolder(View view) {
            super(view);
            programTitleTV = (EndToMarqueeTextView) view.findViewById(R.id.program_title_sn);
            currentPlayProgramView = (ImageView) view.findViewById(R.id.current_program_checkbox_sn);
            watchStatusTV = (DTextView) view.findViewById(R.id.watch_status_sn);
            programTime = (DTextView) view.findViewById(R.id.program_time_sn);
            programDateView = (DTextView) view.findViewById(R.id.program_date_sn);
            secondTitleView = (DTextView) view.findViewById(R.id.program_title_second_sn);
            dateTimeLayout = (LinearLayout) view.findViewById(R.id.ottplayer_fl_scale);
            titleLayout = (LinearLayout) view.findViewById(R.id.program_layout_sn);
            columnTitleView = (EndToMarqueeTextView) view.findViewById(R.id.program_column_sn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data, 0);
                    }
                }
            });
        }

        /**
         * On focus gain, all texts take the focused colour. Ended state 1 and unstarted state 5
         * switch to the longer "ended, click to replay" and "not started, click to preview" texts.
         * Playing state 2 becomes 3, or 7 for type "4", and states 0 and 4 are reapplied.
         */
        @Override
        public void onFocusChange(View view, boolean b) {
            super.onFocusChange(view, b);
            if (b) {
                programTime.setTextColor(focusedTxtColor);
                programDateView.setTextColor(focusedTxtColor);
                programTitleTV.setTextColor(focusedTxtColor);
                secondTitleView.setTextColor(focusedTxtColor);
                watchStatusTV.setTextColor(focusedTxtColor);
                if (1 == state) {
                    watchStatusTV.setText("已结束，点击重播");
                } else if (5 == state) {
                    watchStatusTV.setText("未开始，点击抢先看");
                }
                titleLayout.setBackgroundResource(R.drawable.ottplayer_tripple_program_focused_bg_sn);
                if (state == 2 && isNotLiveType) {
                    setPlayingStatus(3);
                }
                if (state == 2 && !isNotLiveType) {
                    setPlayingStatus(7);
                }
                if (state == 0) {
                    setPlayingStatus(0);
                }
                if (state == 4) {
                    setPlayingStatus(4);
                }
            } else {
                // On focus loss, a playing row goes back to 2 or 6 through setPlayingStatus, which
                // repaints the current colours. Other rows go back to normal colours, short texts
                // and normal backgrounds.
                if (state == 2) {
                    if (isNotLiveType) {
                        setPlayingStatus(2);
                    } else {
                        setPlayingStatus(6);
                    }
                } else {
                    programTime.setTextColor(normalTxtColor);
                    programDateView.setTextColor(normalTxtColor);
                    programTitleTV.setTextColor(normalTxtColor);
                    secondTitleView.setTextColor(normalTxtColor);
                    watchStatusTV.setTextColor(normalTxtColor);
                    if (1 == state) {
                        watchStatusTV.setText("已结束");
                    } else if (5 == state) {
                        watchStatusTV.setText("未开始");
                    }

                    columnTitleView.setBackgroundResource(R.drawable.ottplayer_column_normal_bg_sn);
                    titleLayout.setBackgroundResource(R.drawable.ottplayer_tripple_program_bg_sn);
                }
            }
        }

        public void setData(Object data) {
            // The element must be a WrapperBean or an OTTWrapperBean; both give the video bean and
            // its index in the full program list.
            SimpleVideoBean bean = data instanceof WrapperBean ? ((WrapperBean) data).data : ((OTTWrapperBean) data).data;
            int index = data instanceof WrapperBean ? ((WrapperBean) data).index : ((OTTWrapperBean) data).index;

            // The split is cached on the bean, so later binds reuse it. The limit is 15
            // characters, or 10 when a column title exists. For example, an 18-character title
            // splits 15 + 3 without a column title and 10 + 8 with one.
            if (bean.firstSegmentTitle == null || bean.firstSegmentTitle.length() == 0) {
                int titleLength = 15;
                if (!TextUtils.isEmpty(bean.columnTitle)) {
                    titleLength = 10;
                }

                if (bean.title != null && bean.title.length() > titleLength) {
                    bean.firstSegmentTitle = bean.title.substring(0, titleLength);
                    bean.secondSegmentTitle = bean.title.substring(titleLength);
                } else {
                    bean.firstSegmentTitle = bean.title;
                }
            }
            programTitleTV.setText(bean.firstSegmentTitle);
            if (bean.columnTitle != null && bean.columnTitle.length() != 0) {
                columnTitleView.setVisibility(View.VISIBLE);
                columnTitleView.setText(bean.columnTitle);
            } else {
                columnTitleView.setVisibility(View.GONE);
            }
            // Sets the column text again whatever its visibility.
            columnTitleView.setText(bean.columnTitle);

            if (bean.secondSegmentTitle != null && bean.secondSegmentTitle.length() != 0) {
                secondTitleView.setVisibility(View.VISIBLE);
                secondTitleView.setText(bean.secondSegmentTitle);
            } else {
                secondTitleView.setVisibility(View.GONE);
            }
            // beginTime is parsed as epoch milliseconds; a null or non-numeric value throws
            // NumberFormatException.
            Long beginTimeLong = Long.parseLong(bean.beginTime);
            // Shows the formatted time plus a day label. Any start before
            // TimeUtil.TODAY_START_TIME is labelled yesterday and any after TODAY_END_TIME
            // tomorrow, however far off.
            if (1 == DataConfig.showSNCarouseTime) {
                dateTimeLayout.setVisibility(View.VISIBLE);
                programDate = new Date(beginTimeLong);
                programTime.setText(timeFormat.format(programDate));
                if (beginTimeLong < TimeUtil.TODAY_START_TIME) {
                    programDateView.setText("昨天");
                } else if (beginTimeLong > TimeUtil.TODAY_END_TIME) {
                    programDateView.setText("明天");
                } else {
                    programDateView.setText("今天");
                }
                titleLayout.setBackgroundResource(R.drawable.ottplayer_tripple_program_bg_sn);
            }

            // Resets colours a recycled holder may still carry from focus or current styling,
            // before the state repaints them.
            programTime.setTextColor(normalTxtColor);
            programDateView.setTextColor(normalTxtColor);
            programTitleTV.setTextColor(normalTxtColor);
            secondTitleView.setTextColor(normalTxtColor);
            watchStatusTV.setTextColor(normalTxtColor);
            // videoType is turned into a string by concatenation before the "4" comparison.
            state = getPlayingStatus(beginTimeLong, bean.endTime, bean.videoType + "", index);
            // isNotLiveType was just set inside getPlayingStatus, so a playing row of type "4" is
            // shown as state 6.
            if (state == 2 && !isNotLiveType) {
                setPlayingStatus(6);
            } else {
                setPlayingStatus(state);
            }
        }

        /**
         * Videos not of type "4" get 2 inside the window, 5 up to the end and 1 after it; type "4"
         * gets 2, 4 and 0. The window is strict: with begin 1000, end 2000 and now 1500 the state
         * is 2, at now 1000 it is 5 or 4, and at now 2500 it is 1 or 0.
         */
        public int getPlayingStatus(long beginTime, String endTimeStr, String videoType, int index) {
            long currentTime = System.currentTimeMillis();
            long endTime = Long.parseLong(endTimeStr);
            isNotLiveType = videoType != null && !"4".equals(videoType);
            int state = 0;
            if (isNotLiveType) {
                if (currentTime > beginTime && currentTime < endTime) {
                    state = 2;
                } else if (currentTime <= endTime) {
                    state = 5;
                } else {
                    state = 1;
                }
            } else {
                if (currentTime > beginTime && currentTime < endTime) {
                    state = 2;
                } else if (currentTime <= endTime) {
                    state = 4;
                } else {
                    state = 0;
                }
            }

            // A marked position overrides the clock. The matching index is forced to 2 even if it
            // has ended, and any other in-window row drops to 5 or 4.
            if (mCurrentPos != -1) {
                if (mCurrentPos == index) {
                    state = 2;
                } else {
                    if (state == 2) {
                        if (isNotLiveType) {
                            state = 5;
                        } else {
                            state = 4;
                        }
                    }
                }
            }
            return state;
        }


        /**
         * Maps 0 and 1 to "ended", 2, 3, 6 and 7 to "playing", 4 and 5 to "not started", and 11
         * and 15 to the longer click texts. Any other value, such as -1, leaves the status empty.
         */
        public void setPlayingStatus(int state) {
            String status = "";
            switch (state) {
                case 0:
                    status = "已结束";
                    break;
                case 1://可以重播
                    status = "已结束";
                    break;
                case 2:
                    status = "播放中";
                    break;
                case 3:
                    status = "播放中";
                    break;
                case 4://未开始直播
                    status = "未开始";
                    break;
                case 5://未开始回播
                    status = "未开始";
                    break;
                case 7:
                    status = "播放中";
                    break;
                case 6:
                    status = "播放中";
                    break;
                case 11://可以重播获取焦点
                    status = "已结束，点击重播";
                    break;
                case 15://未开始回播
                    status = "未开始，点击抢先看";
                    break;

            }
            watchStatusTV.setText(status);
            // The play icon appears only while a program position is marked: animated current icon
            // for 2 and 6, focused icon for 3 and 7, hidden otherwise.
            if (-1 != mCurrentPos) {
                if (2 == state || 6 == state) {
                    currentPlayProgramView.setVisibility(View.VISIBLE);
                    currentPlayProgramView.setImageResource(R.drawable.ottplayer_carsousel_play_current_sn);
                    ((AnimationDrawable) currentPlayProgramView.getDrawable()).start();
                    columnTitleView.setBackgroundResource(R.drawable.ottplayer_column_play_bg_sn);
                } else if (3 == state || 7 == state) {
                    currentPlayProgramView.setVisibility(View.VISIBLE);
                    currentPlayProgramView.setImageResource(R.drawable.ottplayer_carsousel_play_focused_sn);
                    ((AnimationDrawable) currentPlayProgramView.getDrawable()).start();
                } else {
                    currentPlayProgramView.setVisibility(View.GONE);
                }
            } else {
                currentPlayProgramView.setVisibility(View.GONE);
            }


            // States 2 and 6 apply the current colours and backgrounds; 3 and 7 fill the column
            // label with the focused colour; all others restore the normal column style.
            if (6 == state || 2 == state) {
                programTime.setTextColor(currentTxtColor);
                programDateView.setTextColor(currentTxtColor);
                programTitleTV.setTextColor(currentTxtColor);
                secondTitleView.setTextColor(currentTxtColor);
                watchStatusTV.setTextColor(currentTxtColor);
                titleLayout.setBackgroundResource(R.drawable.ottplayer_tripple_program_current_bg_sn);
                columnTitleView.setBackgroundResource(R.drawable.ottplayer_column_play_bg_sn);
                columnTitleView.setTextColor(currentTxtColor);
            }  else if (3 == state || 7 == state) {
                columnTitleView.setBackgroundColor(focusedTxtColor);
                columnTitleView.setTextColor(currentTxtColor);
            } else {
                columnTitleView.setBackgroundResource(R.drawable.ottplayer_column_normal_bg_sn);
                columnTitleView.setTextColor(normalTxtColor);
            }
        }
    }

    /**
     * Chooses which holder onCreateRecyclerViewHolder builds, so one adapter instance serves a
     * single list kind.
     */
    public static enum ADAPTER_TYPE {
        CAROUSEL_CATEGORY,
        CAROUSEL_CHANNEL,
        CAROUSEL_PROGRAM
    }

}

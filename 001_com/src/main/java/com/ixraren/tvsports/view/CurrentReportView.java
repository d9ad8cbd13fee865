/*
 * Shows a match's highlight videos as a horizontal, focusable RecyclerView under a title, and
 * tracks which video is playing. setData rebuilds the layout manager and HighlightAdapter on every
 * call. It carries the old adapter's playing channel id forward so the matching video stays marked
 * as playing. Clicking a video either posts an IndexHolder event or starts playback through the
 * activity's first page fragment, then logs analytics. EventBus messages can clear the playing
 * state. Between initViews and release the view is registered on the default EventBus.
 * dispatchKeyEvent moves focus for D-pad left and right itself, and shakes the last focused item
 * at either end of the list.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipDetailButtonKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.detail.DetailFragment;
import com.ixraren.tvsports.detail.HighlightItem;
import com.ixraren.tvsports.detail.IndexHolder;
import com.ixraren.tvsports.detail.holder.AfterPlayingHolder;
import com.ixraren.tvsports.detail.holder.BeforePlayingHolder;
import com.ixraren.tvsports.detail.holder.HighlightHolder;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.widget.tvrecycleview.BaseLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Is the item click listener for every adapter it creates; item focus changes come back through
 * onItemFocusChange2.
 */
public class CurrentReportView extends LinearLayout implements BaseRecyclerAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private HighlightAdapter adapter;
    private TextView titleView;
    private Context context;
    /**
     * Rebuilt on each setData, but the adapter is given the raw video list, not this one.
     */
    private List<HighlightItem> items = new ArrayList<>();
    /**
     * Video count from the last setData; the edge checks isAtLastItem and isAtLastOrSecondLast
     * compare against it.
     */
    private int itemCount = 0;
    /**
     * Read in createHolder, so a new value only affects holders created afterwards; setData sets
     * it before it builds the new adapter.
     */
    private boolean afterMatch = true;
    /**
     * Updated only when an item gains focus, so losing focus keeps the last focused position and
     * view.
     */
    private int lastFocusPosition = -1;
    private View lastFocusView;
    private OnHighlightClickListener highlightClickListener;
    /**
     * Set only by highlightClickListener, which holders call with their own view.
     */
    private View playingItemView;
    private GameDetailBean.GameInfo gameInfo;
    /**
     * Given to every holder on each bind; setExtMap alone does not rebind the shown items.
     */
    private Map<String,String> extMap;

    public View getPlayingItemView() {
        return playingItemView;
    }

    public CurrentReportView(Context context) {
        this(context, null);
    }

    public CurrentReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CurrentReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Registers this view on the default EventBus; only release() unregisters it, so owners must
     * call release when they drop the view.
     */
    private void initViews() {
        setFocusable(false);
        EventBus.getDefault().register(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_detail_highlight, this);
        recyclerView =(RecyclerView) root.findViewById(R.id.highlight_recycler_view);
        titleView = (TextView)root.findViewById(R.id.highlight_title_view);
        // The holders also get this title view, so what they do with it decides whether it is
        // shown.
        titleView.setVisibility(GONE);
        titleView.setText("本场报道");
        // The playingIndex argument is ignored; only the reported view is kept.
        highlightClickListener = new OnHighlightClickListener() {
            @Override
            public void onHighlightClick(View view,int playingIndex) {
                playingItemView = view;
            }
        };

    }

    /**
     * The boolean becomes afterMatch, which picks the before- or after-match item layout for the
     * new adapter.
     */
    public void setData(List<GameDetailBean.HighlightVideo> camera, boolean b) {
        afterMatch = b;
        // Read before the adapter is replaced: if something inside had focus, the new adapter is
        // told to auto-focus position 0.
        boolean needSetFocusPos = getFocusedChild()!=null;
        itemCount = camera.size();
        items.clear();
        // Keeps the playing channel across refreshes. On the first call there is no adapter, so no
        // isPlaying flag is touched and playingIndex stays -1. With old channelId "c2" and videos
        // c1, c2, c3, video c2 is flagged as playing and playingIndex becomes 1.
        String playingChannelId = adapter != null ? adapter.channelId : null;
        int playingIndex = -1;
        if (camera != null && camera.size() > 0){
            for (int i = 0; i < camera.size(); i ++){
                GameDetailBean.HighlightVideo video = camera.get(i);
                if (adapter != null) {
                    // Writes isPlaying on the caller's own video objects, setting every other one
                    // to false.
                    if (TextUtils.equals(video.channelId, adapter.channelId)) {//手动播放情况处理
                        camera.get(i).isPlaying = true;
                        playingIndex = i;
                    } else
                        camera.get(i).isPlaying = false;
                }
                HighlightItem item = new HighlightItem(video.getPic(),video.title,"0", video.pay, video.channelId,video.iconUrl);
                items.add(item);
            }
        }
        // A new layout manager is made on every call, together with the new adapter below.
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(context,0,false);
        layoutManager.setFocusOffset(4, SizeUtil.getInstance(context).scale(90)/2);
        layoutManager.setScrollMode(1);
        recyclerView.setLayoutManager(layoutManager);
        // With no animator, notifyDataSetChanged from setPlayingIndex redraws the items at once.
        recyclerView.setItemAnimator(null);
        adapter = new HighlightAdapter(context, this, camera);
        adapter.channelId = playingChannelId;
        adapter.playingIndex = playingIndex;
        adapter.setHighlightClickListener(highlightClickListener);
        // Stable ids are only the positions (see getItemId), so an id names a slot, not a video.
        adapter.setHasStableIds(true);

        if (needSetFocusPos){
            adapter.setAutoFocusEnabled(true);
            adapter.setFocusPosition(0);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only stores the id: playingIndex and the isPlaying flags stay as they are until the next
     * setData matches videos against it.
     */
    public void setChannelId(String playingChannelId){
        if (adapter !=null)
            adapter.setChannelId2(playingChannelId);
    }

    /**
     * Returns -1 before the first setData, and also when no item is playing.
     */
    public int getPlayingPosition() {
        if (adapter != null) {
            return adapter.playingIndex;
        }
        return -1;
    }

    @Override
    public void onItemClick2(View view, int position) {
    }

    /**
     * Runs on the main thread. Index 10001 clears both the channel id and the playing index, so
     * the current list and the next setData show no item as playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IndexHolder event) {
        if (event.getIndex() == 10001){
            if (adapter != null){
                adapter.channelId = "";
                adapter.setPlayingIndex(-1);
            }
        }
    }


    @Override
    public void onItemFocusChange2(View focusView, View defaultSelected, boolean hasFocus, int postion, boolean needLoadMore) {
        // Focus reports from a detached view are ignored.
        if (this.getParent()==null)
            return;
        if (hasFocus && context != null && ((DetailActivity) context).pageFragments != null && ((DetailActivity) context).pageFragments.get(0) != null){
        }
        if (hasFocus) {
            lastFocusPosition = postion;
            lastFocusView = focusView;
        }

    }

    public int getLastFocusViewPostion(){
        return lastFocusPosition;
    }

    public View getLastFocusView(){
        return lastFocusView;
    }

    /**
     * A non-static inner class: it reads the outer afterMatch, titleView, extMap and gameInfo, and
     * the shared click listener.
     */
    private class HighlightAdapter extends BaseRecyclerAdapter {
        protected OnHighlightClickListener highlightClickListener;

        public String channelId;
        public int playingIndex = -1;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public void setHighlightClickListener(OnHighlightClickListener listener){
            this.highlightClickListener = listener;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindItem(AdapterViewHolder holder, int position) {
            super.onBindItem(holder, position);
            // Picks one of three backgrounds per position from the grid slot that buildPositions
            // stored.
            int bgStyle = getBackgroundStyle(position);
            holder.setExtras(extMap);
            switch (bgStyle) {
                case 0:
                    if (holder instanceof HighlightHolder){
                        ((HighlightHolder) holder).setBgResId(R.drawable.bg_moment_a);
                    }
                    break;
                case 1:
                case 3:
                    if (holder instanceof HighlightHolder){
                        ((HighlightHolder) holder).setBgResId(R.drawable.bg_moment_b);
                    }
                    break;
                case 2:
                    if (holder instanceof HighlightHolder) {
                        ((HighlightHolder) holder).setBgResId(R.drawable.bg_moment_c);
                    }
                    break;
                default:
                    break;
            }
        }

        public void setChannelId2(String channelId2) {
            this.channelId = channelId2;
        }

        /**
         * Example with slots from buildPositions: items 0 to 2 get (1,1), (1,2), (1,3) and styles
         * 0, 1, 2. Items 3 to 5 get (2,1), (2,2), (2,3); their row offset is 1, so styles are 1,
         * 2, 3. The backgrounds are therefore a, b, c, b, c, b. A position with no slot gets style
         * 0.
         */
        protected int getBackgroundStyle(int position) {
            int index = 0;
            Pair<Integer, Integer> positionPair = getPosition(position);
            if (positionPair != null) {
                int groupColStyle = positionPair.second - 1;
                int groupLineStyle = (positionPair.first == 0) ? 0 : (positionPair.first - 1) % 4;
                index = (groupLineStyle + groupColStyle) % 4;
            }
            return index;
        }

        /**
         * Holds the last holder created; each createHolder call overwrites it.
         */
        private AdapterViewHolder currentHolder;
        /**
         * Java sets up positionPairs and the slot counters before this body runs, so
         * buildPositions gets an empty map and zeroed counters. Each setData makes a new adapter,
         * so numbering starts again every time.
         */
        public HighlightAdapter(Context context, BaseRecyclerAdapter.ItemClickListener onItemClickListener,List<GameDetailBean.HighlightVideo> list){
            super(context, onItemClickListener);
            addItems(list);
            buildPositions();
        }
        @Override
        public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CurrentReportView.this.context);
            if (afterMatch){
                View contentView = inflater.inflate(R.layout.item_detail_current_report_after,parent,false);
                currentHolder  = new AfterPlayingHolder(contentView,titleView,highlightClickListener);
            }else {
                View contentView = inflater.inflate(R.layout.item_detail_current_report_before,parent,false);
                currentHolder  = new BeforePlayingHolder(contentView,titleView,highlightClickListener);
            }

            return currentHolder;
        }

        @Override
        public void release() {
            super.release();
            if (positionPairs != null) {
                positionPairs.clear();
            }
        }

        protected SparseArray<Pair<Integer, Integer>> positionPairs = new SparseArray<>();

        /**
         * Does nothing if i equals the current index. Otherwise it clears every isPlaying flag and
         * sets the flag for i (-1 leaves none). It then rebinds all items. i must be -1 or below
         * items.size().
         */
        public void setPlayingIndex(int i){
            if (playingIndex != i){
                for (int j = 0; j < items.size(); j ++) {
                    ((GameDetailBean.HighlightVideo) items.get(j)).isPlaying  = false;
                }
                playingIndex = i;
                if (i >= 0){
                    ((GameDetailBean.HighlightVideo) items.get(playingIndex)).isPlaying = true;
                }
                this.notifyDataSetChanged();
            }
        }

        /**
         * Only HighlightVideo entries get a slot; other entries have none, so getBackgroundStyle
         * treats them as style 0.
         */
        public void buildPositions() {
            synchronized (items) {
                if (items == null || items.isEmpty() || positionPairs == null) {
                    return;
                }
                positionPairs.clear();
                for (int i = 0; i < getItemCount(); i++) {
                    Object item = items.get(i);
                    if (item != null) {
                        if (item instanceof GameDetailBean.HighlightVideo) {
                            positionPairs.put(i, computePosition(40, 3));
                        }
                    }
                }
            }
        }

        /**
         * Numbers slots in rows of horizontalGridCount. Because lastKey starts at 0, the first
         * call with 40 resets slotIndex. groupIndex is never reset, so rows count 1, 2, 3 and so
         * on, and columns run 1 to horizontalGridCount. Example with 3 columns: slot 4 gives
         * remainder 1, which starts row 2, giving (2,1).
         */
        public Pair<Integer, Integer> computePosition(int slotSize, int horizontalGridCount) {
            if (lastKey != slotSize) {
                slotIndex = 0;
            }

            slotIndex++;
            int remainder = slotIndex % horizontalGridCount;
            if (remainder == 1) {
                groupIndex++;
            }

            lastKey = slotSize;
            return new Pair<Integer, Integer>(groupIndex, remainder == 0 ? horizontalGridCount : remainder);
        }

        int slotIndex = 0;
        int groupIndex = 0;
        int lastKey = 0;

        public Pair<Integer, Integer> getPosition(int position) {
            return positionPairs != null ? positionPairs.get(position) : null;
        }

        /**
         * Clicking the video that is already playing only posts index 10010. Any other click posts
         * 10000 and plays the video through the activity's first page fragment, then marks it
         * playing and logs the click. This needs the context to be a DetailActivity whose first
         * page fragment is a DetailFragment, and setGameInfo must have been called first.
         */
        @Override
        protected void onItemClick(View itemView, int position) {
            super.onItemClick(itemView, position);

            if (position == playingIndex) {
                EventBus.getDefault().post(new IndexHolder(10010));
            }else{
                EventBus.getDefault().post(new IndexHolder(10000));
                Object video = adapter.getItem(position);
                if (video instanceof GameDetailBean.HighlightVideo){
                    GameDetailBean.HighlightVideo video1 = (GameDetailBean.HighlightVideo) video;
                    ((DetailFragment) ((DetailActivity)CurrentReportView.this.context).pageFragments.get(0)).playHighlight(position,video1.channelId,video1.title,false);
                    BipDetailButtonKeyLog.logDetailButtonClick(BipDetailButtonKeyLog.CLICK_TYPE.DETAIL_HIGHLIGHT);
                    // Updates only the index and flags; channelId is left alone here, so
                    // setChannelId must be used for later setData calls to keep this item marked.
                    setPlayingIndex(position);
                    HashMap<String, String> clickMap = new HashMap<>();
                    clickMap.put("sectionid", gameInfo.id);
                    clickMap.put("matchstatus", LiveStatusUtil.getMatchStatus(gameInfo.lives));
                    clickMap.put("videoid", video1.channelId);
                    AnalyticsTracker.trackClickMap(CurrentReportView.this.getContext(), clickMap, "52000022");
                    AnalyticsTracker.trackPageClick("detail", "pgtp=比赛详情页;pgnm=比赛详情页",
                            "detail_top", "kw_detail_top_video", clickMap);
                }
            }
        }
    }
    public interface OnHighlightClickListener {
        void onHighlightClick(View view,int playingIndex);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Key-up for left or right is always consumed, so focus only moves on key-down. Other key-ups
     * and key-downs for other keys reach super. Actions other than up and down go straight to
     * super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: {
                break;
            }
            case KeyEvent.ACTION_UP: {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:{
                        View nextFocusView = FocusFinder.getInstance().findNextFocus(this, this.findFocus(), View.FOCUS_RIGHT);
                        if (nextFocusView != null) {
                            return true;
                        } else {
                            return true;
                        }
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        View nextFocusView = FocusFinder.getInstance().findNextFocus(this, this.findFocus(), View.FOCUS_LEFT);
                        if (nextFocusView != null) {
                            return true;
                        } else {
                            return true;
                        }
                    }
                }
                break;
            }
            default:
                return super.dispatchKeyEvent(event);
        }

        // Left and right key-downs are always consumed here. Focus moves manually unless the
        // focused item is already at that end of the list. If no next view exists and the focus is
        // at the end, lastFocusView is shaken.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                View nextFocusView = FocusFinder.getInstance().findNextFocus(this, this.findFocus(), View.FOCUS_LEFT);
                if (nextFocusView != null) {
                    if (!isAtFirstItem(event))//第一个时不需要手动第一个焦点
                        nextFocusView.requestFocus();
                    return true;
                } else {//得不到焦点，切换到左滑动画
                    if (isAtFirstItem(event)) {
                        if (lastFocusView != null)
                            BounceAnimHelper.getInstance().shake(lastFocusView, 4);
                    }
                    return true;
                }
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                View nextFocusView = FocusFinder.getInstance().findNextFocus(this, this.findFocus(), View.FOCUS_RIGHT);
                if (nextFocusView != null) {
                    if (!isAtLastItem(event))
                        nextFocusView.requestFocus();
                    return true;
                } else {//得不到焦点，切换到右滑动画
                    if (isAtLastItem(event)) {
                        if (lastFocusView != null)
                            BounceAnimHelper.getInstance().shake(lastFocusView, 2);
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void release() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Needs setData to have been called first, since it uses the adapter directly.
     */
    public void selectItem(int position) {
        adapter.setPlayingIndex(position);
    }

    /**
     * The event argument is not read; the focused child's adapter position is compared with
     * itemCount from the last setData.
     */
    public boolean isAtLastItem(KeyEvent event) {
        View focusView = recyclerView.getFocusedChild();
        int focusPos = recyclerView.getChildAdapterPosition(focusView);
        if (focusPos == itemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The event argument is not read; the check is true only when the focused child's adapter
     * position is 0.
     */
    public boolean isAtFirstItem(KeyEvent event) {
        View focusView = recyclerView.getFocusedChild();
        int focusPos = recyclerView.getChildAdapterPosition(focusView);
        if (focusPos == 0) {
            return true;
        } else {
            return false;
        }
    }

    public View getFocusView() {
        return recyclerView.getFocusedChild();
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    /**
     * The argument is not read. With more than six items, true on the last two positions;
     * otherwise true on the last position or position 2. For example, with 4 items, positions 2
     * and 3 are true.
     */
    public boolean isAtLastOrSecondLast(View v) {
        View focusView = recyclerView.getFocusedChild();
        int focusPos = recyclerView.getChildAdapterPosition(focusView);
        if(itemCount > 6){
            if(focusPos == itemCount - 2 || focusPos == itemCount - 1){
                return true;
            }else{
                return false;
            }
        }else{
            if(focusPos == itemCount - 1 || focusPos == 2){
                return true;
            }else{
                return false;
            }
        }
    }

    public void setGameInfo(GameDetailBean.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}

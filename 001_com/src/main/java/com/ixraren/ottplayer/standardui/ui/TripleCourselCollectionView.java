/*
 * Shows a two-column carousel picker: a channel list under a title header on the left, and the
 * programme list of the focused channel on the right. buildSpringData describes the two columns,
 * and buildCollectionView has the inherited buildView create them, then wires each list's focus
 * neighbours and the sibling lists its adapter refreshes. Focusing a channel reloads the programme
 * column from that channel's wrapper data, and the current programme is marked only when that
 * channel equals cIndex. Selecting a programme reports the shared leftIndex array through the
 * callback. attach scrolls to cIndex and restores focus there, and disattach rebinds the focused
 * channel row before removing the view.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.ICourselCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.standardui.utils.TouchScreenConstants;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.standardui.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.ottplayer.widget.springlistview.MlinearLayoutMgr;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
import com.ixraren.protocols.utils.HeaderViewBuilder;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * childsView, buildView and focusSearch are not declared here, so they come from
 * BaseMulitSpringListView. Of the setData overloads, only the one taking a DataBean list builds
 * any views.
 */
public class TripleCourselCollectionView extends BaseMulitSpringListView implements ICourselCollection {
    private static final String TAG ="TripleCourselView";
    private TextView header;
    /**
     * One slot per column: [0] is written only by the text-list builder, [1] is the focused
     * channel row, and [2] is the index field of the selected programme's WrapperBean. The whole
     * array goes to onItemSelected, so the slot meanings must not shift.
     */
    private int[] leftIndex = new int[]{0,0,0};
    /**
     * Channel treated as current. setData and channel selection write it; attach scrolls to it,
     * and channel focus compares against it to decide whether the current programme is marked.
     */
    private int cIndex =0;
    private OnMultiListItemClickListener listener;
    /**
     * Channel list from setData. If it is null or empty, buildSpringData returns no columns.
     */
    private List<CarouselProgramListBean.DataBean> datas;
    private IViewDissmissedListener dismissListener;
    /**
     * In touch mode, a scroll can recycle or move the focused row. This listener, shared by the
     * channel and program lists, pulls focus back to the tagged position whenever that row is laid
     * out and visible. A list adds it once per focus and drops it once the tag is cleared to null,
     * so listeners do not pile up across focus events.
     */
    private final RecyclerView.OnScrollListener focusKeeper = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The tag holds the row position to keep focused, as a boxed int. It is cleared to
            // null only when a programme is selected in touch mode.
            Object o = recyclerView.getTag(R.id.ottfixfoucsrv_tag_focus_pos);
            if (o != null) {
                // findViewByPosition returns null while the row is off-screen, so focus is
                // requested again only once the row has been laid out and is visible.
                View view = recyclerView.getLayoutManager().findViewByPosition((int) o);
                if (view != null && view.getVisibility() == View.VISIBLE && !view.isFocused()) {
                    view.requestFocus();
                }
            } else {
                // Removal happens at the first scroll after the tag is cleared, not at the moment
                // it is cleared.
                recyclerView.removeOnScrollListener(this);
            }
        }
    };

    public TripleCourselCollectionView(Context context) {
        super(context);
        init();
    }

    public TripleCourselCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripleCourselCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }


    @Override
    public void attach(ViewGroup container) {
        // Removing first means the add never fails because the view already has this parent, and
        // it places the view last among the container's children.
        container.removeView(this);
        container.addView(this);
        // Posting the call runs it after the pending layout, when the channel rows exist. Child 0
        // is the header group that wraps the channel list, so focus lands on channel cIndex.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ((FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup)getChildsView().get(0)).getTargetView()).scrollAndFocusTo(cIndex);
            }
        });
        super.attach(container);

    }



    @Override
    public void setCallback(OnMultiListItemClickListener callback) {
        this.listener =callback;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTitleChanged(String title) {
        // The title is ignored until buildHeader has run, which happens through setData, and it is
        // also ignored when null.
        if (header!=null && title!=null)
            header.setText(title);
    }


    @Override
    public void setData(List<CarouselProgramListBean.DataBean> data, int index) {
        // Rebuilds every column from scratch. For example, setData(list, 3) makes channel 3 the
        // one that gets focus on attach and that marks its current programme.
        this.datas = data;
        this.cIndex = index;
        buildCollectionView();
    }

    @Override
    public void setData(OTTCarouselChannelListBean.DataBean datas, int mode) {

    }

    @Override
    public void setData(SNCarouselProgramListBean datas, int mode) {

    }

    @Override
    public void updateCarouselProgramBean(OTTCarouselProgramListBean bean) {

    }

    @Override
    public void disattach(ViewGroup container) {
        if (container!=null) {
            if (getChildsView()!=null && !getChildsView().isEmpty()){
                // Child 0 is always the header group around the channel list, as ordered by
                // buildSpringData.
                FixedFocusRecyclerView v = (FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup)getChildsView().get(0)).getTargetView();
                if (v!=null){
                    ((MlinearLayoutMgr)v.getLayoutManager()).focusDirection =1;
                    // The bounds check keeps notifyItemChanged inside the adapter. For example,
                    // leftIndex[1]=5 with 3 items skips the rebind. Otherwise the focused channel
                    // row is rebound after focusDirection is set.
                    if (v.getAdapter().getItemCount()>leftIndex[1])
                        v.getAdapter().notifyItemChanged(leftIndex[1]);
                }
            }
            // Removal and the dismiss callback happen only when a container is given, and the
            // callback fires after the view is already detached.
            container.removeView(this);
            if (dismissListener!=null)
                dismissListener.onViewDissmissed();
        }
    }

    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        ArrayList<SpringViewMolde> viewMoldes = new ArrayList<>();
        // Both columns are built only when there is at least one channel.
        if (datas!=null && !datas.isEmpty()){
            SpringViewMolde<List<CarouselProgramListBean.DataBean>> secondLayer = new SpringViewMolde<>();
            secondLayer.view = new BaseMulitSpringListView.ViewModeContract<List<CarouselProgramListBean.DataBean>>() {
                @Override
                public View buildView(List<CarouselProgramListBean.DataBean> datas) {
                    // Widths are design pixels times screenWidthScale. For example, 480 at a scale
                    // of 0.5 gives 240 px.
                    return buildSecondView(datas,R.layout.ottplayer_listitem_coursel, R.drawable.ottplayer_first_layer_bg,
                            new MarginLayoutParams((int) (480*SizeUtil.screenWidthScale),
                                    MarginLayoutParams.MATCH_PARENT));
                }
            };
            secondLayer.data = datas;

            SpringViewMolde<List<WrapperBean>> thirdLayer = new SpringViewMolde<>();
            thirdLayer.view = new ViewModeContract<List<WrapperBean>>() {
                @Override
                public View buildView(List<WrapperBean> datas) {
                    return buildThirdView(datas,R.layout.ottplayer_listitem_coursel_program, R.drawable.ottplayer_second_layer_648_bg,
                            new MarginLayoutParams((int) (648*SizeUtil.screenWidthScale),
                                    MarginLayoutParams.MATCH_PARENT));
                }
            };
            // The programme column starts with channel 0's programmes whatever cIndex is. The
            // first channel focus replaces them.
            if (datas!=null && datas.size()>0)
                thirdLayer.data = datas.get(0).getWrapperData();

            // Order matters: index 0 becomes the channel column and index 1 the programme column.
            // attach, disattach and buildCollectionView depend on child 0 being the header group.
            viewMoldes.add(secondLayer);
            viewMoldes.add(thirdLayer);
        }
        return viewMoldes;
    }


    private View buildSecondView(List<CarouselProgramListBean.DataBean> datas, int resId, int bgResId, MarginLayoutParams para){
        //-->建立RV
        final FixedFocusRecyclerView rv = new FixedFocusRecyclerView(getContext());
        rv.setId(rv.hashCode());
        rv.setPadding(0,(int) (21*SizeUtil.screenWidthScale),0,0);
        // Without clipping to padding, rows can scroll through the 21-unit top padding instead of
        // being cut off at it.
        rv.setClipToPadding(false);
        rv.setBackgroundResource(bgResId);
        rv.setLayoutParams(para);

        //--> 管理RV
        final MlinearLayoutMgr mgr = new MlinearLayoutMgr(rv, getContext(), RecyclerView.VERTICAL,false);
        // When the list finds no next focus inside itself, the search is handed to this container
        // so focus can move to the neighbouring column.
        mgr.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup container, View focused, int direction) {
                return focusSearch(container,direction);
            }
        };
        rv.setLayoutManager(mgr);
        //-->适配RV
        final FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext(),rv,resId);
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.COURSEL_PROGRAMMENU);
        adapter.setData(datas);
        rv.setAdapter(adapter);
        // Every row gets 15 units above and below and 66 at each side, so adjacent rows are 30
        // scaled units apart.
        final int marginVertical =(int) (15*SizeUtil.screenWidthScale);
        final int marginHor =(int) (66*SizeUtil.screenWidthScale);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(marginHor,marginVertical,marginHor,marginVertical);
            }
        });
        //-->ITEM FOCUS，刷新右边的节目列表
        adapter.setOnItemFocusListener(new OnListItemFocusedListener<List<CarouselProgramListBean.DataBean>,RecyclerView>() {
            @Override
            public void onItemFocused(int index, List<CarouselProgramListBean.DataBean> datas, List<RecyclerView> views) {
                // Negative indexes are ignored, so neither leftIndex nor the programme column
                // changes.
                if (index>=0){
                    if (TouchScreenConstants.isInTouchMode) {
                        // Removing before adding keeps a single registration of focusKeeper
                        // however many times rows gain focus.
                        rv.setTag(R.id.ottfixfoucsrv_tag_focus_pos, index);
                        rv.removeOnScrollListener(focusKeeper);
                        rv.addOnScrollListener(focusKeeper);
                    }
                    leftIndex[1] = index;
                    // views is the refresh list set in buildCollectionView. For the channel
                    // column, entry 0 is the programme list.
                    if (views!=null && views.size()>0){
                        FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter) views.get(0).getAdapter();
                        int showPos ;
                        // Focusing the current channel marks its current programme and positions
                        // from it. Any other channel clears the marker with -1 and uses its own
                        // show position. For example, with cIndex=2, focusing row 2 marks the
                        // programme, while focusing row 4 does not.
                        if (leftIndex[1] == cIndex) {
                            int current = datas.get(index).getCurrentProgramPosition();
                            adapter.setCurrentPos(current);
                             showPos = datas.get(index).getCurrentShowProgramPositionVia(current);
                        }else {
                            adapter.setCurrentPos(-1);
                            showPos = datas.get(index).getCurrentShowProgramPosition();
                        }
                        // The programme rows are swapped for the focused channel's wrapper data,
                        // positioned at showPos.
                        adapter.setData(datas.get(index).getWrapperData(),true,showPos);
                    }
                }
            }
        });
        //-->ITEM SELECTED，通知回调并记录当前频道
        adapter.setOnItemSelectedListener(new OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int index, List datas,int i) {
                // Without a callback, a selection changes neither cIndex nor the focus tag.
                if (listener!=null && index>-1 ) {
                    rv.setTag(R.id.ottfixfoucsrv_tag_focus_pos,index);
                    // Column 1 and the chosen row are reported before cIndex moves, so later
                    // channel focus marks the current programme on this channel.
                    listener.onItemFocus(1, index);
                    cIndex=index;
                }
            }
        });
        return buildHeader(rv);
    }

    private View buildThirdView(List<WrapperBean> datas, int resId, int bgResId, MarginLayoutParams para){
        //-->建立RV
        final FixedFocusRecyclerView rv = new FixedFocusRecyclerView(getContext());
        rv.setId(rv.hashCode());
        // The programme list copies the channel list's padding, clipping and sizing rules so that
        // both columns line up.
        rv.setPadding(0,(int) (21*SizeUtil.screenWidthScale),0,0);
        rv.setClipToPadding(false);
        rv.setBackgroundResource(bgResId);
        rv.setLayoutParams(para);
        //--> 管理RV
        final MlinearLayoutMgr mgr = new MlinearLayoutMgr(rv, getContext(), RecyclerView.VERTICAL,false);
        mgr.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup container, View focused, int direction) {
                // As in the channel column, a failed focus search is handed to the container.
                return focusSearch(container, direction);
            }
        };
        mgr.FIXPOS = 7;
        rv.setLayoutManager(mgr);
        //-->适配RV
        final FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext(),rv,resId);
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.COURSLE_PROGRAM);
        rv.setAdapter(adapter);
        final int marginVertical =(int) (15*SizeUtil.screenWidthScale);
        final int marginHor =(int) (66*SizeUtil.screenWidthScale);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first programme row gets a larger top offset (36 scaled units instead of
                // 15), pushing the list down below the column's top edge.
                if(parent.getLayoutManager().getPosition(view) ==0)
                    outRect.set(marginHor,(int) (36*SizeUtil.screenWidthScale),marginHor,marginVertical);
                else
                    outRect.set(marginHor,marginVertical,marginHor,marginVertical);
            }
        });
        //-->触屏模式下，滚动时保持焦点在当前项
        if (TouchScreenConstants.isInTouchMode) {
            // The touch-mode check runs once, when the list is built, so the focus listener exists
            // only if touch mode was on at build time.
            adapter.setOnItemFocusListener(new OnListItemFocusedListener() {
                @Override
                public void onItemFocused(int index, Object bean, List views) {
                    rv.setTag(R.id.ottfixfoucsrv_tag_focus_pos, index);
                    rv.removeOnScrollListener(focusKeeper);
                    rv.addOnScrollListener(focusKeeper);
                }
            });
        }
        adapter.setOnItemSelectedListener(new OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int index, List datas, int i) {
                // Clearing the tag lets focusKeeper unregister itself at the next scroll of this
                // list.
                if (TouchScreenConstants.isInTouchMode)
                    rv.setTag(R.id.ottfixfoucsrv_tag_focus_pos, null);
                // The bean's own index field is stored, not the row position.
                leftIndex[2] = ((WrapperBean) datas.get(index)).index;
                if (listener!=null ) {
                    // The same array instance is handed over, so later focus and selection changes
                    // write into the array the callback received.
                    listener.onItemSelected(leftIndex,i, null);
                }
            }
        });
        // The programme list is returned without a header wrapper, so only child 0 is a header
        // group.
        return rv;
    }


    private View buildHeader(FixedFocusRecyclerView rv){
        // Each build replaces the header field, so onTitleChanged always updates the header of the
        // latest channel column.
        header = new TextView(getContext());
        // Sizes are written as design units times three. For example, 12*3 gives 36 before
        // scaling.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12 * 3 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
        header.setPadding((int) (10*3*SizeUtil.screenWidthScale),0,(int) (10*3*SizeUtil.screenWidthScale),0);
        header.setMaxEms(12);
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        header.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,(int) (40*3*SizeUtil.screenWidthScale)));
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
        line.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,(int) (2*SizeUtil.screenWidthScale)));
        // This is the initial text until onTitleChanged supplies a title.
        header.setText("正在播放：三生三世十里桃花");
        View v = HeaderViewBuilder.setTarget(rv).
                header(header).
                setHeaderDevider(line).
                build(false).
                getView();
        // The header group takes the channel column's full 480-unit width and its background.
        v.setLayoutParams(new MarginLayoutParams((int) (480*SizeUtil.screenWidthScale),MarginLayoutParams.MATCH_PARENT));
        v.setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
        return v;
    }


    /**
     * Rebuilds all columns, then for each list sets its left and right focus neighbours and the
     * sibling views its adapter refreshes when focus moves.
     */
    public void buildCollectionView(){
        removeAllViews();
        buildView();

        // buildView fills childsView in the order returned by buildSpringData.
        int size = childsView.size();

        for (int i=0;i<size; i++){
            //-->获取所有SIBLING VIEWS ，自首向尾
            //-->获取当前VIEW
            View currentView = childsView.get(i);
            if (currentView instanceof HeaderViewBuilder.HeaderViewGroup) {
                currentView = ((HeaderViewBuilder.HeaderViewGroup) currentView).getTargetView();
            }
            LogUtils.d("FOCUSS", "view id," + currentView.hashCode());

            View preView,nexView;
            //-->获取尾部View ，如果IS LAST VIEW 则 TAIL 为NULL
            preView = (i-1<0)?null:childsView.get(i-1);
            nexView = (i+1 > size-1)?null:childsView.get(i+1);

            RecyclerView.Adapter adapter;
            if (preView instanceof HeaderViewBuilder.HeaderViewGroup){
                preView =((HeaderViewBuilder.HeaderViewGroup) preView).getTargetView();
            }
            if (nexView instanceof HeaderViewBuilder.HeaderViewGroup){
                nexView =((HeaderViewBuilder.HeaderViewGroup) nexView).getTargetView();
            }
            ((FixedFocusRecyclerView) currentView).setFocusView(preView,nexView);
            adapter = ((FixedFocusRecyclerView) currentView).getAdapter();
            ArrayList<View> l =new ArrayList<>();
            Log.d(TAG,"NOTIF CHANGED---------"+i);
            // The refresh list holds the following columns in order, then the preceding ones,
            // nearest first. For example, with three columns and i=1 the order is child 2, then
            // child 0.
            for (int j=i+1;j<size; j++ ){
                View c = childsView.get(j);
                if (c instanceof HeaderViewBuilder.HeaderViewGroup){
                    c =((HeaderViewBuilder.HeaderViewGroup) currentView).getTargetView();
                }

                l.add(c);
                Log.d(TAG,"NOTIF CHANGED CHILDS IDDEX---------"+j);
            }
            for (int j=i-1;j>=0; j-- ){
                l.add(childsView.get(j));
                Log.d(TAG,"NOTIF CHANGED CHILDS IDDEX---------"+j);
            }
            ((FixedFocusRecyclerAdapter) adapter).setRefreshViews(l);
        }

    }


    private View buildFirstView(List<String> datas, int resId, int bgResId, MarginLayoutParams para){

        final Rect rect = new Rect();
        getResources().getDrawable(R.drawable.ottplayer_item_menu_focus).getPadding(rect);
        final int bottom = -rect.bottom+30;
        final int top =  -rect.top+30;

        FixedFocusRecyclerView rv = new FixedFocusRecyclerView(getContext());
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(38,top,38,bottom);
            }
        });
        rv.setLayoutParams(new MarginLayoutParams(480,MarginLayoutParams.MATCH_PARENT));

        MlinearLayoutMgr mgr = new MlinearLayoutMgr(rv, getContext(), RecyclerView.VERTICAL,false);
        FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext(),rv,R.layout.ottplayer_listitem);
        rv.setAdapter(adapter);
        rv.setLayoutManager(mgr);
        mgr.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup container, View focused, int direction) {
                return focusSearch(container,direction);
            }
        };
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT);
        adapter.setOnItemFocusListener(new OnListItemFocusedListener() {
            @Override
            public void onItemFocused(int index, Object s, List l) {
                if (index>=0)
                leftIndex[0] = index;
            }
        });

        adapter.setData(datas);
        return buildHeader(rv);
    }

    @Override
    public void setDismissViewListener(IViewDissmissedListener lis) {
        // disattach invokes this listener once it has removed the view from its container.
        this.dismissListener = lis;
    }

    private List<String> getCataDataList(int count){
        List<String> l= new ArrayList<>();
        for (int i=0;i<count;i++){
            l.add("--cata--"+i);
        }
        return l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getHandler()!=null){

        }
    }


}

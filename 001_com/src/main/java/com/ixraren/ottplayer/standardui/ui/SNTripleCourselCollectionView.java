/*
 * Shows a carousel (live channel) guide as side-by-side vertical focus lists: a channel column for
 * the current category, and a programme column whose rows follow the focused channel. setData
 * stores the bean and rebuilds the columns from the models returned by buildSpringData, and
 * buildCollectionView then links each column to its neighbours and to the columns on its right.
 * Moving focus in the channel column refills the programme column. Selecting a programme sends
 * leftIndex, the shared channel/programme position pair, to the OnMultiListItemClickListener.
 * attach scrolls to the playing channel, and disattach clears the right-hand columns before
 * removing the view.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.ICourselCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.standardui.widget.springlistview.SNFixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.standardui.widget.springlistview.SNFixedFocusRecyclerView;
import com.ixraren.ottplayer.standardui.widget.springlistview.SNMlinearLayoutMgr;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ICourselCollection only through the SNCarouselProgramListBean overload of setData;
 * the other overloads and updateCarouselProgramBean leave the view unchanged.
 */
public class SNTripleCourselCollectionView extends BaseMulitSpringListView implements ICourselCollection {


    private static final String TAG = "SNTripleCourselCollectionView";
    private OnMultiListItemClickListener listener;
    /**
     * Slot 0 holds the last focused position in the left-hand list and slot 1 holds the selected
     * programme's WrapperBean index. The same array object is passed to the listener, so later
     * writes change what the listener holds.
     */
    private int[] leftIndex = {0,0};
    /**
     * Null until setData runs. buildSpringData returns an empty list while it is null, but attach,
     * the focus callbacks and onItemClick dereference it without a check.
     */
    private SNCarouselProgramListBean datas;
    private IViewDissmissedListener dismissListener;

    public SNTripleCourselCollectionView(Context context) {
        super(context);
        init();
    }


    public SNTripleCourselCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public SNTripleCourselCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.ottplayer_triple_layer_bg_sn);
    }

    @Override
    public void attach(ViewGroup parent) {
        // Re-adding to the same parent removes the view first, because ViewGroup.addView rejects a
        // child that still has a parent.
        if (getParent() == parent) {
            parent.removeView(this);
        }
        parent.addView(this);
        // Posted to run on a later pass of the message loop, after addView, so the scroll happens
        // once the view is in the hierarchy.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Child 0 is the channel column, because it is the first model in buildSpringData.
                // setData must run before attach, or datas is null here.
                SNFixedFocusRecyclerView view = (SNFixedFocusRecyclerView) SNTripleCourselCollectionView.this.getChildsView().get(0);
                view.scrollAndFocusTo(datas.getCurrentCategory().getCurrentChannelPosition());
            }
        });
        super.attach(parent);
    }

    @Override
    public void setCallback(OnMultiListItemClickListener callback) {
        this.listener = callback;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void setDismissViewListener(IViewDissmissedListener listener) {
        this.dismissListener = listener;
    }


    @Override
    public void setData(SNCarouselProgramListBean wrapperBean, int currentindex) {
        // datas is assigned before the rebuild because buildSpringData and buildSecondView both
        // read it.
        datas = wrapperBean;
        buildCollectionView();
        TimeUtil.setCurrrntServerTime(datas.getCurrentTime());
        LogUtils.d(TAG, "[SNTripleCourselCollectionView][setData with index " + currentindex + "]");
    }

    @Override
    public void updateCarouselProgramBean(OTTCarouselProgramListBean bean) {

    }

    @Override
    public void setData(OTTCarouselChannelListBean.DataBean bean, int currentIndex) {

    }

    @Override
    public void setData(List<CarouselProgramListBean.DataBean> datas, int currentindex) {

    }

    @Override
    public void disattach(ViewGroup parent) {
        // A null parent makes the whole call do nothing, and the view stays where it is.
        if (parent != null) {
            if(getChildsView()!=null&& !getChildsView().isEmpty()){
                SNFixedFocusRecyclerView recylcleVire = (SNFixedFocusRecyclerView) getChildsView().get(0);
                if (recylcleVire != null) {
                    ((SNMlinearLayoutMgr) recylcleVire.getLayoutManager()).focusDirection = 1;
                    if (recylcleVire.getAdapter().getItemCount() > leftIndex[0]) {
                        recylcleVire.getAdapter().notifyItemChanged(leftIndex[0]);
                    }
                }

                // Every column after the first loses its stored focus tags and its data, so the
                // programme column comes back empty until a channel is focused again.
                for (int i = 1; i < getChildsView().size(); i++) {
                    SNFixedFocusRecyclerView reycyclerViewNextlevel = (SNFixedFocusRecyclerView) getChildsView().get(i);
                    reycyclerViewNextlevel.setTag(TAG_FOCUS, null);
                    reycyclerViewNextlevel.setTag(R.id.ottfixfoucsrv_tag_focus_pos, null);
                    ((SNFixedFocusRecyclerAdapter) reycyclerViewNextlevel.getAdapter()).setData(null);
                }
            }

            parent.removeView(this);
            if (dismissListener != null) {
                // The dismiss listener is wrapped in the base class's internal hook after
                // removeView, so onViewDissmissed runs when the base class fires that hook, not
                // here.
                setinternalDissmissedListener(new internalDissmissedListener() {
                    @Override
                    public void oninternalDissmissed() {
                        dismissListener.onViewDissmissed();
                    }
                });
            }
            // Focus goes back to the parent because the focused child has just been removed.
            parent.requestFocus();
        }
    }

    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        // The model order sets the column order. Model 0 becomes the channel column and model 1
        // the programme column, and the focus callback and attach rely on those indices.
        ArrayList<SpringViewMolde> arrays = new ArrayList<>();
        if (datas != null) {

            SpringViewMolde<List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean>> view2Molde = new SpringViewMolde<>();
            view2Molde.view = new ViewModeContract<List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean>>() {
                @Override
                public View buildView(List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> data) {
                    // The width is scaled and truncated by the int cast; for example, 350 at a
                    // scale of 1.5 gives 525 px.
                    return buildSecondView(data, R.layout.ottplayer_listitem_coursel_channel_sn, R.drawable.ottplayer_tripple_third_bg_sn, new ViewGroup.MarginLayoutParams((int) (350 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            };
            // Only the channel model gets data here. The programme model is given none, and its
            // column is filled later by the channel focus callback.
            view2Molde.data = datas.getCurrentCategory().getCarousels();
            arrays.add(view2Molde);

            SpringViewMolde<List<WrapperBean>> view3Molde = new SpringViewMolde<>();
            view3Molde.view = new ViewModeContract<List<WrapperBean>>() {
                @Override
                public View buildView(List<WrapperBean> data) {
                    return buildThirdView(data, R.layout.ottplayer_listitem_coursel_program_sn, R.drawable.ottplayer_tripple_third_bg_sn, new ViewGroup.MarginLayoutParams((int) (600 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            };
            arrays.add(view3Molde);
        }
        return arrays;
    }


    private View buildSecondView(List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> data,
                                 int token, int backgroundId, ViewGroup.MarginLayoutParams margins) {
        SNFixedFocusRecyclerView rvView = new SNFixedFocusRecyclerView(getContext());
        rvView.setId(rvView.hashCode());
        rvView.setClipToPadding(false);
        rvView.setLayoutParams(margins);

        SNMlinearLayoutMgr layoutMgr = new SNMlinearLayoutMgr(rvView, getContext(), LinearLayout.VERTICAL, false);
        layoutMgr.FIXPOS = 4;
        // When the layout manager cannot find a next focus inside the column, the search falls
        // back to this view's focusSearch from the root, so focus can move to a neighbouring
        // column.
        layoutMgr.listener = new SNFixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup root, View focused, int direction) {
                return focusSearch(root, direction);

            }
        };
        rvView.setLayoutManager(layoutMgr);
        SNFixedFocusRecyclerAdapter recyclerAdapter = new SNFixedFocusRecyclerAdapter(getContext(), rvView, token);
        recyclerAdapter.setType(SNFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CHANNEL);
        // List.contains uses the beans' equals. When the playing channel is not in this list, -1
        // leaves no channel row marked as current.
        if(data.contains(datas.getCurrentCategory().getCurrentChannel())){
            recyclerAdapter.currentChannelId = datas.getCurrentCategory().getCurrentChannel().getId();
        }else{
            recyclerAdapter.currentChannelId = -1;
        }
        LogUtils.d(TAG,"[SNTripleCourselCollectionView][buildSecondView][currentChannelId is "+recyclerAdapter.currentChannelId+"]");
        recyclerAdapter.setData(data);
        rvView.setAdapter(recyclerAdapter);
        final int leftMargin = (int) (15 * SizeUtil.screenWidthScale);
        final int topMargin = (int) (31 * SizeUtil.screenWidthScale);

        rvView.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                // The adapter's view type 10001 marks the "no channel" placeholder. It is pushed
                // down by half the list height (for example, 360 px in a 720 px list) and given
                // its text; the cast assumes the placeholder is a TextView.
                int viewPosition = parent.getLayoutManager().getPosition(view);
                // 10001: view type of the "no channel" placeholder item
                if (viewPosition == 0 && 10001 == parent.getAdapter().getItemViewType(0)) {
                    outRect.set(0, parent.getHeight() / 2, 0, 0);
                    TextView textView = (TextView) view;
                    textView.setText(R.string.no_channel_item);
                }
            }
        });

        recyclerAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> data, List<RecyclerView> thirdView) {
                // Negative positions are ignored. The callback also stops when no columns lie to
                // the right, because it reads childsView.get(1) below.
                if (pos >= 0) {
                    if (thirdView == null || thirdView.size() == 0) {
                        return;
                    }
                    leftIndex[0] = pos;
                    // The bean is looked up in the current category's carousels, the same list
                    // given to this column in buildSpringData, so pos indexes both.
                    SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean itemdata = datas.getCurrentCategory().getCarousels().get(pos);
                    SNFixedFocusRecyclerView rv = (SNFixedFocusRecyclerView) childsView.get(1);
                    SNFixedFocusRecyclerAdapter adapt = (SNFixedFocusRecyclerAdapter) rv.getAdapter();
                    if (itemdata != null) {
                        // For the playing channel, the airing programme is highlighted and
                        // scrolled to. For any other channel the play position is reset first and
                        // no row is highlighted (-1), but the list still scrolls to the computed
                        // show position. For example, with channel 2 playing programme 5, focusing
                        // row 2 highlights 5, and focusing row 3 highlights nothing.
                        if (leftIndex[0] == datas.getCurrentCategory().getCurrentChannelPosition()) {
                            int currentPos = itemdata.getCurrentProgramPosition();
                            adapt.setCurrentPos(currentPos);
                            adapt.setData(itemdata.getWrapperList(), true, itemdata.getCurrentProgramShowPosition(currentPos));
                        } else {
                            itemdata.resetCurrPlayPos();
                            int currentPos = itemdata.getCurrentProgramPosition();
                            adapt.setCurrentPos(-1);
                            adapt.setData(itemdata.getWrapperList(), true, itemdata.getCurrentProgramShowPosition(currentPos));
                        }
                    }
                }
            }
        });

        recyclerAdapter.setOnItemSelectedListener(new OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int posNext, List data, int posCurrent) {
                // Only a non-negative position that differs from the playing channel is reported.
                // It goes out as onItemFocus with the last focused row, leftIndex[0].
                if(listener!=null&&posNext>-1&&datas.getCurrentCategory().getCurrentChannelPosition()!=posNext) {
                    listener.onItemFocus(leftIndex[0], posNext);
                }
            }
        });
        return rvView;
    }


    private View buildThirdView(List<WrapperBean> data, int token, int backgroundId, ViewGroup.MarginLayoutParams margins) {
        SNFixedFocusRecyclerView rvView = new SNFixedFocusRecyclerView(getContext());
        rvView.setId(rvView.hashCode());
        rvView.setClipToPadding(false);
        // Unlike the channel column, this column applies its backgroundId argument.
        rvView.setBackgroundResource(backgroundId);
        rvView.setLayoutParams(margins);

        SNMlinearLayoutMgr layoutMgr = new SNMlinearLayoutMgr(rvView, getContext(), LinearLayout.VERTICAL, false);
        layoutMgr.listener = new SNFixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup root, View focused, int direction) {
                return focusSearch(root, direction);

            }
        };
        // The programme column uses a FIXPOS of 3, where the channel column uses 4.
        layoutMgr.FIXPOS = 3;
        rvView.setLayoutManager(layoutMgr);
        SNFixedFocusRecyclerAdapter recyclerAdapter = new SNFixedFocusRecyclerAdapter(getContext(), rvView, token);
        recyclerAdapter.setType(SNFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_PROGRAM);
        // The adapter is created without data and only gets rows through the channel column's
        // focus callback.
        recyclerAdapter.setTimeFormat();
        rvView.setAdapter(recyclerAdapter);
        final int leftMargin = (int) (15 * SizeUtil.screenWidthScale);
        final int topMargin = (int) (24 * SizeUtil.screenWidthScale);

        rvView.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                int viewPosition = parent.getLayoutManager().getPosition(view);
                // Same placeholder offset as in the channel column, but the text is left as the
                // adapter bound it.
                if (viewPosition == 0 && 10001 == parent.getAdapter().getItemViewType(0)) {
                    outRect.set(0, parent.getHeight() / 2, 0, 0);
                }
            }
        });

        recyclerAdapter.setOnItemSelectedListener(new OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, List data, int id) {
                // A position beyond the list is logged instead of reported.
                if (data != null && data.size() > pos) {
                    // The wrapper's own index field is stored, not the row position pos.
                    leftIndex[1] = ((WrapperBean) data.get(pos)).index;
                    SimpleVideoBean itemBean = ((WrapperBean) data.get(pos)).data;
                    if (listener != null) {
                        // The listener receives the shared leftIndex array together with the
                        // adapter-supplied id and the programme bean.
                        listener.onItemSelected(leftIndex, id, itemBean);
                    }
                } else {
                    LogUtils.e(TAG, "onItemSelected data is null or size is lower than pos " + pos);
                }
            }
        });
        return rvView;
    }


    /**
     * Rebuilds every column from buildSpringData, then links each one to its neighbours and to the
     * columns on its right.
     */
    public void buildCollectionView() {
        removeAllViews();
        buildView();
        int size = childsView.size();
        for (int i = 0; i < size; i++) {
            View view = childsView.get(i);
            LogUtils.d("FOCUSS", "view id," + view.hashCode());
            // Each column's left and right neighbours are the columns beside it, or null at the
            // edges. With two columns, column 0 gets (null, column 1) and column 1 gets (column 0,
            // null).
            View left = ((i - 1) < 0 ? null : childsView.get(i - 1));
            View right = ((i + 1) > (size - 1) ? null : childsView.get(i + 1));
            ((SNFixedFocusRecyclerView) view).setFocusView(left, right);
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            ArrayList<View> views = new ArrayList<>();
            // Every adapter is told to refresh all columns to its right. With two columns, the
            // channel adapter gets [programme column] and the programme adapter gets an empty
            // list.
            for (int j = i + 1; j < size; j++) {
                views.add(childsView.get(j));
            }
            ((SNFixedFocusRecyclerAdapter) adapter).setRefreshViews(views);

        }
    }

    /**
     * Builds a category column 348 scaled units wide. It is not among the models from
     * buildSpringData, so buildCollectionView does not create it.
     */
    private View buildFirstView(List<SNCarouselProgramListBean.CataLinkCarouselsBean> data, int token, int backgroundId, ViewGroup.MarginLayoutParams margins) {
        SNFixedFocusRecyclerView rvView = new SNFixedFocusRecyclerView(getContext());

        rvView.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                int topMargin = (int) (31 * SizeUtil.screenWidthScale);
                // Each row is inset by 31 scaled units on the left, top and right; at a scale of
                // 1.5 the int cast gives 46 px.
                outRect.set(topMargin, topMargin, topMargin, 0);
            }
        });
        rvView.setBackgroundResource(R.color.ottplayer_coursel_category_sn_bg);
        rvView.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (348 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));

        SNMlinearLayoutMgr layoutMgr = new SNMlinearLayoutMgr(rvView, getContext(), LinearLayout.VERTICAL, false);
        SNFixedFocusRecyclerAdapter recyclerAdapter = new SNFixedFocusRecyclerAdapter(getContext(), rvView, R.layout.ottplayer_listitem_coursel_category_sn);
        rvView.setAdapter(recyclerAdapter);
        rvView.setLayoutManager(layoutMgr);
        layoutMgr.listener = new SNFixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup root, View focused, int direction) {
                return focusSearch(root, direction);

            }
        };
        recyclerAdapter.setType(SNFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CATEGORY);
        recyclerAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<SNCarouselProgramListBean.CataLinkCarouselsBean>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<SNCarouselProgramListBean.CataLinkCarouselsBean> data, List<RecyclerView> thirdRecyclcerView) {
                // Focusing a category acts as a click, refilling the next column at once.
                onItemClick(pos, data, thirdRecyclcerView);
            }
        });

        // Flags each category whose id equals the current category's id and clears the flag on the
        // rest, so the adapter can mark the playing category.
        for (SNCarouselProgramListBean.CataLinkCarouselsBean category : data) {
            if (category.getId() == datas.getCurrentCategory().getId()) {
                category.isCurrentCategory = true;
            } else {
                category.isCurrentCategory = false;
            }
        }
        recyclerAdapter.setData(data);
        return rvView;
    }

    /**
     * Loads the focused category's channels into the first refresh view, scrolling to the playing
     * channel when that category is the current one.
     */
    private void onItemClick(int pos, List<SNCarouselProgramListBean.CataLinkCarouselsBean> data, List<RecyclerView> thirdRecyclcerView) {
        if (pos >= 0) {
            if (thirdRecyclcerView == null || thirdRecyclcerView.size() < 0) {
                return;
            }
            leftIndex[0] = pos;
            // The scroll target is 0 for any other category. For example, with the current
            // category at 1 and its channel 7 playing, focusing 1 scrolls to 7 and marks that
            // channel's id, while focusing 0 scrolls to 0 with id -1.
            int currentPostion = 0;
            if (pos == datas.getCurrentCategoryPosition()) {
                currentPostion = datas.getCurrentCategory().getCurrentChannelPosition();
            }
            // This repeats the test above to choose between the playing channel's id and -1 for
            // the highlight.
            if (leftIndex[0] == datas.getCurrentCategoryPosition()) {
                ((SNFixedFocusRecyclerAdapter) thirdRecyclcerView.get(0).getAdapter()).currentChannelId =
                        datas.getCurrentCategory().getCurrentChannel().getId();
            } else {
                ((SNFixedFocusRecyclerAdapter) thirdRecyclcerView.get(0).getAdapter()).currentChannelId = -1;
            }
            ((SNFixedFocusRecyclerAdapter) thirdRecyclcerView.get(0).getAdapter()).setData(data.get(pos).getCarousels(), true, currentPostion);
        }

    }

}

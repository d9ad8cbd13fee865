/*
 * Shows a three-column carousel browser inside a host ViewGroup: a category list, the channels of
 * the focused category, and the programs of the focused channel, each an
 * OTTFixedFocusRecyclerView. setData stores the channel data and rebuilds the columns:
 * buildSpringData describes them, and buildCollectionView has the base class build them and then
 * links neighbours for focus. Focusing a category refills the channel column. Focusing a channel
 * refills the program column from cached program data, or after a 150 ms delay asks the callback
 * to fetch it, and updateCarouselProgramBean later stores and shows the answer. The leftIndex
 * array is shared by all these handlers and holds the focused category, channel and chosen
 * program.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.ICourselCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.standardui.utils.TouchScreenConstants;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.standardui.widget.springlistview.OTTFixedFocusRecyclerAdapter;
import com.ixraren.tvsports.activity.home.OTTFixedFocusRecyclerView;
import com.ixraren.ottplayer.standardui.widget.springlistview.OTTMlinearLayoutMgr;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTWrapperBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.utils.HeaderViewBuilder;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class OTTTripleCourselCollectionView extends BaseMulitSpringListView implements ICourselCollection {

    private static final String TAG = "TripleCourselView";

    /**
     * Focused position per column: [0] category, [1] channel within that category, [2] the wrapper
     * index of the last selected program. The same array object is handed to the callback on
     * program selection.
     */
    private int[] leftIndex = {0, 0, 0};
    /**
     * Channel data given to setData; the handlers and runnables read it without a null check, so
     * setData must run before attach or any focus event.
     */
    private OTTCarouselChannelListBean.DataBean datas;
    /**
     * Receives channel-focus, channel-selection and program-selection events; it is assigned
     * through setCallback.
     */
    private OnMultiListItemClickListener listener;
    /**
     * Title view of the most recent buildHeader call; each call replaces it, so onTitleChanged
     * retitles the header built last.
     */
    private TextView header;
    /**
     * Created once per instance; it is registered with the view tree observer at most once at a
     * time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Number of times mLayoutListener is currently registered; attach raises it and the release
     * loops lower it back to zero, so removals never exceed additions.
     */
    private int mLayoutListenerCount;

    /**
     * Asks the callback for the program list of the channel at leftIndex[0], leftIndex[1] as read
     * when the runnable runs, not when it was posted.
     */
    private Runnable requestProgramListRunnable = new Runnable(){

        @Override
        public void run() {
            listener.onChannelItemFocus(leftIndex[0], leftIndex[1], datas.getList().get(leftIndex[0]).getList_channel().get(leftIndex[1]).getChannel_id());
        }
    };

    public OTTTripleCourselCollectionView(Context context) {
        super(context);
        init();
    }

    public OTTTripleCourselCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OTTTripleCourselCollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

    };

    @Override
    public void attach(final ViewGroup group) {
        // addView fails on a child that already has a parent, so the view is first removed when it
        // already sits in this group.
        if (this.getParent() == group) {
            group.removeView(this);
        }
        group.addView(this);
        // Posted so it runs after the add has been processed; it unwraps the first child's header
        // group to reach the category list, then scrolls to and focuses the current category.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                ((OTTFixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0)).getTargetView()).scrollAndFocusTo(datas.getCurrentCategoryPosition());

            }
        });
        // On every global layout the listener clears the static refreshing flag, which onItemClick
        // and the channel focus handler set to true before refilling a column.
        if (mLayoutListener == null) {
            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    OTTFixedFocusRecyclerAdapter.refreshing = false;

                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            mLayoutListenerCount++;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && mLayoutListenerCount < 1) {
            getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            mLayoutListenerCount++;
        }
        super.attach(group);
    }



    @Override
    public void setCallback(OnMultiListItemClickListener l) {
        listener = l;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTitleChanged(String title) {
        // Calls made before any header exists, or with a null title, are ignored.
        if (header != null && title != null) {
            header.setText(title);
        }
    }

    @Override
    public void setDismissViewListener(IViewDissmissedListener l) {
    }

    /**
     * Rebuilds every column at once from the new bean.
     */
    @Override
    public void setData(OTTCarouselChannelListBean.DataBean bean, int style) {
        this.datas = bean;
        buildCollectionView();
    }

    @Override
    public void setData(SNCarouselProgramListBean bean, int style) {
    }

    @Override
    public void setData(List<CarouselProgramListBean.DataBean> data, int style) {
    }

    @Override
    public void disattach(ViewGroup group) {
        // With a null group nothing is reset or removed; only the layout listener is released
        // further down.
        if (group != null) {
            if (getChildsView() != null && !getChildsView().isEmpty()) {
                OTTFixedFocusRecyclerView rv;
                rv = (OTTFixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0)).getTargetView();
                if (rv != null) {
                    ((OTTMlinearLayoutMgr) rv.getLayoutManager()).focusDirection = 1;
                    // Rebinds the row of the focused category, but only while that index still
                    // lies inside the adapter's item count.
                    if (rv.getAdapter().getItemCount() > leftIndex[0]) {
                        rv.getAdapter().notifyItemChanged(leftIndex[0]);
                    }
                }
                // Each column after the first is reset. Header groups are unwrapped, because only
                // the channel column is wrapped. The focus-position tag is cleared so touch-mode
                // scroll listeners stop moving focus, and the adapter is emptied.
                for (int i = 1; i < getChildsView().size(); i++) {
                    if (getChildsView().get(i) instanceof HeaderViewBuilder.HeaderViewGroup) {
                        rv = (OTTFixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(i)).getTargetView();
                    } else {
                        rv = (OTTFixedFocusRecyclerView) getChildsView().get(i);
                    }
                    rv.setTag(TAG_FOCUS, null);
                    rv.setTag(R.id.ottfixfoucsrv_tag_focus_pos, null);
                    ((OTTFixedFocusRecyclerAdapter) rv.getAdapter()).setData(null);
                }
            }
            // Focus is handed back to the host group once this view is gone.
            group.removeView(this);
            group.requestFocus();

        }
        // Drops every registration counted in mLayoutListenerCount, so a later attach can register
        // the listener again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (mLayoutListenerCount > 0) {
                getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                mLayoutListenerCount--;
            }
        }
    }

    /**
     * Lists the three columns in display order for the base class. The first is the categories and
     * the second is the current category's channels. The program column is given no data and is
     * filled only by the focus handlers and updateCarouselProgramBean. Widths are 480, 480 and 648
     * design pixels times SizeUtil.screenWidthScale; for example, 648 at scale 1.5 gives 972 px.
     * With no data set, the result is an empty list.
     */
    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        SpringViewMolde<List<OTTCarouselChannelListBean.DataBean.CategoryBean>> firtMolde;
        SpringViewMolde<List<OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean>> secondMolde;
        SpringViewMolde<List<OTTWrapperBean>> threeMolde;
        ArrayList<SpringViewMolde> springViewMoldes = new ArrayList<>();
        if (datas != null) {
            firtMolde = new SpringViewMolde();
            firtMolde.view = new ViewModeContract<List<OTTCarouselChannelListBean.DataBean.CategoryBean>>() {

                @Override
                public View buildView(List<OTTCarouselChannelListBean.DataBean.CategoryBean> data) {
                    return buildFirstView(data, R.layout.ottplayer_listitem, R.drawable.ottplayer_third_layer_bg, new ViewGroup.MarginLayoutParams((int) (480 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            };
            firtMolde.data = datas.getList();

            springViewMoldes.add(firtMolde);

            secondMolde = new SpringViewMolde();
            secondMolde.view = new ViewModeContract<List<OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean>>() {

                @Override
                public View buildView(List<OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean> data) {
                    return buildSecondView(data, R.layout.ottplayer_listitem_coursel_ottepg, R.drawable.ottplayer_third_layer_bg, new ViewGroup.MarginLayoutParams((int) (480 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            };
            // The channel column starts on the current category, the same category that attach
            // scrolls the first column to.
            secondMolde.data = datas.getCurrentCategory().getList_channel();
            threeMolde = new SpringViewMolde();
            threeMolde.view = new ViewModeContract<List<OTTWrapperBean>>() {

                @Override
                public View buildView(List<OTTWrapperBean> data) {
                    return buildThirdView(data, R.layout.ottplayer_listitem_coursel_program_ottepg, R.drawable.ottplayer_second_layer_648_bg_loading, new ViewGroup.MarginLayoutParams((int) (648 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            };
            springViewMoldes.add(secondMolde);
            springViewMoldes.add(threeMolde);
        }
        return springViewMoldes;
    }

    /**
     * Builds the channel column and returns it wrapped under a header. Its focus handler records
     * leftIndex[1] and fills the program column. Its selection handler makes the chosen channel
     * current in the data and reports it to the callback.
     */
    private View buildSecondView(final List<OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean> data, int resId, int bg, ViewGroup.MarginLayoutParams lp) {
        final OTTFixedFocusRecyclerView v = new OTTFixedFocusRecyclerView(getContext());
        v.setId(v.hashCode());
        // Top padding of 21 design pixels; turning off clip-to-padding lets rows scroll through
        // the padding area instead of being cut at it.
        int padding = (int) (21 * SizeUtil.screenWidthScale);
        v.setPadding(0, padding, 0, 0);
        v.setClipToPadding(false);
        v.setBackgroundResource(bg);
        v.setLayoutParams(lp);
        final OTTMlinearLayoutMgr lyManager = new OTTMlinearLayoutMgr(v, getContext(), RecyclerView.VERTICAL, false);
        // When the list finds no focus target inside itself, it delegates to this view's
        // focusSearch with the list as the starting view, so focus can move on to a neighbouring
        // column.
        lyManager.listener = new OTTFixedFocusRecyclerView.onFocusSearchFaildListener() {

            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View v1, int direction) {
                return focusSearch(parent, direction);
            }
        };
        v.setLayoutManager(lyManager);
        final OTTFixedFocusRecyclerAdapter adapter1 = new OTTFixedFocusRecyclerAdapter(getContext(), v, resId);
        adapter1.setType(OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CHANNEL);
        // The playing channel is marked only when it belongs to this list; -1 means no row is
        // marked.
        if (data.contains(datas.getCurrentCategory().getCurrentChannel())) {
            adapter1.currentChannelId = datas.getCurrentCategory().getCurrentChannel().getChannel_id();
        } else {
            adapter1.currentChannelId = -1;
        }
        v.setAdapter(adapter1);

        // Row gaps are 15 design pixels above and below and 66 on each side, scaled by screen
        // width; at scale 1.0 they are 15 and 66 px.
        final int widgeVertical = (int) (15 * SizeUtil.screenWidthScale);
        final int widgetDecHor = (int) (66 * SizeUtil.screenWidthScale);
        v.addItemDecoration(new RecyclerView.ItemDecoration() {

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
                // 10001 is the message item view type shown when the list is empty
                if (parent.getLayoutManager().getPosition(view) == 0 && 10001 == parent.getAdapter().getItemViewType(0)) {
                    // The placeholder row is pushed down by half the list height so its text sits
                    // near the middle; for example, a 1080 px list gives a 540 px top offset. The
                    // row view is cast to TextView to set the message.
                    outRect.set(0, parent.getHeight() / 2, 0, 0);
                    ((TextView) view).setText(R.string.no_channel_item);
                } else {
                    outRect.set(widgetDecHor, widgeVertical, widgetDecHor, widgeVertical);
                }
            }
        });

        adapter1.setOnItemFocusListener(new OnListItemFocusedListener<List<OTTCarouselChannelListBean.DataBean>, RecyclerView>() {

            @Override
            public void onItemFocused(int position, List<OTTCarouselChannelListBean.DataBean> keys, List<RecyclerView> data) {
                if ((position < 0) || (data == null) || (data.size() < 0)) {
                    return;
                }
                // In touch mode the focused position is kept in a view tag. A scroll listener then
                // re-requests focus on that row whenever it is laid out and visible, and it
                // removes itself once the tag has been cleared.
                if (TouchScreenConstants.isInTouchMode) {
                    v.setTag(R.id.ottfixfoucsrv_tag_focus_pos, position);
                    v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            Object obj = recyclerView.getTag(R.id.ottfixfoucsrv_tag_focus_pos);
                            if (obj != null) {
                                int pos = ((Integer) obj).intValue();
                                View toFocusView = recyclerView.getLayoutManager().findViewByPosition(pos);
                                if (toFocusView != null && toFocusView.getVisibility() == VISIBLE) {
                                    if(!toFocusView.isFocused()) toFocusView.requestFocus();
                                }
                            } else {
                                v.removeOnScrollListener(this);
                            }
                        }
                    });
                }
                // Set before the program column is refilled; the global layout listener from
                // attach resets it after the next layout pass.
                OTTFixedFocusRecyclerAdapter.refreshing = true;
                leftIndex[1] = position;
                // Program data is looked up first on the channel bean, then in the data's cache
                // keyed by the channel id as a string. A cache hit is stored back on the channel
                // for later lookups.
                OTTCarouselProgramListBean ottProgramListBean = datas.getList().get(leftIndex[0]).getList_channel().get(position).getCarsoulProgramListBean();
                if (ottProgramListBean == null) {
                    ottProgramListBean = datas.getOTTProgramListBean(datas.getList().get(leftIndex[0]).getList_channel().get(position).getChannel_id() + "");
                    datas.getList().get(leftIndex[0]).getList_channel().get(position).setCarsoulProgramListBean(ottProgramListBean);
                }
                // Child 2 is the program column, which is built without a header, so it can be
                // cast directly.
                OTTFixedFocusRecyclerAdapter l = (OTTFixedFocusRecyclerAdapter) ((OTTFixedFocusRecyclerView) childsView.get(2)).getAdapter();
                if (ottProgramListBean != null) {
                    // Only the playing channel of the current category gets a current-program
                    // marker. Any other channel gets -1 and is scrolled to
                    // getCurrentShowProgramPosition.
                    if (leftIndex[0] == datas.getCurrentCategoryPosition() && leftIndex[1] == datas.getCurrentCategory().getCurrentChannelPos()) {
                        int toFocusPos = ottProgramListBean.getData().getCurrentProgramPosition();
                        // When the current program has videoType 1, both the marker and the scroll
                        // target move one row up. For example, current position 5 gives
                        // setCurrentPos(4) and a scroll position derived from 4.
                        if (ottProgramListBean.getData().getCurrentProgram().videoType == 1) {
                            l.setCurrentPos(toFocusPos - 1);
                            l.setData(ottProgramListBean.getData().getWrapperData(), true, ottProgramListBean.getData()
                                    .getCurrentShowProgramPositionVia(toFocusPos - 1));
                        } else {
                            l.setCurrentPos(toFocusPos);
                            l.setData(ottProgramListBean.getData().getWrapperData(), true,
                                    ottProgramListBean.getData().getCurrentShowProgramPositionVia(toFocusPos));
                        }
                    } else {
                        l.setCurrentPos(-1);
                        l.setData(ottProgramListBean.getData().getWrapperData(), true,
                                ottProgramListBean.getData().getCurrentShowProgramPosition());
                    }
                } else {
                    l.setData(null,false);// 当频道节目列表为空时，需显示正在请求服务器状态，防止频繁请求，因此加入延时请求逻辑
                    // Removing the pending post first means focus changes less than 150 ms apart
                    // send a single request, for whichever channel is focused when it fires.
                    getHandler().removeCallbacks(requestProgramListRunnable);
                    getHandler().postDelayed(requestProgramListRunnable,150);
                }
            }
        });

        // Selection acts only when the channel is not already the current channel of the current
        // category, so re-selecting the playing channel does nothing. The category is set before
        // the channel position so that position lands on the newly current category.
        adapter1.setOnItemSelectedListener(new OnListItemSelectedListener() {

            @Override
            public void onItemSelected(int index, List data, int style) {
                if (listener != null) {
                    if (index > -1) {
                        if (!((datas.getCurrentCategoryPosition() == leftIndex[0])
                                && datas.getCurrentCategory().getCurrentChannelPos() == index)) {
                            datas.setCurrentCategoryPosition(leftIndex[0]);
                            datas.getCurrentCategory().setCurrentChannelPos(index);
                            listener.onItemFocus(leftIndex[0], index);
                        }
                    }
                }
            }
        });
        // Callers reach the list inside through getTargetView of the returned header group.
        return buildHeader(v);
    }

    /**
     * Builds the program column, returned without a header and starting empty. Selecting a row
     * copies the row wrapper's index into leftIndex[2] and passes leftIndex, the style and the
     * row's SimpleVideoBean to the callback.
     */
    private View buildThirdView(final List<OTTWrapperBean> data, int resId, int bg, ViewGroup.MarginLayoutParams lp) {
        final OTTFixedFocusRecyclerView v = new OTTFixedFocusRecyclerView(getContext());
        v.setId(v.hashCode());
        int padding = (int) (21 * SizeUtil.screenWidthScale);
        v.setPadding(0, padding, 0, 0);
        v.setClipToPadding(false);
        v.setBackgroundResource(bg);
        v.setLayoutParams(lp);
        final OTTMlinearLayoutMgr lyManager = new OTTMlinearLayoutMgr(v, getContext(), RecyclerView.VERTICAL, false);
        lyManager.listener = new OTTFixedFocusRecyclerView.onFocusSearchFaildListener() {

            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View v1, int direction) {
                return focusSearch(parent, direction);
            }
        };
        lyManager.FIXPOS = 7;
        v.setLayoutManager(lyManager);
        final OTTFixedFocusRecyclerAdapter adapter2 = new OTTFixedFocusRecyclerAdapter(getContext(), v, resId);
        adapter2.setType(OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_PROGRAM);
        v.setAdapter(adapter2);

        final int widgeVertical = (int) (15 * SizeUtil.screenWidthScale);
        final int widgetDecHor = (int) (66 * SizeUtil.screenWidthScale);
        v.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect,
                                       View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first real row gets a 36 design pixel top gap instead of 15; a placeholder
                // first row is pushed to half the list height.
                if (parent.getLayoutManager().getPosition(view) == 0) {
                    if (10001 == parent.getAdapter().getItemViewType(0)) {
                        outRect.set(0, parent.getHeight() / 2, 0, 0);
                    } else {
                        outRect.set(widgetDecHor, (int) (36 * SizeUtil.screenWidthScale), widgetDecHor, widgeVertical);
                    }
                } else {
                    outRect.set(widgetDecHor, widgeVertical, widgetDecHor, widgeVertical);
                }
            }
        });
        // Program focus is tracked only in touch mode; these scroll listeners stay registered and
        // simply do nothing while the tag is null.
        if (TouchScreenConstants.isInTouchMode) {
            adapter2.setOnItemFocusListener(new OnListItemFocusedListener() {

                @Override
                public void onItemFocused(int index, Object mData, List children) {
                    v.setTag(R.id.ottfixfoucsrv_tag_focus_pos, index);
                    v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            Object obj = recyclerView.getTag(R.id.ottfixfoucsrv_tag_focus_pos);
                            if (obj != null) {
                                int pos = ((Integer) obj).intValue();
                                View toFocusView = recyclerView.getLayoutManager().findViewByPosition(pos);
                                if (toFocusView != null && toFocusView.getVisibility() == VISIBLE) {
                                    if(!toFocusView.isFocused()) toFocusView.requestFocus();
                                }
                            }

                        }
                    });
                }
            });
        }
        adapter2.setOnItemSelectedListener(new OnListItemSelectedListener() {

            @Override
            public void onItemSelected(int index, List data, int style) {
                // Clearing the tag stops the scroll listeners from pulling focus back to the
                // previously focused row after a selection.
                if (TouchScreenConstants.isInTouchMode) {
                    v.setTag(R.id.ottfixfoucsrv_tag_focus_pos, null);
                }
                // Guards against a stale index; for example, index 3 on a three-row list is logged
                // as an error instead of being selected.
                if(data !=null && data.size() >index) {
                    leftIndex[2] = ((OTTWrapperBean) data.get(index)).index;
                    SimpleVideoBean item = ((OTTWrapperBean) data.get(index)).data;
                    if (listener != null) {
                        listener.onItemSelected(leftIndex, style, item);
                    }
                }else {
                    LogUtils.e(TAG,"onItemSelected data is null or size is lower than pos "+index);
                }
            }
        });
        return v;
    }

    /**
     * Wraps a list in a HeaderViewBuilder group. The title row is 120 design pixels high,
     * single-line and ellipsized at the end, with a 2 pixel divider, a default title and a width
     * of 480 design pixels. The title view also becomes the header field.
     */
    private View buildHeader(OTTFixedFocusRecyclerView watch) {
        header = new TextView(getContext());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER);
        header.setPadding((int) (30 * SizeUtil.screenWidthScale), 0, (int) (30 * SizeUtil.screenWidthScale), 0);
        header.setMaxEms(12);
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        header.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (120 * SizeUtil.screenWidthScale)));
        View headerDevider = new View(getContext());
        headerDevider.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
        headerDevider.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (2 * SizeUtil.screenWidthScale)));
        header.setText("分类列表");
        View header1 = HeaderViewBuilder.setTarget(watch).header(header).setHeaderDevider(headerDevider)
                .build(false).getView();
        header1.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (480 * SizeUtil.screenWidthScale),
                ViewGroup.LayoutParams.MATCH_PARENT));
        header1.setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
        return header1;
    }

    /**
     * Rebuilds the columns through the base buildView and then links them. Each list gets its
     * previous and next list for focus, and its adapter gets every later list as refresh views,
     * with header groups unwrapped throughout. For three columns, column 0 refreshes columns 1 and
     * 2, column 1 refreshes column 2, and column 2 refreshes none.
     */
    public void buildCollectionView() {
        // Existing child views are removed before buildView adds the new columns, so repeated
        // setData calls do not stack columns.
        removeAllViews();
        buildView();
        int childSize = childsView.size();
        for (int i = 0; i < childSize; i++) {
            View viewGroup = childsView.get(i);
            if (viewGroup instanceof HeaderViewBuilder.HeaderViewGroup) {
                viewGroup = ((HeaderViewBuilder.HeaderViewGroup) viewGroup).getTargetView();
            }
            LogUtils.d("FOCUSS", "view id," + viewGroup.hashCode());
            View preView = (i - 1) < 0 ? null : childsView.get(i - 1);
            // Edge columns get a null neighbour: the first has no previous list and the last has
            // no next.
            View nextView = (i + 1) > (childSize - 1) ? null : childsView.get(i + 1);
            if (preView instanceof HeaderViewBuilder.HeaderViewGroup) {
                preView = ((HeaderViewBuilder.HeaderViewGroup) preView).getTargetView();
            }
            if (nextView instanceof HeaderViewBuilder.HeaderViewGroup) {
                nextView = ((HeaderViewBuilder.HeaderViewGroup) nextView).getTargetView();
            }
            ((OTTFixedFocusRecyclerView) viewGroup).setFocusView(preView, nextView);
            OTTFixedFocusRecyclerAdapter adapter1 = (OTTFixedFocusRecyclerAdapter) ((RecyclerView) viewGroup).getAdapter();
            ArrayList<View> refreshViews = new ArrayList<View>();
            for (int index = i + 1; index < childSize; index++) {
                View v = childsView.get(index);
                if (v instanceof HeaderViewBuilder.HeaderViewGroup) {
                    v = ((HeaderViewBuilder.HeaderViewGroup) v).getTargetView();
                }
                refreshViews.add(v);
            }
            adapter1.setRefreshViews(refreshViews);
        }
    }

    /**
     * Builds the category column and returns it under a header. Focusing a category, or tapping
     * one in touch mode, refills the channel column through onItemClick. Categories are flagged as
     * current by comparing category ids before the adapter receives the list.
     */
    private View buildFirstView(final List<OTTCarouselChannelListBean.DataBean.CategoryBean> keys, int resId, int bg,
                                ViewGroup.MarginLayoutParams lp) {
        Rect pdRect = new Rect();
        // Each gap is 30 px minus the focus drawable's padding on that side; for example, bottom
        // padding 12 gives an 18 px bottom gap. The side gap is a fixed 38 px. Unlike the other
        // columns, none of these are scaled by screen width.
        getResources().getDrawable(R.drawable.ottplayer_item_menu_focus).getPadding(pdRect);
        final int widgetVertical = -pdRect.bottom + 30;
        final int widgedVertical1 = -pdRect.top + 30;
        final int widgetDecHor = 38;
        final OTTFixedFocusRecyclerView v = new OTTFixedFocusRecyclerView(getContext());
        v.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect,
                                       View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(widgetDecHor, widgedVertical1, widgetDecHor, widgetVertical);
            }
        });
        v.setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
        v.setLayoutParams(lp);
        final OTTMlinearLayoutMgr lyManager = new OTTMlinearLayoutMgr(v, getContext(), RecyclerView.VERTICAL, false);
        OTTFixedFocusRecyclerAdapter adapter;
        adapter = new OTTFixedFocusRecyclerAdapter(getContext(), v, R.layout.ottplayer_listitem_ottepg);
        v.setAdapter(adapter);
        v.setLayoutManager(lyManager);
        lyManager.listener = new OTTFixedFocusRecyclerView.onFocusSearchFaildListener() {

            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View v1, int direction) {
                return focusSearch(parent, direction);
            }
        };
        adapter.setType(OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CATEGORY);
        adapter.setOnItemFocusListener(new OnListItemFocusedListener<List<OTTCarouselChannelListBean.DataBean.CategoryBean>, RecyclerView>() {

            @Override
            public void onItemFocused(int position, List<OTTCarouselChannelListBean.DataBean.CategoryBean> keys, List<RecyclerView> data) {

                if (TouchScreenConstants.isInTouchMode) {
                    v.setTag(R.id.ottfixfoucsrv_tag_focus_pos, position);
                    v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            Object obj = recyclerView.getTag(R.id.ottfixfoucsrv_tag_focus_pos);
                            if (obj != null) {
                                int pos = ((Integer) obj).intValue();
                                View toFocusView = recyclerView.getLayoutManager().findViewByPosition(pos);
                                if (toFocusView != null && toFocusView.getVisibility() == VISIBLE) {
                                    if(!toFocusView.isFocused()) toFocusView.requestFocus();
                                }
                            }
                        }
                    });
                }
                // data is the adapter's list of views to refresh, and onItemClick treats its first
                // entry as the channel column.
                onItemClick(position, keys, data);
            }
        });

        if (TouchScreenConstants.isInTouchMode) {
            adapter.setOnItemSelectedListener(new OnListItemSelectedListener() {

                @Override
                public void onItemSelected(int index, List mData, int distance) {
                    LogUtils.d(TAG, "onItemSelected:" + index);
                    ArrayList RecViews = new ArrayList<>();
                    // A tap in touch mode refreshes the channel column directly, taken from the
                    // second child's header group.
                    HeaderViewBuilder.HeaderViewGroup group = (HeaderViewBuilder.HeaderViewGroup) getChildsView().get(1);
                    RecViews.add(group.getTargetView());
                    onItemClick(index, mData, RecViews);
                }
            });
        }
        // Exactly the categories whose id equals the current category's id get the flag; every
        // other category is reset, so flags left from a previous build do not persist.
        for (OTTCarouselChannelListBean.DataBean.CategoryBean category : keys) {
            if (category.getCategory_id() == datas.getCurrentCategory().getCategory_id()) {
                category.isCurrentCategory = true;
            } else {
                category.isCurrentCategory = false;
            }
        }
        adapter.setData(keys);
        return buildHeader(v);
    }

    /**
     * Refills the channel column (data.get(0)) for the category at position and records it in
     * leftIndex[0]. Negative positions are ignored. For the current category, the row to focus and
     * the playing marker both come from the current channel; any other category focuses row 0 with
     * marker -1.
     */
    private void onItemClick(int position, List<OTTCarouselChannelListBean.DataBean.CategoryBean> mData, List<RecyclerView> data) {
        if ((position < 0) || (data == null) || (data.size() < 0)) {
            return;
        }
        OTTFixedFocusRecyclerAdapter.refreshing = true;
        leftIndex[0] = position;
        int nextFocusPos = 0;
        // Example: with current category 2 and current channel 4, position 2 focuses row 4 and
        // marks that channel, while position 1 focuses row 0 and marks nothing.
        if (position == datas.getCurrentCategoryPosition()) {
            nextFocusPos = datas.getCurrentCategory().getCurrentChannelPos();
        }
        if(leftIndex[0] ==datas.getCurrentCategoryPosition()) {
            ((OTTFixedFocusRecyclerAdapter) data.get(0).getAdapter()).currentChannelId = datas.getCurrentCategory().getCurrentChannel().getChannel_id();
        }else {
            ((OTTFixedFocusRecyclerAdapter) data.get(0).getAdapter()).currentChannelId = -1;
        }
        ((OTTFixedFocusRecyclerAdapter) data.get(0).getAdapter()).setData(mData.get(position).getList_channel(), true, nextFocusPos);
    }

    /**
     * Stores fetched program data and shows it if it belongs to the channel still focused.
     * categoryPos, channelPos and channelId are parsed with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    @Override
    public void updateCarouselProgramBean(OTTCarouselProgramListBean bean) {
        // The bean is attached to its channel and cached by channel id only when it carries a
        // channel position.
        if (!TextUtils.isEmpty(bean.channelPos)) {
            datas.getList().get(Integer.parseInt(bean.categoryPos)).getList_channel().get(Integer.parseInt(bean.channelPos)).setCarsoulProgramListBean(bean);
            datas.addOTTProgramListBean(bean.channelId,bean);
        }
        // Answers for a channel the user has already moved away from are stored but not shown.
        if (Integer.parseInt(bean.channelId) == datas.getList().get(leftIndex[0]).getList_channel().get(leftIndex[1]).getChannel_id()) {
            int cur = bean.getData().getCurrentShowProgramPosition();
            OTTFixedFocusRecyclerAdapter l = (OTTFixedFocusRecyclerAdapter) ((OTTFixedFocusRecyclerView) childsView.get(2)).getAdapter();
            // No row is marked current here, even for the playing channel; the column only scrolls
            // to getCurrentShowProgramPosition.
            l.setCurrentPos(-1);
            l.setData(bean.getData().getWrapperData(), true, cur);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the layout listener when the view leaves the window without disattach; the
        // counter keeps removals equal to additions and lets a later attach register it again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (mLayoutListenerCount > 0) {
                getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                mLayoutListenerCount--;
            }
        }
    }
}

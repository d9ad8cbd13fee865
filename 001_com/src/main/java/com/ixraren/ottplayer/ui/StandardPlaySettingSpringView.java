/*
 * Builds and drives a two-column TV settings panel: a titled left list of setting categories and a
 * right list of checkable options for the focused category. setData runs on a worker from
 * ThreadPoolUtils. It turns the current picture, scale, head/tail, order and engine values into
 * option lists and picks the categories allowed for the play type. It then posts MSG_BUILDVIEW so
 * SettingHandler rebuilds the columns on its looper. Focusing a left item swaps the right list's
 * data; selecting a right item moves its check mark, records it in the static selectedPos, and
 * rightSelected turns the index into a SettingSelectListener or user-menu callback. setData has to
 * run before any type change or rebuild, because the category lookup reads the settingMenuMap
 * entries it fills.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.Constants;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.ui.Interface.IPlaySetting;
import com.ixraren.ottplayer.ui.Interface.OnListItemFocusedListener;
import com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener;
import com.ixraren.ottplayer.ui.Interface.OnMultiListItemClickListener;
import com.ixraren.ottplayer.ui.Interface.SettingSelectListener;
import com.ixraren.ottplayer.util.CollectionUtils;
import com.ixraren.ottplayer.utils.HeaderViewBuilder;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.ThreadPoolUtils;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.widget.springlistview.CheckedSettingItem;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.ottplayer.widget.springlistview.MlinearLayoutMgr;
import com.ixraren.playerservice.iplayer.IPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements IPlaySetting so a player can feed it values through setData, listen for choices
 * through setCallback, and show or hide it through attach and disattach.
 */
public class StandardPlaySettingSpringView extends BaseMulitSpringListView implements IPlaySetting {


    /**
     * Set by buildSettingView and buildSubSettingView; each call creates fresh instances, so
     * references held from an earlier build point at the old columns.
     */
    public FixedFocusRecyclerView firstRv, subRv;
    public FixedFocusRecyclerAdapter firstAdapter, subApapter;
    /**
     * Categories shown on the left, in display order: allowed built-in keys that have at least one
     * option, followed by user-defined menus; rebuilt from scratch by initLeftListWithType.
     */
    private LinkedHashMap<String, List<CheckedSettingItem>> leftlist = null;     //左侧目录列表
    /**
     * Replaced as a whole by setData's worker, keyed by the Constants.SettingMenu keys; it starts
     * empty, so category lookups fail until setData has run.
     */
    public LinkedHashMap<String, ArrayList<CheckedSettingItem>> settingMenuMap = new LinkedHashMap<String, ArrayList<CheckedSettingItem>>(); //settingMenuMap是原始数据
    private LinkedHashMap<String, ArrayList<CheckedSettingItem>> userDefinaMenuList;
    /**
     * Index of the focused left category; static, so it is shared by every instance, and the
     * selection handler reads it to know which category a right-side choice belongs to.
     */
    public static int leftPosition;
    private int subFocusIndex;
    /**
     * Sized to leftlist, one checked-option index per category; static and shared like
     * leftPosition.
     */
    public static int[] selectedPos; //左侧menu对应的被选中的下标

    /**
     * 0 selects Constants.vodSettingList, 1 and 2 select Constants.liveSettingList, and any other
     * value leaves only user-defined menus on the left.
     */
    private int playType;

    private ArrayList<CheckedSettingItem> pictureData;
    private ArrayList<CheckedSettingItem> scaleData;
    private ArrayList<CheckedSettingItem> headtailData;
    private ArrayList<CheckedSettingItem> orderData;
    private ArrayList<CheckedSettingItem> engineData;
    //当前选中值
    private int currentFt, currentScale, currentEng;
    /**
     * Raw values parallel to the picture and scale option lists; rightSelected maps a chosen index
     * back through these, and engineStrings supplies the engine labels and names.
     */
    private List<Integer> ftIns, scaleIns;
    private List<String> engineStrings;

    /**
     * Receives choices made in user-defined menus, as set by appendUserDefineMenuList.
     */
    private OnMultiListItemClickListener usrDefineCallback;

    private SettingSelectListener settingSelectListener = null;

    /**
     * Created in every constructor with the constructing thread's looper, so buildSpringViews runs
     * there even though the data is prepared on a worker.
     */
    private SettingHandler handler;
    private static final int MSG_BUILDVIEW = 10;

    public StandardPlaySettingSpringView(Context context) {
        super(context);
        this.handler = new SettingHandler(this);
    }

    public StandardPlaySettingSpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new SettingHandler(this);
    }

    public StandardPlaySettingSpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new SettingHandler(this);
    }


    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        // Delegates to initTreeViews, which needs leftlist already filled.
        return initTreeViews();
    }


    /**
     * Clears the current children and lets the base class build the columns. It then wires each
     * column's focus neighbours: the previous and next columns become its focus targets, unwrapped
     * from their header wrapper when present. The column's adapter also gets the columns after it
     * as refresh views.
     */
    private void buildSpringViews() {
        removeAllViews();
        buildView();
        int count = childsView.size();
        for (int i = 0; i < count; i++) {
            View child = childsView.get(i);
            // Header-wrapped columns expose the list inside through getTargetView; the cast below
            // needs the real FixedFocusRecyclerView.
            child = child instanceof HeaderViewBuilder.HeaderViewGroup ? ((HeaderViewBuilder.HeaderViewGroup) child).getTargetView() : child;
            View pref = i - 1 < 0 ? null : childsView.get(i - 1);
            View next = i + 1 > count - 1 ? null : childsView.get(i + 1);
            pref = (pref != null && pref instanceof HeaderViewBuilder.HeaderViewGroup) ?
                    ((HeaderViewBuilder.HeaderViewGroup) pref).getTargetView() : pref;
            next = (next != null && next instanceof HeaderViewBuilder.HeaderViewGroup) ? ((HeaderViewBuilder.HeaderViewGroup) next).getTargetView() : next;
            // Every column must be a FixedFocusRecyclerView with a FixedFocusRecyclerAdapter once
            // unwrapped, otherwise these casts throw.
            FixedFocusRecyclerView recyclerView = (FixedFocusRecyclerView) child;
            recyclerView.setFocusView(pref, next);
            FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter) recyclerView.getAdapter();
            ArrayList<View> refreshViews = new ArrayList<>();
            // Collects the columns to the right of column i; for the last column the list stays
            // empty.
            for (int j = i + 1; j < count; j++) {
                View v = childsView.get(j);
                v = v instanceof HeaderViewBuilder.HeaderViewGroup ? ((HeaderViewBuilder.HeaderViewGroup) child).getTargetView() : v;
                refreshViews.add(v);
            }
            adapter.setRefreshViews(refreshViews);
        }
    }

    public void notifySettingDataChanged(int pos, int count) {
    }

    /**
     * Describes the two columns as SpringViewMolde entries, each pairing a builder with its
     * initial data. The left column gets the category keys in leftlist order and the right column
     * starts with pictureData. Both are 480 scaled pixels wide and fill the height.
     */
    public ArrayList<SpringViewMolde> initTreeViews() {

        ArrayList<SpringViewMolde> childs = new ArrayList<>();
        final SpringViewMolde<List<String>> child = new SpringViewMolde<List<String>>();
        //播放设置主列表
        child.view = new ViewModeContract<List<String>>() {
            @Override
            public View buildView(List<String> data) {
                View view = buildSettingView(data, R.layout.ottplayer_listitem, R.drawable.ottplayer_first_layer_bg, new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480), ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }
        };
        // Throws if leftlist is still null, so initLeftListWithType must have run first.
        child.data = CollectionUtils.set2list(leftlist.keySet());
        childs.add(child);
        //播放二级菜单
        final SpringViewMolde<List<CheckedSettingItem>> child2 = new SpringViewMolde<List<CheckedSettingItem>>();
        //播放设置二级列表
        child2.view = new ViewModeContract<List<CheckedSettingItem>>() {
            @Override
            public View buildView(List<CheckedSettingItem> data) {
                View view = buildSubSettingView(data, R.layout.ottplayer_listitem_sub, R.drawable.ottplayer_second_layer_bg, new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480), ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }
        };
        // The right column initially shows picture options whatever the first category is;
        // focusing a left item replaces this data.
        child2.data = pictureData;
        childs.add(child2);

        return childs;
    }

    /**
     * 必须初始化leftlist
     */
    private void initLeftListWithType() {

        // Rebuilds leftlist and selectedPos. Built-in keys from the list for playType are added in
        // that list's order when their option list is non-empty, and user menus are appended after
        // them. Then each category's first checked option index is stored.
        leftlist = new LinkedHashMap<String, List<CheckedSettingItem>>();
        switch (playType) {
            case 0:
                if (Constants.vodSettingList != null) {
                    int lens = Constants.vodSettingList.size();
                    for (int i = 0; i < lens; i++) {
                        String key = Constants.vodSettingList.get(i);
                        // Each listed key must have an entry in settingMenuMap, or get returns
                        // null and this throws; empty lists, such as headtailData after a negative
                        // head/tail value, are left out of the menu.
                        if (settingMenuMap.get(key).size() > 0) {
                            leftlist.put(key, settingMenuMap.get(key));
                        }
                    }
                }
                break;
            case 1:
            case 2:
                if (Constants.liveSettingList != null) {
                    int lens = Constants.liveSettingList.size();
                    for (int i = 0; i < lens; i++) {
                        String key = Constants.liveSettingList.get(i);
                        if (settingMenuMap.get(key).size() > 0) {
                            leftlist.put(key, settingMenuMap.get(key));
                        }
                    }
                }
                break;
        }
        //用户自定义菜单列表
        if (userDefinaMenuList != null && userDefinaMenuList.size() > 0) {
            // User keys go after the built-in ones; a key already present keeps its earlier
            // position but takes the user list.
            Object[] userList = userDefinaMenuList.keySet().toArray();
            int len = userList.length;
            for (int i = 0; i < len; i++) {
                String key = (String) userList[i];
                leftlist.put(key, userDefinaMenuList.get(key));
            }
        }
        //初始化被选中的位置
        int size = leftlist.size();
        // A fresh zero-filled array each time, so a category with no checked option reports index
        // 0; options [a, b, c] with b checked store 1.
        selectedPos = new int[size];
        List<String> keys = CollectionUtils.set2list(leftlist.keySet());
        for (int i = 0; i < size; i++) {
            List<CheckedSettingItem> child = leftlist.get(keys.get(i));
            int csize = child.size();
            for (int j = 0; j < csize; j++) {
                if (child.get(j).checked) {
                    selectedPos[i] = j;
                    break;
                }
            }
        }
    }

    /**
     * Option count of the right list, used to centre its first item vertically; static, and
     * updated when the sub list is built and whenever a left item gains focus.
     */
    public static int subSettingDataSize = 0;
    /**
     * Category count used to centre the left list's first item.
     */
    private int settingDataSize = 0;

    //播放设置主列表
    private View buildSettingView(List<String> data, int xmlRes, int bgDrawable, ViewGroup.MarginLayoutParams lp) {
        // Builds the left column: a recycler of category names with offsets that centre it
        // vertically, a focus listener that loads the focused category's options into the next
        // column, and a header wrapper. It returns the wrapper, not the list. A null data list
        // leaves settingDataSize at its previous value.
        if (data != null) {
            settingDataSize = data.size();
        }
        firstRv = new FixedFocusRecyclerView(getContext());
        final Rect target = new Rect();
        // Padding of the focus highlight drawable, read once so the offsets below can subtract it
        // from each item's spacing.
        final Drawable targetDr = getResources().getDrawable(R.drawable.ottplayer_item_menu_focus);
        targetDr.getPadding(target);
        firstRv.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                                          // The first item gets the centring padding from
                                          // getSettingPaddingTop, minus the highlight's top
                                          // padding and a fixed 122 scaled units. The other items
                                          // get 36 scaled pixels above and below, less the
                                          // highlight padding. Each item has 38 scaled pixels on
                                          // each side.
                                          int pos = parent.getLayoutManager().getPosition(view);
                                          if (pos == 0) {
                                              outRect.set((int) (SizeUtil.screenWidthScale * 38),
                                                      (int) ((-target.top - 122) * SizeUtil.screenWidthScale) + getSettingPaddingTop(settingDataSize, 84, 36),
                                                      (int) (SizeUtil.screenWidthScale * 38),
                                                      (int) ((-target.bottom + 36) * SizeUtil.screenWidthScale)
                                              );
                                          } else {
                                              outRect.set((int) (SizeUtil.screenWidthScale * 38),
                                                      -target.top + (int) (SizeUtil.screenWidthScale * 36),
                                                      (int) (SizeUtil.screenWidthScale * 38),
                                                      -target.bottom + (int) (SizeUtil.screenWidthScale * 36)
                                              );
                                          }
                                      }
                                  }
        );
        firstAdapter = new FixedFocusRecyclerAdapter(getContext().getApplicationContext(), firstRv, xmlRes);
        firstRv.setAdapter(firstAdapter);
        firstAdapter.setData(data);
        firstAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT);
        // On focus of left item i, records leftPosition and, when a following column is given,
        // hands it the option list of the i-th key; the key is found by position in leftlist, so
        // leftlist order must match the adapter's data order.
        firstAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<String>, RecyclerView>() {
            @Override
            public void onItemFocused(int i, List<String> data, List<RecyclerView> views) {
                leftPosition = i;
                if (views != null && views.size() > 0) {
                    List<CheckedSettingItem> rightList = leftlist.get(CollectionUtils.set2list(leftlist.keySet()).get(i));
                    if (rightList != null) {
                        // Updating the size before setData lets the right list's first-item offset
                        // recentre for the new option count.
                        subSettingDataSize = rightList.size();
                    }
                    ((FixedFocusRecyclerAdapter) views.get(0).getAdapter()).setData(rightList, false);
                }
            }
        });
        // Focus searches that fail inside the list are passed to this view's focusSearch, so focus
        // can move on from the list's edges.
        MlinearLayoutMgr lm = new MlinearLayoutMgr(firstRv, getContext(), 1, false);
        firstRv.setLayoutParams(lp);
        firstRv.setLayoutManager(lm);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View focused, int orinal) {
                return focusSearch(parent, orinal);
            }
        };

        // The wrapper, not the list, is what this column returns; buildSpringViews unwraps it
        // again through getTargetView.
        View wrapview = buildHeader(firstRv);
        wrapview.setBackgroundResource(bgDrawable);

        return wrapview;
    }

    //播放设置二级列表
    private View buildSubSettingView(List<CheckedSettingItem> subData, int xmlRes, int bgDrawable, ViewGroup.MarginLayoutParams lp) {
        // Builds the right column of checkable options; a null list leaves subSettingDataSize
        // unchanged.
        if (subData != null) {
            subSettingDataSize = subData.size();
        }
        subRv = new FixedFocusRecyclerView(getContext());
        subRv.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                                        int pos = parent.getLayoutManager().getPosition(view);
                                        // The first item's top is the centring padding for items
                                        // 90 tall with 30 gaps; that value is already scaled.
                                        // Every item has 66 scaled pixels at the sides, and 15
                                        // above and below each item makes a 30 gap between
                                        // neighbours.
                                        if (pos == 0) {
                                            outRect.set((int) (SizeUtil.screenWidthScale * 66),
                                                    getSettingPaddingTop(subSettingDataSize, 90, 30),//第一个子项增加设置面板的边距
                                                    (int) (SizeUtil.screenWidthScale * 66),
                                                    (int) (SizeUtil.screenWidthScale * 15)
                                            );
                                        } else {
                                            outRect.set((int) (SizeUtil.screenWidthScale * 66),
                                                    (int) (SizeUtil.screenWidthScale * 15),
                                                    (int) (SizeUtil.screenWidthScale * 66),
                                                    (int) (SizeUtil.screenWidthScale * 15)
                                            );
                                        }
                                    }
                                }
        );
        subApapter = new FixedFocusRecyclerAdapter(getContext().getApplicationContext(), subRv, xmlRes);
        subApapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.CHECKED_TXT);
        subApapter.setData(subData);
        subRv.setAdapter(subApapter);
        //播放目录列表事件
        subApapter.setOnItemFocusListener(new OnListItemFocusedListener<List<CheckedSettingItem>, RecyclerView>() {
            @Override
            public void onItemFocused(int i, List<CheckedSettingItem> data, List<RecyclerView> views) {
                // Records the focused option index and pushes this column's data to any columns
                // given after it.
                subFocusIndex = i;
                if (views != null && views.size() > 0) {
                    for (RecyclerView view : views) {
                        ((FixedFocusRecyclerAdapter) view.getAdapter()).setData(data, false);
                    }
                }
            }
        });
        // Keeps a single check mark: finds the last checked index and checks i. If i differs, it
        // unchecks the old item, refreshes that row, stores i in selectedPos for the focused
        // category and reports the choice. Picking the already-checked item reports nothing.
        // Example: item 2 checked, user picks 0: item 2 is unchecked, selectedPos[leftPosition]
        // becomes 0, and rightSelected(0, key) runs.
        subApapter.setOnItemSelectedListener(new OnListItemSelectedListener<CheckedSettingItem>() {
            @Override
            public void onItemSelected(int i, List<CheckedSettingItem> data) {
                int size = data.size();
                int lastCheckPos = -1;
                for (int j = 0; j < size; j++) {
                    if (data.get(j).checked) {
                        lastCheckPos = j;
                    }
                }
                data.get(i).checked = true;
                if (i != lastCheckPos) {
                    if (lastCheckPos >= 0) {
                        data.get(lastCheckPos).checked = false;
                        subApapter.notifyItemChanged(lastCheckPos);
                    }
                    selectedPos[leftPosition] = i;
                    // The category key is taken by position from leftlist, relying on leftPosition
                    // following the order of leftlist's keys.
                    String keyLeft = (String) leftlist.keySet().toArray()[leftPosition];
                    rightSelected(i, keyLeft);
                }

            }
        });
        MlinearLayoutMgr lm = new MlinearLayoutMgr(subRv, getContext(), 1, false);
        subRv.setLayoutParams(lp);
        subRv.setLayoutManager(lm);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View focused, int orinal) {
                return focusSearch(parent, orinal);
            }
        };
        subRv.setBackgroundResource(bgDrawable);

        return subRv;
    }


    /**
     * Wraps a list with a centred title 120 scaled pixels tall and a divider 2 scaled pixels tall,
     * both 480 scaled wide, using HeaderViewBuilder; the returned wrapper is 480 wide and fills
     * the parent's height.
     */
    private View buildHeader(FixedFocusRecyclerView cata) {
        final TextView header = new TextView(getContext());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER);
        header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        header.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480), (int) (120 * SizeUtil.screenWidthScale)));

        View devider = new View(getContext());
        devider.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
        devider.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480), (int) (2 * SizeUtil.screenWidthScale)));

        header.setText("播放设置");
        HeaderViewBuilder.IHeaderViewGroup wrapperView = HeaderViewBuilder.setTarget(cata)
                .header(header)
                .setHeaderDevider(devider)
                .build(false);
        //设置包裹容器的参数
        wrapperView.getView().setLayoutParams(new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480), ViewGroup.LayoutParams.MATCH_PARENT));
        wrapperView.getView().setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
        return wrapperView.getView();
    }

    /**
     * Only a changed type triggers work: leftlist is rebuilt on a worker from ThreadPoolUtils and
     * a rebuild is posted to the handler. The default type is 0, so setPlayType(0) on a new view
     * does nothing. Any rebuild needs settingMenuMap already filled by setData.
     */
    public void setPlayType(int type) {
        if (this.playType != type) {
            this.playType = type;
            //重新构建UI
            ThreadPoolUtils.getInstance().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    initLeftListWithType();
                    handler.sendEmptyMessage(MSG_BUILDVIEW);
                }
            });
        }
    }

    /**
     * Turns a chosen option index into a callback based on the category key; nothing is reported
     * when no SettingSelectListener is set, user menus included.
     */
    private void rightSelected(int position, String leftkey) {
        if (settingSelectListener != null) {
            //判断并区分哪个下标对应的item被选中
            if (leftkey.equals(Constants.SettingMenu.FT)) {
                // ftIns supplies the value at the chosen index, so it must line up with the
                // picture option labels.
                settingSelectListener.onFtSelected(ftIns.get(position));
            } else if (leftkey.equals(Constants.SettingMenu.SCALE)) {
                // Starts from SCALE_SCREEN and switches to FULL_SCREEN only when the stored value
                // equals FULL_SCREEN's ordinal; any other value stays SCALE_SCREEN.
                IPlayer.Scale scale = IPlayer.Scale.SCALE_SCREEN;
                if (scaleIns.get(position) == IPlayer.Scale.FULL_SCREEN.ordinal()) {
                    scale = IPlayer.Scale.FULL_SCREEN;
                }
                if (scaleIns.get(position) == IPlayer.Scale.SCALE_SCREEN.ordinal()) {
                    scale = IPlayer.Scale.SCALE_SCREEN;
                }
                settingSelectListener.onScaleSelected(scale);
            } else if (leftkey.equals(Constants.SettingMenu.HT)) {
                // Auto-skip is on only when the chosen label is exactly "开启".
                boolean isAutoSkip = (headtailData.get(position).lable.equals("开启")) ? true : false;
                settingSelectListener.isAutoSkip(isAutoSkip);
            } else if (leftkey.equals(Constants.SettingMenu.APO)) {
                // A label of "单集循环" maps to order 2; every other label maps to 1.
                settingSelectListener.onOrderSelected("单集循环".equals(orderData.get(position).lable)
                        ? 2
                        : 1);
            } else if (leftkey.equals(Constants.SettingMenu.ENG)) {
                //选择了某个内核
                settingSelectListener.onEngineChanged(position, engineStrings.get(position));
            } else if (userDefinaMenuList != null && userDefinaMenuList.keySet() != null && userDefinaMenuList.keySet().contains(leftkey)) {
                // Converts the global left index into an index within the user menus, assuming
                // they sit after all built-in keys. With 5 categories of which 2 are user menus,
                // the user menus start at 3, so leftPosition 4 gives realPos 1 and the callback
                // gets {1, position}.
                if (usrDefineCallback != null) {
                    ArrayList<String> keys = new ArrayList<>();
                    keys.add(leftkey);
                    //左侧所有key集合
                    int totalPos = leftlist.keySet().size();
                    //用户自定义的菜单个数
                    int userSize = userDefinaMenuList.keySet().size();
                    //用户自定义菜单开始的位置
                    int startedPos = totalPos - userSize;
                    //被选中的用户自定义菜单的下标
                    int realPos = leftPosition - startedPos;
                    int[] positons = {realPos, position};
                    usrDefineCallback.onItemSelected(positons);
                }
            }
        }
    }

    /**
     * Stores the current values and the lists passed in, kept by reference. On a worker it then
     * builds the five built-in option lists and puts them into a new settingMenuMap in fixed
     * order. Finally it rebuilds leftlist and posts MSG_BUILDVIEW.
     */
    @Override
    public void setData(int currentFt, int currentScale, int currentEngine, int cuttentHT, List ft, List scaleList, List engineList) {
        this.currentFt = currentFt;
        this.currentScale = currentScale;
        this.ftIns = ft;
        this.scaleIns = scaleList;
        this.currentEng = currentEngine;
        this.engineStrings = engineList;
        // The init calls must finish before settingMenuMap is assembled because they create the
        // lists it holds; the head/tail and order labels come from Constants.
        ThreadPoolUtils.getInstance().runSingleThread(new Runnable() {
            @Override
            public void run() {
                initHeadTailData(cuttentHT);
                LogUtils.d("setting--", "ht:" + "" + cuttentHT);
                initOrderData();
                LogUtils.d("setting--", "od-");
                initFtData();
                LogUtils.d("setting--", "ft:" + "" + currentFt);
                initScaleData();
                LogUtils.d("setting--", "sc:" + "" + currentScale);
                initEngineData();
                LogUtils.d("setting--", "eng:" + "" + currentEngine);
                // A new map is assigned whole rather than the old one being cleared and refilled.
                settingMenuMap = new LinkedHashMap<String, ArrayList<CheckedSettingItem>>();
                settingMenuMap.put(Constants.SettingMenu.FT, pictureData);
                settingMenuMap.put(Constants.SettingMenu.SCALE, scaleData);
                settingMenuMap.put(Constants.SettingMenu.HT, headtailData);
                settingMenuMap.put(Constants.SettingMenu.APO, orderData);
                settingMenuMap.put(Constants.SettingMenu.ENG, engineData);
                initLeftListWithType();
                LogUtils.d("setting--", "buildview msg send");
                handler.sendEmptyMessage(MSG_BUILDVIEW);
            }
        });
    }


    /**
     * One option per engine name, in engineStrings order. An out-of-range currentEng, such as -1,
     * or 3 with three engines, is reset to 0 and stored back. An empty engine list yields no
     * options and no check.
     */
    private void initEngineData() {
        engineData = new ArrayList<>();
        int len = engineStrings.size();
        if (currentEng < 0 || currentEng >= len) {//防止setting peference 值超过 长度 或为-1，用默认参数
            currentEng = 0;
        }
        int checked = currentEng;
        for (int i = 0; i < len; i++) {
            CheckedSettingItem item = new CheckedSettingItem();
            item.lable = engineStrings.get(i);
            LogUtils.d("setting--", item.lable);
            engineData.add(i, item);
        }
        if (engineData.size() > 0 && checked >= 0) {
            engineData.get(checked).checked = true;
        }
    }

    /**
     * Labels come from SettingPreferenceUtils.getScaleList(scaleIns) while the check uses
     * currentScale's index within scaleIns, so the two must line up by position; a currentScale
     * not in scaleIns leaves nothing checked.
     */
    private void initScaleData() {
        scaleData = new ArrayList<CheckedSettingItem>();
        List<String> scaleList = SettingPreferenceUtils.getScaleList(scaleIns);
        int checked = scaleIns.indexOf(currentScale);
        int len = scaleList.size();
        for (int i = 0; i < len; i++) {
            CheckedSettingItem item = new CheckedSettingItem();
            item.lable = scaleList.get(i);
            scaleData.add(i, item);
        }
        if (checked >= 0 && scaleData.size() > 0) {
            scaleData.get(checked).checked = true;
        }
    }

    /**
     * Same pattern as the scale list: a currentFt not found in ftIns leaves nothing checked and is
     * only logged.
     */
    private void initFtData() {
        pictureData = new ArrayList<CheckedSettingItem>();
        List<String> ftList = SettingPreferenceUtils.getFtStringList(ftIns);
        int checked = ftIns.indexOf(currentFt);
        int len = ftList.size();
        for (int i = 0; i < len; i++) {
            CheckedSettingItem item = new CheckedSettingItem();
            item.lable = ftList.get(i);
            pictureData.add(i, item);
        }
        if (checked >= 0 && pictureData.size() > 0) {
            pictureData.get(checked).checked = true;
        } else
            LogUtils.d("PLAYER--", "--initFtData currentFt:" + currentFt);
    }

    /**
     * A negative currentHT leaves the list empty, which drops the head/tail category from the
     * menu; otherwise currentHT indexes Constants.headtailList and must be below its size.
     */
    private void initHeadTailData(int currentHT) {
        headtailData = new ArrayList<CheckedSettingItem>();
        if (currentHT >= 0) {
            int len = Constants.headtailList.size();
            for (int i = 0; i < len; i++) {
                CheckedSettingItem item = new CheckedSettingItem();
                item.lable = Constants.headtailList.get(i);
                headtailData.add(i, item);
            }
            if (headtailData.size() > 0) {
                headtailData.get(currentHT).checked = true;
            }
        }
    }

    /**
     * The first order option is always checked, whatever was chosen before, and
     * Constants.orderList must not be empty.
     */
    private void initOrderData() {
        orderData = new ArrayList<CheckedSettingItem>();
        int len = Constants.orderList.size();
        for (int i = 0; i < len; i++) {
            CheckedSettingItem item = new CheckedSettingItem();
            item.lable = Constants.orderList.get(i);
            orderData.add(i, item);
        }
        orderData.get(0).checked = true;
    }


    @Override
    public void setCallback(SettingSelectListener callback) {
        settingSelectListener = callback;
    }

    /**
     * Adds the panel to root and gives focus to the first column's remembered focus view, stored
     * under TAG_FOCUS, or to the first column itself when none is stored. Pending tasks, when
     * present, are dropped and the first column asked for focus first. The columns must already be
     * built, since the first child view is read.
     */
    @Override
    public void attach(ViewGroup root) {
        root.addView(this);
        LogUtils.v("VIEW--", "[View][StandardPlaySettingSpringView][attach][settingView is added");
        View focusView = (View) ((View) getChildsView().get(0)).getTag(TAG_FOCUS);
        if (focusView == null) {
            focusView = (View) getChildsView().get(0);
        }
        if (pendingTaskList.size() > 0) {
            pendingTaskList.clear();
            //请求到根view
            ((View) getChildsView().get(0)).requestFocus();
        }
        focusView.requestFocus();
        super.attach(root);
        LogUtils.v("VIEW--", "[View][StandardPlaySettingSpringView][attach][has requestFocused");

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only stores the menus and callback; they reach the panel the next time leftlist is rebuilt
     * by setData or setPlayType.
     */
    @Override
    public void appendUserDefineMenuList(LinkedHashMap<String, ArrayList<CheckedSettingItem>> data, OnMultiListItemClickListener callback) {
        userDefinaMenuList = data;
        usrDefineCallback = callback;
    }

    /**
     * A positive position and count refresh just that range; anything else, position 0 included,
     * refreshes the whole right list. Nothing happens before the right column exists.
     */
    @Override
    public void notifySubDataChanged(int pos, int count) {
        if (subApapter != null) {
            if (pos > 0 && count > 0) {
                subApapter.notifyItemRangeChanged(pos, count);
            } else {
                subApapter.notifyDataSetChanged();
            }
        }
    }

    private List<Boolean> pendingTaskList = new ArrayList<>();

    @Override
    public void disattach(ViewGroup root) {
        // The dismiss listener fires only when a non-null root was given, after the panel is
        // removed from it.
        if (root != null) {
            root.removeView(this);
            if (dismissListener != null) {
                dismissListener.onViewDissmissed();
            }
        }
    }

    private IViewDissmissedListener dismissListener;

    public void setDismissViewListener(IViewDissmissedListener listener) {
        dismissListener = listener;
    }

    /**
     * Returns the top padding that centres a list of size items on the display: total height is
     * ((itemHeight + dividerTopHeight) * size + dividerTopHeight), scaled. At scale 1 on a
     * 1080-pixel-tall display with 4 items of 90 and gap 30: 120 * 4 + 30 = 510, giving (1080 -
     * 510) / 2 = 285. A list taller than the display gives a negative value.
     */
    private int getSettingPaddingTop(int size, int itemHeight, int dividerTopHeight) {
        int height = (int) (((itemHeight + dividerTopHeight) * size + dividerTopHeight) * SizeUtil.screenWidthScale);
        return (SizeUtil.getLocalDisplayMetrics(getContext()).heightPixels - height) / 2;
    }

    public void notifySubItemDataChanged() {
        if (subApapter != null)
            subApapter.notifyDataSetChanged();
    }

    /**
     * Drops queued MSG_BUILDVIEW messages so a rebuild prepared on a worker does not run after the
     * panel leaves the window; a later setData or setPlayType posts a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the view weakly so a queued message does not keep a discarded panel alive, and builds
     * the columns only for MSG_BUILDVIEW while the view still exists.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<StandardPlaySettingSpringView> selfview;

        public SettingHandler(StandardPlaySettingSpringView selfview) {
            this.selfview = new WeakReference<>(selfview);
        }

        @Override
        public void handleMessage(Message msg) {
            if (selfview != null && selfview.get() != null) {
                if (msg.what == MSG_BUILDVIEW && selfview.get() != null) {
                    selfview.get().buildSpringViews();
                }
            }
        }
    }
}

/*
 * Builds and drives a two-column player settings menu: a first column of category titles and a
 * second column of checkable options for the focused category. setData turns the current
 * definition, scale, engine, head/tail and order values into settingMenuMap on a pool thread.
 * initLeftListWithType then picks and orders the categories for playType and records each one's
 * checked row in selectedPos, and a MSG_BUILDVIEW message makes SettingHandler rebuild the columns
 * on the thread that created the view. Focusing a title swaps the second column's data, and
 * selecting an option moves the check mark and routes the choice through rightSelected to the
 * matching listener. setSubMenuChecked lets outside code move check marks, posting one MSG_REFRESH
 * per changed row.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.State;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.FloatingContact;
import com.ixraren.ottplayer.standardui.ui.interfaces.IPlaySetting;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuAutoSkipClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuEngineClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuFtClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuOrderClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuScaleClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.standardui.utils.Common;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.widget.springlistview.CheckedSettingItem;
import com.ixraren.ottplayer.standardui.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView.onFocusSearchFaildListener;
import com.ixraren.ottplayer.widget.springlistview.MlinearLayoutMgr;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.CollectionUtils;
import com.ixraren.protocols.utils.HeaderViewBuilder;
import com.ixraren.protocols.utils.HeaderViewBuilder.HeaderViewGroup;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.protocols.utils.ThreadPoolUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StandardPlaySettingSpringView extends BaseMulitSpringListView implements IPlaySetting, FloatingContact{
	/**
	 * 0 takes categories from Common.vodSettingList, 1 and 2 from Common.liveSettingList; any
	 * other value adds only user-defined categories.
	 */
	private int playType;
	/**
	 * Static, so it is shared by every instance; entry i is the checked row of the i-th title in
	 * leftlist. It is reallocated by initLeftListWithType and written at leftPosition when an
	 * option is selected.
	 */
	public static int[] selectedPos;
	public FixedFocusRecyclerAdapter firstAdapter;
	public FixedFocusRecyclerView firstRv;
	public FixedFocusRecyclerView subRv;
	public FixedFocusRecyclerAdapter subApapter;
	/**
	 * Static index of the last focused first-column row; the selection listener uses it to find
	 * the category title and the selectedPos slot to update.
	 */
	public static int leftPosition;
	/**
	 * Static row count of the list shown in the second column, read by that column's first-item
	 * offset to centre the list vertically; first-column focus updates it.
	 */
	public static int subSettingDataSize = 0;
	private static final int MSG_BUILDVIEW = 10;
	private static final int MSG_REFRESH = 11;

	/**
	 * Title to option list, in insertion order; that order defines first-column positions, so the
	 * lookups by position in the focus and selection listeners depend on it.
	 */
	private LinkedHashMap<String, List<CheckedSettingItem>> leftlist = null;
	private OnMenuScaleClickListener scaleClickListener = null;
	private OnMenuFtClickListener ftClickListener = null;
	private OnMenuAutoSkipClickListener autoSkipClickListener = null;
	private OnMenuEngineClickListener engineClickListener = null;
	private OnMenuOrderClickListener orderClickListener = null;
	private List<IPlayer.Definition> ftIns;
	private IPlayer.Definition currentFt;
	private String currentScale;
	private List<String> scaleIns;
	private List<String> engineStrings;
	private int currentEng;
	private SettingHandler handler = new SettingHandler(this);
	private ArrayList<CheckedSettingItem> engineData;
	private ArrayList<CheckedSettingItem> pictureData;
	private ArrayList<CheckedSettingItem> scaleData;
	private ArrayList<CheckedSettingItem> headtailData;
	private ArrayList<CheckedSettingItem> orderData;
	/**
	 * setData replaces this map with a fresh one on the pool thread instead of clearing it.
	 */
	public LinkedHashMap<String, ArrayList<CheckedSettingItem>> settingMenuMap = new LinkedHashMap<String,ArrayList<CheckedSettingItem>>();
	/**
	 * User-defined categories; they are appended after the built-in ones, which rightSelected
	 * relies on when it converts positions.
	 */
	private LinkedHashMap<String, ArrayList<CheckedSettingItem>> userDefinaMenuList;
	private OnMultiListItemClickListener usrDefineCallback;
	/**
	 * Row count of the first column, used by that column's first-item offset for vertical
	 * centring.
	 */
	private int settingDataSize = 0;

	private int subFocusIndex;
	private IViewDissmissedListener dismissListener;
	private List<Boolean> pendingTaskList = new ArrayList<Boolean>();//list 用来标记页面有没有完成首次得焦点操作
	@Override
	public ArrayList<SpringViewMolde> buildSpringData() {
		// Delegates to initTreeViews, so leftlist must already be built when the base class asks
		// for column data.
		return initTreeViews();
	}

	/**
	 * Rebuilds every column from scratch, then links each recycler to its neighbours for sideways
	 * focus and hands each adapter the views to its right so focus changes there can refresh later
	 * columns.
	 */
	private void buildSpringViews(){
		removeAllViews();
		buildView();
		int size = childsView.size();
		for(int i=0;i<size;i++){
			View v = childsView.get(i);
			// The first column is returned wrapped in a header group by buildHeader, so the
			// recycler inside is taken out before it is cast.
			if(v instanceof HeaderViewGroup){
				v = ((HeaderViewGroup) v).getTargetView();
			}

			// The first column gets a null left neighbour and the last a null right neighbour, so
			// focus stops at both ends.
			View preV = (i-1<0)?null:childsView.get(i-1);
			View nextV = (i+1 > size-1)?null:childsView.get(i+1);
			if(preV instanceof HeaderViewGroup){
				preV = ((HeaderViewGroup) preV).getTargetView();
			}
			if(nextV instanceof HeaderViewGroup){
				nextV = ((HeaderViewGroup) nextV).getTargetView();
			}

			// The cast holds because every column built by initTreeViews is a
			// FixedFocusRecyclerView, either bare or inside a header group.
			FixedFocusRecyclerView rv = (FixedFocusRecyclerView) v;
			rv.setFocusView(preV, nextV);
			FixedFocusRecyclerAdapter fa = (FixedFocusRecyclerAdapter) ((RecyclerView)v).getAdapter();
			ArrayList<View> list = new ArrayList<View>();
			// Collects every column after column i; with the two columns from initTreeViews,
			// column 0 gets the second column and column 1 gets an empty list.
			for(int j = i+1;j < size;j++){
				View tmpV = childsView.get(j);
				if(tmpV instanceof HeaderViewGroup){
					tmpV = ((HeaderViewGroup) v).getTargetView();
				}
				list.add(tmpV);
			}
			fa.setRefreshViews(list);
		}
		LogUtils.d("setting--", "[StandardPlaySettingSpringView][buildSpringViews][setting view build finished]");
	}

	/**
	 * 根据树生成一个ArrayList,
	 */
	public ArrayList<SpringViewMolde> initTreeViews(){
		// Describes two columns: the titles of leftlist, and an option list whose first content is
		// pictureData. The first-column focus listener replaces that content later.
		ArrayList<BaseMulitSpringListView.SpringViewMolde> list = new ArrayList<BaseMulitSpringListView.SpringViewMolde>();
		SpringViewMolde<List<String>> molde = new SpringViewMolde<List<String>>();
		molde.view = new ViewModeContract<List<String>>(){
			@Override
			public View buildView(List<String> data) {
				View v = buildSettingView(data,R.layout.ottplayer_listitem,R.drawable.ottplayer_first_layer_bg,new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480),ViewGroup.LayoutParams.MATCH_PARENT));
				return v;
			}
		};
		// Needs leftlist to be non-null; both setData and setPlayTypeAndBuildView build it before
		// sending MSG_BUILDVIEW.
		molde.data = CollectionUtils.set2list(leftlist.keySet());
		list.add(molde);
		SpringViewMolde<List<CheckedSettingItem>> molde1 = new SpringViewMolde<List<CheckedSettingItem>>();
		molde1.view = new ViewModeContract<List<CheckedSettingItem>>() {
			@Override
			public View buildView(List<CheckedSettingItem> data) {
				View v = buildSubSettingView(data,R.layout.ottplayer_listitem_sub,R.drawable.ottplayer_second_layer_bg,new ViewGroup.MarginLayoutParams((int) (SizeUtil.screenWidthScale * 480),ViewGroup.LayoutParams.MATCH_PARENT));
				return v;
			}
		};
		molde1.data = pictureData;
		list.add(molde1);
		return list;
	}

	public StandardPlaySettingSpringView(Context context) {
		super(context);
	}

	public StandardPlaySettingSpringView(Context context, AttributeSet set) {
		super(context, set);
	}

	public StandardPlaySettingSpringView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}


	private void initLeftListWithType(){
		leftlist = new LinkedHashMap<String, List<CheckedSettingItem>>();
		LogUtils.d("PLAYER--", "[StandardPlaySettingSpringView][initLeftListWithType] playType = "+playType);
		switch (playType) {
		case 0:
			if(Common.vodSettingList != null){
				// When the engine list is turned off, ENG is removed from the shared static list
				// itself, so every later build also lacks it.
				boolean ifShowEng = AppConfig.config.showEngineList;
				if(!ifShowEng){
					Common.vodSettingList.remove(Common.SettingMenu.ENG);
				}
				int size = Common.vodSettingList.size();
				for(int i=0;i<size;i++){
					String title = Common.vodSettingList.get(i);
					// Only categories that have a non-empty item list in settingMenuMap are added,
					// in the order of the static list; the others are skipped.
					if(settingMenuMap.get(title)!=null && settingMenuMap.get(title).size()>0){
						leftlist.put(title, settingMenuMap.get(title));
					}
				}
			}
			break;
		case 1:
		case 2:
			if(Common.liveSettingList != null){
				boolean ifShowEng = AppConfig.config.showEngineList;
				if(!ifShowEng){
					Common.liveSettingList.remove(Common.SettingMenu.ENG);
				}
				int size = Common.liveSettingList.size();
				for(int i=0;i<size;i++){
					String title = Common.liveSettingList.get(i);
					if(settingMenuMap.get(title) != null && settingMenuMap.get(title).size()>0){
						leftlist.put(title, settingMenuMap.get(title));
						LogUtils.d("PLAYER--", "[StandardPlaySettingSpringView][initLeftListWithType] left item named "+title);
					}else{
						LogUtils.w("PLAYER--", "[StandardPlaySettingSpringView][initLeftListWithType] left subitem is null or empty named "+title);
					}
				}
			}
			break;
		}
		// User-defined titles go after the built-in ones. A title already present is overwritten
		// in place, because LinkedHashMap keeps the first insertion position of a key.
		if(userDefinaMenuList != null && userDefinaMenuList.size() > 0){
			Object[] keys = userDefinaMenuList.keySet().toArray();
			int keyLength = keys.length;
			for(int i = 0;i < keyLength;i++){
				String title = (String) keys[i];
				leftlist.put(title, userDefinaMenuList.get(title));
			}
		}
		// Each slot gets the index of the first checked item, or keeps 0 if none is checked; for
		// example, items [a, b checked, c] give 1.
		selectedPos = new int[leftlist.size()];
		int size = leftlist.size();
		List<String> keyList = CollectionUtils.set2list(leftlist.keySet());
		for(int i=0;i<size;i++){
			List<CheckedSettingItem> d = leftlist.get(keyList.get(i));
			int subSize = d.size();
			for(int j=0;j<subSize;j++){
				CheckedSettingItem cs = d.get(j);
				if(cs.checked){
					selectedPos[i] = j;
					break;
				}
			}
		}
	}


	/**
	 * Creates the first-column recycler with its offsets, text adapter, focus listener and layout
	 * manager, then wraps it in a titled header.
	 */
	private View buildSettingView(List<String> data, int itemViewId,int rootViewBgRes,MarginLayoutParams params) {
		LogUtils.d("PLAYER--", "[StandardPlaySettingSpringView][buildSettingView]");
		if(data != null){
			settingDataSize = data.size();
		}
		firstRv = new FixedFocusRecyclerView(getContext());
		final Rect padding = new Rect();
		// The focus frame's drawable padding is subtracted from the row offsets so that rows
		// overlap by that padding.
		Drawable focusFlag = getResources().getDrawable(R.drawable.ottplayer_item_menu_focus);
		focusFlag.getPadding(padding);

		// 38 units of the screen scale on the left and right of every row.
		final int margin = (int) (38*SizeUtil.screenWidthScale);
		firstRv.addItemDecoration(new ItemDecoration() {

	        @Override
	        public void onDraw(Canvas c, RecyclerView parent, State state) {
	            super.onDraw(c, parent, state);
	        }

	        @Override
	        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
	            super.onDrawOver(c, parent, state);
	        }

	        @Override
	        public void getItemOffsets(Rect outRect, View view,
	                RecyclerView parent, State state) {
	            super.getItemOffsets(outRect, view, parent, state);
	            LayoutManager lm = parent.getLayoutManager();
	            int idx = lm.getPosition(view);
	            // The first row's top offset is the scaled (-padding.top-122) plus the centring
	            // value for settingDataSize rows of 84 with gaps of 36; 122 equals the 120 header
	            // height plus the 2 divider height set in buildHeader. The other rows get a scaled
	            // 36 above and below, minus the drawable padding.
	            if(idx==0){
	            	outRect.set(margin,(int) ((-padding.top-122)*SizeUtil.screenWidthScale)+getSettingPaddingTop(settingDataSize,84,36), margin,(int) ((-padding.bottom+36)*SizeUtil.screenWidthScale));
	            }else{
	            	outRect.set(margin, -padding.top+(int) (SizeUtil.screenWidthScale*36),margin, -padding.bottom+(int) (SizeUtil.screenWidthScale*36));
	            }
	        }
	    });

		firstAdapter = new FixedFocusRecyclerAdapter(getContext().getApplicationContext(), firstRv, itemViewId);
		firstRv.setAdapter(firstAdapter);
		firstAdapter.setData(data);
		firstAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT);
		// On first-column focus, records leftPosition, looks up that category's items by position
		// in key order, stores their count for centring and pushes them into the first refresh
		// view, which is the second column.
		firstAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<String>, RecyclerView>() {
			@Override
			public void onItemFocused(int position,List<String> dataList,List<RecyclerView> refreshViews) {
				// Negative positions are ignored, so leftPosition only ever holds a real row.
				if(position>=0){
					leftPosition = position;
					if(refreshViews != null && refreshViews.size() > 0){
						List<String> keylist = CollectionUtils.set2list(leftlist.keySet());
						List<CheckedSettingItem> dl = leftlist.get(keylist.get(position));
						if(dl!=null){
							subSettingDataSize = dl.size();
						}
						// only the second-level list follows the focused first-level item
						FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter)refreshViews.get(0).getAdapter();
						adapter.setData(dl,false);
					}
				}
			}
		});

		MlinearLayoutMgr glm = new MlinearLayoutMgr(firstRv,getContext(),RecyclerView.VERTICAL,false);
		firstRv.setLayoutParams(params);
		firstRv.setLayoutManager(glm);
		// When the layout manager finds no focus target inside the list, the search goes to this
		// container's focusSearch so focus can leave the column.
		glm.listener = new onFocusSearchFaildListener() {
			@Override
			public View onFocusSearchFaildListener(ViewGroup mRecycleView, View FocusView,
					int direction) {
				return focusSearch(mRecycleView, direction);
			}
		};
		// The header wrapper is what gets returned, which is why buildSpringViews has to unwrap
		// the first column.
		View header = buildHeader(firstRv);
		header.setBackgroundResource(rootViewBgRes);
		return header;
	}

	/**
	 * Creates the second column: a checked-text adapter, row offsets, a focus listener and the
	 * selection listener that applies a choice.
	 */
	private View buildSubSettingView(List<CheckedSettingItem> data, int itemViewId,int rootViewBgRes,MarginLayoutParams params) {
		LogUtils.d("PLAYER--", "[StandardPlaySettingSpringView][buildSubSettingView]");
		if(data != null){
			subSettingDataSize = data.size();
		}

		subRv = new FixedFocusRecyclerView(getContext());
		subRv.addItemDecoration(new ItemDecoration() {

	        @Override
	        public void onDraw(Canvas c, RecyclerView parent, State state) {
	            super.onDraw(c, parent, state);
	        }

	        @Override
	        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
	            super.onDrawOver(c, parent, state);
	        }

	        @Override
	        public void getItemOffsets(Rect outRect, View view,
	                RecyclerView parent, State state) {
	            super.getItemOffsets(outRect, view, parent, state);
	            LayoutManager lm = parent.getLayoutManager();
	            int idx = lm.getPosition(view);
	            if(idx==0){
					// Rows are 90 high with a 30 gap (15 above and 15 below each); the first row's
					// top offset centres subSettingDataSize rows on the screen.
					outRect.set((int) (66*SizeUtil.screenWidthScale),getSettingPaddingTop(subSettingDataSize,90,30), (int) (66*SizeUtil.screenWidthScale),(int) (15*SizeUtil.screenWidthScale));
	            }else{
					outRect.set((int) (66*SizeUtil.screenWidthScale), (int) (15*SizeUtil.screenWidthScale), (int) (66*SizeUtil.screenWidthScale), (int) (15*SizeUtil.screenWidthScale));
	            }
	        }
	    });
		subApapter = new FixedFocusRecyclerAdapter(getContext().getApplicationContext(), subRv, itemViewId);
		subApapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.CHECKED_TXT);
		subApapter.setData(data);
		subRv.setAdapter(subApapter);
		((SimpleItemAnimator)subRv.getItemAnimator()).setSupportsChangeAnimations(false);//去除改变动画
		// Stores the focused row and pushes the same list into any columns further right; with the
		// two columns from initTreeViews that list is empty.
		subApapter.setOnItemFocusListener(new OnListItemFocusedListener<List<CheckedSettingItem>, RecyclerView>() {
			@Override
			public void onItemFocused(int position,List<CheckedSettingItem> dataList,List<RecyclerView> refreshViews) {
				if(position>=0){
					subFocusIndex = position;
					if(refreshViews != null && refreshViews.size() > 0){
						for (RecyclerView r : refreshViews) {
							FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter)r.getAdapter();
							adapter.setData(dataList,false);
						}
					}
				}
			}
		});

		// Finds the checked row, checks the chosen one and, only if the choice changed, updates
		// selectedPos and fires rightSelected. For example, with [x, y checked, z] and position 2,
		// row 1 is unchecked and rows 1 and 2 are redrawn.
		subApapter.setOnItemSelectedListener(new OnListItemSelectedListener<CheckedSettingItem>() {
			@Override
			public void onItemSelected(int position, List<CheckedSettingItem> dataList, int newVauleNotTest) {
				int alterPosition = -1;
				int count = dataList.size();
				// The loop runs to the end, so if several rows are checked the last one counts.
				for(int i = 0;i < count;i++){
					alterPosition = dataList.get(i).checked?i:alterPosition;
				}
				dataList.get(position).checked = true;
				if(position != alterPosition){
					// With no prior check (-1), no rows are notified here, but selectedPos and
					// rightSelected are still updated.
					if(alterPosition >= 0){
						dataList.get(alterPosition).checked = false;
						subApapter.notifyItemChanged(alterPosition);
						subApapter.notifyItemChanged(position);
						LogUtils.d("VIEW--", "[View][StandardPlaySettingSpringView][buildSubSettingView][tiem is checked]");
					}
					selectedPos[leftPosition] = position;
					// The category is found from the first-column position, so leftPosition must
					// still be the title whose options are shown.
					String keyTitle = (String) leftlist.keySet().toArray()[leftPosition];
					rightSelected(position, keyTitle);
				}
			}
		});
		MlinearLayoutMgr glm = new MlinearLayoutMgr(subRv,getContext(),RecyclerView.VERTICAL,false);
		subRv.setLayoutParams(params);
		subRv.setLayoutManager(glm);
		glm.listener = new onFocusSearchFaildListener() {
			@Override
			public View onFocusSearchFaildListener(ViewGroup mRecycleView, View FocusView,
					int direction) {
				return focusSearch(mRecycleView, direction);
			}
		};
		subRv.setBackgroundResource(rootViewBgRes);
		return subRv;
	}


	/**
	 * Builds a 480x120 scaled title with a 2-high divider above the recycler; sizes use the screen
	 * width scale for both axes.
	 */
	private View buildHeader(FixedFocusRecyclerView targetRecycleView) {
		final TextView header = new TextView(getContext());
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36*SizeUtil.screenWidthScale));
		header.setGravity(Gravity.CENTER);
		header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
		header.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (480*SizeUtil.screenWidthScale),(int) (120*SizeUtil.screenWidthScale)));
		View split = new View(getContext());
		split.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
		split.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (480*SizeUtil.screenWidthScale),(int) (2*SizeUtil.screenWidthScale)));
		header.setText(getResources().getString(R.string.ott_player_playback_setting_l));
		HeaderViewBuilder.IHeaderViewGroup hvg = HeaderViewBuilder.setTarget(targetRecycleView).header(header).setHeaderDevider(split).build(false);
		View v = hvg.getView();
		v.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (480*SizeUtil.screenWidthScale),ViewGroup.LayoutParams.MATCH_PARENT));
		(hvg.getView()).setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
		return hvg.getView();
	}

	/**
	 * Stores the type only; nothing is rebuilt until setData or setPlayTypeAndBuildView runs.
	 */
	public void setPlayType(int playType){
		if(this.playType!=playType){
			this.playType = playType;
		}
	}

	/**
	 * A rebuild happens only when the type actually changes. The menu rebuild runs on the pool
	 * thread, and the view rebuild is posted to the handler.
	 */
	public void setPlayTypeAndBuildView(int playType){
		if(this.playType!=playType){
			this.playType = playType;
			ThreadPoolUtils.getInstance().runSingleThread(new Runnable() {

				@Override
				public void run() {
					// Rebuilds the categories from the existing settingMenuMap; the message is
					// sent after that, so the handler sees the finished leftlist.
					initLeftListWithType();
					handler.sendEmptyMessage(MSG_BUILDVIEW);
				}
			});
		}
	}

	/**
	 * Dispatches a chosen option by its category title to the matching listener. A built-in title
	 * whose listener is null falls through to the user-defined check.
	 */
	private void rightSelected(int index,String leftTitle){
		if (leftTitle.equals(Common.SettingMenu.FT) && ftClickListener != null) {
			if(ftIns != null && !ftIns.isEmpty()){
				// Row index equals the index in ftIns, because initFtData builds one row per entry
				// of ftIns.
				ftClickListener.onFtSelected(ftIns.get(index));
			}
		} else if (leftTitle.equals(Common.SettingMenu.SCALE) && scaleClickListener != null) {
			scaleClickListener.onScaleSelected(index,scaleIns.get(index));
		} else if (leftTitle.equals(Common.SettingMenu.HT)	&& autoSkipClickListener != null) {
			subApapter.notifyItemChanged(index);
			// Skip is on only when the chosen label equals Common.SKIP_HEAD_TAIL.
			boolean isSkip = headtailData.get(index).lable.equals(Common.SKIP_HEAD_TAIL);
			autoSkipClickListener.isAutoSkip(isSkip);
		} else if (leftTitle.equals(Common.SettingMenu.APO)	&& orderClickListener != null) {
			// The single-item order label maps to 2 and any other label to 1.
			orderClickListener.onOrderSelected((orderData.get(index).lable.equals(Common.ORDER_SINGLE))?2:1);
		} else if(leftTitle.equals(Common.SettingMenu.ENG) && engineClickListener != null){
				engineClickListener.onEngineChanged(index,engineStrings.get(index));
			} else{
				if(userDefinaMenuList != null && userDefinaMenuList.keySet() != null
						&& userDefinaMenuList.keySet().contains(leftTitle)){//兼容二级菜单用户自定义菜单项机型
					if(usrDefineCallback != null){
						ArrayList<String> arrayList = new ArrayList<String>();
						arrayList.add(leftTitle);
						// User-defined titles sit at the end of leftlist, so their position is
						// found by subtracting the number of built-in titles; for example, 5
						// titles with 2 user-defined give firstSize 3, and leftPosition 4 becomes
						// 0-based position 1.
						int firstSize = leftlist.keySet().size() - userDefinaMenuList.keySet().size();
						int firstPos = leftPosition-firstSize;
						subApapter.notifyItemChanged(index);
						int[] itemPos = new int[]{firstPos, index};
						usrDefineCallback.onItemSelected(itemPos, 0, null);
					}
				}
			}
	}

	@Override
	public void setData(final IPlayer.Definition ft, final String scaleIndex,final int engineIndex,final int cuttentHT,final List<IPlayer.Definition> ftStr, final List<String> scaleStr,final List engineStr) {
		currentFt = ft;
		currentScale = scaleIndex;
		ftIns = ftStr;
		scaleIns = scaleStr;
		currentEng = engineIndex;
		engineStrings = engineStr;
		ThreadPoolUtils.getInstance().runSingleThread(new Runnable() {

			@Override
			public void run() {
				settingMenuMap = new LinkedHashMap<String, ArrayList<CheckedSettingItem>>();
				initHeadTailData(cuttentHT);
				LogUtils.d("setting--", "ht:"+cuttentHT);
				//初始化排序
				initOrderData();
				LogUtils.d("setting--", "od-");
				//初始化画质
				initFtData();
				LogUtils.d("setting--", "ft:"+String.valueOf(ft));
				//缩放
				initScaleData(scaleStr);
				LogUtils.d("setting--", "sc:"+scaleIndex);
				//引擎
				initEngineData();
				LogUtils.d("setting--", "eng:"+engineIndex);
				initLeftListWithType();
				LogUtils.d("setting--", "build view msg send");
				handler.sendEmptyMessage(MSG_BUILDVIEW);
			}
		});
	}

	/**
	 * 设置自动跳过按钮点击事件
	 * @param auto
	 */
	@Override
	public void setCallback(OnMenuAutoSkipClickListener auto) {
		this.autoSkipClickListener = auto;
	}

	/**
	 * 设置画质点击事件
	 * @param ft
	 */
	@Override
	public void setCallback(OnMenuFtClickListener ft) {
		this.ftClickListener = ft;
	}

	@Override
	public void setCallback(OnMenuEngineClickListener eng) {
		this.engineClickListener = eng;
	}

	/**
	 * 设置缩放模式点击事件
	 * @param scale
	 */
	@Override
	public void setCallback(OnMenuScaleClickListener scale) {
		this.scaleClickListener = scale;
	}

	@Override
	public void setCallback(OnMenuOrderClickListener order) {
		this.orderClickListener = order;
	}

	/**
	 * builds the engine menu items from engineStrings; an out-of-range current engine falls back to 0
	 */
	private void initEngineData() {
		// If the list is null or empty, ENG is missing from the new map and engineData keeps its
		// earlier contents.
		if(engineStrings != null && engineStrings.size() > 0){
			engineData = new ArrayList<CheckedSettingItem>();
			int engineSize = engineStrings.size();
			int engIndx = currentEng;
			if(engIndx < 0 || engIndx >= engineSize){
				engIndx = 0;
			}
			// The clamped index is written back; for example, 3 engines with currentEng 5 give 0
			// here and in later reads.
			currentEng = engIndx;
			for (int i = 0; i < engineSize; i++) {
				CheckedSettingItem cs = new CheckedSettingItem();
				cs.lable = engineStrings.get(i);
				LogUtils.d("setting--", "eng:"+cs.lable);
				engineData.add(i, cs);
			}
			if(engineData.size()>0){
				if(engIndx>=0){
					engineData.get(engIndx).checked = true;
				}
			}
			settingMenuMap.put(Common.SettingMenu.ENG, engineData);
		}else{
			LogUtils.d("setting--", "eng list is null");
		}
	}

	/**
	 * The checked row is the first label equal to currentScale; indexOf gives -1 when none
	 * matches, so nothing is checked.
	 */
	private void initScaleData(List<String> scaleStr) {
		if(scaleStr != null && !scaleStr.isEmpty()){
			scaleData = new ArrayList<CheckedSettingItem>();
			int i = scaleStr.indexOf(currentScale);
			int size = scaleStr.size();
			for (int j = 0; j < size; j++) {
				CheckedSettingItem cs = new CheckedSettingItem();
				cs.lable = scaleStr.get(j);
				scaleData.add(j, cs);
			}
			if(i>=0){
				if(scaleData.size() > 0){
					scaleData.get(i).checked = true;
				}
			}
			settingMenuMap.put(Common.SettingMenu.SCALE, scaleData);
		}
	}

	private void initFtData() {
		if(ftIns != null && !ftIns.isEmpty()){
			pictureData = new ArrayList<CheckedSettingItem>();
			List<String> showFt = Common.getFtStringList(ftIns,getContext().getApplicationContext());
			// The checked row comes from the position of currentFt in ftIns, which lines up with
			// the labels from Common.getFtStringList.
			int i = ftIns.indexOf(currentFt);
			int size = showFt.size();
			for (int j = 0; j < size; j++) {
				CheckedSettingItem cs = new CheckedSettingItem();
				cs.lable = showFt.get(j);
				pictureData.add(j, cs);
			}
			if(i >= 0 && pictureData.size() > 0){
				pictureData.get(i).checked = true;
				LogUtils.d("PLAYER--", "--initFtData currentFt checkedIndex is "+i);
			}else{
				LogUtils.d("PLAYER--", "--initFtData currentFt:"+ currentFt);
			}
			settingMenuMap.put(Common.SettingMenu.FT, pictureData);
		}else{
			LogUtils.d("PLAYER--", "--initFtData ftIns is null or empty.");
		}
	}

	/**
	 * A negative current value leaves head/tail out of the map; otherwise that value is used
	 * directly as the index of the checked row.
	 */
	private void initHeadTailData(int cuttentHT) {
		headtailData = new ArrayList<CheckedSettingItem>();
		int i = cuttentHT;//用户当前选择
		if(i>=0){
			int length = Common.headtailList.size();
			for (int j = 0; j < length; j++) {
				CheckedSettingItem cs = new CheckedSettingItem();
				cs.lable = Common.headtailList.get(j);
				headtailData.add(j, cs);
			}
			if(headtailData.size() > 0){
				headtailData.get(i).checked = true;
			}
			settingMenuMap.put(Common.SettingMenu.HT, headtailData);
		}
	}

	/**
	 * The first order label is always the checked one, whatever order is in effect.
	 */
	private void initOrderData() {
		orderData = new ArrayList<CheckedSettingItem>();
		int i = 0;
		int length = Common.orderList.size();
		for (int j = 0; j < length; j++) {
			CheckedSettingItem cs = new CheckedSettingItem();
			cs.lable = Common.orderList.get(j);
			orderData.add(j, cs);
		}
		orderData.get(i).checked = true;
		settingMenuMap.put(Common.SettingMenu.APO, orderData);
	}

	@Override
	public void attach(ViewGroup parent) {
		parent.addView(this);
		LogUtils.d("VIEW--", "[View][StandardPlaySettingSpringView][attach][settingView is added");
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Focus goes to the view stored under TAG_FOCUS on the first column, or to the
				// column itself if none is stored.
				View v = (View) getChildsView().get(0).getTag(BaseMulitSpringListView.TAG_FOCUS);
				if(v == null){
					v = getChildsView().get(0);
				}
				// While pendingTaskList has entries, the first column takes focus once and the
				// list is cleared.
				if(pendingTaskList.size() > 0){
					pendingTaskList.clear();
					StandardPlaySettingSpringView.this.getChildsView().get(0).requestFocus();
				}
				v.requestFocus();
				// The base class attach runs only after focus has been requested.
				StandardPlaySettingSpringView.super.attach(parent);
				LogUtils.d("VIEW--", "[View][StandardPlaySettingSpringView][attach][has requestFocused");
			}
		});
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * 增加一级设置菜单
	 * @param userDefinaMenuList
	 * @param usrDefineCallback
	 */
	@Override
	public void appendUserDefineMenuList(LinkedHashMap<String, ArrayList<CheckedSettingItem>> userDefinaMenuList,
			OnMultiListItemClickListener usrDefineCallback) {
		this.userDefinaMenuList = userDefinaMenuList;
		this.usrDefineCallback = usrDefineCallback;
	}

	@Override
	public void notifySubDataChanged(int positionStart,int count) {
		if(subApapter!=null){
			if(positionStart > 0 && count > 0){
				subApapter.notifyItemRangeChanged(positionStart, count);
			}else{
				subApapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void disattach(ViewGroup parent) {
		// A null parent skips both the removal and the dismiss callback.
		if(parent!=null){
			parent.removeView(this);
			if(dismissListener!=null){
				dismissListener.onViewDissmissed();
			}
		}
	}

	public void setDismissViewListener(IViewDissmissedListener dismissListener){
		this.dismissListener = dismissListener;
	}

	/**
	 * Returns the top space that centres the list: for 4 rows of 84 with a 36 gap at scale 1, the
	 * list height is 4*120-36=444, and on a 1080-high screen the result is (1080-444)/2=318.
	 */
	private int getSettingPaddingTop(int itemsize,int itemHeight, int divider){
		int margin= (int) (((itemHeight+divider)*itemsize-divider)*SizeUtil.screenWidthScale);
		DisplayMetrics dm = SizeUtil.getLocalDisplayMetrics(getContext());
		int screenHeight = dm.heightPixels;
		return (screenHeight-margin)/2;
	}

	public void notifySubItemDataChanged() {
		if(subApapter!=null){
			subApapter.notifyDataSetChanged();
		}
	}

	/**
	 *
	 * @param type 菜单类型：0 画质，1 缩放，2 引擎
	 * @param itemContent 选中的内容：画质定义、缩放名称或引擎序号
	 */
	@Override
	public void setSubMenuChecked(final int type, final Object itemContent) {
		// itemContent.toString() runs on the calling thread, so a null itemContent throws before
		// any thread starts.
		LogUtils.d("setting--", "[SettingView][setSubMenuChecked][ type:"+type+",content:"+itemContent.toString()+"]");
		new Thread(new Runnable() {

			@Override
			public void run() {
				if(settingMenuMap != null){
					if (type == 0) {
						if(ftIns == null || ftIns.isEmpty()){
							LogUtils.d("PLAYER--", "--setSubMenuChecked ftIns is null or empty.");
						}else{
							int length = ftIns.size();
							for (int i = 0; i < length; i++) {
								// The matching row is set and redrawn even if it was already
								// checked; other rows are redrawn only if they were checked.
								if(ftIns.get(i).name().equals(((IPlayer.Definition)itemContent).name())){
									pictureData.get(i).checked = true;
									sendRefreshMsg(i);
								}else if (pictureData.get(i).checked) {
									pictureData.get(i).checked = false;
									sendRefreshMsg(i);
								}
							}
						}
					}

					if (type == 1) {
						int size = scaleData.size();
						for (int i = 0; i < size; i++) {
							if (scaleData.get(i).lable.equals(itemContent.toString().trim())) {
								scaleData.get(i).checked = true;
								sendRefreshMsg(i);
								LogUtils.d("setting--", "[SettingView][setSubMenuChecked][scale changed"+i+"]");
							}else if (scaleData.get(i).checked) {
								scaleData.get(i).checked = false;
								sendRefreshMsg(i);
							}
						}
					} else if (type == 2) {
						// Unlike the other types, the chosen row is checked first, and the loop
						// then clears every other checked row.
						int indx = (Integer)itemContent;
						engineData.get(indx).checked = true;
						sendRefreshMsg(indx);
						LogUtils.d("setting--", "[SettingView][setSubMenuChecked][engine changed"+itemContent.toString()+"]");
						int size = engineData.size();
						for (int i = 0; i < size; i++) {
							if(i != indx && engineData.get(i).checked){
								engineData.get(i).checked = false;
								sendRefreshMsg(i);
							}
						}
					}
				}else{
					LogUtils.d("setting--", "[SettingView][setSubMenuChecked][setttingMenuMap is null]");
				}
			}
		}).start();
	}


	/**
	 * The row redraw is routed through the handler because the check flags are changed on a worker
	 * thread.
	 */
	private void sendRefreshMsg(int position){
		Message msg = Message.obtain();
		msg.what = MSG_REFRESH;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	/**
	 * Holds the view through a weak reference so queued messages do not keep it alive; each
	 * message does nothing once the view is gone.
	 */
	private static class SettingHandler extends Handler {
		private WeakReference<StandardPlaySettingSpringView> selfview;
		public SettingHandler(StandardPlaySettingSpringView view){
			selfview = new WeakReference<StandardPlaySettingSpringView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			if(selfview != null && selfview.get() != null){
				if(msg.what == MSG_BUILDVIEW && selfview.get() != null){
					selfview.get().buildSpringViews();
				}
				// The row index goes to whatever list the second column currently shows.
				if(msg.what == MSG_REFRESH && selfview.get()!=null && selfview.get().subApapter!=null){
					selfview.get().subApapter.notifyItemChanged(msg.arg1);
				}
			}
		}
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(handler!=null){
		}
	}

}

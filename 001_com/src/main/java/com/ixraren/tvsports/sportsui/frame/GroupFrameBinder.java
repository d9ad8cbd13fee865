/*
 * Shows a play package's programs as a tree of groups, programs and live EPG entries, and keeps
 * the tree's check mark and selection in step with the player. bindObject registers a listener on
 * the PlayInfoForUI; package-ready and task-switch events rebuild or clear the adapter through
 * setPackage, while play-switch and live-program events move the check and selection through
 * setProgramIndex. A click seeks the player to the program at the clicked path and hides the popup
 * through the main binder found from this view. The three nested adapters share one
 * DataBinderContext of item binders. createView must set mTreeView and bindObject must set
 * mBigInfo before any package arrives.
 */
package com.ixraren.tvsports.sportsui.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus.ProgramStatus;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;
import com.ixraren.base.widget.TreeView;
import com.ixraren.base.widget.TreeView.OnItemClickListener;
import com.ixraren.base.widget.TreeView.OnItemSelectedListener;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.sportsui.TvSportsMainBinder;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.WallpaperUIFactory;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

import java.util.Arrays;
import java.util.List;

public class GroupFrameBinder extends SimpleBinder<PlayInfoForUI, GroupFrameBinder>
	implements OnItemClickListener, OnItemSelectedListener {
	private static final String TAG = "GroupFrameBinder";
	
	private List<PlayProgram> mPrograms;
	PlayGroup mRootGroup;
	TreeView<TreeAdapter> mTreeView;

	private DataBinderContext mDataBinderContext = new DataBinderContext();
	
	PlayInfoForUI mBigInfo;
	private ViewGroup mViewGroup;
	
	private TvSportsMainBinder mMainBinder;
	
	private IListener mListener = new Listener() {
		public void onEvent(int eventId, int prop) {
			// Reacts only to event id 8 when it concerns the live-programs prop, and then redraws
			// just the row of the current program; with no root group the row path is {0}.
			if (eventId == 8 && PlayProgram.PROP_LIVE_PROGRAMS == PlayProgram.getPropAt(prop)) {
				int index = mBigInfo.getProgramIndex();
				int[] indices;
				if (mRootGroup == null) {
					indices = new int[]{0};
				} else {
					indices = mRootGroup.getIndexs(index);
				}
				mTreeView.updateItem(indices);
			}
		}

		@Override
		public void onTaskSwitch(TaskPlayer player) {
			setPackage(null);
		}
		
		@Override
		public void onPackageReady(PlayPackage pkg) {
			setPackage(pkg);
		}

		@Override
		public void onPlaySwitch(PlayInfo info) {
			// Marks and selects the current program only once a play info is present.
			if (mBigInfo.mInfo != null) {
				setProgramIndex(mBigInfo.getProgramIndex(), ONLY_CHECK | ONLY_SELECT);
			}
		}
	};
	
	public GroupFrameBinder(Context context) {
		this(context, R.layout.tvsports_bottom_popup);
	}
	
	public GroupFrameBinder(Context context, int layout) {
		super(context, layout);
	}

	@Override
	public View createView(ViewGroup parent) {
		View v = super.createView(parent);
		
		mViewGroup = (ViewGroup)v;
		// Cleared so that hideGroup and setGroupEnabled look the main binder up again from this
		// new view.
		mMainBinder = null;
		
		TreeView<TreeAdapter> treeView = (TreeView<TreeAdapter>)v.findViewById(R.id.tree_view);
		setTreeView(treeView);
		return v;
	}
	
	/**
	 * Zero programs give a null adapter, and one program gives its EPG list, which is also null
	 * when it has no live programs. More than one builds a new root group spanning 0 to the
	 * program count, replacing the root group setPackage has just read from the package.
	 */
	private TreeAdapter createAdapter(PlayPackage pkg, Context context) {
		TreeAdapter adapter = null;
		List<PlayProgram> programs = pkg.getProgramList();
		if (adapter == null) {
			if (pkg.getProgramCount() != 0) {
				if (pkg.getProgramCount() == 1) {
					PlayProgram program = pkg.getProgram(0);
					adapter = ProgramEpgAdapter.make(mDataBinderContext, program);
				} else {
					mRootGroup = new PlayGroup("", 0, pkg.getProgramCount());
					adapter = GroupAdapter1.make(mDataBinderContext, mRootGroup, programs);
				}
			}
		} else {
			adapter = GroupAdapter1.make(mDataBinderContext, null, programs);
		}
		return adapter;
	}
	
	private void createItemBinders() {
		// Adapters read these binders in their constructors, so they must exist before
		// createAdapter runs.
		mDataBinderContext.mGroupBinder = mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_GROUP);
		mDataBinderContext.mProgramBinder = mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_PROGRAM);
		mDataBinderContext.mEpgBinder = mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_EPG);
	}
	
	@Override
	protected GroupFrameBinder getHolder(View view) {
		// No holder is kept; updateView ignores its holder argument.
		return null;
	}

	@Override
	protected void bindObject(PlayInfoForUI info) {
		mBigInfo = info;
		mBigInfo.addListener(mListener);
		createItemBinders();
	}

	@Override
	protected void updateView(GroupFrameBinder holder, PlayInfoForUI info, ViewGroup v) {
		// A null program list means no package, and setProgramIndex indexes into that list.
		if (mPrograms != null) {
			setProgramIndex(mBigInfo.getProgramIndex(), ONLY_SELECT);
		}
	}

	public TreeView<TreeAdapter> getTreeView() {
		return mTreeView;
	}

	/**
	 * Turns a tree path into a flat program index through the root group. A negative index or the
	 * program already playing does nothing. Otherwise the row is checked before the popup is
	 * hidden and the player seeks to the start of that program. Without a root group nothing
	 * happens.
	 */
	protected void seekTo(int[] indices, boolean dismiss) {
		TaskPlayer player = mBigInfo.mPlayer;
		int index;
		if (mRootGroup != null) {
			index = mRootGroup.getIndex(indices);
			Log.d(TAG, "onItemClick index=" + index);
			if (index >= 0 && index != mBigInfo.getProgramIndex()) {
				mTreeView.setItemChecked(indices, true);
				if (dismiss) {
					hideGroup();
				}
				player.seekTo(index, 0);
			}
		}
	}
	@Override
	public void onItemClick(TreeView<?> parent, View view, int[] indices, long id) {
		seekTo(indices, true);
	}

	@Override
	public void onItemSelected(TreeView<?> parent, View view, int[] indices, long id) {
		// ALIGN_CENTER makes setProgramIndex always call setSelection, extending the path to the
		// program's live entry.
		if (mRootGroup != null) {
			int index = mRootGroup.getIndex(indices);
			Log.d(TAG, "onItemSelected index=" + index);
			if (index >= 0) {
				setProgramIndex(index, ONLY_SELECT | ALIGN_CENTER);
			}
		}
	}

	protected void hideGroup() {
		// The main binder is found from the view hierarchy once and then cached; if none is found
		// the call does nothing.
		if (mMainBinder == null) {
			mMainBinder = TvSportsMainBinder.getBySubView(mViewGroup);
		}
		if (mMainBinder != null) {
			mMainBinder.hideGroup();
		}
	}

	protected void setGroupEnabled(boolean enabled) {
		if (mMainBinder == null) {
			mMainBinder = TvSportsMainBinder.getBySubView(mViewGroup);
		}
		if (mMainBinder != null) {
			mMainBinder.setGroupEnabled(enabled);
		}
	}
	
	/**
	 * A null package clears the state, disables the group and empties the tree. Otherwise the
	 * group is enabled only when an adapter could be built, and the selection starts at the
	 * package status index, or 0 when there is no status.
	 */
	protected void setPackage(PlayPackage pkg) {
		if (pkg == null) {
			this.mRootGroup = null;
			this.mPrograms = null;
			setGroupEnabled(false);
			mTreeView.setAdapter(null);
		} else {
			this.mRootGroup = pkg.getRootGroup();
			this.mPrograms = pkg.getProgramList();
			
			TreeAdapter adapter = createAdapter(pkg, mContext);
			
			setGroupEnabled(adapter != null);

			mTreeView.setAdapter(adapter);
			
			ProgramStatus status = mBigInfo.mPackageStatus.getProgramStatus();
			int index = status != null ? status.getIndex() : 0;
			setProgramIndex(index, ONLY_SELECT);
		}
	}

	/**
	 * Precondition: index must lie within mPrograms. The path starts from the root group, or is
	 * empty without one, and is extended by one level when the program has live entries. Example:
	 * getIndexs(5) gives {1, 2} and a live index of 3 makes the path {1, 2, 3}.
	 */
	protected void setProgramIndex(int index, int type) {//type: bit flags ONLY_CHECK, ONLY_SELECT, ALIGN_CENTER
		Log.d(TAG, "setProgramIndex index=" + index + " what=" + type);
		
		int[] indices = mRootGroup == null ? new int[0] : mRootGroup.getIndexs(index);
		PlayProgram program = mPrograms.get(index);
		if (program != null && program.hasProp(PlayProgram.PROP_LIVE_PROGRAMS)) {
			int pindex = program.getPropDef(PlayProgram.PROP_LIVE_INDEX, -1);
			// Example: an entry with live time 1000 and duration 500 matches when now is 1200,
			// since 1000 <= 1200 < 1500. If no entry matches, pindex stays -1 and the path is left
			// unextended.
			if (pindex == -1) {
				// no explicit live index: pick the epg entry that is playing now
				PlayProgram[] ps = program.getProp(PlayProgram.PROP_LIVE_PROGRAMS).get();
				long now = System.currentTimeMillis();
				for (int i = 0; i < ps.length; i++) {
					PlayProgram p = ps[i];
					long psTime = p.getPropDef(PlayProgram.PROP_LIVE_TIME, 0L);
					int duration = p.getPropDef(PlayProgram.PROP_DURATION, 0);
					if (psTime <= now && now < psTime + duration) {
						pindex = i;
						break;
					}
				}
			}
			if (pindex >= 0) {
				indices = Arrays.copyOf(indices, indices.length + 1);
				indices[indices.length - 1] = pindex;
			}
		}
		if ((type & ONLY_CHECK) != 0) {
			mTreeView.setItemChecked(indices, true);
		}
		if ((type & ONLY_SELECT) != 0) {
			// With ONLY_SELECT alone the selection moves only while the tree is not visible, so a
			// visible tree keeps the user's focus; ALIGN_CENTER forces the move.
			if (((type & ALIGN_CENTER) != 0) ||
					!FormatHelper.isViewVisible((View) mTreeView)) {
				mTreeView.setSelection(indices);
			}
		}
	}

	protected void setTreeView(TreeView<TreeAdapter> treeView) {
		mTreeView = treeView;
		mTreeView.setOnItemClickListener(this);
		mTreeView.setOnItemSelectedListener(this);

		// Four selector drawables are passed as one array, each loaded by its own getDrawable call
		// on the same resource.
		Drawable selectorDrawable = mContext.getResources().getDrawable(R.drawable.card_bg_frame);
		Drawable selectorDrawable1 = mContext.getResources().getDrawable(R.drawable.card_bg_frame);
		Drawable selectorDrawable2 = mContext.getResources().getDrawable(R.drawable.card_bg_frame);
		Drawable selectorDrawable3 = mContext.getResources().getDrawable(R.drawable.card_bg_frame);
		mTreeView.setSelector(new Drawable[]{selectorDrawable, selectorDrawable1, selectorDrawable2, selectorDrawable3});
	}

	/**
	 * Bit flags that callers combine in the type argument of setProgramIndex.
	 */
	private static final int ONLY_CHECK = 1 << 0;
	private static final int ONLY_SELECT = 1 << 1;
	private static final int ALIGN_CENTER = 1 << 2;

	/**
	 * One instance is shared by every adapter this binder builds; each adapter reads its binder
	 * when constructed, so a later change only reaches adapters built afterwards.
	 */
	static class DataBinderContext {
		com.ixraren.player.view.Binder<PlayGroup> mGroupBinder;
		com.ixraren.player.view.Binder<PlayProgram> mProgramBinder;
		com.ixraren.player.view.Binder<PlayProgram> mEpgBinder;
		
	}

	static class ProgramEpgAdapter extends BinderTreeAdapter<PlayProgram> {
		private PlayProgram[] mEpg;
		private DataBinderContext mContext;
		
		public ProgramEpgAdapter(DataBinderContext context, PlayProgram[] epg) {
			super();
			mContext = context;
			mEpg = epg;
			setBinder(mContext.mEpgBinder);
		}
		/**
		 * Returns null when the program has no live-programs array, leaving the caller with no
		 * adapter for it.
		 */
		static ProgramEpgAdapter make(DataBinderContext context, PlayProgram program) {
			BigArray epg = (BigArray)program.getProp(PlayProgram.PROP_LIVE_PROGRAMS);
			if (epg != null && epg.get() != null) {
				return new ProgramEpgAdapter(context, (PlayProgram[])epg.get());
			}
			return null;
		}
		@Override
		public int getItemViewType(int index) {
			// View types 1, 2 and 3 tell group, program and EPG rows apart across the three
			// adapters.
			return 3;
		}

		@Override
		public int getCount() {
			return mEpg.length;
		}

		@Override
		public TreeAdapter getItemAdapter(int index) {
			// EPG rows are leaves with no child adapter.
			return null;
		}

		@Override
		public PlayProgram getItem(int index) {
			return mEpg[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
	}
	static class GroupAdapter1 extends BinderTreeAdapter<PlayGroup> {
		private List<PlayProgram> mPrograms;
		private PlayGroup mGroup;
		private DataBinderContext mContext;
		
		public GroupAdapter1(DataBinderContext context, PlayGroup group, List<PlayProgram> programs) {
			super();
			mContext = context;
			mGroup = group;
			mPrograms = programs;
			setBinder(mContext.mGroupBinder);
		}
		public static TreeAdapter make(DataBinderContext context, PlayGroup group, List<PlayProgram> programs) {
			// A group with children nests another GroupAdapter1, while a leaf group becomes a
			// GroupAdapter2 that lists its programs.
			return group.hasChild() ? new GroupAdapter1(context, group, programs)
					: new GroupAdapter2(context, group, programs);
		}
		@Override
		public int getItemViewType(int index) {
			return 1;
		}

		@Override
		public int getCount() {
			return mGroup.getChildren().size();
		}

		@Override
		public TreeAdapter getItemAdapter(int index) {
			PlayGroup subGroup = mGroup.getChildren().get(index);
			return make(mContext, subGroup, mPrograms);
		}

		@Override
		public PlayGroup getItem(int index) {
			return mGroup.getChildren().get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
	}
	
	static class GroupAdapter2 extends BinderTreeAdapter<PlayProgram> {
		private PlayGroup mGroup;
		private List<PlayProgram> mPrograms;
		
		private DataBinderContext mContext;
		
		public GroupAdapter2(DataBinderContext context, PlayGroup group, List<PlayProgram> programs) {
			super();
			mContext = context;
			mGroup = group;
			mPrograms = programs;
			setBinder(mContext.mProgramBinder);
		}
		
		@Override
		public int getItemViewType(int index) {
			return 2;
		}

		@Override
		public int getCount() {
			// Rows cover the group's program range; begin 4 and end 7 give 3 rows for programs 4,
			// 5 and 6.
			return mGroup.getEnd() - mGroup.getBegin();
		}

		@Override
		public TreeAdapter getItemAdapter(int index) {
			PlayProgram program = getItem(index);
			// Each program row's children are its EPG entries, or none when make returns null.
			return ProgramEpgAdapter.make(mContext,
					program);
		}

		@Override
		public PlayProgram getItem(int index) {
			// Row indices are offset by the group's begin so that they map into the shared program
			// list.
			return mPrograms.get(mGroup.getBegin() + index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
	}	
}

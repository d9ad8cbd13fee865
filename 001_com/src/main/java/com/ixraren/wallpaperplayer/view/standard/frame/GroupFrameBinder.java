/*
 * Shows a play package as a tree of groups, programs, live schedule entries and descriptions, and
 * keeps that tree in step with playback. bindObject registers a listener on the shared play info
 * and builds the item binders. When a package arrives, setPackage builds the top adapter through
 * createAdapter and then marks the current program with setProgramIndex. Selecting a row only
 * moves the tree selection, while clicking a row turns its index path into a flat program index
 * through the root group and asks the task player to seek there. The enclosing MainBinder is found
 * on first use to enable or hide the group panel.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus.ProgramStatus;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.base.widget.TreeAdapter;
import com.ixraren.base.widget.TreeView;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.WallpaperUIFactory;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;
import com.ixraren.wallpaperplayer.view.standard.MainBinder;

import java.util.Arrays;
import java.util.List;

public class GroupFrameBinder extends SimpleBinder<PlayInfoForUI, GroupFrameBinder>
    implements TreeView.OnItemClickListener, TreeView.OnItemSelectedListener {

  private static final String TAG = "GroupFrameBinder";
  PlayInfoForUI mBigInfo;
  /**
   * Maps flat program indexes to tree index paths and back. It is null when no package is set, and
   * also when the package has no root group and at most one program.
   */
  PlayGroup mRootGroup;
  private List<PlayProgram> mPrograms;
  TreeView<TreeAdapter> mTreeView;
  private ViewGroup mViewGroup;
  private MainBinder mMainBinder;
  /**
   * The same instance is handed to every adapter the tree creates, so the binders set in
   * createItemBinders reach all levels.
   */
  private DataBinderContext mDataBinderContext = new DataBinderContext();
  private IListener mListener = new Listener() {

    @Override
    public void onEvent(int event, int prop) {
      // Only event 8 is handled. When the changed property is the live-program list (compared by
      // reference), the current program's row is redrawn so its schedule shows the new entries.
      if (event == 8) {
        Object propName = PlayProgram.getPropAt(prop);
        if (PlayProgram.PROP_LIVE_PROGRAMS == propName) {
          int pindex = mBigInfo.getProgramIndex();
          int[] indexs = mRootGroup == null ? new int[0] : mRootGroup.getIndexs(pindex);
          mTreeView.updateItem(indexs);
        }
      }
    }

    @Override
    public void onPackageReady(PlayPackage pkg) {
      setPackage(pkg);
    }

    @Override
    public void onPlaySwitch(com.ixraren.player.core.PlayInfo play) {
      if (mBigInfo.mInfo != null) {
        // 0x03 checks the row of the program now playing and, if the tree is hidden, also selects
        // it.
        setProgramIndex(mBigInfo.getProgramIndex(), 0x03);
      }
    }

    @Override
    public void onTaskSwitch(TaskPlayer task) {
      // A task switch drops the package until a new one is reported through onPackageReady.
      setPackage(null);
    }

  };

  public GroupFrameBinder(Context context) {
    this(context, R.layout.player_frame_group);
  }

  public GroupFrameBinder(Context context, int layout) {
    super(context, layout);
  }

  private TreeAdapter createAdapter(PlayPackage pkg, Context context) {
    PlayGroup root = pkg.getRootGroup();
    List<PlayProgram> pg = pkg.getProgramList();
    TreeAdapter adapter;
    // Without a root group the shape depends on the program count. With no programs there is no
    // adapter. With one program its live schedule sits directly at the top level. With more, all
    // programs are wrapped in a synthetic group covering indexes 0 up to the count.
    if (root == null) {
      int plen = pkg.getProgramCount();
      if (plen == 0) {
        return null;
      } else if (plen == 1) {
        PlayProgram p = pkg.getProgram(0);
        adapter = ProgramEpgAdapter.make(mDataBinderContext, p);
      } else {
        // The synthetic group is stored in mRootGroup so that seekTo and setProgramIndex can map
        // indexes for the flat list.
        mRootGroup = new PlayGroup("", 0, pkg.getProgramCount());
        adapter = GroupListAdapter.make(mDataBinderContext, mRootGroup, pg);
      }
    } else {
      adapter = GroupListAdapter.make(mDataBinderContext, root, pg);
    }
    return adapter;
  }

  private void createItemBinders() {
    // The binders must exist before any adapter is built, because each adapter constructor reads
    // its binder from the shared context.
    mDataBinderContext.mGroupBinder = mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_GROUP);
    mDataBinderContext.mProgramBinder =
        mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_PROGRAM);
    mDataBinderContext.mEpgBinder = mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_EPG);
    mDataBinderContext.mDescBinder = mBigInfo.mUIFactory.create(WallpaperUIFactory.KEY_ITEM_DESC);
  }

  @Override
  protected void bindObject(PlayInfoForUI object) {
    mBigInfo = object;
    mBigInfo.addListener(mListener);
    createItemBinders();
  }

  @Override
  public View createView(ViewGroup parent) {
    View view = super.createView(parent);
    mViewGroup = (ViewGroup) view;
    // A new view may sit under a different MainBinder, so the cached one is dropped and looked up
    // again when next needed.
    mMainBinder = null;
    setTreeView((TreeView<TreeAdapter>) view.findViewById(R.id.wvg_player_programs));
    return view;
  }

  @Override
  protected GroupFrameBinder getHolder(View view) {
    return null;
  }

  public TreeView<TreeAdapter> getTreeView() {
    return mTreeView;
  }

  protected void hideGroup() {
    if (mMainBinder == null) {
      // The MainBinder is looked up once and cached. If none encloses the view, the call does
      // nothing.
      mMainBinder = MainBinder.getBySubView(mViewGroup);
    }
    if (mMainBinder != null) {
      mMainBinder.hideGroup();
    }
  }

  @Override
  public void onItemClick(TreeView<?> parent, View view, int[] indexs, long id) {
    seekTo(indexs, true);
  }

  @Override
  public void onItemSelected(TreeView<?> parent, View view, int[] indexs, long id) {
    // 0x06 selects the row even while the tree is visible, but does not check it and does not
    // start playback.
    if (mRootGroup != null) {
      int i = mRootGroup.getIndex(indexs);
      Log.d(TAG, "onItemSelected index=" + i);
      if (i >= 0) {
        setProgramIndex(i, 0x06);
      }
    }
  }

  protected void seekTo(int[] indexs, boolean hideGroup) {
    TaskPlayer player = mBigInfo.mPlayer;
    if (mRootGroup != null) {
      int i = mRootGroup.getIndex(indexs);
      Log.d(TAG, "onItemClick index=" + i);
      // A negative index means the path did not resolve to a program. A click on the program
      // already playing is also ignored, so the player is not asked to seek to it again.
      if (i < 0) {
        return;
      } else if (i == mBigInfo.getProgramIndex()) {
        return;
      }
      // The row is checked and the group panel is optionally closed before the player is sent to
      // the flat index.
      mTreeView.setItemChecked(indexs, true);
      if (hideGroup) {
        hideGroup();
      }
      player.seekTo(i, 0x00);
    }
  }

  protected void setGroupEnabled(boolean enabled) {
    if (mMainBinder == null) {
      mMainBinder = MainBinder.getBySubView(mViewGroup);
    }
    if (mMainBinder != null) {
      mMainBinder.setGroupEnabled(enabled);
    }
  }

  protected void setPackage(PlayPackage new_playpkg) {
    if (new_playpkg == null) {
      mRootGroup = null;
      mPrograms = null;
      setGroupEnabled(false);
      mTreeView.setAdapter(null);
    } else {
      // mRootGroup must be set before createAdapter runs, because createAdapter may replace it
      // with a synthetic group for an ungrouped package. Reversing the order would lose that
      // group.
      mRootGroup = new_playpkg.getRootGroup();
      mPrograms = new_playpkg.getProgramList();
      TreeAdapter adapter = createAdapter(new_playpkg, mContext);
      setGroupEnabled(adapter != null);
      mTreeView.setAdapter(adapter);
      ProgramStatus pstatus = mBigInfo.mPackageStatus.getProgramStatus();
      // The first program is used when the package status has no program status. The count check
      // keeps setProgramIndex from reading an empty list.
      int cindex = pstatus != null ? pstatus.getIndex() : 0;
      if (new_playpkg.getProgramCount() > 0) {
        setProgramIndex(cindex, 0x02);
      }
    }
  }

  // what: 0x01 marks the item checked, 0x02 selects it (only when the tree is hidden unless 0x04 is set)
  protected void setProgramIndex(int pindex, int what) {
    Log.d(TAG, "setProgramIndex index=" + pindex + " what=" + what);
    int[] index;
    // With no root group the path starts empty, which addresses the top level. For a lone
    // ungrouped program the top level is its schedule, so a live index of 2 gives the path [2].
    if (mRootGroup == null) {
      index = new int[0];
    } else {
      index = mRootGroup.getIndexs(pindex);
    }
    PlayProgram playProgram = mPrograms.get(pindex);
    int li = -1;
    if (playProgram != null && playProgram.hasProp(PlayProgram.PROP_LIVE_PROGRAMS)) {
      li = playProgram.getPropDef(PlayProgram.PROP_LIVE_INDEX, -1);
      // Without a stored live index, the entry whose time window covers now is chosen. For
      // example, begin 1000 with duration 500 matches any now from 1000 to 1499. If no entry
      // matches, li stays -1 and the path stops at the program.
      if (li == -1) {
        PlayProgram[] programs = playProgram.getProp(PlayProgram.PROP_LIVE_PROGRAMS).get();
        long now = System.currentTimeMillis();
        int i = 0;
        while (i < programs.length) {
          PlayProgram program = programs[i];
          long begin = program.getPropDef(PlayProgram.PROP_LIVE_TIME, 0L);
          int dur = program.getPropDef(PlayProgram.PROP_DURATION, 0);
          if (begin <= now && now < dur + begin) {
            li = i;
            break;
          }
          i++;
        }
      }
      if (li >= 0) {
        // The live entry is a child of the program row, so its index adds one level to the path.
        // For example, [1, 4] becomes [1, 4, 2].
        index = Arrays.copyOf(index, index.length + 1);
        index[index.length - 1] = li;
      }
    }
    if ((what & 0x01) != 0) {
      mTreeView.setItemChecked(index, true);
    }
    if ((what & 0x02) != 0) {
      if ((what & 0x04) != 0 || !FormatHelper.isViewVisible((View) mTreeView)) {
        mTreeView.setSelection(index);
      }
    }
  }

  protected void setTreeView(TreeView<TreeAdapter> tree) {
    mTreeView = tree;
    // This binder handles both click and selection events from the tree.
    mTreeView.setOnItemClickListener(this);
    mTreeView.setOnItemSelectedListener(this);
    mTreeView.setSelector((Drawable[]) null);
    mTreeView.setSelector((int[]) null);
    mTreeView.setDividerHeight((int[]) null);
  }

  @Override
  protected void updateView(GroupFrameBinder holder, PlayInfoForUI object, ViewGroup view) {
    if (mPrograms != null) {
      // This is skipped until a package is set, because setProgramIndex reads from mPrograms.
      setProgramIndex(mBigInfo.getProgramIndex(), 0x02);
    }
  }
}

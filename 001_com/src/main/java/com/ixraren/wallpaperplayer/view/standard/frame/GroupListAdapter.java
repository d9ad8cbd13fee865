/*
 * Lists the child groups of one group as tree rows. Expanding a row calls make on that child,
 * which returns another GroupListAdapter when the child has children of its own and a
 * ProgramListAdapter otherwise, so the recursion ends at program lists. Every level shares the
 * same context and the full program list.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

import java.util.List;

class GroupListAdapter extends BinderTreeAdapter<PlayGroup> {

  private DataBinderContext mContext;
  private PlayGroup mGroup;
  private List<PlayProgram> mPrograms;

  public GroupListAdapter(DataBinderContext context, PlayGroup group, List<PlayProgram> map) {
    mContext = context;
    mGroup = group;
    mPrograms = map;
    setBinder(mContext.mGroupBinder);
  }

  public static TreeAdapter make(DataBinderContext context, PlayGroup group,
      List<PlayProgram> map) {
    return group.hasChild() ? new GroupListAdapter(context, group, map) : new ProgramListAdapter(
        context, group, map);
  }

  @Override
  public int getCount() {
    return mGroup.getChildren().size();
  }

  @Override
  public PlayGroup getItem(int index) {
    return mGroup.getChildren().get(index);
  }

  @Override
  public TreeAdapter getItemAdapter(int index) {
    PlayGroup group = mGroup.getChildren().get(index);
    return make(mContext, group, mPrograms);
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 marks group rows. Program, schedule and description rows use types 2, 3 and 4.
    return 1;
  }

}

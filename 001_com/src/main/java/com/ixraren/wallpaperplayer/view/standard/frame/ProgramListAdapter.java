/*
 * Shows the programs of one leaf group as rows, each expanding into that program's live schedule
 * through ProgramEpgAdapter.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

import java.util.List;

class ProgramListAdapter extends BinderTreeAdapter<PlayProgram> {

  private DataBinderContext mContext;
  private PlayGroup mGroup;
  private List<PlayProgram> mPrograms;

  public ProgramListAdapter(DataBinderContext context, PlayGroup group, List<PlayProgram> map) {
    mContext = context;
    mGroup = group;
    mPrograms = map;
    setBinder(mContext.mProgramBinder);
  }

  @Override
  public int getCount() {
    // A group covers flat program indexes from begin up to, but not including, end. For example,
    // begin 5 and end 8 give three rows.
    return mGroup.getEnd() - mGroup.getBegin();
  }

  @Override
  public PlayProgram getItem(int index) {
    // The row index is offset by begin, so in that example row 0 is program 5 in the shared list.
    return mPrograms.get(mGroup.getBegin() + index);
  }

  @Override
  public TreeAdapter getItemAdapter(int index) {
    PlayProgram program = getItem(index);
    return ProgramEpgAdapter.make(mContext, program);
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public int getItemViewType(int position) {
    return 2;
  }

}

/*
 * Lists a program's live schedule entries as tree rows, each of which may expand into a single
 * description row built by ProgramDescAdapter. All rows use the context's schedule binder.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

class ProgramEpgAdapter extends BinderTreeAdapter<PlayProgram> {

  private DataBinderContext mContext;
  private PlayProgram[] mEpg;

  public ProgramEpgAdapter(DataBinderContext context, PlayProgram[] epg) {
    mContext = context;
    mEpg = epg;
    setBinder(mContext.mEpgBinder);
  }

  static ProgramEpgAdapter make(DataBinderContext context, PlayProgram program) {
    // Returns null when the program has no live-program property or its value is null, which
    // leaves the program row without children.
    BigArray value = program.getProp(PlayProgram.PROP_LIVE_PROGRAMS);
    return value == null || value.get() == null ? null : new ProgramEpgAdapter(context,
        (PlayProgram[]) value.get());
  }

  @Override
  public int getCount() {
    return mEpg.length;
  }

  @Override
  public PlayProgram getItem(int index) {
    return mEpg[index];
  }

  @Override
  public TreeAdapter getItemAdapter(int index) {
    PlayProgram epg = getItem(index);
    // An entry without a description, or a context without a description binder, yields null and
    // therefore no child row.
    String desc = epg.getProp(PlayProgram.PROP_DESCRIPTION);
    return ProgramDescAdapter.make(mContext, desc);
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public int getItemViewType(int position) {
    return 3;
  }

}

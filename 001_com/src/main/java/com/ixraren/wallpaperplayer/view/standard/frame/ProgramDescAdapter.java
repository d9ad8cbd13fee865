/*
 * Shows one description string as a single leaf row under a live schedule entry; getItemAdapter
 * returns null, so the row never expands.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

class ProgramDescAdapter extends BinderTreeAdapter<String> {

  private String mDesc;

  public ProgramDescAdapter(DataBinderContext context, String desc) {
    setBinder(context.mDescBinder);
    mDesc = desc;
  }

  static ProgramDescAdapter make(DataBinderContext context, String desc) {
    // No adapter is made without a description binder or a description, so the schedule entry then
    // has no child row.
    return (context.mDescBinder == null || desc == null) ? null : new ProgramDescAdapter(context,
        desc);
  }

  @Override
  public int getCount() {
    return 1;
  }

  @Override
  public String getItem(int index) {
    return mDesc;
  }

  @Override
  public TreeAdapter getItemAdapter(int index) {
    return null;
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public int getItemViewType(int position) {
    return 4;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The parent container is made non-focusable before the row is bound, and this happens on
    // every call.
    parent.setFocusable(false);
    return super.getView(position, convertView, parent);
  }

}

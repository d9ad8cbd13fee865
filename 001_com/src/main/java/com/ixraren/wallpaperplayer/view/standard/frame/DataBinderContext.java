/*
 * Holds the item binders that every tree adapter reads, one each for groups, programs, live
 * schedule entries and description text.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.Binder;

class DataBinderContext {
  Binder<String> mDescBinder;
  Binder<PlayProgram> mEpgBinder;
  Binder<PlayGroup> mGroupBinder;
  Binder<PlayProgram> mProgramBinder;
}

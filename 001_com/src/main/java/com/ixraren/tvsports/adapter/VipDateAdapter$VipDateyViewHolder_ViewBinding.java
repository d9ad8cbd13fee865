/*
 * Binds the date holder's title and line views by resource id and clears them again on unbind; any
 * failed lookup of a required view throws at binding time.
 */
package com.ixraren.tvsports.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class VipDateAdapter$VipDateyViewHolder_ViewBinding implements Unbinder {
  private VipDateAdapter.VipDateyViewHolder target;

  @UiThread
  public VipDateAdapter$VipDateyViewHolder_ViewBinding(VipDateAdapter.VipDateyViewHolder target,
      View source) {
    this.target = target;

    // Lookup is done under the source view given to the constructor; each error message names the
    // field it was for.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDateAdapter.VipDateyViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.line = null;
  }
}

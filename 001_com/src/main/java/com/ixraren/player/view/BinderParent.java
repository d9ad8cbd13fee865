package com.ixraren.player.view;

/** A view that hands focus and keys on to the binders of its child views. */
public interface BinderParent extends com.ixraren.base.view.BinderParent {
}

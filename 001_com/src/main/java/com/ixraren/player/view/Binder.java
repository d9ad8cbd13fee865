package com.ixraren.player.view;

/**
 * A binder of the player's standard interface; it is a {@link com.ixraren.base.view.Binder}, so
 * the base view parents and factories take it as well.
 */
public interface Binder<E> extends com.ixraren.base.view.Binder<E> {
}

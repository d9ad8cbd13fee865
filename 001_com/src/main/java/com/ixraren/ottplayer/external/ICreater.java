/*
 * Factory that returns an IVideoPresenter for an integer type value.
 */
package com.ixraren.ottplayer.external;

import com.ixraren.ottplayer.base.IVideoPresenter;

public interface ICreater {
    IVideoPresenter create(int type);
}

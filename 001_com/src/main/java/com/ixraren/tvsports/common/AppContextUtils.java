/*
 * Static shortcuts to the application Context held in CommonApplication.mContext, to its
 * resources, and to a view-geometry helper. Everything resolves through getContext, so it all
 * depends on that field being set first.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 提供应用级 Context 及资源的静态访问。
 */
public class AppContextUtils {
  public static Context getContext() {
    return CommonApplication.mContext;
  }

  public static Resources getResources2() {
    return getContext().getResources();
  }

  public static int getDimensionPixelSize2(int dimenId) {
    return getResources2().getDimensionPixelSize(dimenId);
  }

  // 获取子view在父view坐标系中的位置
  public static Rect getRectInGroup(ViewGroup parent, View child) {
    // An empty rect at the child's origin, once offset, carries the child's left and top in the
    // parent's coordinates, with zero width and height.
    final Rect rect = new Rect();
    parent.offsetDescendantRectToMyCoords(child, rect);
    return rect;
  }
}

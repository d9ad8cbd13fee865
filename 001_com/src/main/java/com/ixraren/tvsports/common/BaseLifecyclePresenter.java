/*
 * Base presenter that keeps the view object given at construction and implements ShimmerControl.
 * Each callback acts only when that view is non-null, and subclasses such as PlayVideoPresenter
 * override the callbacks.
 */
package com.ixraren.tvsports.common;

import com.ixraren.tvsports.common.adapter.ShimmerControl;

public class BaseLifecyclePresenter implements ShimmerControl {

  // 持有的视图对象
  protected final Object view;

  public BaseLifecyclePresenter(Object view) {
    this.view = view;
  }

  @Override public void startShimmer() {
    if(null!=view){
    }
  }

  @Override public void stopShimmer() {
    if(null!=view){
      pauseShimmer();
      startShimmer();
    }
  }

  @Override public void resetShimmer() {
    if (null != view) {
    }
  }

  @Override public void pauseShimmer() {
    if(null!=view){
    }
  }

  @Override public void resumeShimmer() {
    if(null!=view){
    }
  }
}

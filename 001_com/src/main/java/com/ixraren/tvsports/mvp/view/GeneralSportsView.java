/*
 * View contract that GeneralSportsPresenter drives: it reads request params and the activity, then
 * pushes data, loading state and resets.
 */
package com.ixraren.tvsports.mvp.view;

import android.content.Context;

import com.ixraren.tvsports.model.GeneralSportsBean;

import java.util.List;

public interface GeneralSportsView {
    void reset();

    String getParamsMsg();

    Context getActivity();

    void setPropertyText();

    void showDatasInViews(List<GeneralSportsBean> beans);

    void showLoading(boolean isLoad);

    void showNoData(boolean isNoData);
}

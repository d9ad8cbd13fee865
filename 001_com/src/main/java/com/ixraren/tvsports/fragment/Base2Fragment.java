/*
 * Serves as the template for user-center pages hosted by UserCenterActivity. onCreateView inflates
 * the subclass layout and scales it, then onViewCreated sets the title from initViews. Depending
 * on needNetwork and connectivity, it either shows an error and stops, shows loading, or shows the
 * content, and then calls setListeners followed by loadData. Resume, pause and hidden-state
 * changes all go through reportPageAction, which subclasses override to send statistics.
 */
package com.ixraren.tvsports.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.activity.UserCenterActivity;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class Base2Fragment extends Fragment {

    /**
     * Assigned in onViewCreated; it is null before that point.
     */
    protected UserCenterActivity activity;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Declared final, so subclasses change only the layout id returned by getLayoutId.
        View view = inflater.inflate(getLayoutId(), container, false);
        SizeUtil.getInstance(getContext()).adaptView(view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a UserCenterActivity.
        activity = (UserCenterActivity) getActivity();
        activity.setTitleText(initViews(view));
        if (needNetwork()) {
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                activity.showError(false);
                // Returning here skips setListeners and loadData, so a page that needs the network
                // is left empty while offline.
                return;
            } else {
                // When the network is available, the loading state is shown, and clearing it is
                // left to the subclass's loading code.
                activity.setLoading(true);
            }
        } else {
            activity.setContentVisible(true);
        }

        setListeners();
        loadData();
    }

    /**
     * 初始化视图，返回标题文本
     *
     * @param view view
     * @return 标题文本
     */
    protected abstract String initViews(View view);

    protected boolean needNetwork() {
        return true;
    }

    protected void setListeners() {

    }

    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing the fragment calls onPause or onResume, so page reporting also runs
        // for show and hide switches within the same activity.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageAction(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageAction(false);
    }

    /**
     * isLoad chooses the load or net label in the log and is passed on to showError.
     */
    protected void logLoadError(String logTag, String errMsg, boolean isLoad) {
        AppLogger.logError(logTag + " " + (isLoad ? "load" : "net") + " Err-->" + errMsg);
        if (getActivity() != null) {
            activity.showError(isLoad);
        }
    }

    /**
     * 页面曝光上报
     *
     * @param isOnResume onResume 为 true
     */
    protected void reportPageAction(boolean isOnResume) {
    }

    /**
     * 构建页面上传统计时用到的参数
     *
     * @return HashMap<String, String>
     */
    protected Map<String, String> getStatParams() {
        // A new map is returned on each call, so callers can add entries without affecting later
        // reports.
        return new HashMap<>();
    }

    protected abstract int getLayoutId();
}

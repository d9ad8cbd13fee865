/*
 * Pages through general sports listings for a GeneralSportsView, requesting 30 items per page
 * through a Volley request on the application's shared queue. initHttpEventHandler needs to run
 * before the first load, because getDatas hands mHttpEventHandler to each request. Responses pass
 * through getDatasFromResult, which accepts only the page matching mLoadPageIndex, advances that
 * index, and records the page count once. loadMore stops after that count is passed.
 * conditionSelected, called from the filter dialog, resets paging and the view and reloads when
 * the order or the property changes.
 */
package com.ixraren.tvsports.mvp.presenter;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.model.GeneralNewsInterface;
import com.ixraren.tvsports.model.GeneralSportsBean;
import com.ixraren.tvsports.mvp.view.FilterDialogView;
import com.ixraren.tvsports.mvp.view.GeneralSportsView;
import com.ixraren.tvsports.volleyrequest.GetGeneralSportsInfoVolley;
import com.ixraren.volley.HttpEventHandler;

import java.util.List;

public class GeneralSportsPresenter implements FilterDialogView.FilterInterface {
    private GeneralSportsView mGeneralSportsView;
    private static final int ONE_PAGE_NUM = 30;
    /**
     * The next page to request, starting at 1. It is advanced only when a response's page number
     * matches it.
     */
    private int mLoadPageIndex = 1;
    /**
     * The page count taken from the first accepted response. Its default of 0 makes loadMore do
     * nothing until that response arrives, and conditionSelected sets it back to 0.
     */
    private int mMaxLoadPageIndex;
    private String mOrder = "n";
    /**
     * Holds null when no category filter is active.
     */
    private String mProperty = null;

    private HttpEventHandler<GeneralNewsInterface> mHttpEventHandler;

    public GeneralSportsPresenter(GeneralSportsView generalSportsView) {
        this.mGeneralSportsView = generalSportsView;
    }

    public void initHttpEventHandler() {
        mHttpEventHandler = new HttpEventHandler<GeneralNewsInterface>() {
            @Override
            public void httpSuccessHandler(GeneralNewsInterface result) {
                // A null activity means the view is gone, so the response is dropped without
                // touching it.
                if (mGeneralSportsView.getActivity() == null) {
                    return;
                }
                if (result != null) {
                    LogUtils.d("httpSuccessHandler() result != null  params = " + mGeneralSportsView.getParamsMsg());
                    List<GeneralSportsBean> list = getDatasFromResult(result);
                    if (list != null) {
                        mGeneralSportsView.showDatasInViews(list);
                    }
                }
                // Loading is cleared even when the result is null or the page was stale.
                mGeneralSportsView.showLoading(false);
            }

            @Override
            public void httpFailHandler() {
                if (mGeneralSportsView.getActivity() == null) {
                    return;
                }
                LogUtils.d("httpFailHandler____ params = " + mGeneralSportsView.getParamsMsg());
                mGeneralSportsView.showLoading(false);
            }
        };
    }

    public void loadMore() {
        LogUtils.d("loadMore() mLoadPageIndex = " + mLoadPageIndex + "; mMaxLoadPageIndex = " + mMaxLoadPageIndex);
        // Example: with a page count of 3, pages 1 to 3 load and the index reaches 4, so later
        // calls return here.
        if (mLoadPageIndex > mMaxLoadPageIndex) {
            //最大加载页码数
            return;
        }
        getDatas(ONE_PAGE_NUM, mGeneralSportsView.getParamsMsg());
    }

    /**
     * This uses the current mLoadPageIndex, so it fetches page 1 only while no page has been
     * accepted yet.
     */
    public void getFirstDatas() {
        getDatas(ONE_PAGE_NUM, mGeneralSportsView.getParamsMsg());
    }

    @Override
    public void conditionSelected(String sortOrder, String property) {
        LogUtils.d("sortOrder = " + sortOrder + "; property = " + property);
        // The dialog's "-1" property means no category filter and is stored as null.
        if ("-1".equals(property)) {
            property = null;
        }
        // The property check handles null on both sides, so a change from null to any value, or
        // back to null, counts as a difference and triggers a reload.
        if (!sortOrder.equals(mOrder) || (property == null ? mProperty != null : !property.equals(mProperty))) {
            mGeneralSportsView.reset();
            if (property != null) {
                mGeneralSportsView.setPropertyText();
            }
            // Setting this to zero makes the next accepted response record a fresh page count.
            mMaxLoadPageIndex = 0;
            mLoadPageIndex = 1;
            mOrder = sortOrder;
            mProperty = property;
            getDatas(ONE_PAGE_NUM, mGeneralSportsView.getParamsMsg());
        }
    }

    /**
     * Sends the current page index, order and property with the given count. The result arrives
     * later in mHttpEventHandler.
     */
    private void getDatas(int num, String params) {
        LogUtils.d("getDatas() num = " + num);
        mGeneralSportsView.showLoading(true);
        GetGeneralSportsInfoVolley volley = new GetGeneralSportsInfoVolley(mLoadPageIndex, num, params, mOrder, mProperty);
        volley.setHttpEventHandler(mHttpEventHandler, GeneralSportsPresenter.this.getClass().getSimpleName(),
                GeneralNewsInterface.class);
        CommonApplication.getRequestQueue().add(volley.getJsonObjectRequest());
    }

    private List<GeneralSportsBean> getDatasFromResult(GeneralNewsInterface result) {
        int page = result.getPage();
        LogUtils.d("page = " + page + "; mLoadPageIndex = " + mLoadPageIndex);
        List<GeneralSportsBean> list = null;
        // A response for any other page, such as a late reply after a reset, yields null and
        // leaves the index unchanged.
        if (page == mLoadPageIndex) {
            if (mMaxLoadPageIndex == 0) {
                mMaxLoadPageIndex = result.getPage_count();
            }
            mLoadPageIndex++;
            list = result.getDatas();
        }
        return list;
    }
}

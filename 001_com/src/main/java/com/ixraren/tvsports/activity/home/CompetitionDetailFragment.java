/*
 * Shows a detail page in the shared home template, using three columns and page data taken from
 * the host CompetitionDetailActivity. fillPageArgs copies that data's id, index, name and template
 * type into pageArgs and then requests the page content, so the host must already hold page data
 * when it is called.
 */
package com.ixraren.tvsports.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixraren.tvsports.activity.CompetitionDetailActivity;
import com.ixraren.tvsports.activity.StatusBarActivity;
import com.ixraren.tvsports.model.homenew.HomeNavigationPageDataBean;

/**
 * 详情界面 模板统一的 fragment
 */

public class CompetitionDetailFragment extends HomeTempleBaseFragment
{

    public static CompetitionDetailFragment newInstance()
    {
        CompetitionDetailFragment fragment = new CompetitionDetailFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only a host that is a StatusBarActivity gets the status bar attached to the list;
        // instanceof is also false for null.
        if(getActivity() != null && getActivity() instanceof StatusBarActivity)
        {
            ((StatusBarActivity) getActivity()).attachStatusBar(mRecyclerView);
        }
        mRecyclerView.setRightFlipPages(false);
        mRecyclerView.setLeftFlipPages(false);
    }

    /**
     * 默认模板样式
     * @return
     */
    @Override
    protected boolean isDefaultStyle()
    {
        return defaultStyle;
    }

    @Override
    protected HomeNavigationPageDataBean getPageData()
    {
        // The page data is cached after the first successful lookup. The cast throws
        // ClassCastException if the host is not a CompetitionDetailActivity. With no host and
        // nothing cached, this returns null.
        if (pageData == null)
        {
            if (getActivity() != null)
            {
                pageData = ((CompetitionDetailActivity) getActivity()).getPageData();
            }
        }
        return pageData;
    }

    public void fillPageArgs()
    {
        HomeNavigationPageDataBean pageData = getPageData();
        pageArgs.put("KEY_PAGE_ID", pageData.getPage_id());
        pageArgs.put("KEY_PAGE_INDEX", pageData.getPage_index());
        pageArgs.put("KEY_PAGE_TITLE", pageData.getPage_name());
        // The in-activity index is always stored as the string "0".
        pageArgs.put("KEY_INDEX_INACTIVITY", String.valueOf(0));
        pageArgs.put("KEY_PAGE_TEMPLATE_TYPE", pageData.getPage_template_type());
        requestPageData();
    }

    @Override
    public int getColumnCount()
    {
        return 3;
    }
}

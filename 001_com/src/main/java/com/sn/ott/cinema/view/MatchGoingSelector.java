/*
 * Lists the parallel matches by title. When one is picked, it builds LiveParamMap params from the
 * match and passes them to the CinemaStaff together with the bean and its position. mMatches holds
 * the beans in the same order as the adapter's labels, so a picked position indexes both. refresh
 * always replaces both together.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.databean.MatchingListBean;
import com.sn.ott.cinema.databean.SectionInfo;
import com.sn.ott.cinema.hall.LiveParamMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The other matches live now; picking one plays its first commentator's stream in this hall.
 */
public class MatchGoingSelector extends CurtainSelector {

    private final LabelAdapter mAdapter;
    /**
     * Kept parallel to the adapter's labels: index i here is label i, which onPick relies on.
     */
    private final List<MatchingListBean.Data.ParallelMatchBean> mMatches = new ArrayList<>();

    public MatchGoingSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new LabelAdapter(context, new OnPick() {
            @Override
            public void onPick(int position) {
                MatchingListBean.Data.ParallelMatchBean bean = mMatches.get(position);
                SectionInfo section = bean.getSectionInfo();
                // A match with no section or no stream entries is ignored, and nothing is played.
                if (section == null || section.getList() == null || section.getList().isEmpty()) {
                    return;
                }
                // Only the first entry's cid is used; the section supplies id and start/end times,
                // the bean the title.
                LiveParamMap params = new LiveParamMap().cid(section.getList().get(0).getCid())
                        .sid(section.getSectionId()).title(bean.getCataTitle())
                        .startTime(section.getStartTime()).endTime(section.getEndTime());
                // The match id is optional and set only when match info exists.
                if (bean.getMatchInfo() != null) {
                    params.mid(bean.getMatchInfo().getSdspMatchId());
                }
                Cinema.getCinemaStaff().matchGoingSelected(params, bean, position);
            }
        });
        setAdapter(mAdapter);
    }

    public void refresh(List<MatchingListBean.Data.ParallelMatchBean> list) {
        mMatches.clear();
        List<String> labels = new ArrayList<>();
        if (list != null) {
            mMatches.addAll(list);
            for (MatchingListBean.Data.ParallelMatchBean bean : list) {
                // A null title still adds an empty label, so labels and mMatches keep the same
                // size.
                labels.add(bean.getCataTitle() == null ? "" : bean.getCataTitle());
            }
        }
        // -1 marks no row as selected.
        mAdapter.setLabels(labels, -1);
    }
}

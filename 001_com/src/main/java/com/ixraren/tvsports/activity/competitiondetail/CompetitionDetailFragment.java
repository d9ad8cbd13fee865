package com.ixraren.tvsports.activity.competitiondetail;

import com.ixraren.tvsports.activity.home.HomeTempleBaseFragment;

/**
 * @Description : 赛事细览详情
 */
public class CompetitionDetailFragment extends HomeTempleBaseFragment {
}

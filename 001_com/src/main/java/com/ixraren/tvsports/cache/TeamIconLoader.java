/*
 * Loads a map from team name to icon URL into AppCache on BackgroundExecutor. A TeamIcons object
 * already stored in AppDatabase is used as is. Otherwise the teams are requested from the server,
 * turned into the map, saved to the database and then put into AppCache. As long as the database
 * returns a stored copy, no request is made.
 */
package com.ixraren.tvsports.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.db.AppDatabase;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeamIconLoader {
    private static String TAG = TeamIconLoader.class.getSimpleName();

    /**
     * The work runs on BackgroundExecutor so the database read happens off the calling thread.
     */
    public static final void load(Context context) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchTeamIcons();
            }
        });
    }

    /**
     * Opens an AppDatabase on the application context and returns the stored object of the given
     * class, or null when none is found.
     */
    private static <T> T queryCachedIcons(Class<T> teamIconClass) {
        return new AppDatabase(CommonApplication.mContext).query(teamIconClass);
    }

    private static void fetchTeamIcons() {
        TeamIcons teamIcons = queryCachedIcons(TeamIcons.class);
        if (teamIcons != null) {
            AppCache.setTeamIcons(teamIcons);
        } else {
            TvSportsSenderProvider.getSender().sendGetTeams(new DefaultCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleTeamIcons((ArrayList<TeamIconBean>) response);
                }

                public void handleTeamIcons(ArrayList<TeamIconBean> teamIconBeen) {
                    if (teamIconBeen != null) {
                        AppLogger.logVerbose("TAG_LOAD_DATA", "getAllTeamIcons result != null");
                        TeamIcons teamIcons = new TeamIcons();
                        Map<String, TeamInfo> map = new HashMap<>();
                        for (TeamIconBean teamIconBean : teamIconBeen) {
                            // Prefers pc_icon and falls back to icon when pc_icon is empty. A
                            // repeated team name replaces the earlier entry in the HashMap, so the
                            // last bean with that name wins.
                            map.put(teamIconBean.getName(), new TeamInfo(teamIconBean.getName(), TextUtils.isEmpty(teamIconBean.getPc_icon()) ? teamIconBean.getIcon() : teamIconBean.getPc_icon()));
                        }
                        teamIcons.setTeamicons(map);
                        // Saved before it goes into AppCache, so later loads find it in the
                        // database and skip the request.
                        new AppDatabase(CommonApplication.mContext).save(teamIcons);
                        AppCache.setTeamIcons(teamIcons);
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    // On failure only a log line is written; AppCache and the database are left
                    // unchanged.
                    AppLogger.logVerbose("TAG_LOAD_DATA", "getAllTeamIcons onFail");
                }
            });
        }
    }
}

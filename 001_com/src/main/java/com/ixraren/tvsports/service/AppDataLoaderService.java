/*
 * Loads team icon data on an IntentService worker thread. startLoading sends an intent with type
 * 1, and onHandleIntent dispatches it to loadTeamIcons. If a TeamIcons object is already cached in
 * AppDatabase, it goes straight into PreferenceUtil2. Otherwise the teams are fetched through
 * ApiSender, turned into a name-to-TeamInfo map, saved to the database and then to preferences.
 * onCreate opens the database, which every handled intent relies on.
 */
package com.ixraren.tvsports.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.PreferenceUtil2;
import com.ixraren.tvsports.db.AppDatabase;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppDataLoaderService extends IntentService {
	private static String TAG = AppDataLoaderService.class.getSimpleName();
	private AppDatabase database;

	@Override
	public void onCreate() {
		super.onCreate();

		database = new AppDatabase(getApplicationContext());
	}

	public AppDataLoaderService() {
		// TAG names the worker thread.
		super(TAG);
	}

	public static final void startLoading(Context context) {
		Intent intent = new Intent(context, AppDataLoaderService.class);
		intent.putExtra("com.ott.AppDataLoaderService", 1);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) return;
		// Intents without the type extra are ignored, as is any type other than 1.
		if(!intent.hasExtra("com.ott.AppDataLoaderService"))
			return;

		int type = intent.getIntExtra("com.ott.AppDataLoaderService", 0);
		switch (type) {
			case 1:
				loadTeamIcons();
				break;
		}
	}

	private <T> T queryCached(Class<T> clz) {
		return database.query(clz);
	}

	private void loadTeamIcons() {
		// Once any cached object exists, the network is never asked again.
		TeamIcons teamIcons = queryCached(TeamIcons.class);
		if(teamIcons != null) {
			PreferenceUtil2.setTeamIcons(teamIcons);
		} else {
			ApiSender.getInstance().sendGetTeams(new ResponseCallback<ArrayList<TeamIconBean>>() {
				@Override
				public void onSuccess(ArrayList<TeamIconBean> data) {
					handleTeamIcons(data);
				}

				public void handleTeamIcons(ArrayList<TeamIconBean> data) {
					// A null response leaves both the cache and the preferences untouched.
					if (data != null) {
						LogHelper.debug("TAG_LOAD_DATA", "getAllTeamIcons result != null");
						TeamIcons teamIcons = new TeamIcons();
						Map<String, TeamInfo> map = new HashMap<>();
						for (TeamIconBean icon : data) {
							// The pc icon is preferred, falling back to the plain icon when it is
							// empty; e.g. pc_icon "" and icon "a.png" gives "a.png".
							TeamInfo teamInfo = new TeamInfo(icon.getName(), TextUtils.isEmpty(icon.getPc_icon()) ? icon.getIcon() : icon.getPc_icon());
							// Keyed by team name, so a duplicate name keeps the last entry.
							map.put(icon.getName(), teamInfo);
						}
						teamIcons.setTeamicons(map);
						// Saving to the database first lets the next startLoading take the cached
						// path.
						database.save(teamIcons);
						PreferenceUtil2.setTeamIcons(teamIcons);
					}
				}

				// A failure is ignored; because nothing was cached, the next startLoading fetches
				// again.
				@Override
				public void onFail(ErrorResponseModel errorModel) {
				}
			});
		}
	}
}

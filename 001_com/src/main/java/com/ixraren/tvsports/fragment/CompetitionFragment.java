/*
 * Shows one competition's game schedule as a D-pad-focusable list, with a menu-key dialog for
 * choosing season, format and round. onCreate reads the competition id and starts a ten-minute
 * refresh timer and a one-second clock; onCreateView builds the list and calls initFilterViews,
 * which fetches the filter tree. When that tree arrives, handleFilter either loads games for
 * restored ids or lets selectDefaultRound pick ids first, and loadGames fills the adapter and
 * fetches team icons if none are cached. The four id fields are shared by the timer refresh, the
 * dialog listeners and the saved state. The dialog rows are built only on the first menu press
 * after the filter data has arrived.
 */
package com.ixraren.tvsports.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.IndexFilter;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.VIPBuyActivity;
import com.ixraren.tvsports.adapter.CompetitionAdapter2;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.gson.GameScheduleGson;
import com.ixraren.tvsports.model.LiverCenterFilter;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.template.TemplateExtras;
import com.ixraren.tvsports.view.FilterPartView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 赛历、赛季的数据列表
 *
 */
public class CompetitionFragment extends BaseFragment implements IndexFilter {

	/**
	 * Ids sent with every game-list request; the dialog listeners, selectDefaultRound and saved
	 * state all write them, and the timer reads them.
	 */
	private String competitionId = "", seasonId, roundId, formatId;
	private RecyclerView gameRecycler;
	private CompetitionAdapter2 adapter;
	private View loadingView, noDataView, errorView;
	private TextView roundText, dateTextView;
	private GameSchedule schedule;

	private LinearLayout roundContainer;
	private View vipButton;
	private boolean paused;
	private BaseActivity activity;
	private Dialog filterDialog = null;
	private LinearLayout filterContainer = null;
	/**
	 * Selected index per dialog row: key 0 is season, 1 format, 2 round. SparseIntArray.get
	 * returns 0 for a missing key, and -1 marks a row with no choice yet.
	 */
	private SparseIntArray selectedPositions = new SparseIntArray(3);
	/**
	 * Stays false until applyFilterData has built the dialog rows once, so later menu presses
	 * reuse them.
	 */
	private boolean filterLoaded = false;
	/**
	 * Last list row or button that held focus; DPAD_RIGHT moves focus back to it.
	 */
	private View focusedView;
	private LiverCenterFilter filter;
	private Timer refreshTimer;
	/**
	 * Row opened with a click; onResume redraws only this row when the user comes back.
	 */
	private int clickedPosition = -1;
	/**
	 * Index of the focused list row, or -1 when no row has focus.
	 */
	private int focusedPosition = -1;
	private String launchQuery;
	private String dateFormatPattern = "MM月d日 HH:mm";
	private int defaultRound = -1;

	@Override
	public boolean accepts(int keyCode) {
		AppLogger.logVerbose("GameScheduleFragmet", "keyCode:" + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// Both the filter data and the competition id must exist before the dialog can be
				// shown.
				if(competitionId!=null && !"".equals(competitionId)){
					if(filter!=null){
						if(!filterLoaded){
							applyFilterData(filter);
						}
						showFilterDialog();
					}else {
						Toast.makeText(getActivity() , "筛选数据没获取" , Toast.LENGTH_SHORT).show() ;
					}
				}else {
					AppLogger.logVerbose("GameScheduleFragmet" , "未获取筛选id！") ;
				}
				// Returns false even after the dialog opens.
				return false;
		}
		return false;
	}

	private void showFilterDialog() {
		// The dialog is created in initFilterViews, so before onCreateView it is null and nothing
		// is shown.
		if (filterDialog != null ) {
			boolean showing = filterDialog.isShowing() ;
			if(!showing){
				filterDialog.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		if (savedInstanceState == null) {
			launchQuery = getPageParams();
			// The id is the text after the first "="; for "cid=123" this gives "123", and with no
			// "=" the id stays empty.
			String[] ss = launchQuery.split("=");
			if (ss.length > 1) {
				competitionId = ss[1];
			}
		} else {
			competitionId = savedInstanceState.getString("competition_id");
			roundId = savedInstanceState.getString("round_id");
			seasonId = savedInstanceState.getString("season_id");
			formatId = savedInstanceState.getString("format_id");
		}
		refreshTimer = new Timer();
		// First run after ten minutes, then every ten minutes, on the Timer's own background
		// thread.
		refreshTimer.schedule(new RefreshTask(), 10 * 60 * 1000, 10 * 60 * 1000);
		// The clock keeps posting itself every second until onDestroy clears the handler.
		handler.post(clockTask);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("round_id", roundId);
		outState.putString("season_id", seasonId);
		outState.putString("format_id", formatId);
		outState.putString("competition_id", competitionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_competition, container, false);
		SizeUtil.getInstance(getActivity()).adapt(view);
		dateTextView = (TextView) view.findViewById(R.id.title_date);
		noDataView = view.findViewById(R.id.lay_no_data);
		loadingView = view.findViewById(R.id.lay_data_loading);
		errorView = view.findViewById(R.id.lay_net_error);

		gameRecycler = (RecyclerView) view.findViewById(R.id.lv_games);
		// With no item animator, notifyItemChanged redraws a row without the default change
		// animation.
		gameRecycler.setItemAnimator(null);
		gameRecycler.setHasFixedSize(true);
		gameRecycler.setFocusable(false);
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
		layoutManager.setOrientation(MyLinearLayoutManager.VERTICAL);
		gameRecycler.setLayoutManager(layoutManager);
		gameRecycler.addItemDecoration(new SpaceItemDecoration(4));
		// Starts empty; handleGameList supplies the games once the request returns.
		adapter = new CompetitionAdapter2(activity, new ArrayList<GameItem>());
		gameRecycler.setAdapter(adapter);
		roundContainer = (LinearLayout) view.findViewById(R.id.content_current_round);
		roundText = (TextView) view.findViewById(R.id.tv_round);
		// Starts the filter request, so the filter data is fetched once per view creation.
		initFilterViews();

		vipButton = view.findViewById(R.id.competition_top_vip_button);
		if(DeviceUtil.isFeatureChannel(getActivity())){
			// INVISIBLE keeps the button's layout space while hiding it.
			vipButton.setVisibility(View.INVISIBLE);
		}
		vipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VIPBuyActivity.launch(getContext());
			}
		});
		vipButton.setBackgroundResource(TvSportsUtils.getVipBackgroundRes());
		vipButton.setOnFocusChangeListener(TvSportsUtils.createFocusBackgroundListener());
		// The VIP button gets focus on the first DPAD_RIGHT, before any row has been focused.
		focusedView = vipButton;
		return view;
	}

	private void setGameItemListener() {
		// Set again after each load, replacing the previous listener.
		adapter.setItemListener(new CompetitionAdapter2.CompetitionItemListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Kept so onResume can redraw just this row when the detail page closes.
				clickedPosition = position;
				GameItem game = (GameItem) view.getTag();
				long currentTime = System.currentTimeMillis();
				ScheduleNavigator.openGameDetail(getContext(), game ,BipDetailKeyLog.FROME_TYPE.COMPETE, currentTime);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onItemFocus(View view, int position) {
				focusedPosition = position;
				focusedView = view;
			}

			@Override
			public void onItemUnfocus(View view, int position) {
				// When focus leaves the list, -1 makes the UP and DOWN checks in handleKeyEvent
				// treat the top as reached.
				focusedPosition = -1;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only after a pause, so the first resume does not redraw the list.
		if (paused && adapter != null) {
			if (clickedPosition != -1) {
				adapter.notifyItemChanged(clickedPosition);
				clickedPosition = -1;
			} else {
				adapter.notifyDataSetChanged();
			}
			paused = false;
		}
	}

	@Override
	public void onDestroy() {
		// Stops the ten-minute refresh; the handler clean-up below stops the one-second clock.
		refreshTimer.cancel();
		refreshTimer = null;

		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Captured before any focus change this event may cause.
		int activePosition = focusedPosition;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(focusedView != null){
					focusedView.setFocusable(true);
					focusedView.requestFocus();
				}
				return super.handleKeyEvent(event);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// At the top row (0), or with no row focused (-1), UP may move to the VIP button;
				// lower rows make the button unfocusable, so UP stays inside the list.
				if (activePosition <= 0) {
					vipButton.setFocusable(true);
					focusedView = vipButton;
				} else {
					vipButton.setFocusable(false);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Marks the VIP button as the focus to return to when DPAD_RIGHT comes next.
				if (activePosition <= 0) {
					focusedView = vipButton;
				}
			}
		}
		return super.handleKeyEvent(event);
	}

	private void loadGames(String id, String round, String season, String format) {
		// loadGames is also called from the Timer thread, so the view change is posted to the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.VISIBLE);
			}
		});
		// The last three arguments are fixed client values passed with the four ids.
		TvSportsSenderProvider.getSender().getFilteredGameList(new BaseCallback() {
			@Override
			public void onSuccess(Object result) {
				GameScheduleGson gameScheduleGson = (GameScheduleGson) result;
				handleGameList(gameScheduleGson);
			}

			@Override
			public void onFail(ErrorResponseModel e) {
				if(getActivity()!=null){
					noDataView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
					((BaseActivity)getActivity()).dismissProgressDialog();
				}
			}

			public void handleGameList(GameScheduleGson gson) {
				if (getActivity() == null) {

				} else {
					GameSchedule gameSchedule = GameSchedule.fromGameScheduleGson(gson);
					// A null schedule, null list or empty list all show the no-data view.
					if (gameSchedule == null || gameSchedule.getList() == null || gameSchedule.getList().size() == 0) {
						noDataView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.GONE);
					} else {
						noDataView.setVisibility(View.GONE);
						CompetitionFragment.this.schedule = gameSchedule;
						if (gameSchedule.getList().size() > 0) {
							// The round label comes from the first game only.
							roundText.setText(gameSchedule.getList().get(0).round);
							roundContainer.setVisibility(View.VISIBLE);
						} else {
							roundContainer.setVisibility(View.INVISIBLE);
						}
						int position = 0;
						// After a filter change applyFilterAndReload sets focusedPosition to 0, so
						// the list goes to the top; a timer refresh keeps the first visible row.
						position = focusedPosition == 0 ? 0 : TvSportsUtils.getFirstVisiblePosition(gameRecycler);
						adapter.setFocusedPosition(focusedPosition);
						adapter.setGames(gameSchedule.getList());
						setGameItemListener();
						gameRecycler.scrollToPosition(position);
						// Team icons are fetched only while the cache is empty, so later loads
						// reuse them.
						if (AppCache.getTeamIcons() == null) {
							loadTeamIcons();
						}
						loadingView.setVisibility(View.GONE);
						noDataView.setVisibility(View.GONE);
						errorView.setVisibility(View.GONE);
					}
				}
			}
		}, id, round, season, format, AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName);
	}

	private void loadTeamIcons() {
		AppLogger.logDebug("getAllTeamIcons");
		TvSportsSenderProvider.getSender().sendGetTeams(new BaseCallback() {
			@Override
			public void onSuccess(Object result) {
				handleTeamIcons((ArrayList<TeamIconBean>) result);
			}

			@Override
			public void onFail(ErrorResponseModel e) {
				if (getActivity() == null) {
				} else {
				}
			}

			public void handleTeamIcons(ArrayList<TeamIconBean> icons) {
				if (getActivity() == null) {

				} else {
					if (icons != null) {
						AppLogger.logVerbose("result != null");
						// Read before the data-set change so the view can be scrolled back to the
						// same place.
						int position = TvSportsUtils.getFirstVisiblePosition(gameRecycler);
						TeamIcons teamIcons = new TeamIcons();
						Map<String, TeamInfo> map = new HashMap<String, TeamInfo>();
						for (TeamIconBean teamIconBean : icons) {
							// Icons are keyed by team name, so a repeated name keeps the last
							// entry; the pc icon is used when present, else the plain icon.
							map.put(teamIconBean.getName(), new TeamInfo(teamIconBean.getName(), TextUtils.isEmpty(teamIconBean.getPc_icon()) ? teamIconBean.getIcon() : teamIconBean.getPc_icon()));
						}
						teamIcons.setTeamicons(map);
						AppCache.setTeamIcons(teamIcons);
						adapter.refreshTeamIcons();
						adapter.setFocusedPosition(focusedPosition);
						adapter.notifyDataSetChanged();
						gameRecycler.scrollToPosition(position);
					}
				}
			}
		});
	}

	/**
	 * Re-requests the games with whatever ids are current when it fires.
	 */
	class RefreshTask extends TimerTask {
		@Override
		public void run() {
			loadGames(competitionId, roundId, seasonId, formatId);
		}
	}

	Handler handler = new Handler();

	Runnable clockTask = new Runnable() {
		@Override
		public void run() {
			// Posted again before the work, so the clock keeps ticking even if formatting fails.
			handler.postDelayed(clockTask, 1 * 1000);

			SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
			// Time comes from AppCache.getNowMillis, not the device clock.
			Date date = new Date(AppCache.getNowMillis());
			currentTime = sdf.format(date);
			AppLogger.logVerbose("当前时间" + currentTime);
			dateTextView.setText(currentTime);
		}
	};
	private String currentTime;

	//*************************************处理筛选部分--begin-------------
	private void initFilterViews() {
		loadFilterData(competitionId);
		if (filterDialog == null) {
			// The dialog and its container are made once and reused by later calls.
			filterDialog = new Dialog(getContext(), R.style.dialog_filter);
		}
		if (filterContainer == null) {
			View filterView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_filter, null);
			SizeUtil.getInstance(getActivity()).adapt(filterView);
			filterContainer = (LinearLayout) filterView.findViewById(R.id.filter_container);
			filterDialog.setContentView(filterView);
		}
	}

	private boolean buildFilterPart(int index, String partName, ArrayList<String> datas, final int lineCodeWidth, int lineCodeHeight
			, int deviation, boolean reLoad, final FilterSelectListener listener) {
		AppLogger.logVerbose("build one--begin--" + index);
		// Removing the row at index and every row after it keeps later rows from showing choices
		// that depend on an old selection.
		View lastView = filterContainer.getChildAt(index);
		if (lastView != null) {
			filterContainer.removeViews(index, filterContainer.getChildCount() - index);
		}

		// With no titles the row is left out, and the rows after it were already removed above.
		if (datas == null) {
			AppLogger.logVerbose("filter string array null, stop!!");
			return false;
		}
		Context context = filterContainer.getContext();
		final FilterPartView filterPartView = new FilterPartView(context, index, null);
		SizeUtil.getInstance(context).adapt(filterPartView);
		// The stored position becomes both the cursor and the highlighted item; -1 means none.
		int sp = selectedPositions.get(index);
		filterPartView.setCurrentPosition(sp);
		filterPartView.setSelectedPosition(sp);
		filterPartView.setData(datas);
		final boolean finalReLoad = reLoad;
		filterPartView.setItemClickListener(new FilterPartView.ItemClickListener() {
			@Override
			public void onItemClick(String name, int index) {
				if (listener != null) {
					listener.onItemSelected(index, name);
				}
				// Only the round row passes reLoad true, so only a round choice closes the dialog
				// and reloads; season and format choices just rebuild the rows below them.
				if (finalReLoad) {
					applyFilterAndReload();
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = SizeUtil.getInstance(context).scale(27);
		filterContainer.addView(filterPartView, index, params);

		if (index != 0 && !filterLoaded) {
		}

		filterContainer.invalidate();
		AppLogger.logVerbose("ADD ONE--index=" + index);
		return true;
	}

	protected void applyFilterData(LiverCenterFilter filterData) {
		// Only the first competition in the filter tree is used.
		if (filterData.root.cata.competition.get(0).season == null) {
			return;
		}
		final List<LiverCenterFilter.Season> seasons = filterData.root.cata.competition.get(0).season;
		// Index lookups must run before the rows are built, since each build reads
		// selectedPositions.
		restoreSelection(seasons);

		buildSeasonPart(seasons);

		final List<LiverCenterFilter.Format> formats = seasons.get(selectedPositions.get(0)).format;
		buildFormatPart(formats);
		// Builds the round row for the format chosen in selectedPositions key 1.
		buildRoundPart(formats);

		filterLoaded = true;
	}

	private void buildSeasonPart(final List<LiverCenterFilter.Season> seasons) {
		buildFilterPart(0, "赛季", seasonTitles(seasons), 170, 120, 5, false, new FilterSelectListener() {
			@Override
			public void onItemSelected(int index, String partName) {
				// Picking a season stores its id and clears the format and round choices;
				// buildFormatPart then drops the old round row, and the round row comes back only
				// when a format is picked.
				seasonId = "" + seasons.get(index).seasonid;
				selectedPositions.put(0, index);
				selectedPositions.put(1, -1);
				selectedPositions.put(2, -1);

				List<LiverCenterFilter.Format> format = seasons.get(index).format;
				buildFormatPart(format);
			}
		});
	}

	private void buildFormatPart(final List<LiverCenterFilter.Format> s) {
		buildFilterPart(1, "赛制", formatTitles(s), 170, 120, 5, false, new FilterSelectListener() {
			@Override
			public void onItemSelected(int index, String partName) {
				// Sets the format position before buildRoundPart, which reads it to find the round
				// list.
				formatId = "" + s.get(index).formatid;
				selectedPositions.put(1, index);
				selectedPositions.put(2, -1);
				buildRoundPart(s);
			}
		});
	}

	private void buildRoundPart(final List<LiverCenterFilter.Format> formats) {
		final List<LiverCenterFilter.Round> rounds = formats.get(selectedPositions.get(1)).round;
		buildFilterPart(2, "轮次", roundTitles(rounds), 125, 110, 8, true, new FilterSelectListener() {
			@Override
			public void onItemSelected(int index, String partName) {
				// The round listener sets roundId before applyFilterAndReload runs, so the reload
				// uses the new round.
				final List<LiverCenterFilter.Round> rounds = formats.get(selectedPositions.get(1)).round;
				roundId = "" + rounds.get(index).roundid;
			}
		});
	}

	private void restoreSelection(List<LiverCenterFilter.Season> s) {//恢复筛选的位置
		// Ids that are missing or not found map to index 0, the first entry.
		int seasonPos = indexOfSeason(s, TemplateExtras.parseInt(seasonId, 0));
		selectedPositions.put(0, seasonPos);
		int formatPos = indexOfFormat(s.get(seasonPos).format, TemplateExtras.parseInt(formatId, 0));
		selectedPositions.put(1, formatPos);
		// Unlike the other two ids, roundId is read with Integer.valueOf, so it must hold a
		// decimal number here.
		int roundPos = indexOfRound(s.get(seasonPos).format.get(formatPos).round, Integer.valueOf(roundId));
		selectedPositions.put(2, roundPos);
		AppLogger.logVerbose("TAG", seasonPos + "--" + formatPos + "--" + roundPos);
	}

	/**
	 * Returns the first index whose roundid matches, else 0.
	 */
	private int indexOfRound(List<LiverCenterFilter.Round> rounds, int roundId) {
		for (int i = 0; i < rounds.size(); i++) {
			if (rounds.get(i).roundid == roundId) {
				return i;
			}
		}
		return 0;
	}

	private int indexOfFormat(List<LiverCenterFilter.Format> format, int formatId) {
		for (int i = 0; i < format.size(); i++) {
			if (format.get(i).formatid == formatId) {
				return i;
			}
		}
		return 0;
	}

	private int indexOfSeason(List<LiverCenterFilter.Season> s, int seasonId) {
		for (int i = 0; i < s.size(); i++) {
			if (s.get(i).seasonid == seasonId) {
				return i;
			}
		}
		return 0;
	}

	protected void applyFilterAndReload() {
		// Sets focusedPosition to 0 so handleGameList scrolls the new list to the top.
		filterDialog.dismiss();
		focusedPosition = 0;
		loadGames(competitionId, roundId, seasonId, formatId);
	}

	private ArrayList<String> formatTitles(List<LiverCenterFilter.Format> format) {
		// A null or empty list returns null, and buildFilterPart then leaves out the row.
		if (format != null && format.size() > 0) {
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < format.size(); i++) {
				LiverCenterFilter.Format item = format.get(i);
				names.add(item.formatTitle);
			}
			return names;
		} else {
			return null;
		}
	}

	private ArrayList<String> seasonTitles(List<LiverCenterFilter.Season> seasons) {
		if (seasons != null && seasons.size() > 0) {
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < seasons.size(); i++) {
				LiverCenterFilter.Season item =seasons.get(i);
				names.add(item.seasonTitle);
			}
			return names;
		} else {
			return null;
		}
	}

	private ArrayList<String> roundTitles(List<LiverCenterFilter.Round> rounds) {
		if (rounds != null && rounds.size() > 0) {
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < rounds.size(); i++) {
				String filter_round = rounds.get(i).roundTitle;
				// Dialog items show only the number part of each round title.
				String round = extractRoundNumber(filter_round);
				names.add(round);
			}
			return names;
		} else {
			return null;
		}
	}

	private String extractRoundNumber(String s) { //提取轮次title的数字
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		// The fraction form comes first in the pattern, so "1/8决赛" yields "1/8" rather than "1";
		// "第3轮" yields "3"; a title with no digits is returned whole.
		Pattern pattern = Pattern.compile("\\d+\\/\\d+|\\d+");
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			return matcher.group();
		}
		return s;
	}

	private void loadFilterData(String cid) {
		TvSportsSenderProvider.getSender().getFilterDate(new BaseCallback() {
			@Override
			public void onSuccess(Object result) {
				LiverCenterFilter data = (LiverCenterFilter) result;
				handleFilter(data);
			}

			@Override
			public void onFail(ErrorResponseModel e) {
				if (getActivity() == null) {
				} else {
					noDataView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
					TvSportsUtils.showTipMessage(getActivity(), "筛选数据获取失败", Toast.LENGTH_SHORT);
				}
			}

			public void handleFilter(LiverCenterFilter result) {
				if (getActivity() == null) {
				} else {
					if (result != null) {
						filter = result;
						// All three ids set means they were restored from saved state, so games
						// load at once without a default round.
						if (!TextUtils.isEmpty(roundId) && !TextUtils.isEmpty(seasonId) && !TextUtils.isEmpty(formatId)) {
							loadGames(competitionId, roundId, seasonId, formatId);
						} else {
							//初始化的时候获取筛选默认轮次并赋筛选id
							selectDefaultRound(filter);
						}
					} else {
						Toast.makeText(getActivity(), "暂无筛选数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, cid, AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName);
	}

	/** The round (its id) the page opens on; -1 or none opens the current round. */
	public void setDefaultRound(int round) {
		defaultRound = round;
	}

	// 初始化的时候获取筛选默认轮次并赋筛选id
	private void selectDefaultRound(LiverCenterFilter filter) {
		//nowRound 为 1 表示当前轮次
		if(	filter == null||filter.root ==null|| filter.root.cata == null ||
				filter.root.cata.competition == null||filter.root.cata.competition.size()==0 ){
			AppLogger.logVerbose("filterData is error___");
			return;
		}
		List<LiverCenterFilter.Season> seasons = filter.root.cata.competition.get(0).season;
		if (seasons != null && seasons.size() > 0) {
			for(LiverCenterFilter.Season season :seasons){
				List<LiverCenterFilter.Format> formats =season.format;
				if (formats != null && formats.size() > 0) {
					for(LiverCenterFilter.Format format : formats){
						List<LiverCenterFilter.Round> rounds = format.round;
						if (rounds != null && rounds.size() > 0) {
							// The first round seen anywhere becomes the fallback selection while
							// roundId is still empty; the given round, else a round flagged nowRound
							// "1", overrides it and loads at once, ending the search.
							for (LiverCenterFilter.Round round : rounds) {
								if(TextUtils.isEmpty(roundId)){
									roundId = String.valueOf(round.roundid);
									formatId =String.valueOf(format.formatid);
									seasonId = String.valueOf(season.seasonid);
								}
								if(defaultRound > 0 ? round.roundid == defaultRound : "1".equals(round.nowRound)){
									roundId = String.valueOf(round.roundid);
									formatId =String.valueOf(format.formatid);
									seasonId = String.valueOf(season.seasonid);
									loadGames(competitionId, roundId, seasonId, formatId);
									return;
								}
							}
						}
					}
				}
			}
		}
		// No round was flagged or matched, so the first round found is loaded; with no rounds at
		// all the no-data view is shown.
		if(!TextUtils.isEmpty(roundId)){
			loadGames(competitionId, roundId, seasonId, formatId);
		}else {
			noDataView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the chosen item's index within its row.
	 */
	private interface FilterSelectListener {
		void onItemSelected(int index, String filter);
	}
}

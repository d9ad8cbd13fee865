/*
 * Shows a two-team match statistics panel for a TV screen. setData stores the score list and team
 * info, then refreshView fills in team names and logos and installs a new adapter built by
 * buildStatisticRows. That method maps the score entries to home and guest by team id and yields
 * one row per title, each holding two display strings. The inner adapter's holder turns each row
 * into two value labels and two progress bars that share the sum of both numbers as their maximum.
 * Left and right key presses are consumed, and the host drives the more button's focus look
 * through updateFocusState.
 */
package com.ixraren.tvsports.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.GameDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TechnicalStatisticsView extends FrameLayout implements View.OnKeyListener {
	/**
	 * Five row titles in display order. buildStatisticRows switches on these same literals, so
	 * each entry needs a matching case there to receive its values.
	 */
	private static String[] statisticTitles = {"\u63A7\u7403\u7387", "\u8FDB\u7403", "\u5C04\u95E8",
			"\u89D2\u7403", "\u8D8A\u4F4D"};

	private AsyncImageView firstTeamIcon;
	private AsyncImageView secondTeamIcon;

	private TextView firstTeamName;
	private TextView secondTeamName;
	private Button moreButton;
	private RecyclerView dataRecycler;
	private StatisticsAdapter adapter;
	/**
	 * The list last passed to setData, kept as the same reference; buildStatisticRows may append a
	 * blank entry to it.
	 */
	private List<DataAnalysisInfo.CurrentScoreData> scoreData;
	private Context context;
	private String gameTitle;
	private GameDetailBean.TeamInfo gameTeamInfo;
	private ImageView moreButtonFocusBorder;

	/**
	 * Read from gameTeamInfo in setData and compared with each score entry's team id to decide
	 * which entry is home and which is guest.
	 */
	private String homeTeamId;
	private String guestTeamId;

	private final String tag = "TechnicalStatisticsView";

	public TechnicalStatisticsView(Context context) {
		this(context, null);
	}

	public TechnicalStatisticsView(Context context, @Nullable AttributeSet attrs) {
		// The two-argument constructor passes attrs on, so XML attributes given to
		// this view are applied.
		this(context, attrs, 0);
	}

	/**
	 * The other constructors end here, so the layout is inflated once per instance whichever one
	 * is used.
	 */
	public TechnicalStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// The frame itself takes focus, so the OnKeyListener set below receives D-pad events.
		this.setFocusable(true);
		// With this view as root the layout's children are attached directly under the frame, and
		// inflate returns the frame itself.
		View content = LayoutInflater.from(context)
				.inflate(R.layout.view_ts_layout, this);
		firstTeamName = (TextView) content.findViewById(R.id.first_team_name);
		secondTeamName = (TextView) content.findViewById(R.id.second_team_name);
		firstTeamIcon = (AsyncImageView) content.findViewById(R.id.first_team_icon);
		secondTeamIcon = (AsyncImageView) content.findViewById(R.id.second_team_icon);
		moreButton = (Button) content.findViewById(R.id.more_bt);
		this.setOnKeyListener(this);
		moreButtonFocusBorder = (ImageView) content.findViewById(R.id.more_bt_focus_border);

		dataRecycler = (RecyclerView) content.findViewById(R.id.data_recycler);
		dataRecycler.setLayoutManager(new MyLinearLayoutManager(context, 10f));
		// Keeps the list from taking focus as a whole.
		dataRecycler.setFocusable(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		AppLogger.logVerbose(tag, "onFinishInflate");
	}

	/**
	 * Precondition: gameTeamInfo and both of its teams are non-null, and scoreData holds at least
	 * one entry, since both are read before any check.
	 */
	public void setData(List<DataAnalysisInfo.CurrentScoreData> scoreData,
	                    String gameTitle, GameDetailBean.TeamInfo gameTeamInfo) {
		this.scoreData = scoreData;
		this.gameTitle = gameTitle;
		this.gameTeamInfo = gameTeamInfo;
		homeTeamId = gameTeamInfo.getHomeTeam().homeId;
		guestTeamId = gameTeamInfo.getGuestTeam().guestId;
		refreshView();
	}

	private void refreshView() {
		if (gameTeamInfo != null) {
			firstTeamName.setText(gameTeamInfo.getHomeTeam().getTeamName());
			firstTeamIcon.setImageUrl(
					gameTeamInfo.getHomeTeam().getTeamLogo(),
					R.drawable.default_team_icon);
			secondTeamName.setText(gameTeamInfo.getGuestTeam().getTeamName());
			secondTeamIcon.setImageUrl(
					gameTeamInfo.getGuestTeam().getTeamLogo(),
					R.drawable.default_team_icon);
		}

		// A new adapter is built on each call, so the table reflects the scoreData passed most
		// recently.
		adapter = new StatisticsAdapter(context, buildStatisticRows(scoreData));
		dataRecycler.setAdapter(adapter);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down of left and right is consumed. All other keys, and all key-ups, return
		// false and go on to default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return true;
			}
		}
		return false;
	}

	/**
	 * The view argument is not used. Focused gives opaque text, the selected state, a visible
	 * border and scale 1.05. Unfocused gives the same color at alpha 0x99, a hidden border and
	 * scale 1.0.
	 */
	public void updateFocusState(View view, boolean hasFocus) {
		if (hasFocus) {
			moreButton.setTextColor(0xFFF2F2F2);
			moreButton.setSelected(true);
			moreButtonFocusBorder.setVisibility(View.VISIBLE);
		} else {
			moreButton.setTextColor(0x99F2F2F2);
			moreButtonFocusBorder.setVisibility(View.INVISIBLE);
			moreButton.setSelected(false);
		}
		animateScale(moreButton, hasFocus);
	}

	/**
	 * Animates the button and its focus border together to the same target scale over 300 ms. With
	 * a single value, ofFloat starts from the current scale, so a reversal in mid-animation
	 * continues from where it is.
	 */
	private void animateScale(View view, boolean hasFocus) {
		float scale = 1.0f;
		if (hasFocus) {
			scale = 1.05f;
		}

		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", scale);
		ObjectAnimator oaX = ObjectAnimator.ofFloat(view, "scaleX", scale);
		AnimatorSet as = new AnimatorSet();
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(moreButtonFocusBorder, "scaleY", scale);
		ObjectAnimator oaX2 = ObjectAnimator.ofFloat(moreButtonFocusBorder, "scaleX", scale);
		as.play(oa).with(oaX).with(oa2).with(oaX2);
		as.setDuration(300);
		as.start();
	}

	/**
	 * Returns the parsed integer, or 0 after logging when s is null or not a whole number. For
	 * example "12" gives 12 and "12.5" gives 0.
	 */
	private int parseIntSafe(String s) {
		int value = 0;
		try {
			value = Integer.parseInt(s);
		} catch (Exception e) {
			AppLogger.logError(tag, e.toString());
		} finally {
			return value;
		}
	}

	/**
	 * Values are kept as text. A missing statistic becomes an empty string, and the possession
	 * value gets a percent sign appended, so 55 becomes "55%".
	 */
	private List<StatisticRow> buildStatisticRows(List<DataAnalysisInfo.CurrentScoreData> scores) {
		List<StatisticRow> rows = new ArrayList<>();

		// With a single entry, a blank entry is appended so that index 1 exists. This adds to the
		// caller's list itself.
		if (scores.size() == 1) {
			scores.add(new DataAnalysisInfo.CurrentScoreData());
		}

		// Entry 0 is home by default. If entry 0 carries the home id or entry 1 the guest id, that
		// order stands. Otherwise, if entry 1 carries the home id or entry 0 the guest id, they
		// swap. If no id matches, the default order is kept.
		int homeIndex = 0, guestIndex = 1;
		if (homeTeamId.equals(scores.get(0).getTeamId()) || guestTeamId.equals(scores.get(1).getTeamId())) {
			homeIndex = 0;
			guestIndex = 1;
		} else if (homeTeamId.equals(scores.get(1).getTeamId()) || guestTeamId.equals(scores.get(0).getTeamId())) {
			homeIndex = 1;
			guestIndex = 0;
		}

		for (int i = 0; i < statisticTitles.length; i++) {
			StatisticRow row = new StatisticRow();
			row.setTitle(statisticTitles[i]);

			switch (statisticTitles[i]) {
				case "\u63A7\u7403\u7387":
					row.setHomeValue(scores.get(homeIndex).getPossessionRate() == null ? "" :
							scores.get(homeIndex).getPossessionRate().getValue() + "%");
					row.setAwayValue(scores.get(guestIndex).getPossessionRate() == null ? "" :
							scores.get(guestIndex).getPossessionRate().getValue() + "%");
					break;
				case "\u8FDB\u7403":
					row.setHomeValue(scores.get(homeIndex).getGoalNum() == null ? "" :
							scores.get(homeIndex).getGoalNum().getValue());
					row.setAwayValue(scores.get(guestIndex).getGoalNum() == null ? "" :
							scores.get(guestIndex).getGoalNum().getValue());
					break;
				case "\u5C04\u95E8":
					row.setHomeValue(scores.get(homeIndex).getShotsNum() == null ? "" :
							scores.get(homeIndex).getShotsNum().getValue());
					row.setAwayValue(scores.get(guestIndex).getShotsNum() == null ? "" :
							scores.get(guestIndex).getShotsNum().getValue());
					break;
				case "\u89D2\u7403":
					row.setHomeValue(scores.get(homeIndex).getCornersNum() == null ? "" :
							scores.get(homeIndex).getCornersNum().getValue());
					row.setAwayValue(scores.get(guestIndex).getCornersNum() == null ? "" :
							scores.get(guestIndex).getCornersNum().getValue());
					break;
				case "\u8D8A\u4F4D":
					row.setHomeValue(scores.get(homeIndex).getOffsidesNum() == null ? "" :
							scores.get(homeIndex).getOffsidesNum().getValue());
					row.setAwayValue(scores.get(guestIndex).getOffsidesNum() == null ? "" :
							scores.get(guestIndex).getOffsidesNum().getValue());
					break;
			}

			rows.add(row);
		}

		return rows;
	}

	/**
	 * Holds one table row: a title plus the home and away display strings produced by
	 * buildStatisticRows.
	 */
	private class StatisticRow {
		private String title;
		private String homeValue;
		private String awayValue;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getHomeValue() {
			return homeValue;
		}

		public void setHomeValue(String homeValue) {
			this.homeValue = homeValue;
		}

		public String getAwayValue() {
			return awayValue;
		}

		public void setAwayValue(String awayValue) {
			this.awayValue = awayValue;
		}
	}

	/**
	 * onCreateViewHolder delegates to createHolder, so both paths inflate item_statistics_layout
	 * without attaching it to the parent.
	 */
	private class StatisticsAdapter extends BaseRecyclerAdapter<StatisticRow, StatisticsAdapter.StatisticsViewHolder> {

		public StatisticsAdapter(Context context, List<StatisticRow> mItems) {
			super(context);
			addItems(mItems);
		}

		@Override
		public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		@Override
		public StatisticsViewHolder createHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(TechnicalStatisticsView.this.context).inflate(
					R.layout.item_statistics_layout, parent, false);
			return new StatisticsViewHolder(view);
		}

		public class StatisticsViewHolder extends AdapterViewHolder<StatisticRow> {
			private TextView firstValueText;
			private TextView titleText;
			private TextView secondValueText;
			private ProgressBar firstProgress;
			private ProgressBar secondProgress;

			public StatisticsViewHolder(View itemView) {
				super(itemView);
				firstValueText = (TextView) itemView.findViewById(R.id.first_data_txt);
				titleText = (TextView) itemView.findViewById(R.id.title_data_txt);
				secondValueText = (TextView) itemView.findViewById(R.id.second_data_txt);
                firstProgress = (ProgressBar) itemView.findViewById(R.id.first_progress);
				secondProgress = (ProgressBar) itemView.findViewById(R.id.second_progress);
			}

			@Override
			public void bindView(StatisticRow data, int position) {
				// Empty values and a lone "%" show as "-". A lone "%" results when a possession
				// value is an empty string.
				firstValueText.setText(!data.getHomeValue().isEmpty() &&
						!data.getHomeValue().equals("%") ? data.getHomeValue() : "-");
				secondValueText.setText(!data.getAwayValue().isEmpty()
						&& !data.getAwayValue().equals("%") ? data.getAwayValue() : "-");
				titleText.setText(data.getTitle());
				// When the text contains a percent sign, its last character is cut before parsing,
				// so "55%" gives 55. Text that does not parse gives 0.
				int firstValue = 0, secondValue = 0;
				if (!data.getHomeValue().isEmpty()) {
					if (data.getHomeValue().contains("%")) {
						if (data.getHomeValue().length() != 1) {
							firstValue = parseIntSafe(data.getHomeValue()
									.substring(0,
											data.getHomeValue().length() - 1));
						}
					} else {
						firstValue = parseIntSafe(data.getHomeValue());
					}
				}

				if (!data.getAwayValue().isEmpty()) {
					if (data.getAwayValue().contains("%")) {
						if (data.getAwayValue().length() != 1) {
							secondValue = parseIntSafe(data.getAwayValue()
									.substring(0,
											data.getAwayValue().length() - 1));
						}
					} else {
						secondValue = parseIntSafe(data.getAwayValue());
					}
				}
				// Both bars share the sum as their maximum, so each shows its team's share. For 6
				// and 2 shots the max is 8, filling the bars to 75% and 25%. When both values are
				// 0 the max is 0 and both bars show empty.
				int denominator = firstValue + secondValue;
				firstProgress.setMax(denominator);
				secondProgress.setMax(denominator);
				firstProgress.setProgress(firstValue);
				secondProgress.setProgress(secondValue);
			}

			@Override
			public void recycle() {

			}
		}
	}
}

/*
 * Shows one match's detail card in one of two layouts. The head-to-head layout is used when
 * againstStatus is "0", and the generic event layout is used otherwise. setMatchInfo caches the
 * game info and match data in fields, then showCompetitionInfo2 hides every section and shows only
 * the ones for the current phase: before the match (ranks, start time, head-to-head weights), live
 * (score and polled stat bars), or finished (final score and three team stat bars). One
 * main-thread Handler runs both the repeating live-data poll (message 1, re-posted every
 * refreshInterval) and the step-by-step filling of the live bars (messages 10 to 31). The hosting
 * parent must be a DetailFragment that also implements View.OnFocusChangeListener, because it
 * supplies server time, click actions and focus handling.
 */
package com.ixraren.tvsports.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.MatchResfreshBean;
import com.ixraren.tvsports.model.refresh.RealTimeBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 比赛常规信息fragment（积分信息＋赛中数据）
 */
public class CompetitionInfoFragment extends Fragment {

  /**
   * Logging tag; it appears only in the verbose log written at the start of showCompetitionInfo2.
   */
  private final String tag = getClass().getSimpleName();
  /**
   * Set in onCreateView, which runs before onViewCreated calls initViews, so every setTypeface
   * call in initViews gets this value rather than null.
   */
  Typeface typeface = null;

  /**
   * Poll period in milliseconds, shared by every instance because it is static. requestRefreshData
   * replaces it with the server's requestSecond times 1000, and any result that is not positive
   * falls back to 30000.
   */
  public static int refreshInterval = 30000;
  /**
   * Becomes true only when pauseRefresh actually removed a pending poll; resumeRefresh reschedules
   * only when this is true, so a resume with no earlier pause does nothing.
   */
  private boolean refreshPaused = false;

  /**
   * Takes no arguments; all match data arrives later through setMatchInfo, after the view exists.
   */
  public static CompetitionInfoFragment newInstance() {
    return new CompetitionInfoFragment();
  }

  /**
   * Inflates the layout, applies SizeUtil scaling to the whole tree, and loads the shared typeface
   * for initViews to use.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View view = inflater.inflate(R.layout.fragment_detail_competition_info, container, false);
    SizeUtil.getInstance(getContext()).scaleView(view);
    typeface = TypefaceManager.getInstance().getTypeface(getContext());
    return view;
  }

  /**
   * Binding happens here, after onCreateView has returned the view and set the typeface field.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }

  /**
   * Root of the head-to-head layout; showCompetitionInfo2 makes it visible only when againstStatus
   * is "0".
   */
  private LinearLayout footballLayout;
  private LinearLayout footballTopLayout;                    //实际上含有球队logo、球队名、title、球队近期表现排名
  /**
   * Home-side logo and name, filled in every phase of the head-to-head layout; the history-score
   * view holds the rank text shown before kickoff.
   */
  private AsyncImageView homeTeamIcon;
  private TextView homeTeamName;
  private TextView homeHistoryScore;

  private TextView title;                                    //比赛title

  private LinearLayout scoreNowLayout;                        //实际上含有进行中两队比分
  private TextView scoreNowLeft;
  private RelativeLayout timeNowLayout;                      //含有时间进度条

  /**
   * Round clock for the match minute; updateRealTime sets its progress directly from playTime.
   */
  private RoundProgressBar timeNowProgress;
  private TextView timeNowText;

  /**
   * Replaces the round clock with a text label such as the ended, half-time or extra-time text.
   */
  private TextView timeStatus;
  private TextView scoreNowRight;

  private LinearLayout scoreAfterLayout;                      //赛后两队比分

  private TextView scoreAfterLeft;
  private TextView scoreAfterMiddle;
  private TextView scoreAfterRight;

  private TextView bottomTime;                               //在赛程中包含：赛程时间，在比赛后包含：已结束

  private LinearLayout timeBeforeLayout;                      //赛前含有比赛时间和日期

  /**
   * Kickoff time and date, shown instead of vsBefore when the start time formats successfully; the
   * two lines around the date appear only for relative-day words.
   */
  private TextView timeBefore;
  private TextView dateBefore;
  private View dateBeforeLeftLine;
  private View dateBeforeRightLine;

  private TextView vsBefore;                                 //赛前显示
  private AsyncImageView guestTeamIcon;
  private TextView guestTeamName;
  private TextView guestHistoryScore;

  /**
   * Head-to-head weights are written into the three middleBefore texts by showConfrontation.
   */
  private LinearLayout middleBeforeLayout;                    //含有赛前pk数据
  private LinearLayout pkLayout;
  private RelativeLayout pkTitleLayout;
  private TextView middleBeforeLeft;
  private TextView middleBeforeMiddle;
  private TextView middleBeforeRight;

  private LinearLayout middleNowLayout;                      //含有赛中柱状图

  /**
   * First of three live stat rows. Rows one to three are filled from entries 0 to 2 of the refresh
   * list, and each bar is a 0 to 100 share of the row total.
   */
  private TextView nowOneTitle;
  private ProgressBar nowOneLeftBar;
  private TextView nowOneScoreLeft;
  private ProgressBar nowOneRightBar;
  private TextView nowOneScoreRight;

  private TextView nowTwoTitle;
  private ProgressBar nowTwoLeftBar;
  private TextView nowTwoScoreLeft;
  private ProgressBar nowTwoRightBar;
  private TextView nowTwoScoreRight;

  private TextView nowThreeTitle;
  private ProgressBar nowThreeLeftBar;
  private TextView nowThreeScoreLeft;
  private ProgressBar nowThreeRightBar;
  private TextView nowThreeScoreRight;

  private RelativeLayout middleAfterLayout;                  //含有赛后数据
  /**
   * Row containers for the finished-match stats; they are shown together only when at least two
   * team score entries exist.
   */
  private RelativeLayout middleAfterOneLayout;
  private RelativeLayout middleAfterTwoLayout;
  private RelativeLayout middleAfterThreeLayout;


  /**
   * Finished-match stat rows; showTeamStats fills row one with shots, row two with possession and
   * row three with fouls.
   */
  private TextView afterLeftOneNumber;
  private TextView afterOneTitle;
  private ProgressBar afterLeftOneBar;
  private TextView afterRightOneNumber;
  private ProgressBar afterRightOneBar;

  private TextView afterLeftTwoNumber;
  private TextView afterTwoTitle;
  private ProgressBar afterLeftTwoBar;
  private TextView afterRightTwoNumber;
  private ProgressBar afterRightTwoBar;

  private TextView afterLeftThreeNumber;
  private TextView afterThreeTitle;
  private ProgressBar afterLeftThreeBar;
  private TextView afterRightThreeNumber;
  private ProgressBar afterRightThreeBar;

  private LinearLayout fullscreenLayout;                  //全屏直播入口
  private LinearLayout dataLayout;                         //数据入口
  private AsyncImageView buyImage;                          //非会员广告入口


  private RelativeLayout otherLayout;                      //OTHER
  private TextView otherTitle;                               //title
  private TextView otherTime;                                //比赛发生时间
  private TextView otherLeft;                                //左队名
  private TextView otherRight;                               //右队名
  private AsyncImageView otherLeftIcon;                     //左队icon
  private AsyncImageView otherRightIcon;                    //右队icon
  private TextView otherVs;
  private TextView otherStatus;                              //直播状态：未开始、进行中、已结束

  /**
   * Stored by setState and read only by the log line in showCompetitionInfo2.
   */
  private String state;

  /**
   * Binds every view field once per view creation. Every other method that touches views depends
   * on this having run, because before it the fields are null.
   */
  private void initViews(View view) {

    footballLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football);
    footballTopLayout = (LinearLayout) view.findViewById(R.id.rl_detail_info_football_top);
    homeTeamIcon = (AsyncImageView) view.findViewById(R.id.iv_detail_info_football_home_team_icon);
    homeTeamName = (TextView) view.findViewById(R.id.tv_detail_info_football_home_team_name);
    homeHistoryScore = (TextView) view.findViewById(R.id.tv_detail_info_football_home_team_history_score);

    title = (TextView) view.findViewById(R.id.tv_detail_info_football_title);
    scoreNowLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_score_now);
    scoreNowLeft = (TextView) view.findViewById(R.id.tv_detail_info_football_score_now_left);
    scoreNowLeft.setTypeface(typeface);
    timeNowLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_info_football_time_now);
    timeNowProgress = (RoundProgressBar) view.findViewById(R.id.rpb_detail_info_football_time_now);
    timeNowText = (TextView) view.findViewById(R.id.tv_detail_info_football_time_now);
    timeNowText.setTypeface(typeface);
    timeStatus = (TextView) view.findViewById(R.id.tv_detail_info_football_time_status);
    scoreNowRight = (TextView) view.findViewById(R.id.tv_detail_info_football_score_now_right);
    scoreNowRight.setTypeface(typeface);
    scoreAfterLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_score_after);
    scoreAfterLeft = (TextView) view.findViewById(R.id.tv_detail_info_football_score_after_left);
    scoreAfterMiddle = (TextView) view.findViewById(R.id.tv_detail_info_football_score_after_middle);
    scoreAfterRight = (TextView) view.findViewById(R.id.tv_detail_info_football_score_after_right);
    scoreAfterLeft.setTypeface(typeface);
    scoreAfterMiddle.setTypeface(typeface);
    scoreAfterRight.setTypeface(typeface);

    bottomTime = (TextView) view.findViewById(R.id.tv_detail_info_football_bottom_time);
    timeBeforeLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_time_before);
    timeBefore = (TextView) view.findViewById(R.id.tv_detail_info_football_time_before);
    timeBefore.setTypeface(typeface);
    dateBefore = (TextView) view.findViewById(R.id.tv_detail_info_football_date_before);
    dateBeforeLeftLine = view.findViewById(R.id.v_detail_info_football_date_before_left);
    dateBeforeRightLine = view.findViewById(R.id.v_detail_info_football_date_before_right);

    vsBefore = (TextView) view.findViewById(R.id.tv_detail_info_football_vs_before);
    vsBefore.setTypeface(typeface);
    guestTeamIcon = (AsyncImageView) view.findViewById(R.id.iv_detail_info_football_guest_team_icon);
    guestTeamName = (TextView) view.findViewById(R.id.tv_detail_info_football_guest_team_name);
    guestHistoryScore = (TextView) view.findViewById(R.id.tv_detail_info_football_guest_team_history_score);

    middleBeforeLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_middle_before);
    pkLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_pk);
    pkTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_info_football_pk_title);
    middleBeforeLeft = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_before_left);
    middleBeforeMiddle = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_before_middle);
    middleBeforeRight = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_before_right);

    middleNowLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_middle_now);
    nowOneTitle = (TextView) view.findViewById(R.id.tv_detail_info_football_now_one_title);
    nowOneLeftBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_now_one_left);
    nowOneScoreLeft = (TextView) view.findViewById(R.id.tv_detail_info_football_now_one_score_left);
    nowOneScoreLeft.setTypeface(typeface);
    nowOneRightBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_now_one_right);
    nowOneScoreRight = (TextView) view.findViewById(R.id.tv_detail_info_football_now_one_score_right);
    nowOneScoreRight.setTypeface(typeface);
    nowTwoTitle = (TextView) view.findViewById(R.id.tv_detail_info_football_now_two_title);
    nowTwoLeftBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_now_two_left);
    nowTwoScoreLeft = (TextView) view.findViewById(R.id.tv_detail_info_football_now_two_score_left);
    nowTwoScoreLeft.setTypeface(typeface);
    nowTwoRightBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_now_two_right);
    nowTwoScoreRight = (TextView) view.findViewById(R.id.tv_detail_info_football_now_two_score_right);
    nowTwoScoreRight.setTypeface(typeface);
    nowThreeTitle = (TextView) view.findViewById(R.id.tv_detail_info_football_now_three_title);
    nowThreeLeftBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_now_three_left);
    nowThreeScoreLeft = (TextView) view.findViewById(R.id.tv_detail_info_football_now_three_score_left);
    nowThreeScoreLeft.setTypeface(typeface);
    nowThreeRightBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_now_three_right);
    nowThreeScoreRight = (TextView) view.findViewById(R.id.tv_detail_info_football_now_three_score_right);
    nowThreeScoreRight.setTypeface(typeface);


    middleAfterLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_info_football_middle_after);
    middleAfterOneLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_info_football_middle_after_one);
    middleAfterTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_info_football_middle_after_two);
    middleAfterThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_info_football_middle_after_three);

    afterLeftOneNumber = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_left_one_number);
    afterOneTitle = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_one_title);
    afterLeftOneBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_middle_after_left_one);
    afterRightOneNumber = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_right_one_number);
    afterRightOneBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_middle_after_right_one);

    afterLeftTwoNumber = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_left_two_number);
    afterTwoTitle = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_two_title);
    afterLeftTwoBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_middle_after_left_two);
    afterRightTwoNumber = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_right_two_number);
    afterRightTwoBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_middle_after_right_two);

    afterLeftThreeNumber = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_left_three_number);
    afterThreeTitle = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_three_title);
    afterLeftThreeBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_middle_after_left_three);
    afterRightThreeNumber = (TextView) view.findViewById(R.id.tv_detail_info_football_middle_after_right_three_number);
    afterRightThreeBar = (ProgressBar) view.findViewById(R.id.pb_detail_info_football_middle_after_right_three);

    fullscreenLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_middle_after_fullscreen);
    dataLayout = (LinearLayout) view.findViewById(R.id.ll_detail_info_football_middle_after_data);
    buyImage = (AsyncImageView) view.findViewById(R.id.iv_detail_info_football_middle_after_buy);

    // Each entry forwards its click to the parent DetailFragment and then reports the clicked view
    // through setFocusView so the parent can return focus there. The casts throw
    // ClassCastException if the parent is any other type.
    fullscreenLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((DetailFragment) getParentFragment()).enterFullscreen();
        ((DetailFragment) getParentFragment()).setFocusView(v);
      }
    });
    dataLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((DetailFragment) getParentFragment()).openDataTab();
        ((DetailFragment) getParentFragment()).setFocusView(v);
      }
    });
    // buyImage gets its image only in the finished phase, but its click and focus handling are
    // wired here in every case.
    buyImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((DetailFragment) getParentFragment()).openMemberAd();
        ((DetailFragment) getParentFragment()).setFocusView(v);
      }
    });
    // All three entries share the parent's focus listener, so the parent must implement
    // View.OnFocusChangeListener as well.
    fullscreenLayout.setOnFocusChangeListener((View.OnFocusChangeListener) getParentFragment());
    dataLayout.setOnFocusChangeListener((View.OnFocusChangeListener) getParentFragment());
    buyImage.setOnFocusChangeListener((View.OnFocusChangeListener) getParentFragment());


    // Views for the generic event layout, which is used for any againstStatus other than "0",
    // including null.
    otherLayout = (RelativeLayout) view.findViewById(R.id.ll_detail_info_other);
    otherTitle = (TextView) view.findViewById(R.id.tv_detail_info_other_title);
    otherTime = (TextView) view.findViewById(R.id.tv_detail_info_other_time);
    otherLeft = (TextView) view.findViewById(R.id.tv_detail_info_other_left);
    otherRight = (TextView) view.findViewById(R.id.tv_detail_info_other_right);
    otherLeftIcon = (AsyncImageView) view.findViewById(R.id.iv_detail_info_other_left);
    otherRightIcon = (AsyncImageView) view.findViewById(R.id.iv_detail_info_other_right);
    otherVs = (TextView) view.findViewById(R.id.tv_detail_info_other_vs);
    otherVs.setTypeface(typeface);
    otherStatus = (TextView) view.findViewById(R.id.tv_detail_info_other_status);
  }

  /**
   * 显示比赛信息
   *
   * @param gameInfo  赛程基本信息
   * @param matchData 比赛数据
   */
  public void setMatchInfo(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData) {
    // Order matters: showCompetitionInfo2 reads the cached fields, not these arguments, so the
    // data must be stored first.
    storeMatchData(gameInfo, matchData);
    showCompetitionInfo2();
  }

  /**
   * Cached inputs for rendering. matchStatus can later be changed by updateRealTime without a new
   * setMatchInfo call.
   */
  private GameDetailBean.GameInfo gameInfo;
  private GameDetailBean.MatchData matchData;
  private String matchType;
  private String againstStatus;
  private String matchStatus;

  /**
   * Copies the objects and pulls out the three status strings. A null gameInfo or matchData leaves
   * the earlier type, againstStatus or matchStatus values in place, while the object field itself
   * becomes null.
   */
  private void storeMatchData(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData) {
    this.gameInfo = gameInfo;
    this.matchData = matchData;
    if (gameInfo != null) {
      matchType = gameInfo.type;
      againstStatus = gameInfo.againstStatus;
    }
    if (matchData != null) {
      matchStatus = matchData.matchStatus;
    }
  }

  /**
   * Does nothing when the views are not yet bound; otherwise it focuses the fullscreen entry.
   */
  public void requestDefaultFocus() {
    if (fullscreenLayout != null) {
      fullscreenLayout.requestFocus();
    }
  }

  /**
   * These getters return the bound view, or null before initViews has run, so callers must handle
   * null.
   */
  public LinearLayout getFullscreenView() {
    if (fullscreenLayout != null) {
      return fullscreenLayout;
    }
    return null;
  }

  public View getBuyView() {
    if (buyImage != null) {
      return buyImage;
    }
    return null;
  }

  public View getDataView() {
    if (dataLayout != null) {
      return dataLayout;
    }
    return null;
  }

  /**
   * Renders the current cached state. Hiding every section first means a second call after a
   * status change leaves no section from the earlier phase visible. The branches below then show
   * only the parts that the status needs.
   */
  private void showCompetitionInfo2() {

    AppLogger.logVerbose(tag, "showCompetitionInfo()--state = " + state);

    // The full reset list. A section added to the layout must also be hidden here, or it stays
    // visible across phases.
    footballLayout.setVisibility(View.GONE);
    homeHistoryScore.setVisibility(View.GONE);
    guestHistoryScore.setVisibility(View.GONE);
    timeBeforeLayout.setVisibility(View.GONE);
    scoreNowLayout.setVisibility(View.GONE);
    scoreAfterLayout.setVisibility(View.GONE);
    bottomTime.setVisibility(View.GONE);
    middleBeforeLayout.setVisibility(View.GONE);
    middleNowLayout.setVisibility(View.GONE);
    middleAfterLayout.setVisibility(View.GONE);
    otherLayout.setVisibility(View.GONE);

    // Only the exact string "0" selects the head-to-head layout; a null againstStatus goes to the
    // generic layout.
    if (TextUtils.equals("0", againstStatus)) {// 对抗赛

      if (null != gameInfo) {
        GameDetailBean.GuestTeam guestTeam = null;
        GameDetailBean.HomeTeam homeTeam = null;

        footballLayout.setVisibility(View.VISIBLE);

        // A missing teamInfo leaves both team locals null, so team names and logos keep their
        // earlier text and image.
        if (null != gameInfo.teamInfo) {
          guestTeam = gameInfo.teamInfo.guestTeam;
          homeTeam = gameInfo.teamInfo.homeTeam;
        }

        if (null != homeTeam) {
          homeTeamIcon.setImageUrl(homeTeam.teamLogo, R.drawable.default_team_icon);
          homeTeamName.setText(homeTeam.teamName);
        }
        if (null != guestTeam) {
          guestTeamIcon.setImageUrl(guestTeam.teamLogo, R.drawable.default_team_icon);
          guestTeamName.setText(guestTeam.teamName);
        }

        // Title fallback: title, then competitionShortName, then an empty string. The empty string
        // clears text left over from an earlier call.
        if (!(TextUtils.isEmpty(gameInfo.title))) {
          title.setText(gameInfo.title);
        } else if (!(TextUtils.isEmpty(gameInfo.competitionShortName))) {
          title.setText(gameInfo.competitionShortName);
        } else {
          title.setText("");
        }

        // With a null matchStatus, only teams and title appear, and every phase section stays
        // hidden.
        if (null != matchStatus) {

          // Pre-match phase: rank text under each team, kickoff time or VS, and the head-to-head
          // weights.
          if (TextUtils.equals(matchStatus, "0")) {
            homeHistoryScore.setVisibility(View.VISIBLE);
            guestHistoryScore.setVisibility(View.VISIBLE);
            timeBeforeLayout.setVisibility(View.VISIBLE);
            middleBeforeLayout.setVisibility(View.VISIBLE);

            if ((null != matchData) && (null != matchData.rankData)) {

              GameDetailBean.RankInfo rankData = matchData.rankData;

              // Each side's rank description is written only when that side has rank data;
              // otherwise the view keeps its earlier text.
              if (rankData.getHome() != null) {
                homeHistoryScore.setText(matchData.rankData.getHome().getRankDesc());
              }

              if (rankData.getGuest() != null) {
                guestHistoryScore.setText(matchData.rankData.getGuest().getRankDesc());
              }
            }

            // A global switch; when it is off, VS is always shown instead of time and date.
            if (AppConfig.showMatchTime) {

              if ((matchData != null) && !TextUtils.isEmpty(matchData.startTime)) {
                try {
                  // The start time is parsed with the minute pattern and reformatted into a
                  // month/day part and an hour:minute part separated by one space. The split
                  // therefore yields two parts: the date at index 0 and the time at index 1.
                  String dateTimeBefore = DateUtils2.convertDateFormat(matchData.startTime, "yyyy-MM-dd HH:mm", "MM月dd日 HH:mm");
                  long milliOfDateBefore = DateUtils2.parseToMillis(matchData.startTime, "yyyy-MM-dd HH:mm");
                  String[] array = dateTimeBefore.split(" ");

                  // A relative-day word for the start millis. When it equals the today, tomorrow
                  // or yesterday word, that word replaces the calendar date and the side lines
                  // appear; any other value shows the month/day part without lines.
                  String dateBeforeInfo = DateUtils2.formatRelativeDay(milliOfDateBefore);

                  timeBefore.setText(array[1]);

                  if (TextUtils.equals(dateBeforeInfo, "今天") || TextUtils.equals(dateBeforeInfo, "明天") || TextUtils.equals(dateBeforeInfo, "昨天")) {
                    dateBefore.setText(dateBeforeInfo);
                    dateBeforeLeftLine.setVisibility(View.VISIBLE);
                    dateBeforeRightLine.setVisibility(View.VISIBLE);
                  }
                  else {
                    dateBefore.setText(array[0]);
                    dateBeforeLeftLine.setVisibility(View.GONE);
                    dateBeforeRightLine.setVisibility(View.GONE);
                  }

                  setDateVisibility(true);
                } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
                  setDateVisibility(false);
                }
              }
              else {
                setDateVisibility(false);
              }
            }
            else {
              setDateVisibility(false);
            }

            // Reads matchData.pkData, so this branch needs matchData to be non-null even when
            // rankData is absent.
            showConfrontation(matchData.pkData);                 // 赛前pk数据
          } else if (TextUtils.equals(matchStatus, "1") || ((getActivity() != null && gameInfo != null
                        && gameInfo.lives != null && TextUtils.equals(getMatchState(DetailFragment.earliestStart(gameInfo.lives), DetailFragment.latestEnd(gameInfo.lives)), "1")))) {
            // Message 1 calls requestRefreshData right away and then re-posts itself every
            // refreshInterval while the match stays live.
            handler.sendEmptyMessage(1);                    //发送刷新数据
            // Clears any earlier pause, because a fresh poll has just been scheduled.
            refreshPaused = false;

            scoreNowLayout.setVisibility(View.VISIBLE);
            middleNowLayout.setVisibility(View.VISIBLE);

            // Scores are written only when non-empty, so a blank server score does not wipe a
            // value set by updateRealTime.
            if (null != homeTeam && !TextUtils.isEmpty(homeTeam.score)){
              scoreNowLeft.setText(homeTeam.score);
            }
            if (null != guestTeam && !TextUtils.isEmpty(guestTeam.score)){
              scoreNowRight.setText(guestTeam.score);
            }

          } else if (TextUtils.equals(matchStatus, "2")) {
            scoreAfterLayout.setVisibility(View.VISIBLE);
            bottomTime.setVisibility(View.VISIBLE);
            middleAfterLayout.setVisibility(View.VISIBLE);

            if (null != homeTeam && !TextUtils.isEmpty(homeTeam.score)){
              scoreAfterLeft.setText(homeTeam.score);
            }
            if (null != guestTeam && !TextUtils.isEmpty(guestTeam.score)){
              scoreAfterRight.setText(guestTeam.score);
            }

            // The end line is the match time text plus the ended text, or only the ended text when
            // no match time is available.
            if ((null!=matchData) && !(TextUtils.isEmpty(matchData.matchTimeStr))){
              bottomTime.setText(matchData.matchTimeStr + " 已结束");
            }else{
              bottomTime.setText("已结束");
            }

            // Only the first two entries are used. With fewer than two, the rows become INVISIBLE
            // rather than GONE, so the block keeps its height.
            if (matchData != null && matchData.teamScoreData != null && matchData.teamScoreData.size() > 1) {
              middleAfterOneLayout.setVisibility(View.VISIBLE);
              middleAfterTwoLayout.setVisibility(View.VISIBLE);
              middleAfterThreeLayout.setVisibility(View.VISIBLE);

              DataAnalysisInfo.CurrentScoreData leftData;
              DataAnalysisInfo.CurrentScoreData rightData;

              // The left column is the entry whose teamId equals the home team's id; in every
              // other case the two entries are treated as swapped. This compare calls homeTeam
              // directly, so it relies on teamInfo having a home team.
              if (TextUtils.equals(matchData.teamScoreData.get(0).getTeamId(), homeTeam.getHomeId())) {
                leftData = matchData.teamScoreData.get(0);
                rightData = matchData.teamScoreData.get(1);
              }
              else {
                leftData = matchData.teamScoreData.get(1);
                rightData = matchData.teamScoreData.get(0);
              }

              showTeamStats(leftData, rightData);
            }
            else {
              middleAfterOneLayout.setVisibility(View.INVISIBLE);
              middleAfterTwoLayout.setVisibility(View.INVISIBLE);
              middleAfterThreeLayout.setVisibility(View.INVISIBLE);
            }

            // The member ad image loads only in the finished phase and only when a URL is present.
            if (gameInfo != null && gameInfo.memberAd != null && !TextUtils.isEmpty(gameInfo.memberAd.imgUrl)) {
              buyImage.setImageUrl(gameInfo.memberAd.imgUrl);
            }
          }
        }
      }

    }
    else {                                                 // 通用赛事

      // Generic layout: title, start time, optional team pair, and a live-state label worked out
      // from the live windows.
      otherLayout.setVisibility(View.VISIBLE);

      if (null != gameInfo) {

        if (null != gameInfo.teamInfo) {

          GameDetailBean.GuestTeam guestTeam = gameInfo.teamInfo.guestTeam;
          GameDetailBean.HomeTeam homeTeam = gameInfo.teamInfo.homeTeam;

          // With no home team, names and icons are hidden, VS is removed, and the status label
          // gets a scaled top margin of 14 design units so it moves up into the freed space.
          if (null == homeTeam) {
            otherLeft.setVisibility(View.INVISIBLE);
            otherRight.setVisibility(View.INVISIBLE);
            otherLeftIcon.setVisibility(View.INVISIBLE);
            otherRightIcon.setVisibility(View.INVISIBLE);
            otherVs.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherStatus.getLayoutParams();
            params.topMargin = SizeUtil.getInstance(getActivity()).scaleSize(14);
            otherStatus.setLayoutParams(params);
          }
          else {
            otherLeft.setVisibility(View.VISIBLE);
            otherRight.setVisibility(View.VISIBLE);
            otherLeftIcon.setVisibility(View.VISIBLE);
            otherRightIcon.setVisibility(View.VISIBLE);
            otherVs.setVisibility(View.VISIBLE);

            otherLeft.setText(homeTeam.teamName);
            otherLeftIcon.setImageUrl(homeTeam.teamLogo, R.drawable.default_team_icon);
            // The guest side is filled only when present; otherwise the right name and icon keep
            // their earlier content while still visible.
            if (null != guestTeam) {
              otherRight.setText(guestTeam.teamName);
              otherRightIcon.setImageUrl(guestTeam.teamLogo, R.drawable.default_team_icon);
            }
          }
        }
        else {
          otherLeft.setVisibility(View.INVISIBLE);
          otherRight.setVisibility(View.INVISIBLE);
          otherLeftIcon.setVisibility(View.INVISIBLE);
          otherRightIcon.setVisibility(View.INVISIBLE);
          otherVs.setVisibility(View.GONE);

          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherStatus.getLayoutParams();
          params.topMargin = SizeUtil.getInstance(getActivity()).scaleSize(14);
          otherStatus.setLayoutParams(params);
        }

        if (!(TextUtils.isEmpty(gameInfo.title))) {
          otherTitle.setText(gameInfo.title);
        } else if (!(TextUtils.isEmpty(gameInfo.competitionShortName))) {
          otherTitle.setText(gameInfo.competitionShortName);
        } else {
          otherTitle.setText("");
        }

        // Start time comes first from the earliest live start. The -1 sentinel means there are no
        // lives or the first start failed to parse, and then gameInfo.startTime is parsed with the
        // seconds pattern instead. The label gets the start suffix.
        if (AppConfig.showMatchTime) {
          long liveStartTimeMillis = getEarliestLiveStartTime();
          if (liveStartTimeMillis != -1l) {
            String dateBeforeInfo = DateUtils2.formatRelativeDateTime(liveStartTimeMillis);
            if (TextUtils.isEmpty(dateBeforeInfo)) {
              otherTime.setVisibility(View.GONE);
            }
            otherTime.setText(dateBeforeInfo + "开始");
          }
          else {
            liveStartTimeMillis = DateUtils2.parseToMillis(gameInfo.startTime, "yyyy-MM-dd HH:mm:ss");
            String dateBeforeInfo = DateUtils2.formatRelativeDateTime(liveStartTimeMillis);
            if (TextUtils.isEmpty(dateBeforeInfo)) {
              otherTime.setVisibility(View.GONE);
            }
            otherTime.setText(dateBeforeInfo + "开始");
          }
        }
        else {
          otherTime.setVisibility(View.INVISIBLE);
        }

        // When lives exist, the label follows server time against the combined window: not
        // started, live (with the yellow line background) or ended. The not-started case changes
        // only the text, so color and background stay as they were.
        if (gameInfo.lives != null) {
          otherStatus.setVisibility(View.VISIBLE);

          long begin = DetailFragment.earliestStart(gameInfo.lives);
          long end = DetailFragment.latestEnd(gameInfo.lives);
          String liveState = getMatchState(begin, end);

          if (TextUtils.equals("0", liveState)) {
            otherStatus.setText("未开始");
          } else if (TextUtils.equals("1", liveState)) {
            otherStatus.setText("进行中");
            otherStatus.setTextColor(Color.parseColor("#FFD213"));
            otherStatus.setBackgroundResource(R.drawable.detail_time_yellow_line);
          } else if (TextUtils.equals("2", liveState)) {
            otherStatus.setText("已结束");
            otherStatus.setTextColor(Color.parseColor("#B3FFFFFF"));
            otherStatus.setBackgroundResource(R.drawable.bg_detail_gray_not_start);
          }
        }
        else {
          // A null lives list is always shown as ended, with the gray style.
          otherStatus.setText("已结束");
          otherStatus.setTextColor(Color.parseColor("#B3FFFFFF"));
          otherStatus.setBackgroundResource(R.drawable.bg_detail_gray_not_start);
        }
      }
    }
  }

  /**
   * Sorts the parent's server time against a window. Before start gives "0", from start up to but
   * not including end gives "1", and end or later gives "2". For example, with start 1000, end
   * 5000 and now 5000 the result is "2". It needs a DetailFragment parent.
   */
  private String getMatchState(long start, long end) {
    long l = ((DetailFragment) getParentFragment()).getServerTimeMillis();
    String result = "0";
    if (l < start) {
      result = "0";
    } else if (l < end) {
      result = "1";
    } else {
      result = "2";
    }
    return result;
  }

  /**
   * Time/date and VS are shown as alternatives, never together; true shows time and date.
   */
  private void setDateVisibility(boolean visible) {
    if (visible) {
      timeBefore.setVisibility(View.VISIBLE);
      dateBefore.setVisibility(View.VISIBLE);
      vsBefore.setVisibility(View.GONE);
    } else {
      timeBefore.setVisibility(View.GONE);
      dateBefore.setVisibility(View.GONE);
      vsBefore.setVisibility(View.VISIBLE);
    }
  }

  /**
   * True until the first successful refresh with a non-empty list. While true, bars animate up
   * from zero; after that they jump straight to new values.
   */
  public boolean firstLoad = true;

  /**
   * Asks for live stat rows for gameInfo.sdspMatchId on the "ott.live" channel, so gameInfo must
   * be non-null. The success callback updates the poll period and up to three bar rows.
   */
  public void requestRefreshData() {

    TvSportsSenderProvider.getSender().getMatchRefreshData(new BaseCallback<MatchResfreshBean>() {
      @Override
      public void onSuccess(MatchResfreshBean model) {
        // Only a response code of "0000" with non-null response data and data counts as usable;
        // anything else hides the live bars.
        if (model != null && TextUtils.equals(model.getResponseCode(), "0000") &&
                model.getResponseData() != null && model.getResponseData().getData() != null) {
          middleNowLayout.setVisibility(View.VISIBLE);

          // The server sends the period in seconds as a string, so for example "15" becomes 15000
          // ms. "0" gives 0, which the next check replaces with 30000.
          refreshInterval = NumberParser.parseInt(model.getResponseData().getData().getRequestSecond()) * 1000;

          if (refreshInterval <= 0) {
            refreshInterval = 30000;
          }

          List<MatchResfreshBean.ResponseDataEntity.DataEntity.ListEntity> liveList = model.getResponseData().getData().getList();
          // Only indexes 0, 1 and 2 reach a row; any further entries go through the loop without
          // effect.
          if (liveList != null && liveList.size() > 0) {
            for (int i = 0; i < liveList.size(); i++) {
              if (i == 0) {
                // If the fragment has detached, the method returns before touching views or
                // resources, and firstLoad stays true.
                if(getActivity() == null){
                  return;
                }
                nowOneTitle.setText(liveList.get(0).getLabel());

                nowOneScoreLeft.setText(liveList.get(0).getLeftText());
                nowOneScoreRight.setText(liveList.get(0).getRightText());
                String leftValue = liveList.get(0).leftValue;
                String rightValue = liveList.get(0).rightValue;
                float left = parseFloatSafe(leftValue);
                float right = parseFloatSafe(rightValue);

                // Both values zero gives 0 to both shares, which then follow the equal branch
                // below.
                if ((left + right) == 0) {
                  progressLeftOneMax = 0;
                  progressRightOneMax = 0;
                }
                else {
                  // Each side is its share of the total, truncated to an int percent. For example,
                  // 3 and 1 give 75 and 25, while 1 and 2 give 33 and 66, so the two can sum to
                  // less than 100.
                  progressLeftOneMax = (int) (left * 100 / (left + right));
                  progressRightOneMax = (int) (right * 100 / (right + left));
                }

                // The larger share gets bright text and a dark bar, and the smaller gets dimmed
                // text and a light bar. On a tie both texts are bright and both bars dark.
                if (progressLeftOneMax > progressRightOneMax) {
                  nowOneScoreLeft.setTextColor(Color.parseColor("#FFFFFF"));
                  nowOneScoreRight.setTextColor(Color.parseColor("#80FFFFFF"));
                  nowOneLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_red_progress));
                  nowOneRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_light_blue_progress));

                }
                else if (progressLeftOneMax == progressRightOneMax) {
                  nowOneScoreLeft.setTextColor(Color.parseColor("#FFFFFF"));
                  nowOneScoreRight.setTextColor(Color.parseColor("#FFFFFF"));
                  nowOneLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_red_progress));
                  nowOneRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_blue_progress));

                }
                else {
                  nowOneScoreLeft.setTextColor(Color.parseColor("#80FFFFFF"));
                  nowOneScoreRight.setTextColor(Color.parseColor("#FFFFFF"));
                  nowOneLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_light_red_progress));
                  nowOneRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_blue_progress));
                }

                // On first load both bars start animating after 500 ms through messages 10 and 11;
                // later loads set the progress directly.
                if (firstLoad) {
                  handler.sendEmptyMessageDelayed(10, 500);
                  handler.sendEmptyMessageDelayed(11, 500);
                }
                else {
                  nowOneLeftBar.setProgress(progressLeftOneMax);
                  nowOneRightBar.setProgress(progressRightOneMax);
                }
              }
              // Row two uses the same share, color and animation rules as row one, with messages
              // 20 and 21.
              if (i == 1) {
                nowTwoTitle.setText(liveList.get(1).label);
                nowTwoScoreLeft.setText(liveList.get(1).leftText);
                nowTwoScoreRight.setText(liveList.get(1).rightText);
                String leftValue = liveList.get(1).leftValue;
                String rightValue = liveList.get(1).rightValue;
                float left = parseFloatSafe(leftValue);
                float right = parseFloatSafe(rightValue);

                if ((left + right) == 0) {
                  progressLeftTwoMax = 0;
                  progressRightTwoMax = 0;
                }
                else {
                  progressLeftTwoMax = (int) (left * 100 / (left + right));
                  progressRightTwoMax = (int) (right * 100 / (right + left));
                }

                if (progressLeftTwoMax > progressRightTwoMax) {
                  nowTwoScoreLeft.setTextColor(Color.parseColor("#FFFFFF"));
                  nowTwoScoreRight.setTextColor(Color.parseColor("#80FFFFFF"));
                  nowTwoLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_red_progress));
                  nowTwoRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_light_blue_progress));

                }
                else if (progressLeftTwoMax == progressRightTwoMax) {
                  nowTwoScoreLeft.setTextColor(Color.parseColor("#FFFFFF"));
                  nowTwoScoreRight.setTextColor(Color.parseColor("#FFFFFF"));
                  nowTwoLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_red_progress));
                  nowTwoRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_blue_progress));

                }
                else {
                  nowTwoScoreLeft.setTextColor(Color.parseColor("#80FFFFFF"));
                  nowTwoScoreRight.setTextColor(Color.parseColor("#FFFFFF"));
                  nowTwoLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_light_red_progress));
                  nowTwoRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_blue_progress));
                }

                if (firstLoad) {
                  handler.sendEmptyMessageDelayed(20, 500);
                  handler.sendEmptyMessageDelayed(21, 500);
                }
                else {
                  nowTwoLeftBar.setProgress(progressLeftTwoMax);
                  nowTwoRightBar.setProgress(progressRightTwoMax);
                }
              }
              // Row three uses the same rules again, with messages 30 and 31.
              if (i == 2) {
                nowThreeTitle.setText(liveList.get(2).label);
                nowThreeScoreLeft.setText(liveList.get(2).leftText);
                nowThreeScoreRight.setText(liveList.get(2).rightText);
                String leftValue = liveList.get(2).leftValue;
                String rightValue = liveList.get(2).rightValue;
                float left = parseFloatSafe(leftValue);
                float right = parseFloatSafe(rightValue);

                if ((left + right) == 0) {
                  progressLeftThreeMax = 0;
                  progressRightThreeMax = 0;
                }
                else {
                  progressLeftThreeMax = (int) (left * 100 / (left + right));
                  progressRightThreeMax = (int) (right * 100 / (right + left));
                }

                if (progressLeftThreeMax > progressRightThreeMax) {
                  nowThreeScoreLeft.setTextColor(Color.parseColor("#FFFFFF"));
                  nowThreeScoreRight.setTextColor(Color.parseColor("#80FFFFFF"));
                  nowThreeLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_red_progress));
                  nowThreeRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_light_blue_progress));

                }
                else if (progressLeftThreeMax == progressRightThreeMax) {
                  nowThreeScoreLeft.setTextColor(Color.parseColor("#FFFFFF"));
                  nowThreeScoreRight.setTextColor(Color.parseColor("#FFFFFF"));
                  nowThreeLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_red_progress));
                  nowThreeRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_blue_progress));

                }
                else {
                  nowThreeScoreLeft.setTextColor(Color.parseColor("#80FFFFFF"));
                  nowThreeScoreRight.setTextColor(Color.parseColor("#FFFFFF"));
                  nowThreeLeftBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_light_red_progress));
                  nowThreeRightBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.detail_info_dark_blue_progress));
                }

                if (firstLoad) {
                  handler.sendEmptyMessageDelayed(30, 500);
                  handler.sendEmptyMessageDelayed(31, 500);
                }
                else {
                  nowThreeLeftBar.setProgress(progressLeftThreeMax);
                  nowThreeRightBar.setProgress(progressRightThreeMax);
                }
              }
            }
            // Switched off only after a non-empty list has been drawn, so later refreshes skip the
            // animation.
            firstLoad = false;
          }
        }
        else {
          // A rejected or empty response hides the whole live stat block until a later usable
          // refresh shows it again.
          middleNowLayout.setVisibility(View.GONE);
        }
      }

      // Failures are ignored here; the next poll is still scheduled by the message 1 handler, not
      // by this callback.
      @Override
      public void onFail(ErrorResponseModel model) {

      }
    }, gameInfo.sdspMatchId, "ott.live");
  }

  /**
   * Animation cursors for the six live bars. Each one returns to 0 when it reaches its target, so
   * the next animation starts from zero.
   */
  int progressLeftOne = 0;
  int progressRightOne = 0;
  int progressLeftTwo = 0;
  int progressRightTwo = 0;
  int progressLeftThree = 0;
  int progressRightThree = 0;
  /**
   * Targets for the six live bars, as 0 to 100 percentages set by requestRefreshData.
   */
  int progressLeftOneMax, progressRightOneMax, progressLeftTwoMax, progressRightTwoMax, progressLeftThreeMax, progressRightThreeMax;

  /**
   * Created without an explicit Looper, so messages run on the thread that built the fragment.
   * Code 1 is the poll; 10/11, 20/21 and 30/31 step the left and right bars of rows one, two and
   * three.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // Polls, then re-posts itself only while matchStatus is "1" or server time is inside the
        // live window. Once both checks fail, the loop stops. The window check reads
        // gameInfo.lives.
        case 1:
          requestRefreshData();
          if (TextUtils.equals("1", matchStatus) || TextUtils.equals(getMatchState(DetailFragment.earliestStart(gameInfo.lives), DetailFragment.latestEnd(gameInfo.lives)), "1")) {
            handler.sendEmptyMessageDelayed(1, refreshInterval);
          }
          break;
        case 10:
          // Each step sets the bar and moves one percent, re-posting after 6 ms. A 75 percent
          // target takes about 75 steps, roughly 450 ms after the first 500 ms delay.
          if (progressLeftOne < progressLeftOneMax) {
            nowOneLeftBar.setProgress(progressLeftOne);
            progressLeftOne++;
            handler.sendEmptyMessageDelayed(10, 6);
          }
          else {
            // Resets the cursor so a later animation of this bar starts at zero.
            progressLeftOne = 0;
          }

          break;
        case 11:
          if (progressRightOne < progressRightOneMax) {
            nowOneRightBar.setProgress(progressRightOne);
            progressRightOne++;
            handler.sendEmptyMessageDelayed(11, 6);
          }
          else {
            progressRightOne = 0;
          }
          break;
        case 20:
          if (progressLeftTwo < progressLeftTwoMax) {
            nowTwoLeftBar.setProgress(progressLeftTwo);
            progressLeftTwo++;
            handler.sendEmptyMessageDelayed(20, 6);
          }
          else {
            progressLeftTwo = 0;
          }
          break;
        case 21:
          if (progressRightTwo < progressRightTwoMax) {
            nowTwoRightBar.setProgress(progressRightTwo);
            progressRightTwo++;
            handler.sendEmptyMessageDelayed(21, 6);
          }
          else {
            progressRightTwo = 0;
          }

          break;
        case 30:
          if (progressLeftThree < progressLeftThreeMax) {
            nowThreeLeftBar.setProgress(progressLeftThree);
            progressLeftThree++;
            handler.sendEmptyMessageDelayed(30, 6);
          }
          else {
            progressLeftThree = 0;
          }
          break;
        case 31:
          if (progressRightThree < progressRightThreeMax) {
            nowThreeRightBar.setProgress(progressRightThree);
            progressRightThree++;
            handler.sendEmptyMessageDelayed(31, 6);
          }
          else {
            progressRightThree = 0;
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * Applies a pushed real-time update. For the head-to-head layout it changes status, scores and
   * the clock; for the generic layout it only changes the status label text.
   */
  public void updateRealTime(RealTimeBean.RealTime realTime) {

    if (realTime != null) {

      if (TextUtils.equals("0", againstStatus)) {

        // A non-empty status that differs from the cached one updates both matchData and the
        // field. Only a change to "1" re-renders, which switches to the live layout and starts
        // polling.
        if (!TextUtils.isEmpty(realTime.getStatus()) && !TextUtils.equals(realTime.getStatus(), matchStatus)) {
          if (matchData != null) {
            matchData.matchStatus = realTime.getStatus();
          }
          matchStatus = realTime.getStatus();
          if (TextUtils.equals("1", realTime.getStatus())) {
            showCompetitionInfo2();
          }
        }

        // Scores are written on every update, even outside the live phase, when these views are
        // hidden.
        scoreNowLeft.setText(realTime.getHomeTeamScore());
        scoreNowRight.setText(realTime.getGuestTeamScore());

        // Period and playTime are parsed as ints. An ended status takes precedence, period 2 shows
        // the half-time text, and periods 4, 41 and 43 show the extra-time text. Every other
        // period shows the minute clock.
        int time = NumberParser.parseInt(realTime.getPlayTime());
        int status = NumberParser.parseInt(realTime.getPeriod());
        if (TextUtils.equals("2", realTime.getStatus())) {
          timeNowLayout.setVisibility(View.GONE);
          timeStatus.setText("已结束");
          timeStatus.setVisibility(View.VISIBLE);
        } else if (status == 2) {
          timeNowLayout.setVisibility(View.GONE);
          timeStatus.setText("中场休息");
          timeStatus.setVisibility(View.VISIBLE);
        } else if (status == 4 || status == 41 || status == 43) {
          timeNowLayout.setVisibility(View.GONE);
          timeStatus.setText("加时赛");
          timeStatus.setVisibility(View.VISIBLE);
        } else {
          timeNowLayout.setVisibility(View.VISIBLE);
          timeStatus.setVisibility(View.GONE);
          // The round bar receives the raw minute as progress, and the text adds an apostrophe, so
          // "67" becomes 67'.
          timeNowProgress.setProgress(time);
          timeNowText.setText(time + "'");
        }
      } else {
        // Only matchData is updated in the generic layout; the matchStatus field keeps its value,
        // so the poll check in message 1 does not see this change.
        if (matchData != null && !TextUtils.isEmpty(realTime.getStatus()) && !TextUtils.equals(realTime.getStatus(), matchStatus)) {
          matchData.matchStatus = realTime.getStatus();
        }

        // Only the text changes here; color and background stay as set by showCompetitionInfo2 or
        // the setLiveStatus methods.
        if (TextUtils.equals("0",realTime.getStatus())){
          otherStatus.setText("未开始");
        } else if (TextUtils.equals("1", realTime.getStatus())) {
          otherStatus.setText("进行中");
        } else if (TextUtils.equals("2", realTime.getStatus())) {
          otherStatus.setText("已结束");
        }
      }
    }
  }

  /**
   * pk信息
   */
  public void showConfrontation(DataAnalysisInfo.ConfrontationInfo bean) {

    if (bean == null) {
      pkLayout.setVisibility(View.GONE);
      pkTitleLayout.setVisibility(View.GONE);
    }
    else {

      String win = bean.getWin();
      String draw = bean.getDraw();
      String lose = bean.getLose();

      int winNum = NumberParser.parseInt(win);
      int drawNum = NumberParser.parseInt(draw);
      int loseNum = NumberParser.parseInt(lose);


      // For example, win 3, draw 1 and lose 2 give a total of 6, so the three texts share extra
      // width in the ratio 3:1:2.
      if (winNum + drawNum + loseNum < 1) {
        pkLayout.setVisibility(View.GONE);
        pkTitleLayout.setVisibility(View.GONE);
      }
      else {
        pkLayout.setVisibility(View.VISIBLE);
        pkTitleLayout.setVisibility(View.VISIBLE);

        // WRAP_CONTENT width with a weight lets each text keep its own content width and then take
        // extra space by its count. A count of 0 therefore still shows its label at content width.
        LinearLayout.LayoutParams leftLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        leftLP.weight = winNum;
        LinearLayout.LayoutParams middleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        middleLP.weight = drawNum;
        LinearLayout.LayoutParams rightLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightLP.weight = loseNum;

        middleBeforeLeft.setLayoutParams(leftLP);
        middleBeforeMiddle.setLayoutParams(middleLP);
        middleBeforeRight.setLayoutParams(rightLP);

        // The right text uses the same wins suffix as the left because the lose count is the other
        // side's wins.
        middleBeforeLeft.setText(win + "胜");
        middleBeforeMiddle.setText(draw + "平");
        middleBeforeRight.setText(lose + "胜");
      }
    }
  }

  /**
   * 赛中赛后技术统计
   *
   * @param home 主队技术统计
   * @param away 客队技术统计
   */
  public void showTeamStats(DataAnalysisInfo.CurrentScoreData home, DataAnalysisInfo.CurrentScoreData away) {

    String homeShots = "0";
    if (home.getShotsNum() != null) {
      homeShots = home.getShotsNum().getValue();
    }
    String homePossession = "0";
    if (home.getPossessionRate() != null) {
      homePossession = home.getPossessionRate().getValue();
    }
    String homeFouls = "0";
    if (home.getFoulsNum() != null) {
      homeFouls = home.getFoulsNum().getValue();
    }
    String awayShots = "0";
    if (away.getShotsNum() != null) {
      awayShots = away.getShotsNum().getValue();
    }
    String awayPossession = "0";
    if (away.getPossessionRate() != null) {
      awayPossession = away.getPossessionRate().getValue();
    }
    String awayFouls = "0";
    if (away.getFoulsNum() != null) {
      awayFouls = away.getFoulsNum().getValue();
    }

    afterLeftOneNumber.setText(homeShots);
    afterRightOneNumber.setText(awayShots);
    afterLeftTwoNumber.setText(homePossession);
    afterRightTwoNumber.setText(awayPossession);
    afterLeftThreeNumber.setText(homeFouls);
    afterRightThreeNumber.setText(awayFouls);

    int afterLeftOneBarPlay = 0;// 进度使用int
    int afterRightOneBarPlay = 0;
    int afterLeftTwoBarPlay = 0;// 进度使用int
    int afterRightTwoBarPlay = 0;
    int afterLeftThreeBarPlay = 0;// 进度使用int
    int afterRightThreeBarPlay = 0;

    float leftOne = parseFloatSafe(homeShots);
    float leftTwo = parseFloatSafe(homePossession);
    float leftThree = parseFloatSafe(homeFouls);
    float rightOne = parseFloatSafe(awayShots);
    float rightTwo = parseFloatSafe(awayPossession);
    float rightThree = parseFloatSafe(awayFouls);

    // Bar widths are truncated int percents of each row total. For example, shots 6 and 4 give 60
    // and 40, and a row total of zero leaves both bars at 0.
    float total = leftOne + rightOne;
    if (total != 0) {
      afterLeftOneBarPlay = (int) (leftOne * 100 / total);
      afterRightOneBarPlay = (int) (rightOne * 100 / total);
    }
    total = leftTwo + rightTwo;
    if (total != 0) {
      afterLeftTwoBarPlay = (int) (leftTwo * 100 / total);
      afterRightTwoBarPlay = (int) (rightTwo * 100 / total);
    }
    total = leftThree + rightThree;
    if (total != 0) {
      afterLeftThreeBarPlay = (int) (leftThree * 100 / total);
      afterRightThreeBarPlay = (int) (rightThree * 100 / total);
    }

    // The same contrast rules as the live rows, with the rounded drawables: the larger side is
    // bright and dark, the smaller side is dimmed and light, and a tie is bright with both bars
    // dark.
    if (afterLeftOneBarPlay > afterRightOneBarPlay) {
      afterLeftOneNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterRightOneNumber.setTextColor(Color.parseColor("#4CFFFFFF"));
      afterLeftOneBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_red_progress_6_radio));
      afterRightOneBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_light_blue_progress_6_radio));
    }
    else if (afterLeftOneBarPlay == afterRightOneBarPlay) {
      afterLeftOneNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterRightOneNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterLeftOneBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_red_progress_6_radio));
      afterRightOneBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_blue_progress_6_radio));
    }
    else {
      afterLeftOneNumber.setTextColor(Color.parseColor("#4CFFFFFF"));
      afterRightOneNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterLeftOneBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_light_red_progress_6_radio));
      afterRightOneBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_blue_progress_6_radio));
    }
    afterLeftOneBar.setProgress(afterLeftOneBarPlay);
    afterRightOneBar.setProgress(afterRightOneBarPlay);

    if (afterLeftTwoBarPlay > afterRightTwoBarPlay) {
      afterLeftTwoNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterRightTwoNumber.setTextColor(Color.parseColor("#4CFFFFFF"));
      afterLeftTwoBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_red_progress_6_radio));
      afterRightTwoBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_light_blue_progress_6_radio));
    }
    else if (afterLeftTwoBarPlay == afterRightTwoBarPlay) {
      afterLeftTwoNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterRightTwoNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterLeftTwoBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_red_progress_6_radio));
      afterRightTwoBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_blue_progress_6_radio));
    }
    else {
      afterLeftTwoNumber.setTextColor(Color.parseColor("#4CFFFFFF"));
      afterRightTwoNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterLeftTwoBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_light_red_progress_6_radio));
      afterRightTwoBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_blue_progress_6_radio));
    }
    afterLeftTwoBar.setProgress(afterLeftTwoBarPlay);
    afterRightTwoBar.setProgress(afterRightTwoBarPlay);

    if (afterLeftThreeBarPlay > afterRightThreeBarPlay) {
      afterLeftThreeNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterRightThreeNumber.setTextColor(Color.parseColor("#4CFFFFFF"));
      afterLeftThreeBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_red_progress_6_radio));
      afterRightThreeBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_light_blue_progress_6_radio));
    }
    else if (afterLeftThreeBarPlay == afterRightThreeBarPlay) {
      afterLeftThreeNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterRightThreeNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterLeftThreeBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_red_progress_6_radio));
      afterRightThreeBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_blue_progress_6_radio));
    }
    else {
      afterLeftThreeNumber.setTextColor(Color.parseColor("#4CFFFFFF"));
      afterRightThreeNumber.setTextColor(Color.parseColor("#B3FFFFFF"));
      afterLeftThreeBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_light_red_progress_6_radio));
      afterRightThreeBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_info_dark_blue_progress_6_radio));
    }
    afterLeftThreeBar.setProgress(afterLeftThreeBarPlay);
    afterRightThreeBar.setProgress(afterRightThreeBarPlay);
  }

  /**
   * Parses a float. Null or non-numeric text, such as "abc", prints a stack trace and returns 0,
   * so callers can always do arithmetic on the result; "12" gives 12.0.
   */
  private float parseFloatSafe(String str) {
    try {
      return Float.parseFloat(str);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    return 0;
  }

  /**
   * Removing every message stops both the poll loop and any running bar animation. refreshPaused
   * is not set, so resumeRefresh does not restart polling after this; only entering the live
   * branch again does.
   */
  @Override
  public void onStop() {
    super.onStop();
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Applies the same live style that showCompetitionInfo2 uses in the generic layout.
   */
  public void setLiveStatusOngoing() {
    otherStatus.setText("进行中");
    otherStatus.setTextColor(Color.parseColor("#FFD213"));
    otherStatus.setBackgroundResource(R.drawable.detail_time_yellow_line);
  }

  /**
   * Applies the same ended style that showCompetitionInfo2 uses in the generic layout.
   */
  public void setLiveStatusEnded() {
    otherStatus.setText("已结束");
    otherStatus.setTextColor(Color.parseColor("#B3FFFFFF"));
    otherStatus.setBackgroundResource(R.drawable.bg_detail_gray_not_start);
  }

  /**
   * 通用赛事获取最早播出时间
   */
  public long getEarliestLiveStartTime() {
    long result = -1l;
    List<GameDetailBean.Live> liveList = gameInfo.lives;

    // A new formatter on each call, parsing the seconds pattern in the default time zone.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    if (liveList != null && liveList.size() > 0) {
      try {
        // Seeds the result from the first entry. If a later entry fails to parse, the smallest
        // value found so far is returned; if the first fails, the result stays -1.
        result = Long.valueOf(String.valueOf(sdf.parse(liveList.get(0).startTime).getTime()));
        for (int i = 0; i < liveList.size(); i++) {
          String s = String.valueOf(sdf.parse(liveList.get(i).startTime).getTime());
          result = Long.valueOf(s) < result ? Long.valueOf(s) : result;
        }
      } catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    }

    return result;
  }

  /**
   * The stored value is only logged.
   */
  public void setState(String state) {
    this.state = state;
  }

  /**
   * Removes only a pending poll, not the animation messages, and marks the pause so resumeRefresh
   * can restart it.
   */
  public void pauseRefresh() {
    if (handler != null && handler.hasMessages(1)) {
      handler.removeMessages(1);
      refreshPaused = true;
    }
  }

  /**
   * Restarts polling only when it was paused, nothing is pending and the fragment is visible. The
   * first poll comes after a full refreshInterval rather than right away.
   */
  public void resumeRefresh(){
    if( (handler != null) && (!handler.hasMessages(1)) && isVisible() && refreshPaused ){
      handler.sendEmptyMessageDelayed(1, refreshInterval);
      refreshPaused = false;
    }
  }

}

/*
 * Overlay that shows one playback-state prompt over a player area. The prompts are a not-started
 * hint with a subscribe hint, a not-available hint, a replay-in-progress hint, or a pay image.
 * Callers may set a PlayInfoListener and then call setState with a code. setState hides every
 * prompt, shows the one for that code and, when a listener is set, reports a play click tagged
 * "P1", "P2" or "P3" with the listener's program and section ids. setPayImg loads the image that
 * the pay state shows.
 */
package com.ixraren.tvsports.detail;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;

import java.util.ArrayList;
import java.util.List;

public class PlayStateLayout extends FrameLayout {

  /**
   * Taken from the runtime class, so a subclass logs under its own name.
   */
  private final String tag = getClass().getSimpleName();

  private LinearLayout hintContainer;
  private TextView mainHint;
  private TextView subHint;
  private ImageView payStateView;
  private View loadingView;
  private TextView errorView;

  private PlayInfoListener playInfoListener;

  /**
   * Last code passed to setState; it is 0 until then, which matches the show-nothing case.
   */
  private int state = 0;
  List<Integer> nextFocusRightIds = new ArrayList<>();

  public PlayStateLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public PlayStateLayout(@NonNull Context context) {
    this(context, null);
  }

  public PlayStateLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setPlayInfoListener(PlayInfoListener listener) {
    playInfoListener = listener;
  }

  /**
   * A null list is ignored, so the previous list (initially empty) stays in place.
   */
  public void setNextFocusRightIds(List<Integer> nextFocusRightIds) {
    if (nextFocusRightIds != null) {
      this.nextFocusRightIds = nextFocusRightIds;
    }
  }

  private void initViews() {
    // The third argument true attaches the inflated layout to this view, so the lookups below
    // search its children; setState relies on these fields being set here.
    LayoutInflater.from(getContext()).inflate(R.layout.play_state_layout, this, true);
    hintContainer = (LinearLayout) findViewById(R.id.hint_container);
    mainHint = (TextView) hintContainer.findViewById(R.id.main_hint);
    subHint = (TextView) hintContainer.findViewById(R.id.sub_hint);
    payStateView = (ImageView) findViewById(R.id.pay_state_view);
    loadingView = findViewById(R.id.loading_view);
    errorView = (TextView) findViewById(R.id.error_view);
  }


  public void setState(int state) {
    AppLogger.logDebug(tag, "setState: " + state);
    this.state = state;

    // Every prompt is hidden first, so moving from one state to another never leaves the earlier
    // prompt on screen; a code not handled below, such as 5, ends up showing nothing.
    hintContainer.setVisibility(GONE);
    subHint.setVisibility(GONE);
    payStateView.setVisibility(GONE);
    errorView.setVisibility(GONE);
    switch (state) {
      case 0:
        //show nothing
        break;
      case 1:
        hintContainer.setVisibility(VISIBLE);
        subHint.setVisibility(VISIBLE);
        mainHint.setText(R.string.program_not_start);
        subHint.setText(R.string.subscribe_hint);
        if (null != playInfoListener) {
          SaLogUtils.reportPlayClick(getContext(), playInfoListener.getProgramId(), playInfoListener.getSectionId(),
              "P1");
        }
        break;
      // Example: setState(3) shows only the main hint, leaves the sub hint hidden and sends no
      // report.
      case 3:
        hintContainer.setVisibility(VISIBLE);
        mainHint.setText(R.string.not_available_for_now);
        break;
      case 2:
        hintContainer.setVisibility(VISIBLE);
        mainHint.setText(R.string.vod_is_making);
        if (null != playInfoListener) {
          SaLogUtils.reportPlayClick(getContext(), playInfoListener.getProgramId(), playInfoListener.getSectionId(),
              "P2");
        }
        break;
      // Shows the pay image view and reports "P3".
      case 16:
        payStateView.setVisibility(VISIBLE);
        if (null != playInfoListener) {
          SaLogUtils.reportPlayClick(getContext(), playInfoListener.getProgramId(), playInfoListener.getSectionId(),
              "P3");
        }
        break;
      default:
    }
  }

  public int getState() {
    return state;
  }

  public void setPayImg(String imgUrl) {
    // Skips the load when there is no context or when the context is an activity that is
    // finishing.
    if (getContext() == null || (getContext() instanceof Activity && (((Activity) getContext()).isFinishing()))) {
      return;
    }
    // The URL's host is rewritten by UrlHostReplacer first; if the load fails the view shows the
    // video_price_bg drawable, and no transition animation is applied.
    Glide.with(getContext())
        .load(UrlHostReplacer.replaceHost(imgUrl))
        .error(R.drawable.video_price_bg)
        .dontAnimate()
        .into(payStateView);
  }

  /**
   * Supplies the program and section ids that setState sends with its play-click reports.
   */
  interface PlayInfoListener {
    String getProgramId();

    String getSectionId();
  }
}

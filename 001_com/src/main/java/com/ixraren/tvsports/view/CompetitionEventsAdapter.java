/*
 * Feeds a RecyclerView with a match's event timeline: a start row at position 0, one row per
 * event, and an end row after the last event once the match has ended. In no-data mode, while the
 * list is empty, a single placeholder row replaces them all. getItemCount recomputes endPosition,
 * which getItemViewType and bindViewHolder then read, so the row layout follows whatever the
 * setters last stored. Each event row is drawn on the home or guest side by comparing its team id
 * with the ids given to setTeamIds.
 */
package com.ixraren.tvsports.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.CompetitionEventsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompetitionEventsAdapter extends RecyclerView.Adapter {

    /**
     * Index of the start row. bindViewHolder always reads events at position - 1, which lines up
     * only while this stays 0.
     */
    public int startPosition = 0;
    /**
     * Index of the last row, overwritten by getItemCount on each call outside no-data mode: with 3
     * events it becomes 4 once the match has ended, otherwise 3.
     */
    public int endPosition = 0;

    private boolean matchEnded;
    private String homeTeamId;
    private String guestTeamId;
    private boolean showNoData;
    /**
     * Holds the last count computed by getItemCount; the initial 20 is replaced on the first call
     * outside no-data mode.
     */
    private int itemCount = 20;

    /**
     * Event rows occupy positions 1 to size, so event i is drawn at row i + 1.
     */
    List<CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent> events = new ArrayList<
            CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent>();

    public CompetitionEventsAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createEventViewHolder, and all of them are AdapterViewHolder
        // subclasses, so the cast holds.
        bindViewHolder((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventViewHolder(parent, viewType);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller appear only
     * after another notify. A null list would throw on the next size() call in getItemCount.
     */
    public void setEvents(List<CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * Maps the view types from getItemViewType to layouts and holders: 0 start, 1 event, 2 end, 3
     * placeholder. Any other value returns null.
     */
    public AdapterViewHolder createEventViewHolder(ViewGroup parent, int viewType) {
        View eventView;
        AdapterViewHolder eventViewHolder = null;
        switch (viewType) {
            case 0:
                eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_event_start_layout, parent, false);
                eventViewHolder = new StartViewHolder(eventView);
                break;
            case 1:
                eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_event_content_layout, parent, false);
                eventViewHolder = new EventViewHolder(eventView);
                break;
            case 2:
                eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_event_end_layout, parent, false);
                eventViewHolder = new EndViewHolder(eventView);
                break;
            case 3:
                eventView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_event_no_data_layout, parent, false);
                eventViewHolder = new NoDataViewHolder(eventView);
                break;
        }
        return eventViewHolder;
    }

    /**
     * Start and end rows receive the holder itself as data, and their bindView ignores it; every
     * other position reads events at position - 1. With 3 events and the match not ended,
     * positions 1, 2 and 3 read events 0, 1 and 2, and position 3 is an event row because the end
     * check also needs matchEnded. In no-data mode the only row is position 0, so the placeholder
     * holder takes the first branch and draws nothing.
     */
    public void bindViewHolder(AdapterViewHolder holder, int position) {
        if (position == startPosition) {
            holder.bindView(holder, position);
        } else if (position == endPosition && matchEnded) {
            holder.bindView(holder, position);
        } else {
            holder.bindView(events.get(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // No-data mode shows a single row only when the list is empty. With events present,
        // the normal rows are counted, matching getItemViewType.
        if (showNoData && events.size() == 0) {
            return 1;
        } else {
            // The start row is always counted, and the end row only after the match ends: 3 events
            // give 4 rows, or 5 once ended.
            if (!matchEnded) {
                itemCount = events.size() + 1;
            } else {
                itemCount = events.size() + 2;
            }
            // getItemViewType and bindViewHolder compare positions against endPosition, so it must
            // be refreshed here before they run. The single-row branch above leaves it untouched
            // because the placeholder does not use it.
            endPosition = itemCount - 1;
            return itemCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same condition as the single-row case in getItemCount, so that one row gets the
        // placeholder type.
        if (showNoData && events.size() == 0) {
            return 3;
        }
        if (position == startPosition) {
            return 0;
        }
        // The end type is used only after the match has ended; otherwise the last row is an
        // ordinary event.
        if (matchEnded) {
            if (position == endPosition) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Adds or drops the trailing end row and changes which no-data view the start and end rows
     * show, so the whole list is rebound.
     */
    public void setMatchEnded(boolean end) {
        matchEnded = end;
        notifyDataSetChanged();
    }

    /**
     * Only stores the ids and redraws nothing, so call it before setEvents or another notify for
     * event rows to pick the right side. TextUtils.equals treats two nulls as equal, so a null id
     * matches events whose team id is also null.
     */
    public void setTeamIds(String homeId, String guestId) {
        this.homeTeamId = homeId;
        this.guestTeamId = guestId;
    }

    /**
     * Placeholder mode takes effect only while the event list is empty; when events are present,
     * the normal rows stay.
     */
    public void setShowNoData(boolean showNoData) {
        this.showNoData = showNoData;
        notifyDataSetChanged();
    }

    /**
     * Start row. While the match is still running and there are no events, it shows its no-data
     * view instead of the start content, so an empty unfinished match is one row carrying that
     * message.
     */
    class StartViewHolder extends AdapterViewHolder {
        private final View noDataView;
        private final View startLayout;

        public StartViewHolder(View itemView) {
            super(itemView);
            noDataView = itemView.findViewById(R.id.ll_no_data);
            startLayout = itemView.findViewById(R.id.rl_start);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void bindView(Object data, int position) {
            if (events.size() == 0 && matchEnded == false) {
                noDataView.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * End row, present only after the match ends. With no events it shows its no-data view, so an
     * ended empty match has the start content on top and the message in this row.
     */
    class EndViewHolder extends AdapterViewHolder {
        private final View noDataView;
        private final View endLayout;

        public EndViewHolder(View itemView) {
            super(itemView);

            noDataView = itemView.findViewById(R.id.ll_no_data);
            endLayout = itemView.findViewById(R.id.event_end_layout);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void bindView(Object data, int position) {
            if (events.size() == 0 && matchEnded == true) {
                noDataView.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One event row with a home half and a guest half. Each half has two icon-plus-text content
     * rows, the second used only for substitutions, and a blank view that is shown only for
     * substitutions.
     */
    class EventViewHolder extends AdapterViewHolder<CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent> {
        private final RelativeLayout homeLayout;
        private final RelativeLayout guestLayout;
        private final View homeBlankView;
        private final View guestBlankView;
        LinearLayout homeContent0;
        LinearLayout homeContent1;
        LinearLayout guestContent0;
        LinearLayout guestContent1;
        ImageView homeImage0;
        ImageView homeImage1;
        ImageView guestImage0;
        ImageView guestImage1;
        TextView eventTime;
        TextView homeText0;
        TextView homeText1;
        TextView guestText0;
        TextView guestText1;

        public EventViewHolder(View itemView) {
            super(itemView);
            homeLayout = (RelativeLayout) itemView.findViewById(R.id.history_event_home);
            guestLayout = (RelativeLayout) itemView.findViewById(R.id.history_event_guest);

            homeBlankView = itemView.findViewById(R.id.blank_view_a);
            guestBlankView = itemView.findViewById(R.id.blank_view_b);

            // Ids numbered 0 and 1 belong to the home half and 2 and 3 to the guest half.
            homeContent0 = (LinearLayout) itemView.findViewById(R.id.event_content_0);
            homeContent1 = (LinearLayout) itemView.findViewById(R.id.event_content_1);
            guestContent0 = (LinearLayout) itemView.findViewById(R.id.event_content_2);
            guestContent1 = (LinearLayout) itemView.findViewById(R.id.event_content_3);

            homeImage0 = (ImageView) itemView.findViewById(R.id.event_image_0);
            homeImage1 = (ImageView) itemView.findViewById(R.id.event_image_1);
            guestImage0 = (ImageView) itemView.findViewById(R.id.event_image_2);
            guestImage1 = (ImageView) itemView.findViewById(R.id.event_image_3);

            eventTime = (TextView) itemView.findViewById(R.id.event_time);
            homeText0 = (TextView) itemView.findViewById(R.id.event_text_0);
            homeText1 = (TextView) itemView.findViewById(R.id.event_text_1);
            guestText0 = (TextView) itemView.findViewById(R.id.event_text_2);
            guestText1 = (TextView) itemView.findViewById(R.id.event_text_3);
        }

        @Override
        public void recycle() {

        }

        /**
         * Builds the time label first. It then hides both halves and all four content rows before
         * showing only the side and rows this event needs, because a recycled holder keeps
         * whatever an earlier event set.
         */
        @Override
        public void bindView(CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent event, int position) {
            StringBuilder time = new StringBuilder("");
            String timeStr = extractEventMinute(event.getEventTime());

            // An empty time shows "-". Otherwise the first number in the time gets a minute mark:
            // "90+3" gives "90'+3", "45/4" gives "45/4'", and "ET 105" keeps its prefix to give
            // "ET 105'".
            if (TextUtils.isEmpty(event.getEventTime())) {
                time.append("-");
            } else {
                int index = event.getEventTime().indexOf(timeStr);
                int length = timeStr.length();

                if (TextUtils.isEmpty(timeStr)) {
                    time = time.append(TextUtils.isEmpty(event.getEventTime()) ? "-" : event.getEventTime());
                } else {
                    // When the number opens the time, the mark follows it and the rest is
                    // appended. Text with no digits comes back whole from extractEventMinute,
                    // starts with a non-digit and so stays unchanged, e.g. "HT".
                    if (index == 0) {
                        time.append(timeStr).append(Character.isDigit(timeStr.charAt(0)) ? "'" : "");
                        time.append(event.getEventTime().substring(length));
                    } else {
                        // A number later in the text splits the time into the text before it, the
                        // number with its mark, and whatever follows.
                        String before = event.getEventTime().substring(0, index);
                        String after = event.getEventTime().substring(before.length() + timeStr.length());
                        time.append(before).append(timeStr).append("'").append(after);
                    }
                }
            }
            eventTime.setText(time.toString());
            eventTime.setTypeface(TypefaceManager.getInstance().getTypeface(eventTime.getContext()));

            // Event codes handled below: 1, 2 and 3 use the one_big_ball, penalty_kick_ball and
            // own_goal_ball icons; 5 to 7 use card icons; -999 is a substitution with up and down
            // arrows. Any other code shows the team's half with every content row hidden.
            int type = NumberParser.parseInt(event.getEventType());

            homeLayout.setVisibility(View.INVISIBLE);
            guestLayout.setVisibility(View.INVISIBLE);

            guestContent0.setVisibility(View.GONE);
            guestContent1.setVisibility(View.GONE);
            homeContent0.setVisibility(View.GONE);
            homeContent1.setVisibility(View.GONE);

            // Home is checked first, so if both team ids are equal every event lands on the home
            // side. An event matching neither id leaves both halves invisible.
            if (TextUtils.equals(event.getTeamId(), homeTeamId)) {
                homeLayout.setVisibility(View.VISIBLE);
                switch (type) {
                    case 1:
                        homeBlankView.setVisibility(View.GONE);
                        homeImage0.setBackgroundResource(R.drawable.one_big_ball);
                        homeLayout.setVisibility(View.VISIBLE);
                        homeContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            homeText0.setText(event.getPlayerName());
                        } else {
                            homeText0.setText("-");
                        }
                        break;
                    case 2:
                        homeBlankView.setVisibility(View.GONE);
                        homeImage0.setBackgroundResource(R.drawable.penalty_kick_ball);
                        homeLayout.setVisibility(View.VISIBLE);
                        homeContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            homeText0.setText(event.getPlayerName());
                        } else {
                            homeText0.setText("-");
                        }
                        break;
                    case 3:
                        homeBlankView.setVisibility(View.GONE);
                        homeImage0.setBackgroundResource(R.drawable.own_goal_ball);
                        homeLayout.setVisibility(View.VISIBLE);
                        homeContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            homeText0.setText(event.getPlayerName());
                        } else {
                            homeText0.setText("-");
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        homeBlankView.setVisibility(View.GONE);
                        // Starts from the yellow card icon: 7 switches to yellow-to-red and 6 to
                        // red, so 5 keeps yellow.
                        int resId = R.drawable.yellow_card_big;
                        if (type == 7) {
                            resId = R.drawable.yellow_to_red_big;
                        } else if (type == 6) {
                            resId = R.drawable.red_card_big;
                        }
                        homeImage0.setBackgroundResource(resId);
                        homeLayout.setVisibility(View.VISIBLE);
                        homeContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            homeText0.setText(event.getPlayerName());
                        } else {
                            homeText0.setText("-");
                        }
                        break;
                    // Substitution: the first row names the player coming on, next to the up
                    // arrow, and the second the player going off, next to the down arrow. Each
                    // name falls back to "-".
                    case -999:
                        homeBlankView.setVisibility(View.VISIBLE);
                        homeImage0.setBackgroundResource(R.drawable.go_up_big);//大箭头-上
                        homeLayout.setVisibility(View.VISIBLE);
                        homeContent0.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(event.getOnPlayer())) {
                            homeText0.setText("-");
                        } else {
                            homeText0.setText(event.getOnPlayer());
                        }
                        homeImage1.setBackgroundResource(R.drawable.go_down_big);//大箭头-下
                        homeLayout.setVisibility(View.VISIBLE);
                        homeContent1.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(event.getOffPlayer())) {
                            homeText1.setText("-");
                        } else {
                            homeText1.setText(event.getOffPlayer());
                        }
                        break;
                }
            } else if (TextUtils.equals(event.getTeamId(), guestTeamId)) {
                guestLayout.setVisibility(View.VISIBLE);
                switch (type) {
                    case 1:
                        guestBlankView.setVisibility(View.GONE);
                        guestImage0.setBackgroundResource(R.drawable.one_big_ball);
                        guestLayout.setVisibility(View.VISIBLE);
                        guestContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            guestText0.setText(event.getPlayerName());
                        } else {
                            guestText0.setText("-");
                        }
                        break;
                    case 2:
                        guestBlankView.setVisibility(View.GONE);
                        guestImage0.setBackgroundResource(R.drawable.penalty_kick_ball);
                        guestLayout.setVisibility(View.VISIBLE);
                        guestContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            guestText0.setText(event.getPlayerName());
                        } else {
                            guestText0.setText("-");
                        }
                        break;
                    case 3:
                        guestBlankView.setVisibility(View.GONE);
                        guestImage0.setBackgroundResource(R.drawable.own_goal_ball);
                        guestLayout.setVisibility(View.VISIBLE);
                        guestContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            guestText0.setText(event.getPlayerName());
                        } else {
                            guestText0.setText("-");
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        guestBlankView.setVisibility(View.GONE);
                        int resId = R.drawable.yellow_card_big;
                        if (type == 7) {
                            resId = R.drawable.yellow_to_red_big;
                        } else if (type == 6) {
                            resId = R.drawable.red_card_big;
                        }
                        guestImage0.setBackgroundResource(resId);
                        guestLayout.setVisibility(View.VISIBLE);
                        guestContent0.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getPlayerName())) {
                            guestText0.setText(event.getPlayerName());
                        } else {
                            guestText0.setText("-");
                        }
                        break;
                    case -999:
                        guestBlankView.setVisibility(View.VISIBLE);
                        guestImage0.setBackgroundResource(R.drawable.go_up_big);//大箭头-上
                        guestLayout.setVisibility(View.VISIBLE);
                        guestContent0.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(event.getOnPlayer())) {
                            guestText0.setText("-");
                        } else {
                            guestText0.setText(event.getOnPlayer());
                        }
                        guestImage1.setBackgroundResource(R.drawable.go_down_big);//大箭头-下
                        guestLayout.setVisibility(View.VISIBLE);
                        guestContent1.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(event.getOffPlayer())) {
                            guestText1.setText("-");
                        } else {
                            guestText1.setText(event.getOffPlayer());
                        }
                        break;
                }
            }
        }

        /**
         * Returns the first match of the pattern. At each position the "digits/digits" form is
         * tried before plain digits, so "45/4" stays whole rather than becoming "45". Text without
         * any digit is returned unchanged, and an empty or null time gives "".
         */
        private String extractEventMinute(String eventTime) {
            String result;
            if (TextUtils.isEmpty(eventTime)) {
                result = "";
            } else {
                String regExp = "\\d+\\/\\d+|\\d+";//45/4

                Pattern pattern = Pattern.compile(regExp);
                Matcher m = pattern.matcher(eventTime);
                if (m.find()) {
                    result = m.group();
                } else {
                    result = eventTime;
                }
            }
            return result;
        }
    }

    /**
     * Placeholder row whose inflated layout carries all of its content, so binding does nothing.
     */
    private class NoDataViewHolder extends AdapterViewHolder {
        public NoDataViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void bindView(Object data, int position) {

        }
    }
}

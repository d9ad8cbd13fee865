/*
 * Match event timeline reply and its display form. The raw reply gives retCode, a polling interval
 * and CompetitionEvent entries. fromCompetitionEvent turns each entry into a
 * TransformedCompetitionEvent for one match's two team ids, copying every field and deciding
 * whether it is shown.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * A match's event timeline (goals, cards, substitutions) and how often to poll it.
 */
public class CompetitionEventsBean {
    private String retCode;
    private CompetitionEvents data;

    public String getRetCode() {
        return retCode;
    }

    public CompetitionEvents getData() {
        return data;
    }

    public static class CompetitionEvents {
        /**
         * Kept as text exactly as sent; nothing here checks that it is numeric before a caller
         * schedules the next poll.
         */
        private String requestSecond;
        private List<CompetitionEvent> list;

        public String getRequestSecond() {
            return requestSecond;
        }

        public List<CompetitionEvent> getList() {
            return list;
        }

        /** One event as the server sends it. */
        public static class CompetitionEvent {
            /**
             * All fields are public strings; teamId is what ties an event to the home or guest
             * side.
             */
            public String eventTime;
            public String eventType;
            public String teamId;
            public String playerName;
            public String onPlayer;
            public String offPlayer;
        }

        /** An event ready to show on the home or guest side. */
        public static class TransformedCompetitionEvent {
            private String eventTime;
            private String eventType;
            private String teamId;
            private String playerName;
            private String onPlayer;
            private String offPlayer;
            /**
             * Set only by fromCompetitionEvent; an instance built with the default constructor
             * keeps false.
             */
            private boolean inited;
            /**
             * The event for display; it is inited (shown) only when it has a type and belongs to one of
             * the two teams.
             */
            public static TransformedCompetitionEvent fromCompetitionEvent(CompetitionEvent event, List<CompetitionEvent> all,
                                                                            String homeTeamId, String guestTeamId) {
                // A null input gives null, so code mapping a list must skip null results.
                if (event == null) {
                    return null;
                }
                TransformedCompetitionEvent t = new TransformedCompetitionEvent();
                // Each field is copied into a new object, so the display event no longer depends
                // on the raw one.
                t.eventTime = event.eventTime;
                t.eventType = event.eventType;
                t.teamId = event.teamId;
                t.playerName = event.playerName;
                t.onPlayer = event.onPlayer;
                t.offPlayer = event.offPlayer;
                // Example: teamId "7" with home "7" and guest "9" gives true. teamId "8", or a
                // null eventType or teamId, gives false. A null homeTeamId never matches, since
                // equals(null) is false.
                t.inited = event.eventType != null && event.teamId != null
                        && (event.teamId.equals(homeTeamId) || event.teamId.equals(guestTeamId));
                return t;
            }

            public String getEventTime() {
                return eventTime;
            }

            public String getEventType() {
                return eventType;
            }

            public String getTeamId() {
                return teamId;
            }

            public String getPlayerName() {
                return playerName;
            }

            public String getOnPlayer() {
                return onPlayer;
            }

            public String getOffPlayer() {
                return offPlayer;
            }

            public boolean isInited() {
                return inited;
            }
        }
    }
}

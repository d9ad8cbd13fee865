/*
 * Maps the live match statistics reply in three nested levels: responseData, then data, then the
 * list of rows. Each level is reached through a getter that may return null, so a caller must
 * check getResponseData(), getData() and getList() in turn. responseCode and requestSecond are
 * Strings: success is a text comparison, and the refresh interval must be parsed, with a missing
 * or non-numeric value handled by the caller.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * Live statistics of a match in progress: responseCode "0000" is success; data.list the stat rows (label, left/right text and values), data.requestSecond the refresh interval.
 */
public class MatchResfreshBean {
    private String responseCode;
    private String responseMsg;
    private ResponseDataEntity responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public ResponseDataEntity getResponseData() {
        return responseData;
    }

    /** The response body. */
    public static class ResponseDataEntity {
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }

        /** The stat rows and refresh interval in seconds. */
        public static class DataEntity {
            private String requestSecond;
            private List<ListEntity> list;

            public String getRequestSecond() {
                return requestSecond;
            }

            public List<ListEntity> getList() {
                return list;
            }

            /** One stat row, e.g. label "控球率", "55%" against "45%". */
            public static class ListEntity {
                /**
                 * Unlike the outer levels, the row fields are public, so callers can write them
                 * directly as well as read them through the getters. All five are Strings, so any
                 * value used as a number must be parsed first.
                 */
                public String label;
                public String leftText;
                public String rightText;
                public String leftValue;
                public String rightValue;

                public String getLabel() {
                    return label;
                }

                public String getLeftText() {
                    return leftText;
                }

                public String getRightText() {
                    return rightText;
                }

                public String getLeftValue() {
                    return leftValue;
                }

                public String getRightValue() {
                    return rightValue;
                }
            }
        }
    }
}

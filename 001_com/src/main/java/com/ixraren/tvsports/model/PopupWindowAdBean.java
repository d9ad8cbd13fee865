/*
 * Maps the pop-up window reply through responseData and data down to the ad pop-up and the member
 * pop-up. Each level is reached through a getter that may return null. Data can hold both pop-up
 * kinds at once, so the caller decides what to show by checking which getter returns non-null.
 * Fields are private with only getters, so only reflection writes them.
 */
package com.ixraren.tvsports.model;

/**
 * The pop-up window reply: an ad pop-up (image, link, end time) or a VIP expiry reminder.
 */
public class PopupWindowAdBean {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            /**
             * countDown is kept as text. Parse it before using it as a number, and handle null or
             * non-numeric values.
             */
            private String countDown;
            private AdPopupWin adPopupWin;
            private MemberPopupWin memberPopupWin;

            public String getCountDown() {
                return countDown;
            }

            public AdPopupWin getAdPopupWin() {
                return adPopupWin;
            }

            public MemberPopupWin getMemberPopupWin() {
                return memberPopupWin;
            }

            public static class AdPopupWin {
                private String image;
                private String targetPage;
                /**
                 * endTime reads 0 when never set. Compared with a current timestamp, an unset end
                 * time is therefore always in the past.
                 */
                private long endTime;

                public String getImage() {
                    return image;
                }

                public String getTargetPage() {
                    return targetPage;
                }

                public long getEndTime() {
                    return endTime;
                }
            }

            public static class MemberPopupWin {
                private String id;
                /**
                 * expiresIn is a String rather than a number or date, so parse it before doing any
                 * arithmetic with it.
                 */
                private String expiresIn;
                private String logoUrl;
                private String packageName;

                public String getId() {
                    return id;
                }

                public String getExpiresIn() {
                    return expiresIn;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public String getPackageName() {
                    return packageName;
                }
            }
        }
    }
}

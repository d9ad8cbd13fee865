/*
 * Maps the status bar ad reply through responseData and data to the list of ads. Each step is a
 * getter that may return null, and only reflection writes the private fields.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The status bar's ads.
 */
public class StatusBarBean {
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
            private List<StatusBarAd> statusBarAds;

            public List<StatusBarAd> getStatusBarAds() {
                return statusBarAds;
            }

            /** One status bar ad: its text, icon and the page it opens. */
            public static class StatusBarAd {
                /**
                 * content, icon and targetPage are plain Strings with no defaults, so any of them
                 * may be null.
                 */
                private String content;
                private String icon;
                private String targetPage;

                public String getContent() {
                    return content;
                }

                public String getIcon() {
                    return icon;
                }

                public String getTargetPage() {
                    return targetPage;
                }
            }
        }
    }
}

/*
 * Carries the reply of a home data update check. A url and an update time appear twice: directly
 * on DataBean and again inside its launcher. Only the launcher copy has getters; the top-level
 * pair is reached through public fields.
 */
package com.ixraren.tvsports.model.homenew;

/**
 * The home data update check: code 1000 on success, and the launcher data's last update time and url.
 */
public class HomeDataCheckUpdateDataBean {
    private boolean success;
    private int code;
    public String message;
    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        /**
         * Public and without getters, unlike the launcher's pair, so these two are read straight
         * from the fields.
         */
        public String url;
        public String last_update_time;
        private LauncherBean launcher;

        public LauncherBean getLauncher() {
            return launcher;
        }

        public static class LauncherBean {
            private String last_update_time;
            private String url;

            public String getLast_update_time() {
                return last_update_time;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

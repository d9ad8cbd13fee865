/*
 * Sends a page-entry key log, followed by the app start logs. logPageEnter puts the page's name in
 * the p field and sends the page log. It then triggers the start-up logs with type "1" on both the
 * key-log and the SA path, so each page entry also counts as an app start.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.ixraren.tvsports.analytics.SAHelper;

public class BipPageKeyLog extends BipParamKeyLog {

    public enum PAGE_TYPE {
        PAGE_HOME("page_tvsports_home"),
        PAGE_COMPETITION("page_tvsports_competition"),
        PAGE_SCHEDULE("page_tvsports_schedule"),
        PAGE_DETAIL("page_tvsports_detail"),
        PAGE_USER_CENTER("page_tvsports_user_center"),
        PAGE_USER_LOGIN("page_tvsports_user_login"),
        PAGE_SUBSCRIBE("page_tvsports_subscribe"),
        PAGE_VIP_BUY("page_tvsports_vip_buy"),
        PAGE_VIP_COMPETITION("page_tvsports_vip_competition"),
        PAGE_VIP_TEAM("page_tvsports_vip_team"),
        PAGE_VIP_DURATION("page_tvsports_vip_duration"),
        @Deprecated
        PAGE_PAY_VIP("page_tvsports_pay_vip"),
        @Deprecated
        PAGE_PAY_SUBSCRIBE("page_tvsports_pay_subscribe"),
        PAGE_SECTION("page_tvsports_section"),
        PAGE_PLAYER("page_tvsports_player"),
        PAGE_SPECIAL("page_tvsports_special");

        private final String value;

        PAGE_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public void setPageName(String pageName) {
        extraParams.put("p", pageName);
    }

    public static void logPageEnter(PAGE_TYPE page) {
        // A null page, or one with an empty value, sends nothing: neither the page log nor the
        // start logs.
        if (page == null || TextUtils.isEmpty(page.getValue())) {
            return;
        }

        // The page log is sent before either start log.
        final BipPageKeyLog log = new BipPageKeyLog();
        log.setPageName(page.getValue());
        log.send();

        // log app_start BI
        BipAppStartLog.onAppStart("1");

        // log App_Start SA
        SAHelper.INSTANCE.onAppStart("1");
    }
}

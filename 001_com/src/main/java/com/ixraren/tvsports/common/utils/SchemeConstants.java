/*
 * Constant names and values for scheme URIs: a path, query parameter keys for sections, carousels,
 * competitions, VIP and payment, live playback and schedules, plus a set of page identifiers that
 * all start with "tvsports_". Each field is implicitly public, static and final because it is
 * declared in an interface, so callers reference the values directly.
 */
package com.ixraren.tvsports.common.utils;

/**
 * Holds only constants. Any reader or writer of a scheme must use these exact strings, because
 * matching a string key is case-sensitive.
 */
public interface SchemeConstants {
    String URI_PATH = "/subpage";
    String PAGE_ID = "pageid";

    String FROM_INTERNAL = "from_internal";
    String FROM_SELF = "from_self";
    /**
     * The flag value is the text "true", not a boolean, so a check against it has to compare
     * strings.
     */
    String FROM_SELF_TRUE = "true";

    // section scheme
    String SECTION_ID = "section_id";
    String LIVE_SECTION_ID = "live_section_id";
    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String PPTV_COMPETITION_ID = "pptv_competition_id";

    // carousel scheme
    String CAROUSEL_TYPE = "carousel_type";
    String CAROUSEL_ID = "carousel_id";

    // competition scheme
    String COMPETITION_ID = "competition_id";
    String COMPETITION_NAME = "competition_name";

    // vip scheme
    String IS_VIP = "is_vip";
    String THIRD_PID = "third_pid";
    String IS_PAY = "is_pay";

    // live player scheme
    String TEMPLATE_TYPE = "template_type";
    String PLAY_ID = "play_id";
    String PRICE_ID = "price_id";
    String PRICE_DETAIL_ID = "price_detail_id";
    String CONTENT_ID = "content_id";

    /**
     * Unlike the other parameter keys, this key is upper case. A lookup by exact string must use
     * this casing.
     */
    String TRANSMIT_MODE = "TRANSMIT_MODE";
    String MODE_IS_URL = "1000";

    /**
     * Page identifiers. Each value is its constant's name in lower case.
     */
    String TVSPORTS_DETAIL = "tvsports_detail";
    String TVSPORTS_CAROUSEL = "tvsports_carousel";
    String TVSPORTS_CAROUSEL_SINGLE = "tvsports_carousel_single";
    String TVSPORTS_COMPETITION_DETAIL = "tvsports_competition_detail";
    String TVSPORTS_COMPETITION_OUTIN = "tvsports_competition_outin";
    String TVSPORTS_COMPETITION_SCHEDULE = "tvsports_competition_schedule";
    String TVSPORTS_COMPETITION_DATA = "tvsports_competition_data";

    String TVSPORTS_HOMESPORTS = "tvsports_homesports";
    String TVSPORTS_DIY = "tvsports_diy";
    String TVSPORTS_SPECIAL = "tvsports_special";
    String TVSPORTS_TOPIC = "tvsports_topic";
    String TVSPORTS_GAME_SCHEDULE = "tvsports_game_schedule";

    String TVSPORTS_VIP = "tvsports_vip";
    String TVSPORTS_PAY_VOD = "tvsports_pay_vod";
    String TVSPORTS_PLAY_VOD = "tvsports_play_vod";
    String TVSPORTS_LOGIN = "tvsports_login";
    String TVSPORTS_SUBSCRIBE = "tvsports_subscribe";

    String TVSPORTS_PLAY_LIVE = "tvsports_play_live";
    String TVSPORTS_PAY_LIVE = "tvsports_pay_live";
    String TVSPORTS_PAY_SUBSCRIBE = "tvsports_pay_subscribe";
    String TVSPORTS_PAY_VIP = "tvsports_pay_vip";

    String TVSPORTS_USER_CENTER = "tvsports_user_center";
    String TVSPORTS_VIP_TEAM = "tvsports_vip_team";
    String TVSPORTS_VIP_COMPETITION = "tvsports_vip_competition";
    String TVSPORTS_VIP_DURATION = "tvsports_vip_duration";

    String TVSPORTS_ALL_COMPETITION = "tvsports_all_competition";

    // schedule scheme
    String SCHEDULE_POSITION = "schedule_position";

    String REPLAY_ID = "replay_id";
    String DETECTION_UPDATE = "detection_update";

    String DATA_TYPE = "data_type";
    String SPECIAL_ID = "special_id";
}

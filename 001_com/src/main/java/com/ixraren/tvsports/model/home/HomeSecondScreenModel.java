/*
 * Holds one JSON response for a home screen section: a numeric status code, a message and a data
 * block with a title, a server time and three lists of content items. Each of the three item types
 * and its nested menu type has the same fields, and the pay, program_pay, full_match, icon and
 * corner_block keys are bound to renamed fields through Gson annotations. Through the ErrorInfo
 * methods, a caller can treat the response as a failure unless the code is exactly 1; the error
 * message is the message field. Every field is filled only by deserialization or by the setters;
 * nothing is validated or defaulted here.
 */
package com.ixraren.tvsports.model.home;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.List;

/**
 * Top-level response object; code, message and data are read straight from the payload, and the
 * four overridden methods expose them to feedback handling through the ErrorInfo contract without
 * any further state.
 */
public class HomeSecondScreenModel implements ErrorInfo {
    /**
     * Suffix joined to a fixed prefix in getErrorId, so every error reported by this response
     * carries the same identifier.
     */
    private static final String ACTION_ERROR_ID = "0208";

    /**
     * Status code from the response; only the value 1 counts as success in isErrorCode, and an int
     * left unset stays 0, which also reads as an error.
     */
    private int code;
    /**
     * Server-provided text, returned both by getMessage and as the error message, so a success
     * response's message would also be shown if a caller reports it as an error.
     */
    private String message;
    /**
     * Payload body; it stays null if the response omits it, so callers should check isErrorCode
     * and null before reading the lists.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Reuses the plain message field as the error text, so there is no separate error message to
     * set.
     */
    @Override
    public String getErrorMsg() {
        return message;
    }

    /**
     * Success is the single value 1: code 1 gives false, while 0, 200 or -1 all give true and mark
     * the response as failed.
     */
    @Override
    public boolean isErrorCode() {
        return code != 1;
    }

    /**
     * Returns the raw code unchanged, so the handler sees the same number that isErrorCode tested.
     */
    @Override
    public int getErrorCode() {
        return code;
    }

    /**
     * Joins the fixed prefix with ACTION_ERROR_ID on each call; the result does not depend on code
     * or message, so every failure of this response reports the same identifier.
     */
    @Override
    public String getErrorId() {
        return "0603" + ACTION_ERROR_ID;
    }

    /**
     * Body of the response; the three lists are independent, and any of them may be null or empty
     * when the payload sends none, since nothing here sets a default.
     */
    public static class DataBean {
        /**
         * Time value sent by the server as a JSON number; it is stored as a plain int with no unit
         * or zone conversion.
         */
        private int server_time;
        /**
         * Section heading for the whole block, separate from the per-item titles in the lists
         * below.
         */
        private String title;
        /**
         * Items in the small horizontal layout; Gson fills this from the small_horizontal key
         * because the field name matches.
         */
        private List<SmallHorizontalBean> small_horizontal;
        /**
         * Items in the horizontal layout, bound from the horizontal key by name.
         */
        private List<HorizontalBean> horizontal;
        /**
         * Items in the vertical layout, bound from the vertical key by name.
         */
        private List<VerticalBean> vertical;

        public int getServer_time() {
            return server_time;
        }

        public void setServer_time(int server_time) {
            this.server_time = server_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the same list instance that was deserialized, so changing it changes this model.
         */
        public List<SmallHorizontalBean> getSmall_horizontal() {
            return small_horizontal;
        }

        public void setSmall_horizontal(List<SmallHorizontalBean> small_horizontal) {
            this.small_horizontal = small_horizontal;
        }

        public List<HorizontalBean> getHorizontal() {
            return horizontal;
        }

        public void setHorizontal(List<HorizontalBean> horizontal) {
            this.horizontal = horizontal;
        }

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public void setVertical(List<VerticalBean> vertical) {
            this.vertical = vertical;
        }

        /**
         * One item in the small horizontal list; it has the same fields and key mappings as
         * HorizontalBean and VerticalBean, but it is a distinct type, so an item cannot be moved
         * between lists without copying it.
         */
        public static class SmallHorizontalBean {
            /**
             * The JSON key pay is stored here as a string; isVodPay turns it into a flag and
             * getVodPay returns the raw text.
             */
            @SerializedName("pay")
            private String vodPay;
            /**
             * The JSON key program_pay is kept as text and read as a flag by isLivePay.
             */
            @SerializedName("program_pay")
            private String livePay;
            /**
             * The JSON key full_match is kept as text; isFullMatch compares it with "1".
             */
            @SerializedName("full_match")
            private String fullMatch;
            /**
             * The JSON key icon is bound to this field and returned unchanged by getPayBadge.
             */
            @SerializedName("icon")
            private String payBadge;
            /**
             * The JSON key corner_block; this field has a getter but no setter, so only
             * deserialization or reflection fills it, and it stays 0 when absent.
             */
            @SerializedName("corner_block")
            private int cornerBlock;
            /**
             * Fields below this line have no annotation, so Gson matches them to JSON keys with
             * exactly the same snake_case names.
             */
            private String title;
            private String start_time;
            private String station_title;
            private int content_id;
            private String subtitle;
            private String station_id;
            private int content_type;
            private int live_id;
            private int screen_type;
            private String list_logo;
            private String catalog_name;
            private int layout_type;
            private int id;
            private int catalog_id;
            private int vod_id;
            /**
             * Nested menu entries for this item, typed to this class's own MenuBean; null when the
             * key is missing.
             */
            private List<MenuBean> menu;
            private String end_time;
            private int special_template;
            private String cover_img;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
            }

            /**
             * True only for the exact string "1": "1" gives true, while "0", "true", " 1" and null
             * all give false, because equals is called on the literal and so a null field never
             * throws.
             */
            public boolean isVodPay() {
                return "1".equals(vodPay);
            }

            /**
             * Same exact-match rule as isVodPay, applied to the program_pay value.
             */
            public boolean isLivePay() {
                return "1".equals(livePay);
            }

            /**
             * Same exact-match rule, applied to the full_match value; any other text or a missing
             * key reads as false.
             */
            public boolean isFullMatch() {
                return "1".equals(fullMatch);
            }

            public String getPayBadge() {
                return payBadge;
            }

            public void setPayBadge(String payBadge) {
                this.payBadge = payBadge;
            }

            /**
             * Raw text behind isVodPay, for callers that need the value itself rather than the "1"
             * check.
             */
            public String getVodPay() {
                return vodPay;
            }

            public void setVodPay(String vodPay) {
                this.vodPay = vodPay;
            }

            public String getLivePay() {
                return livePay;
            }

            public void setLivePay(String livePay) {
                this.livePay = livePay;
            }

            public String getFullMatch() {
                return fullMatch;
            }

            public void setFullMatch(String fullMatch) {
                this.fullMatch = fullMatch;
            }

            public int getVod_id() {
                return vod_id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public int getCatalog_id() {
                return catalog_id;
            }

            public void setCatalog_id(int catalog_id) {
                this.catalog_id = catalog_id;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public String getCatalog_name() {
                return catalog_name;
            }

            public void setCatalog_name(String catalog_name) {
                this.catalog_name = catalog_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public int getContent_type() {
                return content_type;
            }

            public void setContent_type(int content_type) {
                this.content_type = content_type;
            }

            public int getLive_id() {
                return live_id;
            }

            public void setLive_id(int live_id) {
                this.live_id = live_id;
            }

            public int getLayout_type() {
                return layout_type;
            }

            public void setLayout_type(int layout_type) {
                this.layout_type = layout_type;
            }

            public int getScreen_type() {
                return screen_type;
            }

            public void setScreen_type(int screen_type) {
                this.screen_type = screen_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStation_title() {
                return station_title;
            }

            public void setStation_title(String station_title) {
                this.station_title = station_title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStation_id() {
                return station_id;
            }

            public void setStation_id(String station_id) {
                this.station_id = station_id;
            }

            public String getList_logo() {
                return list_logo;
            }

            public void setList_logo(String list_logo) {
                this.list_logo = list_logo;
            }

            public List<MenuBean> getMenu() {
                return menu;
            }

            /**
             * Returns the value bound from corner_block; with no setter, code that builds this
             * item by hand cannot change it.
             */
            public int getCornerBlock() {
                return cornerBlock;
            }

            /**
             * Replaces the whole menu list reference; the list passed in is stored as given, not
             * copied.
             */
            public void setMenu(List<MenuBean> menu) {
                this.menu = menu;
            }

            /**
             * Menu entry attached to a small horizontal item; it has the same fields as the other
             * MenuBean classes but is its own type.
             */
            public static class MenuBean {
                private String nav_name;
                /**
                 * Unlike the item's int content_type, this one is a string, so comparing the two
                 * needs a conversion.
                 */
                private String content_type;
                private int nav_type;
                private int id;

                public String getNav_name() {
                    return nav_name;
                }

                public void setNav_name(String nav_name) {
                    this.nav_name = nav_name;
                }

                public String getContent_type() {
                    return content_type;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public int getNav_type() {
                    return nav_type;
                }

                public void setNav_type(int nav_type) {
                    this.nav_type = nav_type;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }

        /**
         * One item in the horizontal list; its fields and key mappings match SmallHorizontalBean,
         * in a different declaration order.
         */
        public static class HorizontalBean {
            /**
             * The JSON key pay is stored as text and read by isVodPay as a flag.
             */
            @SerializedName("pay")
            private String vodPay;
            @SerializedName("program_pay")
            private String livePay;
            @SerializedName("full_match")
            private String fullMatch;
            @SerializedName("icon")
            private String payBadge;
            /**
             * Bound from corner_block; there is no setter, so it stays 0 when the key is absent.
             */
            @SerializedName("corner_block")
            private int cornerBlock;
            private String start_time;
            private int vod_id;
            private int content_id;
            private int catalog_id;
            private String list_logo;
            private String subtitle;
            private int content_type;
            private int live_id;
            private int screen_type;
            private String end_time;
            private String catalog_name;
            private int layout_type;
            private int id;
            private String cover_img;
            private String station_id;
            private String title;
            private String station_title;
            /**
             * Menu entries typed to this class's own nested MenuBean, not to the small horizontal
             * one.
             */
            private List<MenuBean> menu;
            private int special_template;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
            }

            /**
             * Exact comparison with "1", so a null or differently formatted value counts as not
             * paid; for example "0" gives false.
             */
            public boolean isVodPay() {
                return "1".equals(vodPay);
            }

            /**
             * Exact "1" comparison on the program_pay text, with null giving false.
             */
            public boolean isLivePay() {
                return "1".equals(livePay);
            }

            /**
             * Exact "1" comparison on the full_match text.
             */
            public boolean isFullMatch() {
                return "1".equals(fullMatch);
            }

            public String getPayBadge() {
                return payBadge;
            }

            public void setPayBadge(String payBadge) {
                this.payBadge = payBadge;
            }

            public String getVodPay() {
                return vodPay;
            }

            public void setVodPay(String vodPay) {
                this.vodPay = vodPay;
            }

            public String getLivePay() {
                return livePay;
            }

            public void setLivePay(String livePay) {
                this.livePay = livePay;
            }

            public String getFullMatch() {
                return fullMatch;
            }

            public void setFullMatch(String fullMatch) {
                this.fullMatch = fullMatch;
            }

            public int getVod_id() {
                return vod_id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public int getCatalog_id() {
                return catalog_id;
            }

            public void setCatalog_id(int catalog_id) {
                this.catalog_id = catalog_id;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public String getCatalog_name() {
                return catalog_name;
            }

            public void setCatalog_name(String catalog_name) {
                this.catalog_name = catalog_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public int getContent_type() {
                return content_type;
            }

            public void setContent_type(int content_type) {
                this.content_type = content_type;
            }

            public int getLive_id() {
                return live_id;
            }

            public void setLive_id(int live_id) {
                this.live_id = live_id;
            }

            public int getLayout_type() {
                return layout_type;
            }

            public void setLayout_type(int layout_type) {
                this.layout_type = layout_type;
            }

            public int getScreen_type() {
                return screen_type;
            }

            public void setScreen_type(int screen_type) {
                this.screen_type = screen_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStation_title() {
                return station_title;
            }

            public void setStation_title(String station_title) {
                this.station_title = station_title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStation_id() {
                return station_id;
            }

            public void setStation_id(String station_id) {
                this.station_id = station_id;
            }

            public String getList_logo() {
                return list_logo;
            }

            public void setList_logo(String list_logo) {
                this.list_logo = list_logo;
            }

            public List<MenuBean> getMenu() {
                return menu;
            }

            public void setMenu(List<MenuBean> menu) {
                this.menu = menu;
            }

            /**
             * Value from corner_block, read-only apart from deserialization.
             */
            public int getCornerBlock() {
                return cornerBlock;
            }

            /**
             * Menu entry for horizontal items; content_type is held as a string, while nav_type
             * and id are ints.
             */
            public static class MenuBean {
                private String nav_name;
                private String content_type;
                private int nav_type;
                private int id;

                public String getNav_name() {
                    return nav_name;
                }

                public void setNav_name(String nav_name) {
                    this.nav_name = nav_name;
                }

                public String getContent_type() {
                    return content_type;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public int getNav_type() {
                    return nav_type;
                }

                public void setNav_type(int nav_type) {
                    this.nav_type = nav_type;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }

        /**
         * One item in the vertical list; it is built the same way as the other two item types and
         * follows the same flag rules.
         */
        public static class VerticalBean {
            @SerializedName("pay")
            private String vodPay;
            @SerializedName("program_pay")
            private String livePay;
            @SerializedName("full_match")
            private String fullMatch;
            @SerializedName("icon")
            private String payBadge;
            /**
             * The JSON key corner_block, with no matching setter.
             */
            @SerializedName("corner_block")
            private int cornerBlock;
            private String title;
            private String start_time;
            private String station_title;
            private int content_id;
            private String subtitle;
            private String station_id;
            private int content_type;
            private int live_id;
            private int screen_type;
            private int special_template;
            private String list_logo;
            private String catalog_name;
            private int layout_type;
            private int id;
            private int catalog_id;
            private int vod_id;
            /**
             * Menu entries typed to this class's own nested MenuBean.
             */
            private List<MenuBean> menu;
            private String cover_img;
            private String end_time;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
            }

            /**
             * True only when the pay text equals "1"; null, "0" or any other text gives false.
             */
            public boolean isVodPay() {
                return "1".equals(vodPay);
            }

            /**
             * Same rule for program_pay: only "1" gives true.
             */
            public boolean isLivePay() {
                return "1".equals(livePay);
            }

            /**
             * Same rule for full_match: only "1" gives true.
             */
            public boolean isFullMatch() {
                return "1".equals(fullMatch);
            }

            public String getPayBadge() {
                return payBadge;
            }

            public void setPayBadge(String payBadge) {
                this.payBadge = payBadge;
            }

            public String getVodPay() {
                return vodPay;
            }

            public void setVodPay(String vodPay) {
                this.vodPay = vodPay;
            }

            public String getLivePay() {
                return livePay;
            }

            public void setLivePay(String livePay) {
                this.livePay = livePay;
            }

            public String getFullMatch() {
                return fullMatch;
            }

            public void setFullMatch(String fullMatch) {
                this.fullMatch = fullMatch;
            }

            public int getLayout_type() {
                return layout_type;
            }

            public void setLayout_type(int layout_type) {
                this.layout_type = layout_type;
            }

            public int getContent_type() {
                return content_type;
            }

            public void setContent_type(int content_type) {
                this.content_type = content_type;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public int getLive_id() {
                return live_id;
            }

            public void setLive_id(int live_id) {
                this.live_id = live_id;
            }

            public int getVod_id() {
                return vod_id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getCatalog_name() {
                return catalog_name;
            }

            public void setCatalog_name(String catalog_name) {
                this.catalog_name = catalog_name;
            }

            public int getCatalog_id() {
                return catalog_id;
            }

            public void setCatalog_id(int catalog_id) {
                this.catalog_id = catalog_id;
            }

            public String getStation_id() {
                return station_id;
            }

            public void setStation_id(String station_id) {
                this.station_id = station_id;
            }

            public String getStation_title() {
                return station_title;
            }

            public void setStation_title(String station_title) {
                this.station_title = station_title;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getScreen_type() {
                return screen_type;
            }

            public void setScreen_type(int screen_type) {
                this.screen_type = screen_type;
            }

            public String getList_logo() {
                return list_logo;
            }

            public void setList_logo(String list_logo) {
                this.list_logo = list_logo;
            }

            public List<MenuBean> getMenu() {
                return menu;
            }

            /**
             * Returns the corner_block value; it is 0 when the payload did not send it.
             */
            public int getCornerBlock() {
                return cornerBlock;
            }

            /**
             * Stores the given list reference as is, so the caller keeps sharing it.
             */
            public void setMenu(List<MenuBean> menu) {
                this.menu = menu;
            }

            /**
             * Menu entry for vertical items; it has the same fields as the other menu types but
             * cannot be used in their lists.
             */
            public static class MenuBean {
                private String nav_name;
                /**
                 * Held as a string here, while the enclosing item's content_type is an int.
                 */
                private String content_type;
                private int nav_type;
                private int id;

                public String getNav_name() {
                    return nav_name;
                }

                public void setNav_name(String nav_name) {
                    this.nav_name = nav_name;
                }

                public String getContent_type() {
                    return content_type;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public int getNav_type() {
                    return nav_type;
                }

                public void setNav_type(int nav_type) {
                    this.nav_type = nav_type;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }
    }
}

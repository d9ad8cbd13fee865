/*
 * Describes the home recommendation response as plain objects shaped for Gson, as the
 * @SerializedName annotations show: a status code and message at the top, and a DataBean holding
 * the page title, station details, three item lists and one small window item. HomeRecommendModel
 * reports its status through the ErrorInfo methods, treating any code other than 1 as an error and
 * attaching a fixed error id. CatalogBean, HorizontalBean and VerticalBean describe list items
 * with nearly the same fields, while SmallWindow describes the single featured item. The item
 * classes turn string flags into booleans by comparing with "1", so an absent or null flag reads
 * as false.
 */
package com.ixraren.tvsports.model.home;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.List;

/**
 * Top-level response object; callers read getData() for content and use the ErrorInfo methods to
 * decide whether the request failed.
 */
public class HomeRecommendModel implements ErrorInfo{
    /**
     * Suffix joined after a fixed prefix in getErrorId; both parts are constants, so every
     * instance reports the same id.
     */
    private static final String ACTION_ERROR_ID = "0202";

    /**
     * Status code from the response; 1 is the only value that isErrorCode treats as success, and
     * an int left unset by parsing stays 0, which counts as an error.
     */
    private int code;
    /**
     * Server message, returned unchanged by both getMessage and getErrorMsg, so it can be null
     * when the response carries none.
     */
    private String message;
    /**
     * Payload; it stays null when the response has no data object, and nothing here replaces it
     * with an empty bean, so check it before reading.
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
     * Hands the same message field to the shared error feedback path; no fallback text is supplied
     * when it is null.
     */
    @Override
    public String getErrorMsg() {
        return message;
    }

    /**
     * Returns true for every code except 1, so 0, negative and unknown codes all count as errors;
     * for example code 1 gives false and code 0 gives true.
     */
    @Override
    public boolean isErrorCode() {
        return code != 1;
    }

    /**
     * Returns the raw code whether or not it signals an error, so callers pair it with isErrorCode
     * to know which case they have.
     */
    @Override
    public int getErrorCode() {
        return code;
    }

    /**
     * Builds the id by joining the prefix 0603 with ACTION_ERROR_ID, giving 06030202; a new string
     * is made on each call but its value does not change.
     */
    @Override
    public String getErrorId() {
        return "0603" + ACTION_ERROR_ID;
    }

    public static class DataBean {

        /**
         * Parsed as an int, unlike the start_time and end_time fields of the items, which stay as
         * strings.
         */
        private int server_time;
        private String title;
        /**
         * Station id as an int here and in SmallWindow, while VerticalBean, HorizontalBean and
         * CatalogBean keep station_id as a String, so comparing them needs a conversion.
         */
        private int station_id;
        private String station_title;
        /**
         * The three lists stay null when their keys are missing, so a page without a group gives
         * null while a group sent empty gives an empty list; callers must handle both.
         */
        private List<CatalogBean> catalog;
        private List<HorizontalBean> horizontal;
        private List<VerticalBean> vertical;
        /**
         * A single item rather than a list; it has a getter but no setter, so it is set only by
         * code that writes the field directly, such as the parser.
         */
        private SmallWindow small_window;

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

        public int getStation_id() {
            return station_id;
        }

        public void setStation_id(int station_id) {
            this.station_id = station_id;
        }

        public String getStation_title() {
            return station_title;
        }

        public void setStation_title(String station_title) {
            this.station_title = station_title;
        }

        public List<CatalogBean> getCatalog() {
            return catalog;
        }

        public void setCatalog(List<CatalogBean> catalog) {
            this.catalog = catalog;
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
         * Returns small_window under a camelCase name; null when the response has no such object.
         */
        public SmallWindow getSmallWindow(){
            return small_window;
        }

        /**
         * One item of the vertical list. Its fields match HorizontalBean one for one, but the two
         * are separate types, so a change to the response must be made in both, and each has its
         * own MenuBean.
         */
        public static class VerticalBean {

            private int id;
            /**
             * Kept as a String with a getter only, so code outside this class can read it but not
             * change it.
             */
            private String station_id;
            private int catalog_id;
            private String catalog_name;
            private int content_id;
            private int content_type;
            private String cover_img;
            private String list_logo;
            /**
             * Start and end times stay as the raw strings from the response; no parsing or format
             * check happens here.
             */
            private String start_time;
            private String end_time;
            private int layout_type;
            /**
             * Unset int ids read as 0, so a missing vod_id or live_id cannot be told apart from an
             * id of 0.
             */
            private int vod_id;
            private int live_id;
            private String catalog_param;
            private int special_template;
            private String title;
            private String station_title;
            private String subtitle;
            /**
             * Navigation entries for this item; null when the key is missing, empty when it is
             * sent empty.
             */
            private List<MenuBean> menu;
            /**
             * The annotation binds the corner_block key to this camelCase field; an absent key
             * leaves 0.
             */
            @SerializedName("corner_block")
            private int cornerBlock;
            /**
             * Badge text from the icon key, returned as-is by getPayBadge and possibly null.
             */
            @SerializedName("icon")
            private String payBadge;
            /**
             * Raw pay flag kept as a string; isVodPay turns it into a boolean.
             */
            @SerializedName("pay")
            private String vodPay;
            /**
             * Raw program_pay flag, read only through isLivePay.
             */
            @SerializedName("program_pay")
            private String livePay;
            /**
             * Raw full_match flag, read only through isFullMatch.
             */
            @SerializedName("full_match")
            private String fullMatch;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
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

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getCatalog_id() {
                return catalog_id;
            }

            public void setCatalog_id(int catalog_id) {
                this.catalog_id = catalog_id;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getCatalog_param() {
                return catalog_param;
            }

            public void setCatalog_param(String catalog_param) {
                this.catalog_param = catalog_param;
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

            public int getVod_id() {
                return vod_id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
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

            public String getPayBadge() {
                return payBadge;
            }

            /**
             * Puts the literal on the left, so a null flag gives false without throwing; values
             * such as "0", "true" or " 1" also give false, and only the exact string "1" gives
             * true.
             */
            public boolean isVodPay() {
                return "1".equals(vodPay);
            }

            /**
             * Same exact-match rule as isVodPay, applied to program_pay.
             */
            public boolean isLivePay(){return "1".equals(livePay);}

            /**
             * Same exact-match rule applied to full_match; for example "1" gives true, "2" gives
             * false and a missing key gives false.
             */
            public boolean isFullMatch() {
                return "1".equals(fullMatch);
            }

            /**
             * Returns the raw number; unlike SmallWindow, no helper in this class interprets
             * particular values.
             */
            public int getCornerBlock(){
                return cornerBlock;
            }

            /**
             * Navigation entry listed under a vertical item.
             */
            public static class MenuBean {

                private String nav_name;
                /**
                 * A String here, while the item's own content_type is an int, so the two cannot be
                 * compared without a conversion.
                 */
                private String content_type;
                /**
                 * Defaults to 0 when the key is missing, as does id below.
                 */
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
         * One item of the horizontal list, with the same keys, annotations and flag rules as
         * VerticalBean.
         */
        public static class HorizontalBean {

            private int id;
            /**
             * A String with a getter only, matching VerticalBean and CatalogBean but not the int
             * station_id of DataBean and SmallWindow.
             */
            private String station_id;
            private int catalog_id;
            private String catalog_name;
            private int content_id;
            private int content_type;
            private String cover_img;
            private String list_logo;
            private String start_time;
            private String end_time;
            private int layout_type;
            private int vod_id;
            private int live_id;
            private String catalog_param;
            private int special_template;
            private String station_title;
            private String title;
            private String subtitle;
            /**
             * Uses HorizontalBean.MenuBean, a type distinct from VerticalBean.MenuBean even though
             * both have the same fields.
             */
            private List<MenuBean> menu;
            /**
             * Maps corner_block to cornerBlock; 0 when the key is absent.
             */
            @SerializedName("corner_block")
            private int cornerBlock;
            @SerializedName("icon")
            private String payBadge;
            @SerializedName("pay")
            private String vodPay;
            @SerializedName("program_pay")
            private String livePay;
            @SerializedName("full_match")
            private String fullMatch;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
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

            public String getCatalog_param() {
                return catalog_param;
            }

            public void setCatalog_param(String catalog_param) {
                this.catalog_param = catalog_param;
            }

            public String getStation_id() {
                return station_id;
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
             * Returns the icon text unchanged; null when the key is missing.
             */
            public String getPayBadge() {
                return payBadge;
            }

            /**
             * True only when pay is exactly "1"; this class names the field vodPay, while
             * CatalogBean stores the same pay key as lookBackPay.
             */
            public boolean isVodPay() {
                return "1".equals(vodPay);
            }

            /**
             * True only when program_pay is exactly "1"; null or any other text gives false.
             */
            public boolean isLivePay(){return "1".equals(livePay);}

            /**
             * True only when full_match is exactly "1".
             */
            public boolean isFullMatch() {
                return "1".equals(fullMatch);
            }

            /**
             * Raw corner_block number, with no interpretation of its values here.
             */
            public int getCornerBlock() {
                return cornerBlock;
            }


            /**
             * Same shape as VerticalBean.MenuBean but a separate class, so a list of one type
             * cannot be assigned to a field of the other.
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
         * Item of the catalog list. It has no list_logo or menu, and stores the pay key as
         * lookBackPay, so code that treats all item types alike must handle those gaps.
         */
        public static class CatalogBean {

            private int id;
            /**
             * A String with a getter only; no setter exists for it in this class.
             */
            private String station_id;
            private int catalog_id;
            private String catalog_name;
            private int content_id;
            private int content_type;
            private String cover_img;
            private String start_time;
            private String end_time;
            private int layout_type;
            private int vod_id;
            private int live_id;
            private String catalog_param;
            private int special_template;
            private String station_title;
            private String title;
            private String subtitle;
            /**
             * Filled from the icon key; the field is named pageBadge, but the getter keeps the
             * getPayBadge name used by the other item classes.
             */
            @SerializedName("icon")
            private String pageBadge;
            /**
             * Filled from the pay key and read through isLookBackPay rather than isVodPay.
             */
            @SerializedName("pay")
            private String lookBackPay;
            /**
             * Filled from program_pay and read through isLivePay.
             */
            @SerializedName("program_pay")
            private String livePay;
            @SerializedName("full_match")
            private String fullMatch;
            /**
             * Filled from corner_block; 0 when the key is missing.
             */
            @SerializedName("corner_block")
            private int cornerBlock;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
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

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getCatalog_id() {
                return catalog_id;
            }

            public void setCatalog_id(int catalog_id) {
                this.catalog_id = catalog_id;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getCatalog_param() {
                return catalog_param;
            }

            public void setCatalog_param(String catalog_param) {
                this.catalog_param = catalog_param;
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

            public int getVod_id() {
                return vod_id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }

            /**
             * Returns the icon text held in pageBadge, unchanged and possibly null.
             */
            public String getPayBadge() {
                return pageBadge;
            }

            /**
             * True only when program_pay is exactly "1"; a missing key gives false.
             */
            public boolean isLivePay() {
                return "1".equals(livePay);
            }

            /**
             * Same exact-match test on the pay key; for example "1" gives true and "0" gives
             * false.
             */
            public boolean isLookBackPay() {
                return "1".equals(lookBackPay);
            }

            /**
             * True only when full_match is exactly "1".
             */
            public boolean isFullMatch() {
                return "1".equals(fullMatch);
            }

            /**
             * Raw corner_block number, returned without interpretation.
             */
            public int getCornerBlock(){
                return cornerBlock;
            }
        }

        /**
         * The single featured item. Its field names equal the response keys with no annotations,
         * its pay, program_pay and icon values are exposed as raw strings rather than booleans,
         * and it has no full_match field.
         */
        public static class SmallWindow{

            private int id;
            /**
             * Held as an int with both getter and setter, unlike the String station_id of the list
             * items.
             */
            private int station_id;
            private int catalog_id;
            private String catalog_name;
            private int content_id;
            private int content_type;
            private String start_time;
            private String cover_img;
            private String end_time;
            private int layout_type;
            private int vod_id;
            private int live_id;
            private int special_template;
            private String title;
            /**
             * Raw pay string; there is no boolean helper here, so a caller checking it must
             * compare it itself, for example with "1" as the list items do.
             */
            private String pay;
            private String station_title;
            /**
             * Raw program_pay string returned by getProgram_pay, possibly null.
             */
            private String program_pay;
            /**
             * Has no getter; it is read only through showMarkViewOnLeft.
             */
            private int corner_block;
            private String subtitle;
            private String icon;
            /**
             * Defaults to 0 when the key is missing; no value of it is interpreted in this class.
             */
            private int screen_type;

            public int getSpecial_template() {
                return special_template;
            }

            public void setSpecial_template(int special_template) {
                this.special_template = special_template;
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

            public String getProgram_pay() {
                return program_pay;
            }

            public void setProgram_pay(String program_pay) {
                this.program_pay = program_pay;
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

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getCatalog_id() {
                return catalog_id;
            }

            public void setCatalog_id(int catalog_id) {
                this.catalog_id = catalog_id;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * Returns the pay text as received, so null and "0" reach the caller unchanged.
             */
            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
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


            /**
             * Returns the int station id; 0 when the key was missing.
             */
            public int getStation_id() {
                return station_id;
            }

            public void setStation_id(int station_id) {
                this.station_id = station_id;
            }

            public int getVod_id() {
                return vod_id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }

            /**
             * True only when corner_block equals 2; 0, 1 or any other value, including the 0 left
             * when the key is missing, gives false.
             */
            public boolean showMarkViewOnLeft(){
                return corner_block == 2;
            }

        }
    }
}

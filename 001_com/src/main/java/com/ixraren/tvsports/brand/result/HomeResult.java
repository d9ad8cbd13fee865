/*
 * Describes the home layout as a tree: Data lists pages, each page lists screens, each screen
 * lists blocks, and each block lists elements. An element carries a LinkPackage whose ActionPara
 * holds launch parameters. Indices, counts, sort keys and flags are all kept as strings, so
 * callers must convert them before doing arithmetic or ordering.
 */
package com.ixraren.tvsports.brand.result;

import java.util.ArrayList;

public class HomeResult {

    public String code;
    public String msg;
    public String success;
    public Data data;

    public class Data {
        public String bg_image;
        public String description;
        public String last_update_time;
        public String template_code;
        public String template_name;
        public ArrayList<ListNavigationPage> list_navigation_page;

    }

    /**
     * Also used as the whole payload of NavHomeResult, so changing this class changes both
     * responses.
     */
    public class ListNavigationPage {
        public String name_focus_pic_url;
        public String name_normal_pic_url;
        public String page_background_pic_url;
        public String page_english_name;
        public String page_id;
        public String page_index;
        public String page_name;
        public String page_template_type;
        public ArrayList<ListNavigationScreen> list_navigation_screen;
    }

    public class ListNavigationScreen {
        public String block_number;
        public String screen_english_name;
        public String screen_id;
        public String screen_index;
        public String screen_line_number;
        public String screen_name;
        public String screen_type;
        public ArrayList<ListNavigationBlock> list_navigation_block;
    }

    public class ListNavigationBlock {
        public String block_id;
        public String block_index;
        public String block_name;
        public String block_sort;
        public String block_style;
        public ArrayList<ListBlockElement> list_block_element;
    }

    /**
     * One tile in a block: ids, titles, pictures and corner marks, plus the LinkPackage used when
     * it is opened.
     */
    public class ListBlockElement {
        public String category_id;
        public String content_id;
        public String content_type;
        public String corner_marks;
        public String element_id;
        public String element_sub_title;
        public String element_title;
        public String end_time;
        public String recommend_h_pic;
        public String recommend_pic;
        public String vt;
        public String package_name;
        public LinkPackage link_package;
    }

    /**
     * Launch target of an element; is_uri is text rather than a boolean, so callers compare its
     * string value.
     */
    public class LinkPackage {
        public String package_class;
        public String package_name;
        public ActionPara action_para;
        public String action_uri;
        public String is_uri;
    }

    /**
     * Parameters passed with the action; every field is an optional string and may be null when
     * absent from the payload.
     */
    public class ActionPara {
        public String index;
        public String section_id;
        public String goods_item_id;
        public String multiple_id;
        public String vt;
        public String h5;
        public String video_id;
    }
}

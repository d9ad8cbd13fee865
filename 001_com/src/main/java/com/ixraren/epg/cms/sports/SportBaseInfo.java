/*
 * Holds one sports entry for a category, adding prop tags, catalog and vt to the inherited channel
 * fields.
 */
package com.ixraren.epg.cms.sports;

import com.ixraren.epg.epg.list.VodChannelInfo;

import java.util.ArrayList;

/**
 * 分类下sport详情
 */
public class SportBaseInfo extends VodChannelInfo {

    public ArrayList<PropInfo> props;

    public String catalog;

    public int vt = 0;

    /**
     * 分类id
     */
    public static class PropInfo {

        public int type_id;
        public String title;

    }

}

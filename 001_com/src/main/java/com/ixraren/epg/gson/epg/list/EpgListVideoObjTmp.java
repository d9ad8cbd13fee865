/*
 * Intermediate Gson target; the EpgListVideoObj constructor copies its count, page_count and
 * single v into the list form.
 */
package com.ixraren.epg.gson.epg.list;

import java.io.Serializable;

/**
 *列表只有一个节目时v是对象而不是数组，Tmp作为中间数据 
 */
public class EpgListVideoObjTmp implements Serializable {

	private static final long serialVersionUID = 8259212376781387862L;
	public EpgVideoInfoListTmp vlist;

    @Override
    public String toString() {
        return vlist.toString();
    }

    /**
     * 节目列表信息
     *
     */
    public static class EpgVideoInfoListTmp implements Serializable {

        private static final long serialVersionUID = -5403801606449678875L;
        public int count;
        public int page_count;
        public VideoInfoBase v;

    	@Override
    	public String toString() {
    		// Throws NullPointerException when v was absent from the JSON.
    		return "page:"+page_count+" count:"+count+"v:\n"+v.toString();
    	}
        
    }

}

/*
 * List-based EPG result whose vlist holds videos in an ArrayList. Gson fills it directly when the
 * response carries an array, and the Tmp constructor wraps a response whose v is a single object.
 */
package com.ixraren.epg.gson.epg.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class EpgListVideoObj implements Serializable {

	private static final long serialVersionUID = -3997715953233343770L;
	public EpgVideoInfoList vlist;
    
    public EpgListVideoObj(){}
    
    /**
     * tmpObj and its vlist must be non-null, otherwise a NullPointerException is thrown.
     */
    public EpgListVideoObj(EpgListVideoObjTmp tmpObj){
    	vlist = new EpgVideoInfoList(tmpObj);
    }

    @Override
    public String toString() {
        // Throws NullPointerException when vlist is null, as it is after the no-arg constructor.
        return vlist.toString();
    }

    /**
     * 节目列表信息
     *
     */
    public static class EpgVideoInfoList implements Serializable {

    	private static final long serialVersionUID = 6925359253768006328L;
    	public int count;
        public int page_count;
        public ArrayList<VideoInfoBase> v;
        
        public EpgVideoInfoList(){};
        
        /**
         * Copies count and page_count and turns the single v into a one-element list, or into an
         * empty list when v is null. For example, count 1 and page_count 1 with a video give a
         * list of size 1.
         */
        public EpgVideoInfoList(EpgListVideoObjTmp tmpObj){
        	count = tmpObj.vlist.count;
        	page_count = tmpObj.vlist.page_count;
        	v = new ArrayList<>();
        	if(tmpObj.vlist.v!=null){
        		v.add(tmpObj.vlist.v);
        	}
        }

    	@Override
    	public String toString() {
    		String str="";
    		if(v!=null){
    			Iterator<VideoInfoBase> it = v.iterator(); 
    			while(it.hasNext()){ 
    				str+=it.next().toString()+"\n";
    			}
    		}
    		return "page:"+page_count+" count:"+count+"v:\n"+str;
    	} 
        
    }

}

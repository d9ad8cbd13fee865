/*
 * Gson model for a recommendation list whose data holds VideoInfoEpg entries; these map img and
 * epg_id onto the VideoInfoBase accessors. toString puts each entry on its own line and gives an
 * empty string when data is null.
 */
package com.ixraren.epg.gson.epg.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ListRecommendVideoObj implements Serializable {

	private static final long serialVersionUID = 8804663529620314693L;
	public ArrayList<VideoInfoEpg> data;

	@Override
	public String toString() {
		String str="";
		if(data!=null){
			Iterator<VideoInfoEpg> it = data.iterator(); 
			while(it.hasNext()){ 
				str+=it.next().toString()+"\n";
			}
		}
		return str;
	}

	public static class VideoInfoEpg extends VideoInfoBase implements Serializable {

	    private static final long serialVersionUID = 4979626197762892557L;

	    protected int id;

	    //影片的真实id，由getVid返回
	    protected int epg_id;

	    protected String img;

	    @Override
	    public String getImgurl() {
	        return img;
	    }

	    @Override
	    public void setImgurl(String url) {
	    	img = url;
	    }

	    @Override
	    public int getVid() {
	        return epg_id;
	    }

	    @Override
	    public void setVid(int vid) {
	    	epg_id = vid;
	    }

	    /**
	     * Builds the big image by replacing sp160 with sp423 in img and storing it in the
	     * inherited bigImg; a null img leaves bigImg as it was.
	     */
	    @Override
	    public String getBigImg() {
	    	if(img!=null){
	    		bigImg = img.replace("sp160", "sp423");
	    	}
	        return bigImg;
	    }

	    @Override
	    public String toString() {
	        return "id:" + id + " img:" + img + " title:" + title + " vip:" + vip;
	    }
	}
}

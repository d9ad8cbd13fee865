/*
 * Holds an album of videos in list, with counts, description and type text, and finds entries in
 * it by equality. Both lookups use list.indexOf, so they depend on how SimpleVideoBean defines
 * equals.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.List;

public class ListVideoBean implements Serializable {

	public int vt = 22;
	public String title; // 专辑名称
	public int id; // 对应的专辑id
	public int totalCount; // 总集数
	public int currentCount;// 目前集数
	public String description;// 专辑描述
	public String type;// 类型
	public String setctionid;// 设置从哪一集开始
	public String typename; // 类型媒资  如: 电影、电视剧、音乐、教育等

	public List<SimpleVideoBean> list;

	/**
	 * Returns the entry after the given one, or null when the list is null or empty, the video is
	 * not found, or it is the last entry. A missing video makes indexOf return -1 and nextindex 0,
	 * which the 0 < nextindex test rejects.
	 */
	public SimpleVideoBean getNextVideo(SimpleVideoBean mSimpleVideoBean) {
		int nextindex = -1;
		if (list == null) {
			return null;
		} else {
			int currentIndex = -1;
			for (int i = 0; i < list.size(); i++) {
				currentIndex = list.indexOf(mSimpleVideoBean);
				nextindex = currentIndex+1;
			}
		}
        if (0<nextindex && nextindex < list.size()){
            return list.get(nextindex);
        }
        return null;
	}

	/**
	 * Returns null when the video is not found in the list.
	 */
	public SimpleVideoBean getCurrentVideo(SimpleVideoBean mSimpleVideoBean) {
		int currentIndex = -1;
		if (list == null) {
			return null;
		} else {
			currentIndex = list.indexOf(mSimpleVideoBean);
		}
		if (0<=currentIndex){
			return list.get(currentIndex);
		}
		return null;
	}

	@Override
	public String toString() {
		// Builds text such as id:5,title:A,subIdArray[,u1,u2], with a comma before every url; each
		// entry's url must be non-null.
		StringBuilder bu = new StringBuilder();
		bu.append("id:" + id + ",title:" + title);
		bu.append(",subIdArray[");
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				bu.append(",");
				bu.append(list.get(i).url.toString());
			}
		}
		bu.append("]");
		return bu.toString();
	}
	public int vsValue;  //本视频ID
}

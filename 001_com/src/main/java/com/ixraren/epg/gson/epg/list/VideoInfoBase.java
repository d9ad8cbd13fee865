/*
 * Serializable holder for one video's catalogue details. Most getters return their field as
 * stored. A few reshape the value for display, and three of them write the reshaped value back
 * into the field. The vip flag is kept as an int but read and written as a boolean.
 */
package com.ixraren.epg.gson.epg.list;

import java.io.Serializable;

public class VideoInfoBase implements Serializable {

	private static final long serialVersionUID = 2218595383148166804L;

	/**
	 * 视频id
	 */
	protected int vid;
	/**
	 * 时长
	 */
	protected int duration;

	/**
	 * 节目总标题
	 */
	protected String title;

	/**
	 * 发行时间
	 */
	protected String year;

	/**
	 * 导演
	 */
	protected String director;

	/**
	 * 地区
	 */
	protected String area;

	/**
	 * 演员
	 */
	protected String act;

	/**
	 * 描述
	 */
	protected String content;
	/**
	 * 海报图
	 */
	protected String imgurl;

	/**
	 * Never read directly; getBigImg rebuilds it from imgurl whenever imgurl is set.
	 */
	protected String bigImg;

	/**
	 * 标签
	 */
	protected String mark;

	/**
	 * 是否收费
	 */
	protected int pay;
	/**
	 * 是否VIP 1会员
	 */
	protected int vip;
	/**
	 * VIP跳转链接
	 */
	protected String sloturl;

	/**
	 * 当前剧集状态
	 */
	protected String total_state;

	/**
	 * 类型
	 */
	protected int type;
	/**
	 * 视频类型
	 */
	protected int vt;

	/**
	 *评分
	 */
	protected String vsTitle;

	/**
	 *评分值
	 */
	protected int vsValue;

	public int getVid() {
		return vid;
	}

	public int getDuration() {
		return duration;
	}

	public String getTitle() {
		return title;
	}

	public String getYear() {
		return year;
	}

	/**
	 * Strings longer than 22 characters are cut to their first 23, so a 30-character name becomes
	 * 23 characters. The cut is stored in the field, so toString also shows it afterwards.
	 */
	public String getDirectors() {
		if(director != null && director.length() > 22){
			director = director.substring(0,23);
		}
		return director;
	}

	public String getArea() {
		return area;
	}

	/**
	 * Truncates the same way as getDirectors and stores the cut. Commas are turned into two spaces
	 * only in the returned copy, so "A,B" is returned as "A  B" while the field keeps the comma.
	 */
	public String getActors() {
		if(act != null && act.length() > 22){
			act = act.substring(0,23);
		}
		return act != null ? act.replaceAll(",","  "):null;
	}

	/**
	 * Stores the trimmed text with eight leading spaces. Because trim strips the spaces added by
	 * an earlier call, repeated calls give the same result.
	 */
	public String getIntroduce() {
		if(content != null){
			content = "        "+content.trim();
		}
		return content;
	}

	public String getImgurl() {
		return imgurl;
	}

	/**
	 * Derived from imgurl by replacing "sp160" with "sp423". A value passed to setBigImg survives
	 * only while imgurl is null.
	 */
	public String getBigImg(){
		if(imgurl != null){
			bigImg = imgurl.replace("sp160","sp423");
		}
		return bigImg;
	}

	public String getMark() {
		return mark;
	}

	public int getPay() {
		return pay;
	}

	/**
	 * 判断是否Vip
	 */
	public boolean isVip() {
		// Only the value 1 counts as VIP; any other stored int reads as false.
		return vip == 1;
	}

	/**
	 * 获取购买页地址url
	 */
	public String getSloturl() {
		return sloturl;
	}

	public String getTotalState() {
		return total_state;
	}

	public int getType() {
		return type;
	}

	public int getVt() {
		return vt;
	}

	public void setVid(int mVid) {
		vid = mVid;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setDirectors(String director) {
		this.director = director;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setActors(String act) {
		this.act = act;
	}

	public void setIntroduce(String content) {
		this.content = content;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setBigImg(String bigImg){
		this.bigImg = bigImg;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	/**
	 * Stores 1 for true and 0 for false, matching the test in isVip.
	 */
	public void setVip(boolean vip) {
		this.vip = vip?1:0;
	}

	public void setSloturl(String sloturl) {
		this.sloturl = sloturl;
	}

	public void setTotalState(String total_state) {
		this.total_state = total_state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVt(int vt) {
		this.vt = vt;
	}

	@Override
	public String toString(){
		return "vid:"+vid+" vip:"+vip+" type:"+type+" total_state:"+total_state+" title:"+title+" director:"+director+" area:"+area+" act:"+act;
	}

	public void setVsTitle(String vsTitle) {
		this.vsTitle = vsTitle;
	}

	public void setVsValue(int vsValue) {
		this.vsValue = vsValue;
	}

	/**
	 * GET 评分
	 */
	public String getVsTitle() {
		return vsTitle;
	}

	public int getVsValue() {
		return vsValue;
	}
}

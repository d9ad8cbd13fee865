/*
 * Holds the parsed detail of one title: descriptive fields, a list of play links and a list of
 * sites with episodes. Whether a title is virtual is derived, not stored: it is virtual whenever
 * the play-link list is null or empty. getVideoList, getCurrentSite and checkVid branch on that,
 * giving the play links of a non-virtual title, or the episodes of the first site that has any for
 * a virtual one. syncVirSiteDetailViaId narrows the sites so that this lookup lands on a chosen
 * site.
 */
package com.ixraren.epg.detail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VodDetailObj {
	private String act;
	private String area;
	private int buyTime;
	private int cataId;
	private String catalog;
	private String content;
	private String director;
	private int duration;
	private int durationSecond;
	private int freeDuration;
	private int freeEpNum;
	private String imgurl;
	private String infoId;
	private String listPrice;
	private String mark;
	private String note;
	private int pay;
	/**
	 * Null until set; getPlayLinkObjs returns a new empty list in that case, and isVirtual treats
	 * null and empty alike.
	 */
	private List<PlaylinkObj> playLinkObjs;
	private String promotePrice;
	private List<SiteObj> siteObjs;
	private String sloturl;
	private int state;
	private String title;
	private int total_state;
	private int type;
	private String vid;
	private String videoFlag;
	private int video_list_count;
	private int video_list_page_count;
	private String vipPrice;
	private int vsValue;
	private int vt;
	private String year;
	private String vsTitle;
	private boolean isVip;
	private boolean isNumber;

	public String getAct() {
		return this.act;
	}

	public String getArea() {
		return this.area;
	}

	public int getBuyTime() {
		return this.buyTime;
	}

	public int getCataId() {
		return this.cataId;
	}

	public String getCatalog() {
		return this.catalog;
	}

	public String getContent() {
		return this.content;
	}

	/**
	 * Returns null for a non-virtual title. Otherwise it checks the site at index 0 and then scans
	 * all sites in order, skipping null entries, and returns the first one with a non-empty
	 * episode list, or null if none has episodes. Example: sites [A with no episodes, B with 3]
	 * give B.
	 */
	public SiteObj getCurrentSite() {
		SiteObj currentSite;

		if (!isVirtual()) {
			currentSite = null;
		} else {
			if ((this.siteObjs != null) && (this.siteObjs.size() > 0)) {
				currentSite = siteObjs.get(0);
				List<EpisodeObj> firstSiteEpisList = currentSite.getEpisList();
				if ((firstSiteEpisList != null) && (firstSiteEpisList.size() > 0)) {
					return currentSite;
				}
				// 检查site的节目列表中是否有数据
				Iterator<SiteObj> iterator = siteObjs.iterator();
				while (iterator.hasNext()) {
					currentSite = iterator.next();
					if (currentSite == null)
						continue;

					List<EpisodeObj> currentSiteEpisList = currentSite.getEpisList();

					if ((currentSiteEpisList == null)
							|| (currentSiteEpisList.size() <= 0)) {
						continue;
					}
					return currentSite;
				}
			}
			currentSite = null;
		}
		return currentSite;
	}

	public String getDirector() {
		return this.director;
	}

	public int getDuration() {
		return duration;
	}

	public int getDurationSecond() {
		return durationSecond;
	}

	public int getFreeDuration() {
		return this.freeDuration;
	}

	public int getFreeEpNum() {
		return this.freeEpNum;
	}

	public String getImgurl() {
		return this.imgurl;
	}

	public String getInfoId() {
		return this.infoId;
	}

	public String getListPrice() {
		return this.listPrice;
	}

	public String getMark() {
		return this.mark;
	}

	public String getNote() {
		return this.note;
	}

	public int getPay() {
		return this.pay;
	}

	/**
	 * When unset, a fresh empty list is returned, so anything added to it is not kept on this
	 * object.
	 */
	public List<PlaylinkObj> getPlayLinkObjs() {
		if (playLinkObjs == null)
			return new ArrayList<>();
		return playLinkObjs;
	}

	public String getPromotePrice() {
		return this.promotePrice;
	}

	public List<SiteObj> getSiteObjs() {
		return this.siteObjs;
	}

	public String getSloturl() {
		return this.sloturl;
	}

	public int getState() {
		return this.state;
	}

	public String getTitle() {
		return this.title;
	}

	public int getTotal_state() {
		return this.total_state;
	}

	public int getType() {
		return this.type;
	}

	public String getVid() {
		return this.vid;
	}

	public String getVideoFlag() {
		return this.videoFlag;
	}

	/**
	 * Builds a new list. For a virtual title it holds every episode of the first non-null site
	 * with a non-empty episode list; otherwise it holds every play link in order. It is empty when
	 * neither source has entries. The elements are the stored objects themselves, but changes to
	 * the list do not alter this object.
	 */
	public List<Video> getVideoList() {
		List<Video> result = new ArrayList<Video>();

		if (isVirtual()) {
			if ((this.siteObjs != null) && (this.siteObjs.size() > 0)) {
				Iterator<SiteObj> it = siteObjs.iterator();
				while (it.hasNext()) {
					SiteObj elem = it.next();
					
					if (elem == null)
						continue;
					
					List<EpisodeObj> list = elem.getEpisList();

					if ((list == null) || (list.size() <= 0)) {
						continue;
					}

					Iterator<EpisodeObj> it2 = list.iterator();
					while (it2.hasNext()) {
						EpisodeObj elem2 = it2.next();
						result.add(elem2);
					}
					// Only one site's episodes are returned, the same site that getCurrentSite
					// picks.
					break;
				}
			}
		} else if ((this.playLinkObjs != null) && (this.playLinkObjs.size() > 0)) {
			Iterator<PlaylinkObj> it = playLinkObjs.iterator();
			while (it.hasNext()) {
				PlaylinkObj elem = it.next();
				result.add(elem);
			}
		}

		return result;
	}

	public int getVideo_list_count() {
		return this.video_list_count;
	}

	public int getVideo_list_page_count() {
		return this.video_list_page_count;
	}

	public String getVipPrice() {
		return this.vipPrice;
	}

	public String getVsTitle() {
		return this.vsTitle;
	}

	public int getVsValue() {
		return this.vsValue;
	}

	public int getVt() {
		return this.vt;
	}

	public String getYear() {
		return this.year;
	}

	public boolean isNumber() {
		return this.isNumber;
	}

	public boolean isVip() {
		return this.isVip;
	}

	/**
	 * True exactly when there are no play links; site data plays no part, so a title with neither
	 * links nor sites is still virtual.
	 */
	public boolean isVirtual() {
		if ((this.playLinkObjs == null) || (this.playLinkObjs.size() <= 0)) {
			return true;
		}
		return false;
	}
	/**
	 * Keeps originVid if some entry of getVideoList has that id, and otherwise falls back to the
	 * first entry's id; an empty list gives null whatever the input. Example: for ids [e1, e2],
	 * "e2" stays "e2", while "x9" or null becomes "e1".
	 */
	public String checkVid(String originVid) {
		List<Video> videoList = getVideoList();
		
		if ((videoList != null) && (videoList.size() > 0)) {
			if (originVid != null) {
				Iterator<Video> it = videoList.iterator();
				Boolean ret = false;
				
				while (it.hasNext()) {
					Video elem = it.next();
					if (originVid.equals(elem.getId())) {
						ret = true;
						break;
					}
				}
				
				if (ret == false) {
					originVid = videoList.get(0).getId();
				}
			} else {
				originVid = videoList.get(0).getId();
			}
		} else {
			originVid = null;
		}

		return originVid;
	}
	
	public void setAct(String act) {
		this.act = act;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBuyTime(int buyTime) {
		this.buyTime = buyTime;
	}

	public void setCataId(int cataId) {
		this.cataId = cataId;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDurationSecond(int durationSecond) {
		this.durationSecond = durationSecond;
	}
	
	public void setFreeDuration(int freeDuration) {
		this.freeDuration = freeDuration;
	}

	public void setFreeEpNum(int freeEpNum) {
		this.freeEpNum = freeEpNum;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public void setIsNumber(boolean isNumber) {
		this.isNumber = isNumber;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}


	/**
	 * A non-empty list switches the title to non-virtual for every derived method above.
	 */
	public void setPlayLinkObjs(List<PlaylinkObj> playLinkObjs) {
		this.playLinkObjs = playLinkObjs;
	}

	public void setPromotePrice(String promotePrice) {
		this.promotePrice = promotePrice;
	}

	/**
	 * The given list is stored as is; syncVirSiteDetailViaId later changes the SiteObj entries
	 * inside it.
	 */
	public void setSiteObjs(List<SiteObj> siteObjs) {
		this.siteObjs = siteObjs;
	}

	public void setSloturl(String sloturl) {
		this.sloturl = sloturl;
	}

	
	public void setState(int state) {
		this.state = state;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal_state(int total_state) {
		this.total_state = total_state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVideoFlag(String videoFlag) {
		this.videoFlag = videoFlag;
	}

	public void setVideo_list_count(int video_list_count) {
		this.video_list_count = video_list_count;
	}


	public void setVideo_list_page_count(int video_list_page_count) {
		this.video_list_page_count = video_list_page_count;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public void setVsTitle(String vsTitle) {
		this.vsTitle = vsTitle;
	}

	public void setVsValue(int vsValue) {
		this.vsValue = vsValue;
	}

	
	public void setVt(int vt) {
		this.vt = vt;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Clears the episode list of every site but the one with siteId; siteObjs must be non-null.
	 * isMatched is set but unused.
	 */
	public void syncVirSiteDetailViaId(String siteId) {
		boolean isMatched = false;
		List<SiteObj> siteObjList = this.siteObjs;
		Iterator<SiteObj> it = siteObjList.iterator();
		
		while (it.hasNext()) {
			SiteObj siteObj = it.next();
			// After this getCurrentSite and getVideoList find episodes for the matched site alone.
			if (!siteId.equals(siteObj.getSiteId())) {
				// The site stays in the list and only its episodes are dropped, so getSiteObjs
				// still shows every site and its total is unchanged.
				siteObj.setEpisList(null);
				continue;
			}
			isMatched = true;
		}
	}

	/**
	 * Prints only the site list; the other fields are left out.
	 */
	public String toString() {
		return "VodDetailObj [siteObjs=" + this.siteObjs + "]";
	}
}

/*
 * Wraps a VodDetailObj, either given directly or fetched from a list of links, and exposes its
 * fields through getters that return null, -1, 0 or an empty string when no detail object is held.
 * Video lookups search the video list by index, title or id. Site and episode lookups scan the
 * site list, choosing either the first site that has episodes or the site whose id matches, and
 * then the episode whose vid matches. Two static helpers read a PlayObj to find the bandwidth text
 * or the file item for a given ft value.
 */
package com.ixraren.medialib.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.epg.detail.EpisodeObj;
import com.ixraren.epg.detail.PlaylinkObj;
import com.ixraren.epg.detail.SiteObj;
import com.ixraren.epg.detail.Video;
import com.ixraren.epg.detail.VodDetailFactory;
import com.ixraren.epg.detail.VodDetailObj;
import com.ixraren.epg.play.model.BoxPlay;
import com.ixraren.epg.play.model.ChannelObj;
import com.ixraren.epg.play.model.DtObj;
import com.ixraren.epg.play.model.File;
import com.ixraren.epg.play.model.FileItem;
import com.ixraren.epg.play.model.PlayObj;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ChannelDetailInfo implements Serializable,Cloneable {
	private static final long serialVersionUID = 1L;
	
	public static final int TYPE_SPORT_LIVE = 5;
	public static final int TYPE_GAME_LIVE = 6;
	public static final int TYPE_LIVE_HALL = 7;
	public static final int TYPE_TV_LIVE = 8;
	
	/**
	 * Kept as strings to match getVt, which returns the vt value as text.
	 */
	public static final String VT_PPVOD = "3"; //视频类型 点播
	public static final String VT_ZALNERA2 = "4"; //视频类型 直播
	private VodDetailObj vodDetailObj = null;
	public ChannelDetailInfo(VodDetailObj detailObj) {
		this.vodDetailObj=detailObj;
	}
	
	public ChannelDetailInfo(List<String> LinkList) {
		// The detail is fetched from the links inside the constructor, so the object is usable
		// only after that factory call returns.
		this.vodDetailObj = new VodDetailFactory().syncDownloaDatas(LinkList);
	}
	
	
	public String getTitle() {
		if(vodDetailObj!=null)
		return vodDetailObj.getTitle();
		else
			return null;
	}
	
	public String getType() {
		if(vodDetailObj!=null)
		return String.valueOf(vodDetailObj.getType());
		else
			return null;
	}
	
	public String getVt() {
		if(vodDetailObj!=null)
		return String.valueOf(vodDetailObj.getVt());
		else
			return null;
	} 
	public String getVsTitle() {
		if(vodDetailObj!=null)
			return String.valueOf(vodDetailObj.getVsValue());
			else
				return null;
	}
	public String getCataId() {
		if(vodDetailObj!=null)
		return String.valueOf(vodDetailObj.getCataId());
		else
			return null;
	}
	
	public String getVidAtIndex(int index) {
		// Stays null when no detail is held or when index is not below the list size, e.g. index 3
		// on a 3-item list.
		String vid = null;
		if(vodDetailObj!=null) {
			List<Video> videoList = vodDetailObj.getVideoList();
			if(videoList.size()>index) {
				vid = videoList.get(index).getId();
			}
		}
		
		return vid;
	}
	
	/**
	 * Only PlaylinkObj entries are compared, and the first exact title match wins; context is not
	 * read.
	 */
	public String getVidByTitle(String title, Context context) {
		if(vodDetailObj!=null) {
			List<Video> videolist = vodDetailObj.getVideoList();
			if(videolist==null) return null;
			for(Video obj : videolist) {
				if(obj instanceof PlaylinkObj) {
					String pTitle = ((PlaylinkObj) obj).getTitle();
					if(pTitle!=null&&pTitle.equals(title)) {
						return obj.getId();
					}
				}
			}
		}
		return null;
	}

	public String getVideoTitleViaId(String videoId) {
		// A null or empty id returns null before the list is touched, and null entries in the list
		// are skipped.
		if(TextUtils.isEmpty(videoId)) return null;
		List<Video> videolist = getVideoList();
		if(videolist!=null&&videolist.size()>0) {
			for(Video obj : videolist) {
				if(obj!=null&&videoId.equals(obj.getId())) {
					return obj.getTitle();
				}
			}
		}
		return null;
	}
	
	public String getImgurl() {
		if(vodDetailObj!=null)
		return vodDetailObj.getImgurl();
		else
			return null;
	}
	public String getSloturl() {
		if(vodDetailObj!=null)
		return vodDetailObj.getSloturl();
		else
			return null;
	}
	
	
	/**
	 * 获取当前站点的id。假设只存在一个有剧集的站点
	 */
	public String getCurSiteId() {
		// Passing true makes the id argument irrelevant: the first site with a non-empty episode
		// list is chosen, and an empty string is returned if no site has episodes.
		SiteObj siteObj = getSiteObjViaId(true, "");
		return siteObj!=null ? siteObj.getSiteId() : "";
	}
	
	/**
	 * 根据站点id获取VirSiteDetail
	 */
	public void syncVirSiteDetailViaId(String siteId) {
		vodDetailObj.syncVirSiteDetailViaId(siteId);
	}
	
	/**
	 * 获取站点
	 * @param isOneEpis 是否有剧集
	 * @param given 给定id
	 */
	private SiteObj getSiteObjViaId(boolean isOneEpis, String given) {
		// In episode mode a site qualifies by having episodes; otherwise its site id must equal
		// given exactly, so a null given matches nothing.
		List<SiteObj> siteObjs = vodDetailObj.getSiteObjs();
		if(siteObjs!=null&&siteObjs.size()>0) {
			for(SiteObj siteObj : siteObjs) {
				if(isOneEpis) {
					if(siteObj.getEpisList()!=null&&siteObj.getEpisList().size()>0) {
						return siteObj;
					}
				} else {
					if(given!=null&&given.equals(siteObj.getSiteId())) {
						return siteObj;
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * 根据视频id获取虚拟站点的使用的extId
	 * @param siteId 站点id
	 * @param videoId 视频id
	 */
	public String getVirEpisodeExtIdViaId(String siteId, String videoId) {
		// Returns empty text when both ids are null or no episode matches, so callers get a string
		// rather than null in those cases.
		if(siteId==null&&videoId==null) return "";
		EpisodeObj episodeObj = getVirEpisodeObjViaId(siteId, videoId);
		return episodeObj != null ? episodeObj.getExtId() : "";
	}
	
	/**
	 * 根据视频id获取虚拟站点使用的播放url
	 * @param siteId 站点id
	 * @param videoId 视频id
	 */
	public String getVirEpisodeUrlViaId(String siteId, String videoId) {
		if(siteId==null&&videoId==null) return "";
		EpisodeObj episodeObj = getVirEpisodeObjViaId(siteId, videoId);
		return episodeObj != null ? episodeObj.getUrl() : "";
	}
	
	/**
	 * 根据站点id 和剧集id 获取EpisodeObj
	 */
	private EpisodeObj getVirEpisodeObjViaId(String id, String videoId) {
		// Works in two steps: find the site whose id equals id, then the first episode whose vid
		// equals videoId; for site "a" and video "v", an episode comes back only if site "a" lists
		// one with vid "v".
		SiteObj siteObj = getSiteObjViaId(false, id);
		if(siteObj==null) return null;
		List<EpisodeObj> episodeObjs = siteObj.getEpisList();
		if(episodeObjs!=null&&episodeObjs.size()>0) {
			for(EpisodeObj episodeObj : episodeObjs) {
				if(videoId.equals(episodeObj.getVid())) {
					return episodeObj;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * -1 marks the absence of a detail object.
	 */
	public long getVid() {
		if(vodDetailObj!=null)
		return Long.valueOf(vodDetailObj.getVid());
		else
			return -1;
	}
	public List<Video> getVideoList() {
		if(vodDetailObj!=null)
		return vodDetailObj.getVideoList();
		else
			return null;
	}
	
	public int getVideo_list_count() {
		List<Video> videos = getVideoList();
		// Gives 0 both for a missing list and for an empty one.
		return videos != null ? videos.size() : 0;
	}
	
	public List<SiteObj> getSiteObjs() {
		if(vodDetailObj!=null)
		return vodDetailObj.getSiteObjs();
		else
			return null;
	}
	
	/**
	 * Only a PlayObj carries dt entries; any other BoxPlay, or no matching ft, yields an empty
	 * string, and the first entry whose ft equals fs wins.
	 */
	public static String getDT_bwt(int fs,BoxPlay boxPlay){
		if(boxPlay instanceof PlayObj){
			List<DtObj> list = ((PlayObj) boxPlay).getDtObjs();
			if(list!=null){
				for(DtObj dtobj :list){
				if(fs==dtobj.getFt()){
					return dtobj.getBwt();
				}
				}
			}
		}
		return "";
	}
	
	/**
	 * Walks from channel to file to item list and returns the first item whose ft equals fs, or
	 * null when any level is missing.
	 */
	public static FileItem getFileItemByFt(int fs,BoxPlay boxPlay){
		if(boxPlay instanceof PlayObj){
			ChannelObj channelObj = ((PlayObj) boxPlay).getChannelObj();
			if(channelObj!=null){
				File file = channelObj.getFile();
				if(file != null) {
					List<FileItem> items = file.getItemList();
					if(items!=null){
						for(FileItem item : items) {
						if(fs==item.getFt()){
							return item;
						}
						}
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 是否为虚拟站点
	 */
	public boolean isVirturl() {
		// Virtual status is read from the first video only; an empty list counts as not virtual.
		if(vodDetailObj!=null) {
			List<Video> videolList =vodDetailObj.getVideoList();
			if(videolList.size()>0) {
				boolean isVir = videolList.get(0).isVirtual();
				return isVir;
			}
		}
		return false;
	}
	public VodDetailObj getVodDetailObj() {
		return vodDetailObj;
	}
	
	@Override
	public String toString() {
		return "ChannelDetailInfo [vodDetailObj=" + vodDetailObj + "]";
	}
}

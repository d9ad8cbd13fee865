/*
 * Builds a detail.api request and parses its XML into a VodDetailObj. Start tags open the
 * play-link and virtual-site lists and create PlaylinkObj, SiteObj and EpisodeObj entries from
 * attributes; end tags copy scalar values into the detail and attach each finished list when
 * video_list or virtual closes. The fields carry the list and item under construction between
 * callbacks, so tags must arrive in document order. After parsing, analysisContent narrows the
 * sites when one of them has an incomplete episode list.
 */
package com.ixraren.epg.detail;

import android.util.Log;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;
import com.ixraren.epg.utils.UriUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class VodDetailFactory extends HttpXmlFactoryBase<VodDetailObj> {

	/**
	 * Builder state shared by xmlStartElement and xmlEndElement; each list is replaced when its
	 * opening tag is seen, so a second video_list or virtual element starts a fresh list.
	 */
	private EpisodeObj episodeObj;
	private List<EpisodeObj> episodeObjList;
	private PlaylinkObj playLinkObj;
	private List<PlaylinkObj> playlinkObjList;
	private SiteObj siteObj;
	private List<SiteObj> siteObjList;
	private VodDetailObj videoInfo;

	/**
	 * Runs the base parse, then finds the first site whose episode list is non-empty but shorter
	 * than its total and keeps episodes for that site only. Example: site A with total 10 and 10
	 * episodes is skipped; site B with total 40 and 20 episodes triggers syncVirSiteDetailViaId,
	 * which sets A's list to null.
	 */
	protected VodDetailObj analysisContent(InputStream stream) {
		VodDetailObj detailObj = super.analysisContent(stream);
		if (detailObj == null)
			return detailObj;

		List<SiteObj> sites = detailObj.getSiteObjs();

		if ((sites == null) || (sites.size() <= 0)) {
			return detailObj;
		}
		// 找到第一个节目列表不完整的site
		for (SiteObj siteObj : sites) {
			if ((siteObj.getEpisList() == null)
					|| (siteObj.getEpisList().size() <= 0)
					|| (siteObj.getTotal() <= siteObj.getEpisList().size())) {
				continue;
			}
			detailObj.syncVirSiteDetailViaId(siteObj.getSiteId());
			break;
		}

		return detailObj;
	}
	
	protected VodDetailObj createContent() {
		this.videoInfo = new VodDetailObj();
		return this.videoInfo;
	}

	/**
	 * Builds the detail.api URI on UriUtils.EpgHost from params after two UriUtils.addMissing
	 * passes, the second given coverPre and sp423; the URI is logged at error level before it is
	 * returned.
	 */
	protected String createUri(List<String> params) {
		UriUtils.addMissing(params);
		UriUtils.addMissing(params, "coverPre", "sp423");
		String uri = UriUtils.createUri(UriUtils.EpgHost, "detail.api", params);
		Log.e("channel detail factory--:", uri);
		return uri;
	}

	protected void xmlEndElement(String localTag, String text,
			VodDetailObj detail) {
		if ("vid".equals(localTag)) {
			detail.setVid(text);
		} else if ("title".equals(localTag)) {
			detail.setTitle(text);
		} else if ("type".equals(localTag)) {
			detail.setType(CommonUtils.parseInt(text));
		} else if ("vt".equals(localTag)) {
			detail.setVt(CommonUtils.parseInt(text));
		} else if ("cataId".equals(localTag)) {
			detail.setCataId(CommonUtils.parseInt(text));
		} else if ("catalog".equals(localTag)) {
			detail.setCatalog(text);
		} else if ("director".equals(localTag)) {
			// Commas become four spaces, so "A,B" is stored as "A    B"; the same applies to act
			// below.
			detail.setDirector(text.replaceAll(",", "    "));
		} else if ("act".equals(localTag)) {
			detail.setAct(text.replaceAll(",", "    "));
		} else if ("year".equals(localTag)) {
			detail.setYear(text);
		} else if ("area".equals(localTag)) {
			detail.setArea(text);
		} else if ("imgurl".equals(localTag)) {
			detail.setImgurl(text);
		} else if ("sloturl".equals(localTag)) {
			detail.setSloturl(text);
		} else if ("state".equals(localTag)) {
			detail.setState(CommonUtils.parseInt(text));
		} else if ("total_state".equals(localTag)) {
			detail.setTotal_state(CommonUtils.parseInt(text));
		} else if ("note".equals(localTag)) {
			detail.setNote(text);
		} else if ("mark".equals(localTag)) {
			detail.setMark(text);
		} else if ("flag".equals(localTag)) {
			detail.setVideoFlag(text);
		} else if ("duration".equals(localTag)) {
			detail.setDuration(CommonUtils.parseInt(text));
		} else if ("durationSecond".equals(localTag)) {
			detail.setDurationSecond(CommonUtils.parseInt(text));
		} else if ("pay".equals(localTag)) {
			detail.setPay(CommonUtils.parseInt(text));
		} else if ("listPrice".equals(localTag)) {
			detail.setListPrice(text);
		} else if ("promotePrice".equals(localTag)) {
			detail.setPromotePrice(text);
		} else if ("vipPrice".equals(localTag)) {
			detail.setVipPrice(text);
		} else if ("buyTime".equals(localTag)) {
			detail.setBuyTime(CommonUtils.parseInt(text));
		} else if ("freeDuration".equals(localTag)) {
			detail.setFreeDuration(CommonUtils.parseInt(text));
		} else if ("freeEpNum".equals(localTag)) {
			detail.setFreeEpNum(CommonUtils.parseInt(text));
		} else if ("content".equals(localTag)) {
			detail.setContent(text);
		} else if ("vip".equals(localTag)) {
			// Any non-zero parsed value counts as vip.
			detail.setVip(CommonUtils.parseInt(text) != 0);
		} else if ("vsValue".equals(localTag)) {
			detail.setVsValue(CommonUtils.parseInt(text));
		} else if ("vsTitle".equals(localTag)) {
			detail.setVsTitle(text);
		} else if ("video_list_count".equals(localTag)) {
			detail.setVideo_list_count(CommonUtils.parseInt(text));
		} else if ("video_list_page_count".equals(localTag)) {
			detail.setVideo_list_page_count(CommonUtils.parseInt(text));
		} else if ("infoId".equals(localTag)) {
			detail.setInfoId(text);
		} else if ("playlink2".equals(localTag)) {
			playlinkObjList.add(playLinkObj);
			this.playLinkObj = null;
		} else if ("video_list".equals(localTag)) {
			// The list is attached only when video_list closes, so until then the detail has no
			// play links and isVirtual reports true.
			detail.setPlayLinkObjs(playlinkObjList);
		} else if ("virtual".equals(localTag)) {
			detail.setSiteObjs(this.siteObjList);
		}
	}

	protected void xmlStartElement(String localTag, VodDetailObj detail,
			Attributes attributes) {
		String ext;
		if ("video_list".equals(localTag)) {
			playlinkObjList = new ArrayList<PlaylinkObj>();
		} else if ("playlink2".equals(localTag)) {
			ext = attributes.getValue("title");
			this.playLinkObj = new PlaylinkObj();
			playLinkObj.setId(attributes.getValue("id"));
			playLinkObj.setTitle(ext);
			playLinkObj.setSloturl(attributes.getValue("sloturl"));
			playLinkObj.setDate(attributes.getValue("date"));
			playLinkObj
					.setCreateTime(attributes.getValue("createTime"));
		} else if ("virtual".equals(localTag)) {
			siteObjList = new ArrayList<SiteObj>();
		} else if ("site".endsWith(localTag)) {
			siteObj = new SiteObj();
			this.siteObjList.add(siteObj);
			siteObj.setTitle(attributes.getValue("title"));
			siteObj.setSiteId(attributes.getValue("siteid"));
			siteObj.setTotal(CommonUtils.parseInt(attributes
					.getValue("total")));
			episodeObjList = new ArrayList<EpisodeObj>();
			siteObj.setEpisList(episodeObjList);
		} else if ("episode".equals(localTag)) {
			// Episodes are built entirely from attributes and added to the current site's list at
			// the start tag, so their end tags need no handling.
			this.episodeObj = new EpisodeObj();

			episodeObj.setVid(attributes.getValue("vid"));
			episodeObj.setTitle(attributes.getValue("title"));
			episodeObj.setUrl(attributes.getValue("url"));
			episodeObj.setExtId(attributes.getValue("extid"));

			episodeObjList.add(episodeObj);

			this.episodeObj = null;
		}
	}
}

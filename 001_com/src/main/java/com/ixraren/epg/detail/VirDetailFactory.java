/*
 * Parses an XML response into the episodes of one chosen site. Each site start tag records its
 * siteid, and each episode start tag seen while that siteid equals the configured one adds an
 * EpisodeObj built from attributes; end tags are ignored. siteId must be set through the
 * constructor or setSiteId before parsing, because the comparison calls equals on it.
 */
package com.ixraren.epg.detail;

import com.ixraren.epg.HttpXmlFactoryBase;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class VirDetailFactory extends
		HttpXmlFactoryBase<List<EpisodeObj>> {
	private String curSiteId;
	private EpisodeObj episodeObj;
	private List<EpisodeObj> episodeObjList;
	private String siteId;

	public VirDetailFactory() {
	}

	public VirDetailFactory(String siteId) {
		this.siteId = siteId;
		this.episodeObjList = null;
	}

	/**
	 * One list is reused across parses and cleared at the start of each, so a list returned by an
	 * earlier parse is emptied when the next one begins.
	 */
	protected List<EpisodeObj> createContent() {
		if (this.episodeObjList == null) {
			this.episodeObjList = new ArrayList<EpisodeObj>();
		} else {
			this.episodeObjList.clear();
		}
		return this.episodeObjList;
	}

	protected String createUri(List<String> params) {
		return null;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	protected void xmlEndElement(String localTag, String text,
			List<EpisodeObj> content) {
	}

	protected void xmlStartElement(String localTag, List<EpisodeObj> content,
			Attributes attributes) {
		if ("site".endsWith(localTag)) {
			this.curSiteId = attributes.getValue("siteid");
		} else if ("episode".equals(localTag) && this.siteId.equals(this.curSiteId)) {
			this.episodeObj = new EpisodeObj();

			episodeObj.setVid(attributes.getValue("vid"));
			episodeObj.setTitle(attributes.getValue("title"));
			episodeObj.setUrl(attributes.getValue("url"));
			episodeObj.setExtId(attributes.getValue("extid"));

			content.add(episodeObj);

			this.episodeObj = null;
		}
	}
}

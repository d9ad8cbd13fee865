/*
 * Parses an XML list of similar titles into a VodSimilarListObj. An items start tag opens a new
 * list and each item start tag creates a VodChannelInfo; the child end tags fill that item's
 * fields, the item end tag appends it, and the items end tag hands the list over. The list and the
 * current item live in fields between callbacks.
 */
package com.ixraren.epg.detail;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.epg.list.VodChannelInfo;
import com.ixraren.epg.utils.CommonUtils;
import com.ixraren.epg.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class VodSimilarFacotry extends
		HttpXmlFactoryBase<VodSimilarListObj> {
	private ArrayList<VodChannelInfo> list;
	private VodChannelInfo vInfo;

	protected VodSimilarListObj createContent() {
		return new VodSimilarListObj();
	}

	protected String createUri(List<String> params) {
		return null;
	}

	protected void xmlEndElement(String localTag, String text,
			VodSimilarListObj similarList) {
		if ("id".equals(localTag)) {
			vInfo.vid = CommonUtils.parseInt(text);
		} else if ("title".equals(localTag)) {
			vInfo.title = text;
		} else if ("type".equals(localTag)) {
			vInfo.type = CommonUtils.parseInt(text);
		} else if ("coverPic".equals(localTag)) {
			vInfo.imgurl = UriUtils.Img24Url + text;
		} else if ("actors".equals(localTag)) {
			// Removes every run of digits followed by a comma: "12,Name" becomes "Name", and
			// "12,A,34,B" becomes "A,B"; directors below is treated the same way.
			vInfo.actors = text.replaceAll("[0-9]+,", "");
		} else if ("directors".equals(localTag)) {
			vInfo.directors = text.replaceAll("[0-9]+,", "");
		} else if ("item".equals(localTag)) {
			list.add(vInfo);
		} else if ("items".equals(localTag)) {
			similarList.setList(list);
		}
	}

	protected void xmlStartElement(String localTag, VodSimilarListObj similarList,
			Attributes attributes) {
		if ("items".equals(localTag)) {
			this.list = new ArrayList<VodChannelInfo>();
		} else if ("item".equals(localTag)) {
			this.vInfo = new VodChannelInfo();
		}
	}
}

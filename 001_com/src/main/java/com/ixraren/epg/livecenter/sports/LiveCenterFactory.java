/*
 * Parses a sports live-center XML feed into a SportsLiveCenterInfo. Each sections element becomes
 * one day, holding its list of match items, and the days form the content's baseInfos. The start
 * and end callbacks share builder fields and a flag that records whether a collection, section,
 * catalog or stream was opened last; the flag decides where id and title text go. At document end,
 * matches from the first day that run past its midnight are moved to the second day, and the first
 * day is then dropped.
 */
package com.ixraren.epg.livecenter.sports;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class LiveCenterFactory extends HttpXmlFactoryBase<SportsLiveCenterInfo>
{

	/**
	 * Builder fields live only while their element is open and are handed off when it ends.
	 */
	private SportsLiveCenterBaseInfo livecenterBaseInfo;
	private SportsLiveCenterItemInfo itemInfo;
	private ArrayList<SportsLiveCenterBaseInfo> livecenterBaseInfos;
	private List<SportsLiveCenterItemInfo> itemInfoList;
	private SportsLiveCenterCategoryInfo category;
	private SportsLiveCenterStreamInfo stream;
	private boolean isSetuped;
	/**
	 * Starts empty, so id or title text that ends before a collection has opened matches none of
	 * the flag checks.
	 */
	private String flag = "";
	/**
	 * Expects at least two days to have been parsed, because index 0 and index 1 are read without
	 * a check.
	 */
	@Override
	protected void XmlEndDocument() {
		super.XmlEndDocument();
		SportsLiveCenterBaseInfo todayinfo = livecenterBaseInfos.get(0);
		SportsLiveCenterBaseInfo morninginfo = livecenterBaseInfos.get(1);

		// The first day's day attribute plus 235959 gives that day's last second.
		long time = CommonUtils.tryParseLong(todayinfo.date+"235959", "yyyyMMddHHmmss");
		List<SportsLiveCenterItemInfo> items = todayinfo.mDatas;
		List<SportsLiveCenterItemInfo> morningItems = morninginfo.mDatas;
		List<SportsLiveCenterItemInfo> filetOutitems = new ArrayList<SportsLiveCenterItemInfo>();
		//拿到今天信息中是跨天的信息
		for (SportsLiveCenterItemInfo info : items) {
			long startTime = CommonUtils.tryParseLong(info.startTime, "yyyy-MM-dd HH:mm:ss");
			long endTime = CommonUtils.tryParseLong(info.endTime, "yyyy-MM-dd HH:mm:ss");
			long currentTime = CommonUtils.getCurrentTime();
			// A match is moved only if it starts strictly before and ends strictly after that last
			// second and has not ended yet. For example, a match running from 23:00 to 01:30 is
			// moved, but one ending exactly at 23:59:59 stays.
			if((startTime < time && endTime > time )&&(currentTime < endTime)){
				info.isYesterday = true;
			    filetOutitems.add(info);
			}
		}
		//将今天信息中跨天的信息添加到第二天信息条目的第一个位置
		morningItems.addAll(0,filetOutitems);
		
		//删除今天信息
		livecenterBaseInfos.remove(0);
	}
	
	@Override
	protected String createUri(List<String> args) {
		return null;
	}

	@Override
	protected SportsLiveCenterInfo createContent() {
		return new SportsLiveCenterInfo();
	}

	@Override
	protected void xmlStartElement(String elementName, SportsLiveCenterInfo content, Attributes attribs) {
		if ("collection".equals(elementName)) {
			livecenterBaseInfos = new ArrayList<SportsLiveCenterBaseInfo>();
			flag = "collection";
		}else if("sections".equals(elementName)){
			livecenterBaseInfo = new SportsLiveCenterBaseInfo();
			livecenterBaseInfo.date = attribs.getValue("day");
			itemInfoList = new ArrayList<SportsLiveCenterItemInfo>();
		}else if("section".equals(elementName)){
			itemInfo = new SportsLiveCenterItemInfo();
			itemInfo.isSetup = true;
			flag = "section";
		}else if("catalog".equals(elementName)){
			category = new SportsLiveCenterCategoryInfo();
			flag = "catalog";
		}else if("stream".equals(elementName)){
			stream = new SportsLiveCenterStreamInfo();
			flag = "stream";
		}else if("title".equals(elementName)){
			// Set on the first title seen inside a section and never cleared. From then on, a
			// title end fills the current item's title whenever that title is still null.
			if(!isSetuped && itemInfo != null && itemInfo.isSetup){
				isSetuped = true;
			}
		}else if("prop".equals(elementName)){
			String eventName = attribs.getValue("props_title");
			String typeId = attribs.getValue("props_typeid");
			// Only a prop whose props_typeid is "4" is used; its props_title becomes the item's
			// turn.
			if("4".equals(typeId)){
				itemInfo.turn = eventName;
			}
		}
	}
	
	@Override
	protected void xmlEndElement(String elementName, String currString, SportsLiveCenterInfo content) {
		if ("id".equals(elementName)) {
			if(flag.equals("collection")){
				content.id = CommonUtils.parseInt(currString);
			}else if(itemInfo.isSetup && itemInfo.id == null){
				itemInfo.id = currString;
			}else if(flag.equals("catalog")){
				category.id = CommonUtils.parseInt(currString);
			}else if(flag.equals("stream")){
				stream.id = CommonUtils.parseInt(currString);
			}
		}else if ("title".equals(elementName)) {
			if(flag.equals("collection")){
				content.title = currString;
			}else if(isSetuped && itemInfo.title == null){
				itemInfo.title = currString;
			}else if(flag.equals("catalog")){
				category.title = currString;
			}else if(flag.equals("stream")){
				stream.title = currString;
			}
		} else if ("start_time".equals(elementName)) {
			itemInfo.startTime = currString;
		} else if ("end_time".equals(elementName)) {
			itemInfo.endTime = currString;
		} else if ("channel_id".equals(elementName)) {
			if(flag.equals("stream")){
				stream.channelId = currString;
			}
		}else if ("ispay".equals(elementName)) {
			int isPay = CommonUtils.parseInt(currString);
			// Any nonzero value counts as paid.
			stream.isPay = (isPay == 0) ? false : true;
		}else if("section".equals(elementName)){
			// category and stream are not reset between sections, so a section without its own
			// catalog or stream gets the previous section's objects.
			itemInfo.categoryInfo = category;
			itemInfo.streamInfo = stream;
			 
			String endTimeStr = itemInfo.endTime;
			long endTime = CommonUtils.tryParseLong(endTimeStr,"yyyy-MM-dd HH:mm:ss");
			long currentTme = CommonUtils.getCurrentTime();
			//合集中节目是否过时 当前时间少于结束时间的才显示
			if(currentTme < endTime){
				itemInfoList.add(itemInfo);				
			}
			// Cleared before dropping the reference so later id and title text is not routed into
			// this item.
			itemInfo.isSetup = false;
			itemInfo = null;
		}else if("sections".equals(elementName)){
			// A day with no remaining matches gets a single placeholder item titled "empty" so the
			// day is still listed.
			if(itemInfoList.size() == 0){
				itemInfo = new SportsLiveCenterItemInfo();
				itemInfo.title = "empty";
				itemInfoList.add(itemInfo);
			}
			itemInfo = null;
			livecenterBaseInfo.mDatas = itemInfoList;
			livecenterBaseInfos.add(livecenterBaseInfo);
		}else if("collection".equals(elementName)){
			content.baseInfos = livecenterBaseInfos;
			livecenterBaseInfo = null;
		}else if("homeTeamid".equals(elementName)){
			itemInfo.homeTeamid = currString;
		}else if("guestTeamid".equals(elementName)){
			itemInfo.guestTeamid = currString;
		}else if("homeTeamTitle".equals(elementName)){
			itemInfo.homeTeamTitle = currString;
		}else if("guestTeamTitle".equals(elementName)){
			itemInfo.guestTeamTitle = currString;
		}
	}

}

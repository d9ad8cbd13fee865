/*
 * Turns a play-info XML reply into one PlayObj by reacting to the SAX start and end events passed
 * down from XmlParser. Start events build entity objects from attributes and attach them to the
 * current channel, stream, file or point. End events fill text-valued fields of dt blocks, logo
 * URLs and uh. The field preTag holds the last container tag opened and is never cleared, so an
 * item tag goes to whichever container started most recently. All builder state lives on the
 * instance, so lists created on first use stay in place for later parses by the same parser.
 */
package com.ixraren.xplayer.utils;

import android.text.TextUtils;

import com.ixraren.xplayer.entity.ChannelObj;
import com.ixraren.xplayer.entity.DtObj;
import com.ixraren.xplayer.entity.File;
import com.ixraren.xplayer.entity.FileItem;
import com.ixraren.xplayer.entity.Img;
import com.ixraren.xplayer.entity.InnerLogoObj;
import com.ixraren.xplayer.entity.LiveObj;
import com.ixraren.xplayer.entity.Logo;
import com.ixraren.xplayer.entity.PlayObj;
import com.ixraren.xplayer.entity.Point;
import com.ixraren.xplayer.entity.PointItem;
import com.ixraren.xplayer.entity.Stream;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PlayXmlParser extends XmlParser<PlayObj> {
	/**
	 * Stores the raw reply string on the parsed result after parsing, so callers get both the
	 * structured fields and the text they came from.
	 */
	@Override
	public PlayObj parseXml(String xml) {
		PlayObj content = super.parseXml(xml);
		content.setPlayInfo(xml);
		return content;
	}

	/** 上一个容器标签 */
	private String preTag;
	/**
	 * The single result object handed out by createContent; dt lists, logo and uh are written here
	 * directly rather than through the content argument.
	 */
	private PlayObj playObj;
	/** 频道 */
	private ChannelObj channelObj;
	/** 直播 */
	private LiveObj liveObj;
	/** 打点 */
	private Point point;
	private PointItem pointItem;
	/**
	 * Created on the first point item and bound to the Point current at that moment; later items
	 * append to this same list even if another point tag starts.
	 */
	private List<PointItem> pointItemList;
	private File file;
	/**
	 * Made once on the first file item and bound to the File current then; each later file item is
	 * appended to it.
	 */
	private List<FileItem> fileItemList;
	private FileItem filetItem;
	/** 直播源 */
	private Stream stream;
	/**
	 * Stream items reuse the FileItem type but are kept in their own list, separate from file
	 * items.
	 */
	private List<FileItem> streamItemList;
	private FileItem streamItem;
	/**
	 * Shared list of dt blocks, created on the first dt tag and set on playObj once.
	 */
	private List<DtObj> dtObjs;
	private DtObj dtObj;
	private Img img;

	// 台标
	private Logo logo;
	/**
	 * A fresh list for each logo tag; url items are added at their end events, and the list is
	 * attached to logo when logo closes.
	 */
	private ArrayList<Logo.LogoItem> logoList;
	private Logo.LogoItem logoItem;

	/**
	 * Dispatches on the tag name to build one entity from its attributes. The live, innerLogo,
	 * point, file and stream branches assume channel start has already set channelObj, and the
	 * item branches assume their container object exists. A missing numeric attribute makes
	 * Integer.valueOf or Long.valueOf throw NumberFormatException.
	 */
	@Override
	protected void xmlStartElement(String tagName, PlayObj content, Attributes atts) {
		// Builds an Error from code. A message attribute is used as it is; otherwise a Chinese
		// text is picked from code and, for codes 2 and 3, from the pay or type attribute, which
		// also becomes subCode.
		if ("error".equalsIgnoreCase(tagName)) {
			com.ixraren.protocols.error.Error error = new com.ixraren.protocols.error.Error();
			error.code = Integer.valueOf(atts.getValue("code"));
			String errorMsg = atts.getValue("message");

			if (errorMsg == null) {
				int errorCode = error.code;
				int errorType = 0;
				switch (errorCode) {
				case 1:
					errorMsg = "用户被屏蔽";
					break;
				// Code 3 reads the pay attribute, e.g. pay="2" gives subCode "2" and the
				// not-purchased text; a pay value outside the listed ones sets subCode but leaves
				// errorMsg null.
				case 3: {
					String payErrorCode = atts.getValue("pay");
					if (payErrorCode != null) {
						int payErrorCodeValue = Integer.valueOf(payErrorCode);
						error.subCode = payErrorCodeValue + "";
						switch (payErrorCodeValue) {
						case 99:
							errorMsg = "付费接口异常";
							break;
						case 1:
							errorMsg = "可播放";
							break;
						case 2:
							errorMsg = "未购买";
							break;
						case 3:
							errorMsg = "购买过期";
							break;
						case 4:
							errorMsg = "数据异常";
							break;
						case -1:
							errorMsg = "用户名为空";
							break;
						}
					} else {
						errorMsg = "未知数据异常";
					}
				}
					break;
				// Code 2 reads type. An empty or missing type breaks out of the outer switch with
				// the unknown-error text and no subCode; e.g. type="0" gives subCode "0" and the
				// program-expired text.
				case 2: {
					// 返回状态类型
					String type = atts.getValue("type");
					if (TextUtils.isEmpty(type)) {
						errorMsg = "未知异常";
						break;
					}
					errorType = Integer.valueOf(type);
					error.subCode = errorType + "";
					switch (errorType) {
					case -1:
						errorMsg = "频道不存在";
						break;
					case 0:
						errorMsg = "节目已过期";
						break;
					case 1:
						errorMsg = "快速下线";
						break;
					case 2:
						errorMsg = "基础频道bpp下线";
						break;
					case 3:
						errorMsg = "分端epg下线";
						break;
					case 4:
						errorMsg = "剧集BPP下线";
						break;
					case 5:
						errorMsg = "剧集/合集分端epg下线";
						break;
					case 6:
						errorMsg = "节目被废弃";
						break;
					default:
						errorMsg = "未知异常";
						break;
					}
					break;
				}
				case 4:
					errorMsg = "表示播放不支持老版本，需要升级";
					break;
				case 5:
					errorMsg = "token校验失败";
					break;
				// Any other code, including 0, keeps a null message.
				default:
					break;
				}
			}
			error.msg = errorMsg;
			content.setError(error);
		} else if ("channel".equalsIgnoreCase(tagName)) {
			// The channel is attached before it is filled, so nested tags can reach it through
			// channelObj; dur, pt, fdn, fd, sectionStart, sectionEnd and ts must all be present
			// and numeric.
			channelObj = new ChannelObj();
			content.setChannelObj(channelObj);
			channelObj.setId(atts.getValue("id"));
			channelObj.setDur(Integer.valueOf(atts.getValue("dur")));
			channelObj.setVt(atts.getValue("vt"));
			channelObj.setNm(atts.getValue("nm"));
			channelObj.setPno(atts.getValue("pno"));
			channelObj.setPayType(Integer.valueOf(atts.getValue("pt")));
			channelObj.setFdn(Integer.valueOf(atts.getValue("fdn")));
			channelObj.setFd(Integer.valueOf(atts.getValue("fd")));
			channelObj.setSectionId(atts.getValue("sectionId"));
			channelObj.setSectionStart(Long.valueOf(atts.getValue("sectionStart")));
			channelObj.setSectionEnd(Long.valueOf(atts.getValue("sectionEnd")));
			channelObj.setTs(Long.valueOf(atts.getValue("ts")));
			channelObj.setClid(atts.getValue("cl"));
			channelObj.setSectionTitle(atts.getValue("sectionTitle"));


		} else if ("live".equalsIgnoreCase(tagName)) {
			liveObj = new LiveObj();
			liveObj.setStart(atts.getValue("start"));
			liveObj.setEnd(atts.getValue("end"));
			channelObj.setLiveObj(liveObj);
		} else if ("innerLogo".equalsIgnoreCase(tagName)) {
			InnerLogoObj innerLogoObj = new InnerLogoObj();
			// Any parse failure, such as a missing coordinate, is caught, and the inner logo is
			// then not attached to the channel.
			try {
				innerLogoObj.align = atts.getValue("align");// 台标：align
				innerLogoObj.innerLogo_ax = Double.valueOf(atts.getValue("ax"));// 台标：ax
				innerLogoObj.innerLogo_ay = Double.valueOf(atts.getValue("ay"));// 台标：ay
				innerLogoObj.innerLogo_awidth = Double.valueOf(atts.getValue("width"));// 台标：width
				innerLogoObj.innerLogo_aheight = Double.valueOf(atts.getValue("height"));// 台标：height
				channelObj.setInnerLogoObj(innerLogoObj);
			} catch (Exception e) {
				com.google.a.a.a.a.a.a_2.a(e);
			}

		} else if ("point".equalsIgnoreCase(tagName)) {
			point = new Point();
			channelObj.setPoint(point);
		} else if (preTag != null && "point".equalsIgnoreCase(preTag)
				&& "item".equalsIgnoreCase(tagName)) {
			// Reached only while preTag is point; a file or stream start in between sends later
			// items to that container instead.
			if (pointItemList == null) {
				pointItemList = new ArrayList<PointItem>();
				point.setItemList(pointItemList);
			}
			pointItem = new PointItem();
			pointItem.setType(atts.getValue("type"));
			pointItem.setTime(Integer.valueOf(atts.getValue("time")));
			pointItem.setTitle(atts.getValue("title"));
			pointItemList.add(pointItem);
		} else if ("file".equalsIgnoreCase(tagName)) {
			file = new File();
			// The cur attribute must be present and numeric.
			file.setCur(Integer.valueOf(atts.getValue("cur")));
			channelObj.setFile(file);
		} else if (preTag != null && "file".equalsIgnoreCase(preTag)
				&& "item".equalsIgnoreCase(tagName)) {
			if (fileItemList == null) {
				fileItemList = new ArrayList<FileItem>();
				file.setItemList(fileItemList);
			}
			// Unlike stream items, file items also take drm and token.
			filetItem = new FileItem();
			filetItem.setBitrate(atts.getValue("bitrate"));
			filetItem.setFormat(atts.getValue("format"));
			filetItem.setFt(Integer.valueOf(atts.getValue("ft")));
			filetItem.setRid(atts.getValue("rid"));
			filetItem.setWidth(Integer.valueOf(atts.getValue("width")));
			filetItem.setHeight(Integer.valueOf(atts.getValue("height")));
			filetItem.setVip(Integer.valueOf(atts.getValue("vip")));
			filetItem.setWatch(atts.getValue("watch"));
			filetItem.setDrm(atts.getValue("drm"));
			filetItem.setToken(atts.getValue("token"));
			fileItemList.add(filetItem);
		} else if ("stream".equalsIgnoreCase(tagName)) {
			// delay and interval stay as strings; interval is later the fallback for img when img
			// has no i attribute.
			stream = new Stream();
			stream.delay = atts.getValue("delay");
			stream.interval = atts.getValue("interval");
			stream.cft = Integer.valueOf(atts.getValue("cft"));
			channelObj.setStream(stream);
		} else if (preTag != null && "stream".equalsIgnoreCase(preTag)
				&& "item".equalsIgnoreCase(tagName)) {
			if (streamItemList == null) {
				streamItemList = new ArrayList<FileItem>();
				stream.setItemList(streamItemList);
			}
			streamItem = new FileItem();
			streamItem.setBitrate(atts.getValue("bitrate"));
			streamItem.setFormat(atts.getValue("format"));
			streamItem.setFt(Integer.valueOf(atts.getValue("ft")));
			streamItem.setRid(atts.getValue("rid"));
			streamItem.setWidth(Integer.valueOf(atts.getValue("width")));
			streamItem.setHeight(Integer.valueOf(atts.getValue("height")));
			streamItem.setVip(Integer.valueOf(atts.getValue("vip")));
			streamItem.setWatch(atts.getValue("watch"));
			streamItemList.add(streamItem);
		} else if ("dt".equalsIgnoreCase(tagName)) {
			// Each dt tag appends a new DtObj; ft is optional, and its child text is filled in
			// xmlEndElement while preTag is dt.
			if (dtObjs == null) {
				dtObjs = new ArrayList<DtObj>();
				playObj.setDtObjs(dtObjs);
			}
			dtObj = new DtObj();
			if (atts.getValue("ft") != null) {
				dtObj.setFt(Integer.valueOf(atts.getValue("ft")));
			}
			dtObjs.add(dtObj);
		} else if ("img".equalsIgnoreCase(tagName)) {
			img = new Img();
			// The i attribute wins; otherwise an earlier stream's interval is parsed, e.g. stream
			// interval="10" with no i gives 10. With neither, the interval is left unset.
			if (atts.getValue("i") != null) {
				img.setInterval(Integer.valueOf(atts.getValue("i")));
			} else if (stream != null && stream.interval != null) {
				img.setInterval(Integer.valueOf(stream.interval));
			}
			img.setRowNum(Integer.valueOf(atts.getValue("r")));
			img.setColumnNum(Integer.valueOf(atts.getValue("c")));
			img.setHeight(Integer.valueOf(atts.getValue("h")));
			content.setImg(img);
		} else if ("logo".equalsIgnoreCase(tagName)) {
			// Starts a fresh logo and item list; ax and ay go through Double.parseDouble, which
			// throws on a missing value.
			logo = new Logo();
			logo.setAlign(atts.getValue("align"));
			logo.setAx(Double.parseDouble(atts.getValue("ax")));
			logo.setAy(Double.parseDouble(atts.getValue("ay")));
			logoList = new ArrayList<Logo.LogoItem>();
		} else if (("logo".equalsIgnoreCase(preTag) && "url".equalsIgnoreCase(tagName))) {
			// Only url tags after a logo start make an item; ext is set here and the url text at
			// the end event.
			logoItem = new Logo.LogoItem();
			logoItem.setExt(atts.getValue("ext"));
		} else if ("e".equals(tagName)) {

		}

		// Only these container tags move preTag; item, url and leaf tags leave it as it was, which
		// lets later items find their container.
		if ("file".equalsIgnoreCase(tagName) || "channel".equalsIgnoreCase(tagName)
				|| "dt".equalsIgnoreCase(tagName) || "drag".equalsIgnoreCase(tagName)
				|| "stream".equalsIgnoreCase(tagName) || "point".equalsIgnoreCase(tagName)
				|| "logo".equalsIgnoreCase(tagName) || "drag".equalsIgnoreCase(tagName)
				|| "e".equalsIgnoreCase(tagName) || "rtmp".equalsIgnoreCase(tagName)) {
			preTag = tagName;
		}

	}

	/**
	 * Acts only when text ch is given. dt child text is trimmed into the most recent DtObj, logo
	 * items get their URL and are collected, and uh goes straight onto playObj.
	 */
	@Override
	protected void xmlEndElement(String tagName, String ch, PlayObj content) {
		if (ch != null) {
			// preTag stays dt until another container starts, so sh, st, bwt, bh, port and key
			// tags after a dt block all land in the last DtObj.
			if (preTag != null && "dt".equalsIgnoreCase(preTag) && dtObj != null) {
				if ("sh".equalsIgnoreCase(tagName)) {
					dtObj.setSh(ch.toString().trim());
				} else if ("st".equalsIgnoreCase(tagName)) {
					dtObj.setSt(ch.toString().trim());
				} else if ("bwt".equalsIgnoreCase(tagName)) {
					dtObj.setBwt(ch.toString().trim());
				} else if ("bh".equalsIgnoreCase(tagName)) {
					dtObj.setBh(ch.toString().trim());
				} else if ("port".equalsIgnoreCase(tagName)) {
					dtObj.setPort(ch.toString().trim());
				} else if ("key".equalsIgnoreCase(tagName)) {
					dtObj.setK(ch.toString().trim());
				}
			}

			// Closing logo attaches the gathered list; this runs only when non-null text arrives
			// for the logo end.
			if ("logo".equalsIgnoreCase(tagName)) {
				logo.setLogos(logoList);
				playObj.setLogo(logo);
			} else if (("logo".equalsIgnoreCase(preTag) && "url".equalsIgnoreCase(tagName))) {
				// URL text is stored untrimmed, unlike the dt fields; logoItem is cleared so the
				// next url start makes a fresh one.
				logoItem.setUrl(ch);
				logoList.add(logoItem);
				logoItem = null;
			}
			if ("uh".equalsIgnoreCase(tagName)) {
				playObj.setUh(ch.toString().trim());
			}
		}
	}

	/**
	 * Lazily creates one PlayObj per parser and returns that same object on every call, which is
	 * why writes to playObj reach the content being built.
	 */
	@Override
	protected PlayObj createContent() {
		if (this.playObj == null) {
			this.playObj = new PlayObj();
		}
		return this.playObj;
	}

}

/*
 * Turns a VAST XML string into a list of VastAdInfo models using dom4j. parse() reads the text and
 * passes the root to parseAdList, which fills either an InLine or a Wrapper model for each Ad
 * element and hands the Creatives element to doCreatives. doCreatives builds one Creative per
 * entry and fills a single Linear builder through parseCreativeExtensions, parseTrackingEvent and
 * parseClickTracking, or through parseNonLinearAds for NonLinearAds. A BackupAdList inside
 * Extensions is parsed by calling parseAdList again, so backup ads follow the same rules as
 * top-level ads.
 */
package com.zalnera.android.ad.vast;

import android.text.TextUtils;

import com.zalnera.android.ad.vast.model.VastAdInfo;
import com.zalnera.android.ad.vast.model.VastAdInfo.AdOrder;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.ClickThrough;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.CreativeExtension;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.Extension;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.TrackingEvent;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.Wrapper;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class VastAdInfoParser {

	/**
	 * Raw VAST XML text from the constructor, read only by parse().
	 */
	private String adContent;

	public VastAdInfoParser(String adContent) {
		this.adContent = adContent;
	}

	/**
	 * Returns null when the text is not well-formed XML, when any other exception is thrown while
	 * parsing, or when the root has no Ad children; errors are only logged, so callers must check
	 * for null.
	 */
	public ArrayList<VastAdInfo> parse() {
		ArrayList<VastAdInfo> ad = null;
		try {
			Document doc = DocumentHelper.parseText(adContent);
			Element root = doc.getRootElement();
			ad = parseAdList(root);
		} catch (DocumentException e) {
			LogUtils.error(e.toString());
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		return ad;
	}

	/**
	 * Reads only the direct Ad children of root. The list is created lazily, so an element with no
	 * Ad children gives null rather than an empty list; backup lists behave the same way.
	 */
	public ArrayList<VastAdInfo> parseAdList(Element root) {
		ArrayList<VastAdInfo> ivVastAds = null;
		Iterator<?> adIt = root.elementIterator("Ad");
		while (adIt.hasNext()) {
			Element adEle = (Element) adIt.next();
			VastAdInfo.Builder adBuilder = new VastAdInfo.Builder();
			if (ivVastAds == null) {
				ivVastAds = new ArrayList<VastAdInfo>();
			}
			// The ad is added before its id and body are set, so an Ad with neither InLine nor
			// Wrapper still appears in the list with only its id.
			ivVastAds.add(adBuilder.getAd());
			adBuilder.setId(adEle.attributeValue("id"));
			// InLine is checked first, so an Ad that holds both InLine and Wrapper is parsed as
			// inline and its Wrapper is ignored.
			if (adEle.element("InLine") != null) {
				adBuilder.setOrder(VastAdInfo.AdOrder.INLINE_FIRST);
				Element inline = adEle.element("InLine");
				InLine.Builder inLineBuilder = new InLine.Builder();
				adBuilder.setInLine(inLineBuilder.getInLine());

				Element adSystem = inline.element("AdSystem");
				if (adSystem != null) {
					String adSystemStr = adSystem.getTextTrim();
					inLineBuilder.setAdSystem(adSystemStr);
				}

				Element adTitle = inline.element("AdTitle");
				if (adTitle != null) {
					inLineBuilder.setAdTitle(adTitle.getTextTrim());
				}

				// Impression texts are trimmed and blank ones dropped. The list is always set, so
				// an InLine with no usable Impression gets an empty list.
				ArrayList<String> impressions = new ArrayList<String>();
				Iterator<?> impIt = inline.elementIterator("Impression");
				while (impIt.hasNext()) {
					Element impEle = (Element) impIt.next();
					String impressionStr = impEle.getTextTrim();
					if (!TextUtils.isEmpty(impressionStr))
						impressions.add(impressionStr);
				}
				inLineBuilder.setImpressions(impressions);

				// doCreatives returns an empty list when Creatives is absent.
				inLineBuilder.setCreatives(doCreatives(
						inline.element("Creatives"), AdOrder.INLINE_FIRST));

				// Only the first Extension child is read. One Extension model is added as soon as
				// Extensions exists, even when it has no Extension or BackupAdList, and in that
				// case its backup list stays unset.
				Element extensions = inline.element("Extensions");
				if (extensions != null) {
					ArrayList<Extension> extensionList = new ArrayList<Extension>();
					inLineBuilder.setExtensions(extensionList);
					Extension.Builder extensionBuilder = new Extension.Builder();
					extensionList.add(extensionBuilder.getExtension());

					Element extension = extensions.element("Extension");
					if (extension != null) {
						Element backupAds = extension.element("BackupAdList");
						if (backupAds != null) {
							// Recursive call: the backup ads' own Ad children are parsed with the
							// same InLine/Wrapper rules, and the result is null when there are
							// none.
							ArrayList<VastAdInfo> backupAdList = parseAdList(backupAds);
							extensionBuilder.setBackupAdList(backupAdList);
						}
					}
				}
			} else if (adEle.element("Wrapper") != null) {
				adBuilder.setOrder(VastAdInfo.AdOrder.WRAPPER_FIRST);
				Element wrapperEle = adEle.element("Wrapper");
				Wrapper.Builder wrapperBuilder = new Wrapper.Builder();
				adBuilder.setWrapper(wrapperBuilder.getWrapper());

				// Unlike the InLine branch, a missing AdSystem or VASTAdTagURI still reaches the
				// setter, because dom4j's elementTextTrim returns null for an absent child.
				String adSystemStr = wrapperEle.elementTextTrim("AdSystem");
				wrapperBuilder.setAdSystem(adSystemStr);

				String tagUriStr = wrapperEle.elementTextTrim("VASTAdTagURI");
				wrapperBuilder.setVastAdTagUri(tagUriStr);

				ArrayList<String> impressions = new ArrayList<String>();
				Iterator<?> impIt = wrapperEle.elementIterator("Impression");
				while (impIt.hasNext()) {
					Element impEle = (Element) impIt.next();
					String impressionStr = impEle.getTextTrim();
					if (!TextUtils.isEmpty(impressionStr))
						impressions.add(impressionStr);
				}
				wrapperBuilder.setImpressions(impressions);

				wrapperBuilder.setCreatives(doCreatives(
						wrapperEle.element("Creatives"), AdOrder.WRAPPER_FIRST));

				Element extensions = wrapperEle.element("Extensions");
				if (extensions != null) {
					ArrayList<Extension> extensionList = new ArrayList<Extension>();
					wrapperBuilder.setExtensions(extensionList);
					Extension.Builder extensionBuilder = new Extension.Builder();
					extensionList.add(extensionBuilder.getExtension());
					Element extension = extensions.element("Extension");
					if (extension != null) {
						Element backupAds = extension.element("BackupAdList");
						if (backupAds != null) {
							ArrayList<VastAdInfo> backupAdList = parseAdList(backupAds);
							extensionBuilder.setBackupAdList(backupAdList);
						}
					}
				}
			}
		}
		return ivVastAds;
	}

	/**
	 * Returns an empty list when creatives is null. Each Creative element yields one Creative
	 * model with its sequence attribute. The Linear element and NonLinearAds each fill a Linear
	 * model, and the order argument is not read here.
	 */
	public ArrayList<VastAdInfo.InLine.Creative> doCreatives(Element creatives,
			int order) {
		ArrayList<VastAdInfo.InLine.Creative> creativeList = new ArrayList<VastAdInfo.InLine.Creative>();
		if (creatives != null) {
			Iterator<?> it = creatives.elementIterator("Creative");
			VastAdInfo.InLine.Creative.Builder creativeBuilder = null;
			while (it.hasNext()) {
				Element creativeEle = (Element) it.next();
				creativeBuilder = new VastAdInfo.InLine.Creative.Builder();
				creativeList.add(creativeBuilder.getCreative());
				String sequence = creativeEle.attributeValue("sequence");
				creativeBuilder.setSequence(sequence);
				Element linear = creativeEle.element("Linear");
				if (linear != null) {
					VastAdInfo.InLine.Creative.Linear.Builder linearBuilder = new VastAdInfo.InLine.Creative.Linear.Builder();
					creativeBuilder.setLinear(linearBuilder.getLinear());

					// For a linear creative, extensions are read from Linear/CreativeExtensions
					// and tracking from Linear/TrackingEvents, all on the same linearBuilder.
					parseCreativeExtensions(linear, linearBuilder);

					String duration = linear.elementTextTrim("Duration");
					linearBuilder.setDuration(duration);

					parseTrackingEvent(linear, linearBuilder);

					// ClickThrough entries are kept even when their text is empty, unlike
					// impressions. ClickTracking children of VideoClicks are read by
					// parseClickTracking on the same builder.
					Element videoClicks = linear.element("VideoClicks");
					if (videoClicks != null) {
						ArrayList<ClickThrough> clickThroughList = new ArrayList<ClickThrough>();
						Iterator<?> videoClickThroughIt = videoClicks
								.elementIterator("ClickThrough");
						while (videoClickThroughIt.hasNext()) {
							Element clickThrough = (Element) videoClickThroughIt
									.next();
							ClickThrough.Builder clickThroughBuilder = new ClickThrough.Builder();
							String clickThroughUrl = clickThrough.getTextTrim();
							clickThroughBuilder.setClickThroughUrl(clickThroughUrl);
							clickThroughList.add(clickThroughBuilder.getClickThrough());
						}
						linearBuilder.setVideoClicks(clickThroughList);

						parseClickTracking(false, videoClicks, linearBuilder);
					} else {
						// 没有VideoClicks时使用空列表
						linearBuilder
								.setVideoClicks(new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough>());
						// Click trackings are emptied here because parseClickTracking runs only
						// when VideoClicks exists.
						linearBuilder
								.setClickTrackings(new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking>());
					}

					// With no MediaFiles element the media file list is never set, unlike the
					// click and tracking lists.
					Element mediaFiles = linear.element("MediaFiles");
					if (mediaFiles != null) {
						ArrayList<MediaFile> mediaFileList = new ArrayList<MediaFile>();
						Iterator<?> itMediaFiles = mediaFiles
								.elementIterator("MediaFile");
						while (itMediaFiles.hasNext()) {
							Element mediaFile = (Element) itMediaFiles.next();
							MediaFile.Builder mediaFileBuilder = new MediaFile.Builder();
							String delivery = mediaFile
									.attributeValue("delivery");
							mediaFileBuilder.setDelivery(delivery);
							String heightStr = mediaFile
									.attributeValue("height");
							// height, width and maintainAspectRatio come from attributes and are
							// converted by ParseUtil; the url is the element's trimmed text.
							mediaFileBuilder.setHeight(ParseUtil
									.parseInt(heightStr));
							String widthStr = mediaFile
									.attributeValue("width");
							mediaFileBuilder.setWidth(ParseUtil
									.parseInt(widthStr));
							String id = mediaFile.attributeValue("id");
							mediaFileBuilder.setId(id);
							String maintainAspectRatio = mediaFile
									.attributeValue("maintainAspectRatio");
							mediaFileBuilder.setMaintainAspectRatio(ParseUtil
									.parseBoolean(maintainAspectRatio));
							String typeAttr = mediaFile.attributeValue("type");
							mediaFileBuilder.setType(typeAttr);
							String mediaFileUrl = mediaFile.getTextTrim();
							mediaFileBuilder.setUrl(mediaFileUrl);

							mediaFileList.add(mediaFileBuilder.getMediaFile());
						}
						linearBuilder.setMediaFiles(mediaFileList);
					}
				}
				// A creative with both Linear and NonLinearAds ends with the non-linear model,
				// because this setLinear call replaces the one made above.
				Element nonLinear = creativeEle.element("NonLinearAds");
				if (nonLinear != null) {
					VastAdInfo.InLine.Creative.Linear.Builder nonLinearBuilder = new VastAdInfo.InLine.Creative.Linear.Builder();
					parseNonLinearAds(nonLinear, nonLinearBuilder);
					creativeBuilder.setLinear(nonLinearBuilder.getLinear());
				}
			}
		}
		return creativeList;
	}

	/**
	 * Does nothing if either argument is null; otherwise the tracking list is always set. For
	 * example, a linear with no TrackingEvents gets an empty list. Each Tracking child keeps its
	 * event attribute and trimmed URL, without filtering out blank entries.
	 */
	protected void parseTrackingEvent(Element linear,
			VastAdInfo.InLine.Creative.Linear.Builder linearBuilder) {
		if ((linearBuilder != null) && (linear != null)) {
			Element trackingEvents = linear.element("TrackingEvents");
			if (trackingEvents != null) {
				ArrayList<TrackingEvent> trackingEventList = new ArrayList<TrackingEvent>();
				Iterator<?> itTrackingEvents = trackingEvents
						.elementIterator("Tracking");
				while (itTrackingEvents.hasNext()) {
					Element trackingEvent = (Element) itTrackingEvents.next();
					TrackingEvent.Builder trackingEventBuilder = new TrackingEvent.Builder();
					String eventAttr = trackingEvent.attributeValue("event");
					trackingEventBuilder.setEvent(eventAttr);
					String trackingContent = trackingEvent.getTextTrim();
					trackingEventBuilder.setTracking(trackingContent);
					trackingEventList.add(trackingEventBuilder.getTrackingEvent());
				}
				linearBuilder.setTrackingEvents(trackingEventList);
			} else {
				// 没有TrackingEvents时使用空列表
				linearBuilder
						.setTrackingEvents(new ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent>());
			}
		}
	}

	/**
	 * isNonLinear picks the child name: ClickTracking under VideoClicks, or NonLinearClickTracking
	 * under NonLinear. clickTracking must not be null, since it is dereferenced directly. The call
	 * replaces any click-tracking list already on the builder.
	 */
	protected void parseClickTracking(boolean isNonLinear,
			Element clickTracking,
			VastAdInfo.InLine.Creative.Linear.Builder linearBuilder) {
		ArrayList<ClickTracking> cliTrackList = new ArrayList<ClickTracking>();
		Iterator<?> itClickTracking = clickTracking
				.elementIterator(isNonLinear ? "NonLinearClickTracking"
						: "ClickTracking");
		while (itClickTracking.hasNext()) {
			Element cliTrackEle = (Element) itClickTracking.next();
			ClickTracking.Builder cTrackBuilder = new ClickTracking.Builder();
			String trackUrl = cliTrackEle.getTextTrim();
			cTrackBuilder.setClickTrackingUrl(trackUrl);
			cliTrackList.add(cTrackBuilder.getClickTracking());
		}
		linearBuilder.setClickTrackings(cliTrackList);

	}

	/**
	 * Sets the extension list only when CreativeExtensions exists. Mute, ThirdPartyCreative and
	 * IgnoreDuration are true only for the exact text "true", so "TRUE" or "1" read as false.
	 * IsOralAd is true only for "1". Owner, Ui and IgnoreAdvert are converted by
	 * ParseUtil.parseInt.
	 */
	protected void parseCreativeExtensions(Element linear,
			VastAdInfo.InLine.Creative.Linear.Builder linearBuilder) {
		if ((linearBuilder != null) && (linear != null)) {
			Element creativeExtensions = linear
					.element("CreativeExtensions");
			if (creativeExtensions != null) {
				ArrayList<CreativeExtension> creativeExtensionList = new ArrayList<CreativeExtension>();
				Iterator<?> itCreativeExtensions = creativeExtensions
						.elementIterator("CreativeExtension");
				while (itCreativeExtensions.hasNext()) {
					Element creativeExtension = (Element) itCreativeExtensions.next();
					CreativeExtension.Builder creativeExtensionBuilder = new CreativeExtension.Builder();

					
					String positionId=creativeExtension.elementTextTrim("PositionId");
					creativeExtensionBuilder.setPositionId(positionId);
				
					String mute=creativeExtension.elementTextTrim("Mute");
					if("true".equals(mute))
					{
						creativeExtensionBuilder.setMute(true);
					}
					else
					{
						creativeExtensionBuilder.setMute(false);
					}
					String s=creativeExtension.elementTextTrim("ThirdPartyCreative");
					if("true".equals(s))
					{
						creativeExtensionBuilder.setThirdPartyCreative(true);
					}
					else
					{
						creativeExtensionBuilder.setThirdPartyCreative(false);
					}
				
				
					String sdkExtension=creativeExtension.elementTextTrim("SDKextension");
					creativeExtensionBuilder.setSdkExtension(sdkExtension);
					
					String owner=creativeExtension.elementTextTrim("Owner");
					creativeExtensionBuilder.setOwner(ParseUtil.parseInt(owner));
					
					String ui=creativeExtension.elementTextTrim("Ui");
					creativeExtensionBuilder.setUi(ParseUtil.parseInt(ui));
					
					String ignoreAdvert=creativeExtension.elementTextTrim("IgnoreAdvert");
					creativeExtensionBuilder.setIgnoreAdvert(ParseUtil.parseInt(ignoreAdvert));
					
					
				    
					String ignoreDuration=creativeExtension.elementTextTrim("IgnoreDuration");
					creativeExtensionBuilder.setIgnoreDuration("true".equals(ignoreDuration));

					String sdkMonitor=creativeExtension.elementTextTrim("SDKmonitor");
					creativeExtensionBuilder.setSdkMonitor(sdkMonitor);

					String isOralAdStr = creativeExtension.elementTextTrim("IsOralAd");
					if ("1".equals(isOralAdStr)) {
						creativeExtensionBuilder.setIsOraAd(true);
					} else {
						creativeExtensionBuilder.setIsOraAd(false);
					}

					String noAdReturnNoticeUrl = creativeExtension
							.elementTextTrim("NoAdReturnNoticeUrl");
					// The notice URLs are set only when their text is non-empty, so an absent or
					// blank element leaves the builder's value untouched.
					if (!TextUtils.isEmpty(noAdReturnNoticeUrl)) {
						creativeExtensionBuilder.setNoAdReturnNoticeUrl(noAdReturnNoticeUrl);
					}
					String wrapperFillNoticeUrl = creativeExtension
							.elementTextTrim("WrapperFillNoticeUrl");
					if (!TextUtils.isEmpty(wrapperFillNoticeUrl)) {
						creativeExtensionBuilder.setWrapperFillNoticeUrl(wrapperFillNoticeUrl);
					}
					String wrapperBackupNoticeUrl = creativeExtension
							.elementTextTrim("WrapperBackupNoticeUrl");
					if (!TextUtils.isEmpty(wrapperBackupNoticeUrl)) {
						creativeExtensionBuilder.setWrapperBackupNoticeUrl(wrapperBackupNoticeUrl);
					}

					// The macro list is attached before it is filled, so every extension carries a
					// list, empty when there is no Macros element.
					ArrayList<CreativeExtension.Macro> macroList = new ArrayList<CreativeExtension.Macro>();
					creativeExtensionBuilder.setMacros(macroList);
					Element macros = creativeExtension.element("Macros");
					if (macros != null) {
						Iterator<?> itMacro = macros.elementIterator("Macro");
						if (itMacro != null) {
							while (itMacro.hasNext()) {
								Element ei = (Element) itMacro.next();
								if (ei != null) {
									CreativeExtension.Macro m = new CreativeExtension.Macro();
									m.name = ei.elementTextTrim("Name");
									m.value = ei.elementTextTrim("Value");
									// Backslash is escaped first so that the backslashes added for
									// later characters are not doubled. For example, "a.b$"
									// becomes "a.b\$" after "$" and then "a\.b\$" after ".".
									String[] chars = { "\\", "$", "(", ")", "*", "+", ".",
											"[", "]", "?", "^", "{", "}", "|" };
									for (String c : chars) {
										if (m.name != null && m.name.contains(c)) {
											m.name = m.name.replace(c, "\\" + c);// 正则表达式转义。
										}
									}
									// Macros whose Name is missing or empty are dropped; Value may
									// still be null for kept entries.
									if (!TextUtils.isEmpty(m.name)) {
										macroList.add(m);
									}
								}
							}
						}
					}

					creativeExtensionList.add(creativeExtensionBuilder.getCreativeExtension());
				}
				linearBuilder.setCreativeExtensions(creativeExtensionList);
			}
		}
	}

	/**
	 * Tracking events come from the NonLinearAds element itself. Duration, size, extensions and
	 * NonLinearClickTracking come from its first NonLinear child only. That child becomes a single
	 * MediaFile, whose type and url stay unset without StaticResource. With no NonLinear child,
	 * only tracking events are filled.
	 */
	private void parseNonLinearAds(Element nonLinear, VastAdInfo.InLine.Creative.Linear.Builder linearBuilder) {
		if ((linearBuilder != null) && (nonLinear != null)) {
			parseTrackingEvent(nonLinear, linearBuilder);
			Element nonLiner = nonLinear.element("NonLinear");
			if (nonLiner != null) {
				String duration = nonLiner.attributeValue("minSuggestedDuration");
				linearBuilder.setDuration(duration);

				MediaFile.Builder mediaFileBuilder = new MediaFile.Builder();
				String heightStr = nonLiner.attributeValue("height");
				mediaFileBuilder.setHeight(ParseUtil.parseInt(heightStr));
				String widthStr = nonLiner.attributeValue("width");
				mediaFileBuilder.setWidth(ParseUtil.parseInt(widthStr));
				Element staticResource = nonLiner.element("StaticResource");
				if (staticResource != null) {
					String typeAttr = staticResource.attributeValue("creativeType");
					mediaFileBuilder.setType(typeAttr);
					String mediaFileUrl = staticResource.getTextTrim();
					mediaFileBuilder.setUrl(mediaFileUrl);
				}
				MediaFile mediaFile = mediaFileBuilder.getMediaFile();

				ArrayList<MediaFile> mediaFileList = new ArrayList<MediaFile>();
				mediaFileList.add(mediaFile);

				linearBuilder.setMediaFiles(mediaFileList);

				parseCreativeExtensions(nonLiner, linearBuilder);

				parseClickTracking(true, nonLiner, linearBuilder);
			}
		}
	}
}

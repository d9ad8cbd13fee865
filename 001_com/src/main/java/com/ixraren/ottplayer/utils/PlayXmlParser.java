/*
 * Builds a PlayObj from play-info XML through the XmlParser callbacks. onStartElement routes to
 * parseStartTag, which reads attributes into entity objects. onEndElement routes to parseTagText,
 * which reads element text. The fields carry the open channel, file, stream, dt, logo and their
 * item lists between callbacks. currentTag remembers the last container element, so a following
 * "item" or "url" attaches to the right parent. None of these fields is ever reset, and
 * PlayUrlUtils creates a fresh parser for each document.
 */
package com.ixraren.ottplayer.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.entity.play.ChannelObj;
import com.ixraren.ottplayer.entity.play.DtObj;
import com.ixraren.ottplayer.entity.play.File;
import com.ixraren.ottplayer.entity.play.FileItem;
import com.ixraren.ottplayer.entity.play.Img;
import com.ixraren.xplayer.entity.InnerLogoObj;
import com.ixraren.ottplayer.entity.play.LiveObj;
import com.ixraren.xplayer.entity.Logo;
import com.ixraren.ottplayer.entity.play.PlayObj;
import com.ixraren.ottplayer.entity.play.Point;
import com.ixraren.ottplayer.entity.play.PointItem;
import com.ixraren.ottplayer.entity.play.Stream;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PlayXmlParser extends XmlParser {

    private PlayObj playObj;
    private ChannelObj channelObj;
    private Point point;
    private PointItem pointItem;
    private List<PointItem> pointItems;
    private File file;
    private List<FileItem> fileItems;
    private Stream stream;
    private List<FileItem> streamItems;
    private FileItem streamItem;
    private List<DtObj> dtObjs;
    private DtObj dtObj;
    private LiveObj liveObj;
    private Img img;
    private String currentTag;
    private Logo logo;
    private ArrayList<Logo.LogoItem> logoItems;
    private Logo.LogoItem logoItem;

    /**
     * content is cast to PlayObj; createContent supplies the shared playObj for it.
     */
    @Override
    protected void onEndElement(String tag, String text, Object content) {
        parseTagText(tag, text, (PlayObj) content);
    }

    @Override
    protected Object createContent() {
        return getPlayObj();
    }

    /**
     * Created once and then reused. The dt, logo and uh handlers write to this field directly
     * rather than to the content argument, so they rely on it being the same object.
     */
    protected PlayObj getPlayObj() {
        if (playObj == null) {
            playObj = new PlayObj();
        }
        return playObj;
    }

    @Override
    protected void onStartElement(String tag, Object content, Attributes attrs) {
        parseStartTag(tag, (PlayObj) content, attrs);
    }

    @Override
    public PlayObj parseXml(String xml) {
        PlayObj playObj = (PlayObj) super.parseXml(xml);
        playObj.setPlayInfo(xml);
        return playObj;
    }

    protected void parseStartTag(String tag, PlayObj content, Attributes attrs) {
        // "code" must be numeric, or Integer.valueOf throws. A "message" attribute always wins;
        // the built-in texts are used only when it is absent.
        if ("error".equalsIgnoreCase(tag)) {
            com.ixraren.ottplayer.error.Error error = new com.ixraren.ottplayer.error.Error();
            error.code = Integer.valueOf(attrs.getValue("code"));
            String errorMsg = null;
            errorMsg = attrs.getValue("message");
            if (errorMsg == null) {
                switch (error.code) {
                    case 1:
                        errorMsg = "用户被屏蔽";
                        break;

                    // Code 2 reads the "type" attribute as a sub-code; a missing type or an
                    // unlisted value both give the generic unknown text.
                    case 2:
                        if (!TextUtils.isEmpty(attrs.getValue("type"))) {
                            int type = Integer.valueOf(attrs.getValue("type"));
                            error.subCode = type + "";
                            switch (type) {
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

                                case -1:
                                    errorMsg = "频道不存在";
                                    break;

                                case 5:
                                    errorMsg = "剧集/合集分端epg下线";
                                    break;

                                case 6:
                                    errorMsg = "节目被废弃";
                                    break;

                                default:
                                    errorMsg = "未知异常";
                            }
                        } else {
                            errorMsg = "未知异常";
                        }
                        break;

                    // Code 3 is the payment case that PlayUrlUtils keeps parsing after. "pay"
                    // becomes the sub-code, and an unlisted pay value leaves the message null.
                    case 3:
                        if (attrs.getValue("pay") != null) {
                            int type = Integer.valueOf(attrs.getValue("pay"));
                            error.subCode = type + "";
                            switch (type) {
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
                                case 99:
                                    errorMsg = "付费接口异常";
                                    break;
                                case -1:
                                    errorMsg = "用户名为空";
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            errorMsg = "未知数据异常";
                        }
                        break;
                    case 4:
                        errorMsg = "表示播放不支持老版本，需要升级";
                        break;
                    case 5:
                        errorMsg = "token校验失败";
                        break;
                    // Any other code keeps a null message.
                    default:
                        break;
                }
            }
            error.msg = errorMsg;
            content.setError(error);
        } else if ("channel".equalsIgnoreCase(tag)) {
            channelObj = new ChannelObj();
            content.setChannelObj(channelObj);
            channelObj.setId(attrs.getValue("id"));
            channelObj.setDur(Integer.valueOf(attrs.getValue("dur")));
            channelObj.setVt(attrs.getValue("vt"));
            channelObj.setNm(attrs.getValue("nm"));
            channelObj.setPno(attrs.getValue("pno"));
            channelObj.setPayType(Integer.valueOf(attrs.getValue("pt")));
            channelObj.setFdn(Integer.valueOf(attrs.getValue("fdn")));
            channelObj.setFd(Integer.valueOf(attrs.getValue("fd")));
            channelObj.setCanTrail(Integer.valueOf(attrs.getValue("canTrail")));
            channelObj.setSectionId(attrs.getValue("sectionId"));
            channelObj.setSectionStart(Long.valueOf(attrs.getValue("sectionStart")));
            channelObj.setSectionEnd(Long.valueOf(attrs.getValue("sectionEnd")));
            channelObj.setTs(Long.valueOf(attrs.getValue("ts")));
            channelObj.setClid(attrs.getValue("cl"));
            channelObj.setSectionTitle(attrs.getValue("sectionTitle"));
            channelObj.setCollectionId(attrs.getValue("hjid"));
            channelObj.setCollectionTitle(attrs.getValue("hjnm"));
        } else if ("live".equalsIgnoreCase(tag)) {
            liveObj = new LiveObj();
            liveObj.setStart(attrs.getValue("start"));
            liveObj.setEnd(attrs.getValue("end"));
            channelObj.setLiveObj(liveObj);

        } else if ("innerLogo".equalsIgnoreCase(tag)) {
            InnerLogoObj innerLogoObj = new InnerLogoObj();
            // Any failure, such as a missing coordinate, is only logged, and the channel keeps no
            // inner logo.
            try {
                innerLogoObj.align = attrs.getValue("align");
                innerLogoObj.innerLogo_ax = Double.valueOf(attrs.getValue("ax"));
                innerLogoObj.innerLogo_ay = Double.valueOf(attrs.getValue("ay"));
                innerLogoObj.innerLogo_awidth = Double.valueOf(attrs.getValue("width"));
                innerLogoObj.innerLogo_aheight = Double.valueOf(attrs.getValue("height"));
                channelObj.setInnerLogoObj(innerLogoObj);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if ("point".equalsIgnoreCase(tag)) {

            point = new Point();
            channelObj.setPoint(point);

        } else if (currentTag != null && "point".equalsIgnoreCase(currentTag) && "item".equalsIgnoreCase(tag)) {
            if (pointItems == null) {
                pointItems = new ArrayList<PointItem>();
                point.setItemList((ArrayList<PointItem>) pointItems);
            }
            pointItem = new PointItem();
            pointItem.setType(attrs.getValue("type"));
            pointItem.setTime(Integer.valueOf(attrs.getValue("time")));
            pointItem.setTitle(attrs.getValue("title"));
            pointItems.add(pointItem);
        } else if ("file".equalsIgnoreCase(tag)) {
            file = new File();
            file.setCur(Integer.valueOf(attrs.getValue("cur")));
            channelObj.setFile(file);

        } else if (currentTag != null && "file".equalsIgnoreCase(currentTag) && "item".equalsIgnoreCase(tag)) {
            if (fileItems == null) {
                fileItems = new ArrayList<FileItem>();
                file.setItemList((ArrayList<FileItem>) fileItems);
            }
            FileItem fileItem = new FileItem();
            fileItem.setBitrate(attrs.getValue("bitrate"));
            fileItem.setFormat(attrs.getValue("format"));
            fileItem.setFt(Integer.valueOf(attrs.getValue("ft")));
            fileItem.setRid(attrs.getValue("rid"));
            fileItem.setWidth(Integer.valueOf(attrs.getValue("width")));
            fileItem.setHeight(Integer.valueOf(attrs.getValue("height")));
            fileItem.setVip(Integer.valueOf(attrs.getValue("vip")));
            fileItem.setWatch(attrs.getValue("watch"));
            fileItem.setDrm(attrs.getValue("drm"));
            fileItem.setToken(attrs.getValue("token"));
            fileItems.add(fileItem);
        } else if ("stream".equalsIgnoreCase(tag)) {
            stream = new Stream();
            stream.delay = attrs.getValue("delay");
            stream.interval = attrs.getValue("interval");
            stream.cft = Integer.valueOf(attrs.getValue("cft"));
            channelObj.setStream(stream);
        } else if (currentTag != null && "stream".equalsIgnoreCase(currentTag) && "item".equalsIgnoreCase(tag)) {
            if (streamItems == null) {
                streamItems = new ArrayList<FileItem>();
                stream.setItemList((ArrayList<FileItem>) streamItems);
            }
            streamItem = new FileItem();
            streamItem.setBitrate(attrs.getValue("bitrate"));
            streamItem.setFormat(attrs.getValue("format"));
            streamItem.setFt(Integer.valueOf(attrs.getValue("ft")));
            streamItem.setRid(attrs.getValue("rid"));
            streamItem.setWidth(Integer.valueOf(attrs.getValue("width")));
            streamItem.setHeight(Integer.valueOf(attrs.getValue("height")));
            streamItem.setVip(Integer.valueOf(attrs.getValue("vip")));
            streamItem.setWatch(attrs.getValue("watch"));
            streamItem.setFps(attrs.getValue("fps"));
            streamItems.add(streamItem);
        }

        else if ("dt".equalsIgnoreCase(tag)) {
            if (dtObjs == null) {
                dtObjs = new ArrayList<DtObj>();
                playObj.setDtObjs((ArrayList<DtObj>) dtObjs);
            }
            dtObj = new DtObj();
            if (attrs.getValue("ft") != null)
                dtObj.setFt(Integer.valueOf(attrs.getValue("ft")));
            dtObjs.add(dtObj);
        }else if ("img".equalsIgnoreCase(tag)){
            img = new Img();
            if(attrs.getValue("i")!=null)
                img.setInterval(Integer.valueOf(attrs.getValue("i")));
            else if (stream != null && stream.interval != null) {
                img.setInterval(Integer.valueOf(stream.interval));
            }
            img.setRowNum(Integer.valueOf(attrs.getValue("r")));
            img.setColumnNum(Integer.valueOf(attrs.getValue("c")));
            img.setHeight(Integer.valueOf(attrs.getValue("h")));
            content.setImg(img);
        } else if ("logo".equalsIgnoreCase(tag)){
            logo = new Logo();
            logo.setAlign(attrs.getValue("align"));
            logo.setAx(Double.parseDouble(attrs.getValue("ax")));
            logo.setAy(Double.parseDouble(attrs.getValue("ay")));
            logoItems = new ArrayList<Logo.LogoItem>();
        } else if (("logo".equalsIgnoreCase(currentTag) && "url".equalsIgnoreCase(tag))){
            logoItem = new Logo.LogoItem();
            logoItem.setExt(attrs.getValue("ext"));
        } else if ("e".equals(tag)){

        }


        // Only container tags update currentTag; item, url and text tags leave it unchanged. Since
        // it is never cleared at end tags, it names the most recently opened container.
        if ("file".equalsIgnoreCase(tag) ||"channel".equalsIgnoreCase(tag) || "dt".equalsIgnoreCase(tag) || "stream".equalsIgnoreCase(tag) || "point".equalsIgnoreCase(tag) || "logo".equalsIgnoreCase(tag) || "drag".equalsIgnoreCase(tag)||"e".equalsIgnoreCase(tag)||"rtmp".equalsIgnoreCase(tag)) {
            currentTag = tag;
        }

    }

    /**
     * Null text returns before every branch, including logo attachment and the uh value.
     */
    protected void parseTagText(String tag, String text, PlayObj content) {
        if (text == null) {
            return;
        }

        // dt child values are trimmed, and "key" is stored through setK.
        if (currentTag != null && "dt".equalsIgnoreCase(currentTag) && dtObj != null) {
            if ("sh".equalsIgnoreCase(tag)) {
                dtObj.setSh(text.toString().trim());
            } else if ("st".equalsIgnoreCase(tag)) {
                dtObj.setSt(text.toString().trim());
            } else if ("bwt".equalsIgnoreCase(tag)) {
                dtObj.setBwt(text.toString().trim());
            } else if ("bh".equalsIgnoreCase(tag)) {
                dtObj.setBh(text.toString().trim());
            } else if ("port".equalsIgnoreCase(tag)) {
                dtObj.setPort(text.toString().trim());
            } else if ("key".equalsIgnoreCase(tag)) {
                dtObj.setK(text.toString().trim());
            }
        }

        // Closing the logo element attaches the items collected since it opened.
        if ("logo".equalsIgnoreCase(tag)) {
            logo.setLogos(logoItems);
            playObj.setLogo(logo);
        } else if ("logo".equalsIgnoreCase(currentTag) && "url".equalsIgnoreCase(tag)){
            logoItem.setUrl(text);
            logoItems.add(logoItem);
            logoItem = null;
        }


        // uh is read at any depth, regardless of currentTag.
        if ("uh".equalsIgnoreCase(tag)) {
            playObj.setUh(text.toString().trim());
        }
    }
}

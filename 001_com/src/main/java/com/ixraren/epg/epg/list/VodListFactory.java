/*
 * Reads one page of a video list from XML. count, page_count and countInPage describe the paging,
 * and each v element opens a VodChannelInfo whose child end tags fill its fields. The end of v
 * appends that entry to Channels. The channel list is created when countInPage closes, sized from
 * its value, so that element must come before the first closing v. Cover URLs gain a big-image
 * variant by swapping a size segment. The three boolean setters only store flags on the instance.
 */
package com.ixraren.epg.epg.list;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class VodListFactory extends HttpXmlFactoryBase<VodListInfo> {
    private VodChannelInfo mCurrentInfo;

    private boolean isCataSelect;
    private boolean isVip;
    private boolean isVt21;

    private static final String COVERPRE = "sp160";

    public VodListFactory() {

    }

    public VodListFactory(String url) {
        super(url);
    }

    @Override
    protected VodListInfo createContent() {
        return new VodListInfo();
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }
    
    public void setIsCataSelect(boolean isCataSelect) {
        this.isCataSelect = isCataSelect;
    }
    
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setIsVt21(boolean isVt21) {
        this.isVt21 = isVt21;
    }

    @Override
    protected void xmlEndElement(String name, String value, VodListInfo content) {
        if ("count".equals(name)) {
            content.ChannelCount = CommonUtils.parseInt(value);
        } else if ("page_count".equals(name)) {
            content.PageCount = CommonUtils.parseInt(value);
        } else if ("countInPage".equals(name)) {
            if (content.Channels == null) {
                // The value is only an initial capacity, so more items still fit; a negative
                // number would make the ArrayList constructor throw IllegalArgumentException.
                content.Channels = new ArrayList<VodChannelInfo>(CommonUtils.parseInt(value));
            }
        } else if ("vid".equals(name)) {
            mCurrentInfo.vid = CommonUtils.parseInt(value);
        } else if ("title".equals(name)) {
            mCurrentInfo.title = value;
        } else if ("type".equals(name)) {
            mCurrentInfo.type = CommonUtils.parseInt(value);
        } else if ("director".equals(name)) {
            String directorTemp = value;
            // 导演字段过长时截断为前 23 个字符
            if (directorTemp.length() > 22) {
                directorTemp = directorTemp.substring(0, 23);
            }

            mCurrentInfo.directors = directorTemp;
        } else if ("act".equals(name)) {
            String actTemp = value;
            // 演员字段过长时截断为前 23 个字符
            if (actTemp.length() > 22) {
                actTemp = actTemp.substring(0, 23);
            }
            // Replacing commas after the cut can make the result longer than 23 characters.
            mCurrentInfo.actors = actTemp.replaceAll(",", "  ");
        } else if ("year".equals(name)) {
            mCurrentInfo.year = value;
        } else if ("area".equals(name)) {
            mCurrentInfo.area = value;
        } else if ("imgurl".equals(name)) {
            mCurrentInfo.imgurl = value;
            // Every sp160 in the URL becomes sp423; a URL without it gives a bigImg equal to
            // imgurl.
            mCurrentInfo.bigImg = value.replace(COVERPRE, "sp423");
        } else if ("total_state".equals(name)) {
            mCurrentInfo.totalState = value;
        } else if ("vsValue".equals(name)) {
            mCurrentInfo.vsValue = CommonUtils.parseInt(value, 0);
        } else if ("vsTitle".equals(name)) {
            mCurrentInfo.vsTitle = value;
        } else if ("mark".equals(name)) {
            mCurrentInfo.mark = value;
        } else if ("duration".equals(name)) {
            mCurrentInfo.duration = CommonUtils.parseInt(value);
        } else if ("vip".equals(name)) {
            // Any nonzero value counts as VIP, e.g. 2 gives true.
            mCurrentInfo.isVip = CommonUtils.parseInt(value) != 0;
        }  else if ("v".equals(name)) {
            // Channels is null here unless countInPage was read earlier in the document.
            content.Channels.add(mCurrentInfo);
            // Cleared so a field tag after the end of v cannot change the entry already added.
            mCurrentInfo = null;
        }
        
    }

    @Override
    protected void xmlStartElement(String name, VodListInfo content, Attributes attrs) {
        if ("v".equals(name)) {
            mCurrentInfo = new VodChannelInfo();
        }
    }

}

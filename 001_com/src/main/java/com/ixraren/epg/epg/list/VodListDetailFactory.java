/*
 * Reads one video's detail page from XML into a single ListChannelInfo, with every recognized end
 * tag writing straight into it and no per-item object opened. Director and actor text are capped
 * at 23 characters, and actors get their commas turned into double spaces. The synopsis is padded
 * at its start. A tag that repeats overwrites the earlier value.
 */
package com.ixraren.epg.epg.list;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.List;

import org.xml.sax.Attributes;

public class VodListDetailFactory extends HttpXmlFactoryBase<ListChannelInfo> {

    private ListChannelInfo mChannelInfo;

    public VodListDetailFactory() {

    }

    @Override
    protected ListChannelInfo createContent() {
        // Kept in a field as well as returned; the end callback writes through its content
        // parameter.
        mChannelInfo = new ListChannelInfo();
        return mChannelInfo;
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }

    @Override
    protected void xmlEndElement(String name, String value, ListChannelInfo content) {
        if ("vid".equals(name)) {
            content.vid = CommonUtils.parseInt(value);
        } else if ("title".equals(name)) {
            content.title = value;
        } else if ("type".equals(name)) {
            content.type = CommonUtils.parseInt(value);
        } else if ("imgurl".equals(name)) {
            content.imgurl = value;
        } else if ("director".equals(name)) {
            String directorTemp = value;
            // 导演字段过长时截断为前 23 个字符
            if (directorTemp.length() > 22) {
                // Values of up to 23 characters pass unchanged, as the test is length > 22.
                directorTemp = directorTemp.substring(0, 23);
            }
            content.directors = directorTemp;
        } else if ("act".equals(name)) {
            String actTemp = value;
            // 演员字段过长时截断为前 23 个字符
            if (actTemp.length() > 22) {
                actTemp = actTemp.substring(0, 23);
            }
            content.actors = actTemp.replaceAll(",", "  ");
        } else if ("year".equals(name)) {
            content.year = value;
        } else if ("area".equals(name)) {
            content.area = value;
        } else if ("content".equals(name)) {
            // The eight spaces go only before the first line; line breaks inside the text get no
            // padding.
            content.introduce = "        " + value;
        } else if ("total_state".equals(name)) {
            content.totalState = value;
        } else if ("vsValue".equals(name)) {
            content.vsValue = CommonUtils.parseInt(value, 0);
        } else if ("vsTitle".equals(name)) {
            content.vsTitle = value;
        }
    }

    /**
     * Nothing to do on start tags, as the one record is created up front.
     */
    @Override
    protected void xmlStartElement(String name, ListChannelInfo content, Attributes attrs) {

    }
}

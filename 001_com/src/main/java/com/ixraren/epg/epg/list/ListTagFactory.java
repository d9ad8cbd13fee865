/*
 * Reads filter tags from XML in which each info element's dimension attribute says whether its
 * text lists catalogs, areas or years, separated by pipes. The start callback raises one flag from
 * the attribute. The end callback splits the text into the matching array and lowers the flag.
 * createContent makes a new ListTagInfo per parse.
 */
package com.ixraren.epg.epg.list;

import com.ixraren.epg.HttpXmlFactoryBase;

import java.util.List;

import org.xml.sax.Attributes;

public class ListTagFactory extends HttpXmlFactoryBase<ListTagInfo> {
    private ListTagInfo mTagInfo;

    private String mType = "1";

    private boolean isCata = false;

    private boolean isArea = false;

    private boolean isYear = false;

    public ListTagFactory() {

    }

    public ListTagFactory(String url) {
        super(url);
    }

    @Override
    protected ListTagInfo createContent() {
        mTagInfo = new ListTagInfo();
        return mTagInfo;
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }

    @Override
    public String getAssertFileName() {
        // mType is fixed at "1", so this yields list_tag_1.xml.
        return String.format("list_tag_%s.xml", mType);
    }

    @Override
    protected void xmlEndElement(String name, String value, ListTagInfo content) {
        if ("info".equals(name)) {
            if (isCata) {
                // The pipe is escaped because split takes a regex; trailing empty parts are
                // dropped, so "a|b||" gives [a, b].
                content.mCatas = value.split("\\|");
                isCata = false;
            } else if (isArea) {
                content.mAreas = value.split("\\|");
                isArea = false;
            } else if (isYear) {
                content.mYear = value.split("\\|");
                isYear = false;
            }
        }
    }

    @Override
    protected void xmlStartElement(String name, ListTagInfo content, Attributes attrs) {
        if ("info".equals(name)) {
            // An info element with any other dimension, or none, raises no flag, so its text is
            // ignored at its end.
            if ("catalog".equals(attrs.getValue("dimension"))) {
                isCata = true;
            } else if ("area".equals(attrs.getValue("dimension"))) {
                isArea = true;
            } else if ("year".equals(attrs.getValue("dimension"))) {
                isYear = true;
            }
        }
    }
}

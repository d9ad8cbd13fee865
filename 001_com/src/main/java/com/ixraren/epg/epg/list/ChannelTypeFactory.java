/*
 * Builds the list of channel types from XML through the parser callbacks of HttpXmlFactoryBase.
 * The start of each type element creates an entry, the ends of tid and name fill it, and the end
 * of type appends it.
 */
package com.ixraren.epg.epg.list;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ChannelTypeFactory extends HttpXmlFactoryBase<ArrayList<ChannelTypeInfo>> {
    /**
     * Created once per factory and returned by every createContent call, so parsing twice with the
     * same instance appends to the same list.
     */
    private ArrayList<ChannelTypeInfo> mTypeInfos = new ArrayList<ChannelTypeInfo>();

    private ChannelTypeInfo mChannelType = null;

    @Override
    protected ArrayList<ChannelTypeInfo> createContent() {
        return mTypeInfos;
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }

    @Override
    protected void xmlEndElement(String name, String value, ArrayList<ChannelTypeInfo> content) {
        // tid and name must appear inside a type element; before the first type start,
        // mChannelType is null and these assignments throw.
        if (name.equals("tid")) {
            mChannelType.type = CommonUtils.parseInt(value);
        } else if (name.equals("name")) {
            mChannelType.typeName = value;
        } else if (name.equals("type")) {
            mTypeInfos.add(mChannelType);
        }
    }

    @Override
    protected void xmlStartElement(String name, ArrayList<ChannelTypeInfo> content, Attributes attrs) {
        if (name.equals("type")) {
            mChannelType = new ChannelTypeInfo();
        }
    }
}

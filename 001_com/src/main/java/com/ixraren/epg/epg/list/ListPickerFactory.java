/*
 * Reads a list of picker entries from XML at the URL passed to the constructor. Each tag element
 * starts an entry, its name child sets the label, and the end of tag appends it.
 */
package com.ixraren.epg.epg.list;

import com.ixraren.epg.HttpXmlFactoryBase;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ListPickerFactory extends HttpXmlFactoryBase<ArrayList<ListPickerInfo>> {
    private ListPickerInfo mCurrentInfo;

    public ListPickerFactory(String url) {
        super(url);
    }

    @Override
    protected ArrayList<ListPickerInfo> createContent() {
        // A fresh list per parse, so the results of separate parses do not mix.
        return new ArrayList<ListPickerInfo>();
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }

    @Override
    protected void xmlEndElement(String name, String value, ArrayList<ListPickerInfo> content) {
        if ("name".equals(name)) {
            mCurrentInfo.name = value;
        } else if ("tag".equals(name)) {
            content.add(mCurrentInfo);
            // Cleared so that a name outside any tag element hits a null entry instead of
            // overwriting the entry already added.
            mCurrentInfo = null;
        }
    }

    @Override
    protected void xmlStartElement(String name, ArrayList<ListPickerInfo> content, Attributes attrs) {
        if ("tag".equals(name)) {
            mCurrentInfo = new ListPickerInfo();
        }
    }

}

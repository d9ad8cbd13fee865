/*
 * Builds the current programme list for one live channel from an XML schedule. It keeps only
 * programmes from today's "parade_list" that have not yet ended. Today's date and the current time
 * are captured once in the constructor. The start and match flags carry state between callbacks:
 * start marks being inside today's list, and match marks that the current "parade" is kept.
 */
package com.ixraren.epg.cms.home;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.List;

import org.xml.sax.Attributes;

public class HomeLiveEpgFactory extends HttpXmlFactoryBase<HomeLiveEpgInfo> {

    private HomeLiveEpgInfo mEpgInfo = new HomeLiveEpgInfo();
    private ProgramInfo mProgram;
    private boolean start;
    private boolean match;
    private String mCurDate;
    private long mCurTime;

    public HomeLiveEpgFactory(int id) {
        mCurDate = CommonUtils.getCurrentDate();
        mCurTime = CommonUtils.getCurrentTime();
        mEpgInfo.content_id = id;
    }

    @Override
    protected String createUri(List<String> params) {
        return null;
    }

    @Override
    protected HomeLiveEpgInfo createContent() {
        // Returns the same instance every time, so programmes accumulate in its list across
        // parses.
        return mEpgInfo;
    }

    @Override
    protected void xmlEndElement(String url, String localName, HomeLiveEpgInfo data) {
        // The second argument, not an attribute, becomes the programme name. Only a kept parade
        // inside today's list is added.
        if (start && match && url.equals("parade")) {
            mProgram.name = localName;
            mEpgInfo.list.add(mProgram);
        }
        if (url.equals("parade_list")) {
            start = false;
            match = false;
        }
    }

    @Override
    protected void xmlStartElement(String url, HomeLiveEpgInfo data, Attributes attributes) {
        if (url.equals("parade_list") && attributes.getValue("date").equals(mCurDate)) {
            start = true;
        }
        if (start && url.equals("parade")) {
            match = false;
            String endTime = attributes.getValue("end_time");
            long end = CommonUtils.tryParseLong(mCurDate + " " + endTime, "yyyy-MM-dd HH:mm:ss");
            if (mCurTime < end) {
                match = true;
                mProgram = new ProgramInfo();
                String beginTime = attributes.getValue("begin_time");
                long begin = CommonUtils.tryParseLong(mCurDate + " " + beginTime, "yyyy-MM-dd HH:mm:ss");
                mProgram.begin = begin;
                mProgram.end = end;
                // Keeps the first five characters of each time; for example, "19:30:00" and
                // "20:15:00" give "19:30-20:15".
                mProgram.time = beginTime.substring(0, Math.min(5, beginTime.length())) + "-" + endTime.substring(0, Math.min(5, endTime.length()));
            }
        }
    }
}

/*
 * Carries one public UpperPlayObj, which is null until assigned.
 */
package com.ixraren.ottplayer.data.bean;

import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;

/**
 * The play info of the program just loaded, handed to IPlayInfoChangeListener.
 */
public class PlayinfoBean {
    public UpperPlayObj playInfo;
}

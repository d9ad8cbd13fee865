/*
 * Holds the data for one program to play: its EPG bean, play URLs and XML, start and end
 * positions, current ft, status, watch history and vid.
 */
package com.ixraren.ottplayer.player;

import com.ixraren.dataservice.model.PlayURL;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.ottplayer.data.bean.WatchHistory;

import java.util.List;

public class PlayProgram {
    
    public EpgVideoBean bean;
    public List<PlayURL> playURLs;
    public String playXml;
    public int startPos;
    public int endPos;
    public int currentFt;
    public int status;
    public WatchHistory watchHistory;
    public int vid;
    
}

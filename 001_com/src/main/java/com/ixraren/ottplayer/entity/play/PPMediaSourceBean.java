package com.ixraren.ottplayer.entity.play;

import com.ixraren.ottplayer.error.Error;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.xplayer.entity.Logo;

import java.util.TreeMap;

/**
 * What the play XML of a program tells the player: the streams by definition, the play window,
 * trial and rights information, logos and thumbnails. The inner-logo handling is that of
 * UpperPlayObj; the streams and the error are this player's own types.
 */
public class PPMediaSourceBean extends UpperPlayObj {
    public TreeMap<IPlayer.Definition, PlayURL> urls;
    public Error error;
    public String videoType;
    public String id;
    public String title;
    public String sectionId;
    public String sectionTitle;
    public String collectionId;
    public String collectionTitle;
    public int canTrail;
    public Logo logo;
    /**
     * Milliseconds the P2P engine took to take the play XML.
     */
    public long p2pPrepareCostMs;
    /**
     * The stream parameters of a one-play request (terminal OPS play), used to switch definitions.
     */
    public String onePlayRequest;
}

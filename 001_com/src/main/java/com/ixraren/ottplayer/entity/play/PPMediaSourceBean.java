package com.ixraren.ottplayer.entity.play;

import com.google.gson.Gson;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.xplayer.entity.Logo;

import java.util.Map;
import java.util.TreeMap;

/**
 * What the play XML of a program tells the player: the streams by definition, the play window,
 * trial and rights information, logos and thumbnails. The inner-logo handling is that of
 * UpperPlayObj; the streams are this player's own type, copied to UpperPlayObj's by copyUrls.
 */
public class PPMediaSourceBean extends UpperPlayObj {
    public TreeMap<IPlayer.Definition, PlayURL> urls;
    public String title;
    public Logo logo;
    /**
     * Milliseconds the P2P engine took to take the play XML.
     */
    public long p2pPrepareCostMs;
    /**
     * The stream parameters of a one-play request (terminal OPS play), used to switch definitions.
     */
    public String onePlayRequest;

    /** Gives UpperPlayObj's urls, which the protocol's readers see, a copy of each stream. */
    public void copyUrls() {
        Gson gson = new Gson();
        super.urls = new TreeMap<>();
        for (Map.Entry<IPlayer.Definition, PlayURL> e : urls.entrySet()) {
            super.urls.put(e.getKey(), gson.fromJson(gson.toJson(e.getValue()), com.ixraren.protocols.databean.PlayURL.class));
        }
    }
}

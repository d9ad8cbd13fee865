package com.ixraren.dataservice.entity.play;

import com.ixraren.ottplayer.entity.play.ChannelObj;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parsed play xml (the SDK's PlayObj) as the data service reads it: its error as the
 * protocol's Error and its streams as the protocol's PlayURLs.
 */
public class PlayObj {
    private final com.ixraren.ottplayer.entity.play.PlayObj play;

    public PlayObj(com.ixraren.ottplayer.entity.play.PlayObj play) {
        this.play = play;
    }

    public com.ixraren.ottplayer.entity.play.PlayObj getPlay() {
        return play;
    }

    /** The answer's error, or null when it has none. */
    public Error getError() {
        com.ixraren.ottplayer.error.Error e = play.getError();
        if (e == null) {
            return null;
        }
        Error error = new Error();
        error.code = e.code;
        error.msg = e.msg;
        error.subCode = e.subCode;
        return error;
    }

    public boolean isPPVod() {
        return play.isPPVod();
    }

    public String getChannelId() {
        return play.getChannelId();
    }

    public long getStrTime() {
        return play.getStrTime();
    }

    public int getEndTime() {
        return play.getEndTime();
    }

    public ChannelObj getChannelObj() {
        return play.getChannelObj();
    }

    public String getVt() {
        return play.getVt();
    }

    /** One PlayURL per stream, keyed by definition; the url is asked of the stream SDK later. */
    public TreeMap<IPlayer.Definition, PlayURL> getFtList() {
        TreeMap<IPlayer.Definition, PlayURL> urls = new TreeMap<>();
        for (Map.Entry<IPlayer.Definition, com.ixraren.protocols.iplayer.PlayURL> e : play.getFtList(-1).entrySet()) {
            com.ixraren.protocols.iplayer.PlayURL s = e.getValue();
            PlayURL url = new PlayURL();
            url.ft = s.ft;
            url.url = s.url;
            url.bitrate = s.bitrate;
            url.width = s.width;
            url.height = s.height;
            url.fps = s.fps;
            url.watch = s.watch;
            url.format = s.format;
            url.vip = s.vip;
            url.bh = s.bh;
            url.sh = s.sh;
            url.st = s.st;
            url.bwt = s.bwt;
            url.token = s.token;
            url.rid = s.rid;
            url.drm = s.drm;
            url.handle = s.handle;
            urls.put(e.getKey(), url);
        }
        return urls;
    }
}

/*
 * Turns the parsed play XML into the answers BoxPlay asks for. A parser fills the fields through
 * the setters, and the derived methods read channelObj for the id, type, section window, title and
 * stream items, and dtObjs for the server of each stream. Stream items and server entries are
 * joined on their ft number, so a definition is usable only when both sides have it. When
 * channelObj is null, the id, type, window and title getters give null or 0, and the stream
 * methods find nothing.
 */
package com.ixraren.ottplayer.entity.play;

import com.ixraren.ottplayer.error.Error;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.xplayer.entity.Logo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The parsed play XML of one program: channel, streams, servers, logo, thumbnails or the error.
 */
public class PlayObj implements BoxPlay, Serializable {
    private static final long serialVersionUID = 1L;
    private String playInfo;
    private String uh;
    /**
     * Source of every channel-derived getter; when it is left null, those getters fall back to
     * null or 0.
     */
    private ChannelObj channelObj;
    private Error error;
    private Img img;
    private Logo logo;
    /**
     * Server entries matched to stream items by ft; getDt takes the first match, so a later entry
     * with the same ft is never used.
     */
    private ArrayList<DtObj> dtObjs;

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public String getUh() {
        return uh;
    }

    public void setUh(String uh) {
        this.uh = uh;
    }

    public ChannelObj getChannelObj() {
        return channelObj;
    }

    public void setChannelObj(ChannelObj channelObj) {
        this.channelObj = channelObj;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Img getImg() {
        return img;
    }

    public void setImg(Img img) {
        this.img = img;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public ArrayList<DtObj> getDtObjs() {
        return dtObjs;
    }

    public void setDtObjs(ArrayList<DtObj> dtObjs) {
        this.dtObjs = dtObjs;
    }

    public String getChannelId() {
        return channelObj == null ? null : channelObj.getId();
    }

    @Override
    public String getVt() {
        return channelObj == null ? null : channelObj.getVt();
    }

    @Override
    public boolean isPPVod() {
        return ChannelObj.VT_PPVOD.equals(getVt());
    }

    @Override
    public boolean isZalneRa2() {
        return ChannelObj.VT_ZALNERA2.equals(getVt());
    }

    @Override
    public long getStrTime() {
        return channelObj == null ? 0 : channelObj.getSectionStart();
    }

    @Override
    public int getEndTime() {
        return channelObj == null ? 0 : (int) channelObj.getSectionEnd();
    }

    @Override
    public String getTitle() {
        return channelObj == null ? null : channelObj.getNm();
    }

    /**
     * The stream items: those of the live stream element, else those of the file element.
     */
    private List<FileItem> getItems() {
        // An empty list rather than null lets getItem and getFtList loop without a null check.
        if (channelObj == null) {
            return new ArrayList<>();
        }
        Stream stream = channelObj.getStream();
        // The live stream list is used only when it has items; a stream with an empty list falls
        // through to the file element.
        if (stream != null && stream.getItemList() != null && !stream.getItemList().isEmpty()) {
            return stream.getItemList();
        }
        File file = channelObj.getFile();
        // The file list is returned even when it is empty; only a null list falls through to the
        // empty result.
        if (file != null && file.getItemList() != null) {
            return file.getItemList();
        }
        return new ArrayList<>();
    }

    private FileItem getItem(int ft) {
        for (FileItem item : getItems()) {
            if (item.getFt() == ft) {
                return item;
            }
        }
        return null;
    }

    private DtObj getDt(int ft) {
        if (dtObjs != null) {
            for (DtObj dt : dtObjs) {
                if (dt.getFt() == ft) {
                    return dt;
                }
            }
        }
        return null;
    }

    @Override
    public String getVideoUrl(int queryFt) {
        FileItem item = getItem(queryFt);
        DtObj dt = getDt(queryFt);
        // Both halves are needed: the item gives the rid, and the server entry gives the host and
        // key.
        if (item == null || dt == null) {
            return null;
        }
        // Example: sh h, port 80, rid r and k x give host h:80 and path /r?k=x; with port and k
        // null, the host is just h and no query is added.
        String host = dt.getPort() == null ? dt.getSh() : dt.getSh() + ":" + dt.getPort();
        return "http://" + host + "/" + item.getRid() + (dt.getK() == null ? "" : "?k=" + dt.getK());
    }

    @Override
    public boolean checkFtExist(int queryFt) {
        return getItem(queryFt) != null;
    }

    @Override
    public int getHigherFt(int queryFt) {
        // Scans up from the next ft to FT_BASELINE inclusive. Example: with items of ft 1 and 3
        // and a query of 1, it tests 2, then returns 3. A query at or above FT_BASELINE skips the
        // loop and gives FT_UNKNOWN.
        for (int ft = queryFt + 1; ft <= FT_BASELINE; ft++) {
            if (checkFtExist(ft)) {
                return ft;
            }
        }
        return FT_UNKNOWN;
    }

    @Override
    public int getLowerFt(int queryFt) {
        // The same scan run downward to FT_LOW inclusive; when nothing is found it gives
        // FT_UNKNOWN.
        for (int ft = queryFt - 1; ft >= FT_LOW; ft--) {
            if (checkFtExist(ft)) {
                return ft;
            }
        }
        return FT_UNKNOWN;
    }

    @Override
    public boolean checkIfCanPlay(int queryFt) {
        FileItem item = getItem(queryFt);
        // A present item whose watch is 0 counts as not playable, and so does a missing ft.
        return item != null && item.getWatch() != 0;
    }

    /**
     * One PlayURL per stream item, keyed by definition; the URL itself is asked of the stream SDK
     * later with the handle.
     */
    @Override
    public TreeMap<IPlayer.Definition, PlayURL> getFtList(long handle) {
        // Entries come out sorted by the Definition key's ordering, not in the order of the items.
        TreeMap<IPlayer.Definition, PlayURL> urls = new TreeMap<>();
        for (FileItem item : getItems()) {
            PlayURL url = new PlayURL();
            url.ft = item.getFt();
            url.bitrate = item.getBitrate();
            url.width = item.getWidth();
            url.height = item.getHeight();
            url.fps = item.getFps();
            url.watch = item.getWatch();
            url.format = item.getFormat();
            url.vip = item.getVip();
            url.rid = item.getRid();
            url.token = item.getToken();
            url.drm = item.getDrm();
            url.handle = handle;
            DtObj dt = getDt(item.getFt());
            // Without a server entry for this ft, the server fields keep PlayURL's defaults.
            if (dt != null) {
                url.sh = dt.getSh();
                url.bh = dt.getBh();
                url.bwt = dt.getBwt();
                url.st = dt.getSt();
            }
            // When two items' fts map to the same Definition, only the later one is kept.
            urls.put(IPlayer.Definition.getDefinitionViaFt(item.getFt()), url);
        }
        return urls;
    }
}

/*
 * Contract for a playable item: it reports its vt type, whether it is the PPVod or ZalneRa2 kind,
 * its start and end times and its title, and answers URL, existence, neighbour and playability
 * queries keyed by an int ft level. The constants give the ft codes, device and feature type
 * suffixes, and error codes.
 */
package com.ixraren.ottplayer.entity.play;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;

import java.util.TreeMap;

public interface BoxPlay {
    /**
     * Ft level codes run from FT_LOW at 0 up to FT_BASELINE at 5, with FT_UNKNOWN at -1.
     */
    public static final int FT_UNKNOWN = -1;
    public static final int FT_LOW = 0;
    public static final int FT_DVD = 1;
    public static final int FT_HD = 2;
    public static final int FT_BD = 3;
    public static final int FT_OR = 4;
    public static final int FT_BASELINE = 5;

    public static final String TYPE_VIP = ".vip";
    public static final String TYPE_DOWNLOAD = ".download";
    public static final String TYPE_DEVICE_PHONE = "phone.android";
    public static final String TYPE_DEVICE_PAD = "pad.android";
    public static final String TYPE_DEVICE_TV = "ppbox.launcher";
    public static final String TYPE_DLNA = "dlnapptv";

    /**
     * Error codes are Strings, not ints, so compare them with equals.
     */
    public static final String ERROR_LACK = "100";
    public static final String ERROR_UNKNOWN_HOST = "101";
    public static final String ERROR_CONNECT = "102";
    public static final String ERROR_OTHER = "105";

    public String getVt();

    public boolean isPPVod();

    public boolean isZalneRa2();

    public long getStrTime();

    public int getEndTime();

    public String getTitle();

    public String getVideoUrl(int queryFt);

    public boolean checkFtExist(int queryFt);

    public int getHigherFt(int queryFt);

    public int getLowerFt(int queryFt);

    public boolean checkIfCanPlay(int queryFt);

    /**
     * Returns a TreeMap, so the entries come back sorted by their Definition key.
     */
    public TreeMap<IPlayer.Definition, PlayURL> getFtList(long strTime);
}

/*
 * Holds one video entry from the home feed, combining item attributes with the sh and key set
 * later from a dt entry, plus the server timestamp, and builds its play address from them.
 */
package com.ixraren.epg.video;

import android.util.Log;

import com.ixraren.epg.utils.Key;

public class HomeVideoInfo
{
    public final static String TYPE = "ppbox.launcher";
    final static String tag = "HomeVideoInfo";

    /**
     * Server timestamp copied from the channel at parse time; getVideoUri passes it to Key.getKey.
     */
    public long serverTs;

    private String      mRelationId;
    private String      mItemFt;
    private String      mDtFt;
    private String      mSh;
    private String      mKey;

    public String getDtFt()
    {
        return mDtFt;
    }

    public String getItemFt()
    {
        return mItemFt;
    }

    public String getKey()
    {
        return mKey;
    }

    public String getRId()
    {
        return mRelationId;
    }

    public String getSh()
    {
        return mSh;
    }

    public String getVideoUri()
    {
        // The address uses sh as host and the relation id after /w/, with type fixed to TYPE and
        // key taken from Key.getKey on serverTs; the stored mKey is not used here.
        String url = "http://" + mSh + "/w/" + mRelationId;
        long timestamp = serverTs;
        String key = Key.getKey(timestamp);
        Log.d(tag, "server ts=" + timestamp);
        url = String.format("%s?type=%s&key=%s", url, TYPE, key);
        return url;
    }

    public void setDtFt(String dtFt)
    {
        this.mDtFt = dtFt;
    }

    public void setItemFt(String itemFt)
    {
        this.mItemFt = itemFt;
    }

    public void setKey(String key)
    {
        this.mKey = key;
    }

    public void setRId(String RId)
    {
        this.mRelationId = RId;
    }

    public void setSh(String sh)
    {
        this.mSh = sh;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("rid=");
        sb.append(mRelationId);
        sb.append(" itemFt=");
        sb.append(mItemFt);
        sb.append(" DtFt=");
        sb.append(mDtFt);
        sb.append(" sh=");
        sb.append(mSh);
        sb.append(" key=");
        sb.append(mKey);

        return sb.toString();
    }
}

/*
 * Static helpers that set and clear the shared viewFrom and ks fields read by every
 * DacPlayBackInfo report.
 */
package com.ixraren.epg.dac;

public final class DacStatics
{

    public DacStatics()
    {
    }

    public static void clearAll()
    {
        clearSource();
        clearThridSource();
    }

    public static void clearSource()
    {
        DacPlayBackInfo.viewFrom = "-1";
    }

    /**
     * Null makes getfill leave out KS.
     */
    public static void clearThridSource()
    {
        DacPlayBackInfo.ks = null;
    }

    /**
     * Stores the int as decimal text, so 4 becomes "4" and is sent as K.
     */
    public static void setSource(int i)
    {
        DacPlayBackInfo.viewFrom = (new StringBuilder()).append("").append(i).toString();
    }

    public static void setThridSource(String s)
    {
        DacPlayBackInfo.ks = s;
    }
}

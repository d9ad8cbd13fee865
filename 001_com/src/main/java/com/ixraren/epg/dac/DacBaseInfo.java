/*
 * Builds the common key=value& prefix shared by the report classes in this package. The
 * no-argument constructor fills the client type, identifier, version, CPU ABI and c1 from device
 * and config helpers. Subclasses set interfaceType in their own constructors and override getfill.
 * Each override calls super.getfill() first, so the base keys lead the string and the subclass
 * keys follow. Every pair goes through fillMeta, which drops null values.
 */
package com.ixraren.epg.dac;

import android.os.Build;

import com.ixraren.epg.model.bip.utils.LogConfig;
import com.ixraren.epg.utils.AtvUtils;

public class DacBaseInfo
{

    protected int clientType;
    protected String clientVer;
    protected String imei;
    /**
     * Left at 0 here; each subclass constructor overwrites it, and getfill sends it as key A.
     */
    protected int interfaceType = INTERFACETYPE_NONE;
    protected int interfaceVer = 1;
    public String ac;
    public String c1;
    public static final String NETWORK_DATATYPE_3G = "1";
    public static final String NETWORK_DATATYPE_ETHERNET = "2";
    public static final String NETWORK_DATATYPE_UNKNOWN = "unknown";
    public static final String NETWORK_DATATYPE_WIFI = "0";
    public static final int INTERFACETYPE_NONE = 0;
    public static final int INTERFACETYPE_APPSTART = 1;
    public static final int INTERFACETYPE_APPEXIT = 2;
    public static final int INTERFACETYPE_PLAYBACK = 3;
    public static final int INTERFACETYPE_PLAYBACKLIVE = 4;
    public static final int INTERFACETYPE_DOWNLOAD = 5;
    public static final int INTERFACETYPE_AD = 6;
    public static final int INTERFACETYPE_CHANNEL = 7;
    public static final int INTERFACETYPE_BEHAVIOR = 9;
    public static final int INTERFACETYPE_INTERFACE = 10;
    public static final int CLIENTTYPE_IPAD = 1;
    public static final int CLIENTTYPE_IPHONE = 2;
    public static final int CLIENTTYPE_ANDROIDPAD = 3;
    public static final int CLIENTTYPE_ANDROIDPHONE = 4;
    public static final int CLIENTTYPE_ANDROIDTV = 5;
    public static final int CLIENTTYPE_LAUNCHER = 11;
    public static final String VERSIONTYPE_PUBLIC = "0";
    public static final String VERSIONTYPE_CHILD = "1";
    public static final String VERSIONTYPE_UNICOM = "2";
    public static final String VERSIONTYPE_HTC = "3";
    public static final String VERSIONTYPE_SINGLE = "4";
    public static final String VERSIONTYPE_HISENSE_PAD = "5";
    public static final String VERSIONTYPE_SPORT = "5";
    public static final String USERTYPE_JUSTUSER = "1";
    public static final String USERTYPE_VIP = "2";
    public static final String USERTYPE_UNLOGIN = "0";
    public static final String MODE_PAD = "1";
    public static final String MODE_TV = "2";

    /**
     * Every subclass no-argument constructor runs this first, so clientType is 11
     * (CLIENTTYPE_LAUNCHER) unless a caller later changes it with setClientType.
     */
    public DacBaseInfo()
    {
        setClientType(CLIENTTYPE_LAUNCHER);
        setImei(AtvUtils.generateUUID());
        setClientVer(LogConfig.getLauncherVersion());
        ac = Build.CPU_ABI;
        c1 = "" + LogConfig.getSwtype();
    }

    /**
     * Ignores its argument and skips the setup above, so clientType stays 0 and imei, clientVer,
     * ac and c1 stay null; getfill then leaves out C1, D, E and AC.
     */
    public DacBaseInfo(DacBaseInfo dacbaseinfo)
    {
    }

    /**
     * Appends the int as decimal text; that text is never null, so the pair is always written.
     */
    public void fill(String s, int i, StringBuffer stringbuffer)
    {
        fillMeta(s, "" + i, stringbuffer);
    }

    public void fillMeta(String s, long l, StringBuffer stringbuffer)
    {
        fillMeta(s, "" + l, stringbuffer);
    }

    /**
     * Writes s and s1 as given, without URL encoding. A null s1 writes nothing, while an empty s1
     * still writes "s=&", so once anything is added the buffer ends with '&'.
     */
    public void fillMeta(String s, String s1, StringBuffer stringbuffer)
    {
        if(s1 != null)
            stringbuffer.append(s).append("=").append(s1).append("&");
    }

    public int getClientType()
    {
        return clientType;
    }

    public String getClientVer()
    {
        return clientVer;
    }

    public String getImei()
    {
        return imei;
    }

    public int getInterfaceType()
    {
        return interfaceType;
    }

    public int getInterfaceVer()
    {
        return interfaceVer;
    }

    /**
     * Returns a new buffer on each call, so repeated calls don't accumulate. With the no-argument
     * defaults and interfaceType 0 it starts "Action=0&A=0&B=1&C=11&C1=..."; Action is always 0,
     * and keys whose value is null are left out.
     */
    protected StringBuffer getfill()
    {
        StringBuffer stringbuffer = new StringBuffer();
        fillMeta("Action", "0", stringbuffer);
        fillMeta("A", Integer.toString(interfaceType), stringbuffer);
        fillMeta("B", Integer.toString(interfaceVer), stringbuffer);
        fillMeta("C", Integer.toString(clientType), stringbuffer);
        fillMeta("C1", c1, stringbuffer);
        fillMeta("D", imei, stringbuffer);
        fillMeta("E", clientVer, stringbuffer);
        fillMeta("AC", ac, stringbuffer);
        return stringbuffer;
    }

    public void setClientType(int i)
    {
        clientType = i;
    }

    public void setClientVer(String s)
    {
        clientVer = s;
    }

    public void setImei(String s)
    {
        imei = s;
    }

    public void setInterfaceType(int i)
    {
        interfaceType = i;
    }

    public void setInterfaceVer(int i)
    {
        interfaceVer = i;
    }
}

/*
 * Turns the upgrade server's JSON reply into a PluginUpgradeInfo for PluginDownLoadManager. The
 * whole stream is read into a UTF-8 string, then fields are copied from fixed keys; createUri here
 * returns null.
 */
package com.ixraren.epg.plugin;

import com.ixraren.epg.HttpFactoryBase;
import com.ixraren.epg.plugin.mode.PluginUpgradeInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class PluginUpgradeFactory extends HttpFactoryBase<PluginUpgradeInfo> {

    private String url;

    private String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until end of stream; the stream is not closed here.
        for (int i = -1; (i = in.read()) != -1; ) {
            out.write(i);
        }
        return out.toString("UTF-8");
    }


    @Override
    protected PluginUpgradeInfo analysisContent(InputStream inputStream) throws IOException {
        String jsonString = inputStream2String(inputStream);
        PluginUpgradeInfo pluginUpgradeInfo = null;
        // Malformed JSON leaves the result null. A missing or mistyped key stops copying at that
        // field, so later fields keep whatever PluginUpgradeInfo starts with, and the partly
        // filled object is returned.
        try{
            JSONObject upgradeJson = new JSONObject(jsonString);
            pluginUpgradeInfo = new PluginUpgradeInfo();
	        pluginUpgradeInfo.upgradeIntroduction = upgradeJson.getString("update_log");
	        pluginUpgradeInfo.upgradeVersion = upgradeJson.getString("version_name");
	        pluginUpgradeInfo.apkFileUrl = upgradeJson.getString("update_url");
	        pluginUpgradeInfo.apkFileMd5 = upgradeJson.getString("md5");
	        pluginUpgradeInfo.upgradeMode = upgradeJson.getInt("mode");
	        pluginUpgradeInfo.apkFileSize = upgradeJson.getLong("size");
	        pluginUpgradeInfo.isUpgrade = upgradeJson.getBoolean("isupdate");
        }catch (Exception e){
            e.printStackTrace();
        }
        return pluginUpgradeInfo;
    }



    @Override
    protected String createUri(List<String> datas) {
        return null;
    }


}

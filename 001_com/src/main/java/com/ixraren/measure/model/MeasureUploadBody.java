/*
 * Collects the result of one measuring run and turns it into the JSON body for upload. Scalar
 * fields become top-level keys. Each DownloadFileBody becomes one object in an array whose key,
 * wifi_download or flow_download, depends on whether access_type is 1. toString gives a readable
 * dump of the same data plus downloadNode, which the JSON leaves out.
 */
package com.ixraren.measure.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.util.CharUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 要上传的测速结果实体类
 */
public class MeasureUploadBody {
	public long config_type = 0;

	public int access_type;

	public String uid;
	public String sdk_version;
	public String config_id;
	public String token;
	public String device_type;
	/**
	 * 下载速度
	 */
	public float download_speed;
	/**
	 * 客户机测速段网络IP
	 */
	public String downloadNode;
	/**
	 * 测速SDK运行过程将出现的异常情况（即使不测速也会有），测速成功为0
	 */
	public long error_code = 0;
	/**
	 * 客户机测速过程终端类型
	 */
	public String terminal_category = "";
	/**
	 * 测速情况
	 */
	public List<DownloadFileBody> download_files = new ArrayList<>();

	public void clearData() {
		// Only the file list, access_type, config_id, config_type, uid and sdk_version are reset;
		// token, device_type, download_speed, error_code, terminal_category and downloadNode keep
		// their values into the next run.
		this.download_files.clear();
		this.access_type = 0;
		this.config_id = "";
		this.config_type = 0;
		this.uid = null;
		this.sdk_version = null;
	}

	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		// A JSONException from any put is caught and printed, and the object is returned with
		// whatever keys were added before the failure.
		try {
			object.put("access_type", access_type);
			object.put("config_id", config_id);
			object.put("config_type", config_type);
			object.put("uid", uid);
			object.put("sdk_version", sdk_version);
			object.put("error_code", error_code);
			object.put("download_speed", CharUtils.formatFloat(download_speed));
			object.put("terminal_category", terminal_category);
			object.put("token", token);
			object.put("device_type", device_type);
			// With a null or empty list, no file array key is written at all rather than an empty
			// array.
			if (download_files != null && download_files.size() > 0) {
				JSONArray files = new JSONArray();

				for (int i = 0; i < download_files.size(); i++) {
					// Each item copies every DownloadFileBody field except name.
					JSONObject item = new JSONObject();
					item.put("file_url", download_files.get(i).file_url);
					item.put("file_size", download_files.get(i).file_size);
					item.put("file_isp", download_files.get(i).file_isp);
					item.put("connect_ip", download_files.get(i).connect_ip);
					item.put("connect_duration", CharUtils.formatFloat(download_files.get(i).connect_duration));
					item.put("dns_duration", CharUtils.formatFloat(download_files.get(i).dns_duration));
					item.put("wait_duration", CharUtils.formatFloat(download_files.get(i).wait_duration));
					item.put("download_duration", CharUtils.formatFloat(download_files.get(i).download_duration));
					item.put("download_size", CharUtils.formatFloat(download_files.get(i).download_size));
					item.put("error_code", download_files.get(i).error_code);
					item.put("total_duration", CharUtils.formatFloat(download_files.get(i).total_duration));
					item.put("download_speed", CharUtils.formatFloat(download_files.get(i).download_speed));
					files.put(item);
				}
				// access_type 1 selects wifi_download and any other value selects flow_download,
				// the same keys MeasureStrategy reads its file groups from.
				String wifi_key = 1 == access_type ? "wifi_download" : "flow_download";
				object.put(wifi_key, files);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return object;
	}

	@Override
	public String toString() {
		return "access_type=" + access_type + '\n' +
				" uid=\'" + uid + '\'' + '\n' +
				" sdk_version=\'" + sdk_version + '\'' + '\n' +
				" config_id=" + config_id + '\n' +
				" token=" + token + '\n' +
				" device_type=" + device_type + '\n' +
				" config_type=" + config_type + '\n' +
				" download_speed=" + CharUtils.formatFloat(download_speed) + '\n' +
				" error_code=" + error_code + '\n' +
				" downloadNode=\'" + downloadNode + '\'' + '\n' +
				" terminal_category=\'" + terminal_category + '\'' + '\n' +
				(access_type == 1 ? "wifi_download" : "flow_download") + ":" + listToString(
				download_files);
	}


	public String listToString(List<DownloadFileBody> files) {
		// Null entries are skipped, and each remaining body goes on its own line after "\n ".
		StringBuilder sb = new StringBuilder();
		for (DownloadFileBody body : files) {
			if (body != null) sb.append("\n ").append(body.toString());
		}
		return sb.toString();
	}

}

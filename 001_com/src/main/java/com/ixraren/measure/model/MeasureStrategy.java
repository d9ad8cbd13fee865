/*
 * Parses the server's strategy JSON into public fields for the measuring code. createFromJson
 * copies the scalar settings, the speed and system_idle maps, and two sets of download-file
 * groups, one for wifi and one for flow, tallying file counts and sizes as it goes. The
 * system_idle getters turn a missing threshold into 0. getDownloadFiles and getDownloadFileSize
 * pick wifi data when access_type is 1 and flow data for any other value.
 */
package com.ixraren.measure.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 流量策略服务端返回配置
 */

@SuppressWarnings("unused")
public class MeasureStrategy {

	public static final String TAG = MeasureStrategy.class.getSimpleName();
	/**
	 * 策略版本
	 */
	public String config_id;
	/**
	 * 测速策略周期
	 */
	public double strategy_period;

	/**
	 * 静默测速周期
	 */
	public long silence_period;
	/**
	 * 是否允许静默
	 */
	public long allow_silent;
	/**
	 * 静默情况下待机多久后进入倒数读秒
	 */
	public long silence_timer;

	/**
	 * 网络连接超时
	 */
	public long connect_timeout;
	/**
	 * 网络等待超时（响应到第一个字节）
	 */
	public long wait_timeout;
	/**
	 * 网络互动超时（两次相邻的下载量之间的最大超时时间）
	 */
	public long download_timeout;
	/**
	 * 测速进程多久未激活超时
	 */
	public long active_timeout;
	/**
	 * 下载量达到多少数据时候可以上报数据
	 */
	public long download_size_line;
	/**
	 * 三网测速文件每个被重试次数
	 */
	public long retry_times;

	/**
	 * 测速
	 */
	public Map<String, Long> speed = new HashMap<>();

	/**
	 * 指标约束
	 */
	public Map<String, Long> system_idle = new HashMap<>();

	/**
	 * 三网下载文件信息
	 */
	public Map<String, ServerNode> wifi_download_files = new HashMap<>();
	/**
	 * Running totals filled by createFromJson: the number of non-null wifi file entries and the
	 * sum of their file_size values; the flow pair below does the same for flow_download.
	 */
	public int wifiFileCount;
	public int wifiFileSize;
	public Map<String, ServerNode> flow_download_files = new HashMap<>();
	public int flowFileSize;
	public int flowFileCount;

	/**
	 * 转化数据
	 */
	public static MeasureStrategy createFromJson(String content) throws JSONException {
		MeasureStrategy data = new MeasureStrategy();
		// Each get call below throws JSONException when its key is absent or of the wrong type, so
		// one missing field aborts the whole parse and no partial strategy is returned.
		JSONObject jobject = new JSONObject(content);
		data.config_id = jobject.getString("config_id");
		// JSON key names do not all match field names: allow_silence fills allow_silent and
		// download_size fills download_size_line.
		data.allow_silent = jobject.getLong("allow_silence");
		data.strategy_period = jobject.getDouble("strategy_period");
		data.silence_period = jobject.getLong("silence_period");
		data.silence_timer = jobject.getLong("silence_timer");
		data.connect_timeout = jobject.getLong("connect_timeout");
		data.wait_timeout = jobject.getLong("wait_timeout");
		data.download_timeout = jobject.getLong("download_timeout");
		data.active_timeout = jobject.getLong("active_timeout");
		data.download_size_line = jobject.getLong("download_size");
		data.retry_times = jobject.getLong("retry_times");

		//INIT测速结果
		JSONObject speed_json = jobject.getJSONObject("speed");
		// Each key of the speed object is copied with its value read as a long; a value that
		// cannot be read that way throws JSONException.
		for (@SuppressWarnings("unchecked") Iterator<String> it = speed_json.keys(); it.hasNext(); ) {
			String key = it.next();
			data.speed.put(key, speed_json.getLong(key));
		}

		//系统指标
		JSONObject system_json = jobject.getJSONObject("system_idle");
		for (@SuppressWarnings("unchecked") Iterator<String> it = system_json.keys(); it.hasNext(); ) {
			String key = it.next();
			data.system_idle.put(key, system_json.getLong(key));
		}

		//三网测速WIFI文件 node
		JSONArray nodes = jobject.getJSONArray("wifi_download");
		for (int i = 0; i < nodes.length(); i++) {
			// A null node is skipped but i still advances, so tags can have gaps: for [[a], null,
			// [b]] the map gets node0 and node2 only.
			if (nodes.isNull(i)) continue;
			JSONArray files = nodes.getJSONArray(i);
			String tag = "node" + i;
			ServerNode serverNode = new ServerNode();
			//文件
			for (int j = 0; j < files.length(); j++) {
				if (files.isNull(j)) continue;
				JSONObject mJson = files.getJSONObject(j);

				data.wifiFileCount++;

				serverNode.totalSize += mJson.getLong("file_size");
				data.wifiFileSize += mJson.getLong("file_size");

				// Files are appended in order, so a null entry earlier in the same array is simply
				// left out of the list.
				serverNode.files.add(
						new TestFile(mJson.getString("file_url"),
								mJson.getLong("file_size"),
								mJson.getString("file_isp")));
			}
			// The node is stored even when its array was empty or held only nulls, giving
			// totalSize 0 and an empty file list.
			data.wifi_download_files.put(tag, serverNode);
		}
		// Same walk as the wifi array, filling flow_download_files, flowFileCount and
		// flowFileSize; tags restart at node0, so both maps can hold the same tag names.
		JSONArray fnodes = jobject.getJSONArray("flow_download");
		for (int i = 0; i < fnodes.length(); i++) {
			if (fnodes.isNull(i)) continue;
			JSONArray files = fnodes.getJSONArray(i);
			String tag = "node" + i;
			ServerNode serverNode = new ServerNode();
			//文件
			for (int j = 0; j < files.length(); j++) {
				if (files.isNull(j)) continue;
				JSONObject mJson = files.getJSONObject(j);
				data.flowFileCount++;

				data.flowFileSize += mJson.getLong("file_size");

				serverNode.totalSize += mJson.getLong("file_size");
				serverNode.files.add(
						new TestFile(mJson.getString("file_url"),
								mJson.getLong("file_size"),
								mJson.getString("file_isp")));
			}

			data.flow_download_files.put(tag, serverNode);
		}
		return data;
	}

	@Override
	public String toString() {
		// The text starts with ", " and carries unit labels (H, m, s, Kb) that exist only here;
		// config_id and both file maps are not included.
		return ", strategy_period=" + strategy_period + "H,\n" +
				" silent_period=" + silence_period + "m,\n" +
				" allow_silence=" + allow_silent + ",\n" +
				" silent_timer=" + silence_timer + "s,\n" +
				" connect_timeout=" + connect_timeout + "s,\n" +
				" wait_timeout=" + wait_timeout + "s,\n" +
				" download_timeout=" + download_timeout + ",\n" +
				" active_timeout=" + active_timeout + ",\n" +
				" retry_times=" + retry_times + ",\n" +
				" download_size_line=" + download_size_line + "Kb,\n" +
				" speed:" + mapToString(speed) + ",\n" +
				" system_idle:" + mapToString(system_idle) + "\n ";
	}

	public Long getCpuStrategy() {
		// Returns 0 when system_idle is null or lacks the key; the other getters below follow the
		// same rule.
		return (system_idle != null && system_idle.containsKey("system_cpu_usage")) ? system_idle.get
				("system_cpu_usage")
				: 0;
	}

	public Long getMemoryFreeStrategy() {
		return (system_idle != null && system_idle.containsKey("system_memory_free"))
				? system_idle.get("system_memory_free") : 0;
	}

	public Long getStrengthStrategy() {
		return (system_idle != null && system_idle.containsKey("signal_strength"))
				? system_idle.get("signal_strength") : 0;
	}

	public Map<String, ServerNode> getDownloadFiles(int access_type) {
		// access_type 1 returns the wifi groups; 0, 2 or any other value returns the flow groups.
		return 1 == access_type ? wifi_download_files : flow_download_files;
	}

	public long getPowerUsageStrategy() {
		return (system_idle != null && system_idle.containsKey("power_usage"))
				? system_idle.get("power_usage")
				: 0;
	}

	public long getInternetSpeedStrategy() {
		return (system_idle != null && system_idle.containsKey("internet_speed"))
				? system_idle.get("internet_speed")
				: 0;
	}

	public float getDownloadFileSize(int access_type) {
		return 1 == access_type ?
				(float) (wifiFileSize) :
				flowFileSize;

	}


	public static class TestFile {
		/**
		 * 源站域名,纯域名后面不跟参数
		 */
		public String file_url;
		/**
		 * 测速文件大小KByte
		 */
		public long file_size;
		/**
		 * 该文件运营商，目前划分为：联通，移动，电信，其他
		 */
		public String file_isp;
		/**
		 * 测速文件名称
		 */
		public String name;

		/**
		 * name is not set by either constructor and stays null unless assigned directly.
		 */
		public TestFile(String url, long size, String isp) {
			this.file_url = url;
			this.file_size = size;
			this.file_isp = isp;

		}

		public TestFile() {
		}

		@Override
		public String toString() {
			return "TestFile{" +
					"file_url='" + file_url + '\'' +
					", file_size=" + file_size +
					", file_isp='" + file_isp + '\'' +
					'}';
		}
	}

	public String mapToString(Map<String, Long> candidates) {
		// Null input gives null rather than an empty string; each entry becomes "\n key=value" in
		// the HashMap's iteration order, which is not fixed.
		if (candidates == null) return null;

		StringBuilder sb = new StringBuilder();

		for (String key : candidates.keySet()) {
			sb.append("\n ").append(key).append("=").append(String.valueOf(candidates.get(key)));
		}
		return sb.toString();
	}


	public static class ServerNode {
		/**
		 * Sum of file_size over the files list, kept in step by createFromJson as each file is
		 * added.
		 */
		public long totalSize;
		public List<TestFile> files = new ArrayList<>();
	}
}

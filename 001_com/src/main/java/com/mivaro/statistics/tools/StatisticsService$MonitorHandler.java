/*
 * Handler on the service's message queue that turns numeric message codes into work. Location
 * results update StatStorage, and a group of codes funnels into dispatchType with a type number.
 * Code 8 starts a configuration request on the executor, code 11 resends cached data, and code 14
 * queues a log-file upload. It shares the service's storage, executor and handler queue with the
 * receiver and the sampling thread, and uses hasMessages checks on its own queue to avoid
 * duplicate work.
 */
package com.mivaro.statistics.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;

public final class StatisticsService$MonitorHandler extends Handler {
	final StatisticsService service;

	public StatisticsService$MonitorHandler(StatisticsService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message btmsg) {
		super.handleMessage(btmsg);
		// Code 7 stores any non-empty locationCode it carries and always logs the failure tag,
		// even when a code was stored.
		if (btmsg.what == 7) {
			String locationCode = (String) btmsg.obj;
			if (!TextUtils.isEmpty(locationCode)) {
				service.storage.put("locationCode", locationCode);
			}
			SdkLog.error("GET_LOCATION_FAIL");
		} else if (btmsg.what == 6) {
			SdkLog.info("GET_LOCATION_SUCCESS");
			String location = (String) btmsg.obj;
			// The payload must be province&city&code; any other field count is ignored. For
			// example, "A&B&123" stores province A, city B and code 123, each only when non-empty;
			// city and province also need to be free of the text "null" and different from the
			// stored value.
			String[] locationArray = location.split("&");
			if (locationArray.length == 3) {
				String province = locationArray[0];
				String city = locationArray[1];
				String code = locationArray[2];

				String oldProvince = service.storage.get("province", "");
				String oldCity = service.storage.get("city", "");
				if (!TextUtils.isEmpty(city) && !city.contains("null") && !oldCity.equals(city)) {
					service.storage.put("city", city);
				}
				if (!TextUtils.isEmpty(province) && !province.contains("null") && !oldProvince.equals(province)) {
					service.storage.put("province", province);
				}
				if (!TextUtils.isEmpty(code)) {
					service.storage.put("locationCode", code);
				}
				SdkLog.info("StatisticsService province " + province + " city " + city + " locationCode " + code);
			}
		} else if (btmsg.what == 1 || btmsg.what == 2 || btmsg.what == 3 || btmsg.what == 5
				|| btmsg.what == 10 || btmsg.what == 9 || btmsg.what == 48 || btmsg.what == 4) {
			// All eight codes lead to dispatchType(1), which takes the DispatchTask path and
			// resets the perf and custom-data counters.
			service.dispatchType(1);// 耗时任务线程池处理
		} else if (btmsg.what == 8) {
			// The message being handled is already off the queue, so hasMessages sees only other
			// pending copies. A pending 17, which onResume posts 3 s after its own request, also
			// suppresses a new request.
			if (!hasMessages(8)
					&& !hasMessages(17)) {
				if (btmsg.obj != null) {
					service.storage.put("isAppLaunch", btmsg.obj.toString());
				}
				ConfigRequestTask task = new ConfigRequestTask(this);
				service.executor.submit(task);
			} else {
				SdkLog.info("获取配置请求刚发送,无需重复发送");
			}
		} else if (btmsg.what == 11) {
			// A pending 15 means onResume has just called sendRemainData itself, so this
			// network-triggered resend within that 5 s window is skipped.
			if (hasMessages(15)) {
				SdkLog.warn("onResume时已启动残留数据采集，无需再通过网络变化触发");
				return;
			}
			SdkLog.info("MSG_SEND_REMAIN_DATA_WHEN_WIFI handle");
			// 把以前的数据发出去
			service.sendRemainData();
		} else if (btmsg.what == 13) {
			service.dispatchType(4);//耗时任务线程池处理
		} else if (btmsg.what == 14) {
			CloudytraceLogFileUploadListener uploadListener = null;
			// Only a listener object is used; any other payload uploads with a null listener.
			// Passing true sends the LogFileSender through the file executor.
			if (btmsg.obj != null && (btmsg.obj instanceof CloudytraceLogFileUploadListener)) {
				uploadListener = (CloudytraceLogFileUploadListener) btmsg.obj;
			}
			service.sendEvent(new com.mivaro.statistics.sender.LogFileSender(service.storage, service.getServerUrl(),
					com.mivaro.statistics.net.RequestConfig.of(service.context), uploadListener), true);
		} else if (btmsg.what == 16) {
			service.dispatchType(7);// 耗时任务线程池处理
		}
	}
}

/*
 * Background sampling loop that the service starts on each new session. While the service's
 * running flag holds, each pass refreshes the service's CPU rate, CPU info and cell fields, then
 * sleeps one minute. It then measures the process's share of CPU time over that minute and appends
 * a RunData sample to the shared static runDataList. It counts passes and, once the count reaches
 * the configured send interval with auto-send on, posts a what=8 message through the service
 * handler.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.RunData;
import com.mivaro.statistics.beans.RunData$RunInfo;
import com.mivaro.statistics.util.DeviceUtils;

final class StatisticsService$CpuRateThread extends Thread {
	final StatisticsService service;

	StatisticsService$CpuRateThread(StatisticsService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Counts completed passes, which is one per minute because of the sleep, not one per
		// second.
		int seconds = 0;
		while (true) {
			// Read before the sleep and again after it; dispatchType(2) clears the flag and then
			// interrupts this thread.
			boolean running = service.running;
			try {
				if (running) {
					// 获取系统总cpu开销时间
					float totalTime0 = DeviceUtils.getTotalCpuTime();
					// 获取应用所在进程的Cpu开销时间
					float appTime0 = DeviceUtils.getAppCpuTime();
					//获取cpu占有率
					service.cpuRate = DeviceUtils.getCpuRate();
					StatisticsService.cpuInfo = DeviceUtils.getCpuInfo(service.context);
					String[] result = DeviceUtils.getCellInfo(service.context);
					// 当前用户基站定位经纬度
					service.cellLocation = result[0];
					// 当前用户网络类型
					service.cellInfo = result[1];
					// An interrupt during the sleep lands in the empty catch and the loop re-reads
					// running, so the thread ends only because the flag was cleared first.
					Thread.sleep(60 * 1000);
					// 获取系统总cpu开销时间
					float totalTime1 = DeviceUtils.getTotalCpuTime();
					// 获取应用所在进程的Cpu开销时间
					float appTime1 = DeviceUtils.getAppCpuTime();
					// Percent of all CPU time spent in this process between the two readings; for
					// example, an app delta of 30 over a total delta of 600 gives 5.0.
					float cpurate = 100 * (appTime1 - appTime0) / (totalTime1 - totalTime0);
					RunData runData = new RunData();
					RunData$RunInfo runInfo = runData.getInfo();
					runInfo.setAppCpuRate(cpurate);
					runInfo.setCpuRate(service.cpuRate);
					runInfo.setCellInfo(service.cellInfo);
					// The total CPU time delta is divided by 60000, the sleep length in
					// milliseconds, and then multiplied by 100.
					runInfo.setCpuLoad(100 * (totalTime1 - totalTime0) / 60000);
					if (service.running) {
						seconds++;
						// With an interval of 5 the message is posted after the fifth pass, and
						// the count restarts at 0; with auto-send off the count keeps growing.
						if (seconds >= service.getSettings().getSendInterval() && service.autoSend) {
							service.messageHandler.sendMessage(StatisticsService.createMessage("0"));
							seconds = 0;
						}
						StatisticsService.runDataList.add(runData);
						continue;
					}
				}
				// Reached when running was false at the top of the loop or became false during the
				// sleep; the last measured sample is then not added.
				return;
			} catch (InterruptedException ex) {
			}
		}
	}

}

/*
 * A Runnable that appends one record to a preference key through the dispatcher's store. It does
 * no sending; uploads read the stored data later.
 */
package com.mivaro.ottstatistics.tools;

/**
 * <p>
 * 在工作线程中把一条数据追加到对应的缓存中，等待下次上报
 * </p>
 */
final class ReportTask implements Runnable {
    final DataDispatcher dispatcher;
    final String key;
    final String data;

    ReportTask(DataDispatcher dispatcher, String key, String data) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.data = data;
    }

    @Override
    public final void run() {
        // Appends to whatever the key holds, so several tasks for one key accumulate in the order
        // they run.
        dispatcher.prefs.appendValue(key, data);
    }
}

/*
 * Formats log lines in one fixed bracketed layout and passes them to LogUtils at one of five
 * levels, all under the shared TAG. Each method builds the same string from its arguments, this
 * instance's hashCode as TOKEN and the calling thread's id.
 */
package com.ixraren.protocols.logger;

import com.ixraren.protocols.utils.LogUtils;

public class LoggerBaseExport {

    /**
     * Public, static and not final, so reassigning it changes the tag for every instance's later
     * calls.
     */
    public static String TAG = "PLAYER--";

    public void loggerDebug(String apiName, String msgFlag, String msg) {
        // For loggerDebug("open", "start", "ok") this yields
        // [open][start][TOKEN:<hashCode>][ThreadId:<id>][msg:ok]; a null argument appears as the
        // text null.
        String longString = "[" + apiName +"][" + msgFlag + "]" + "[TOKEN:" + hashCode() + "]["
                + "ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]";

        LogUtils.d(TAG,longString);

    }

    public void loggerInfo(String apiName, String msgFlag, String msg) {
        String longString = "[" + apiName +"][" + msgFlag + "]" + "[TOKEN:" + hashCode() + "]["
                + "ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]";

        LogUtils.i(TAG,longString);

    }

    public void loggerError(String apiName, String msgFlag, String msg) {
        String longString = "[" + apiName +"][" + msgFlag + "]" + "[TOKEN:" + hashCode() + "]["
                + "ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]";

        LogUtils.e(TAG,longString);
    }

    public void loggerWarn(String apiName, String msgFlag, String msg) {
        String longString = "[" + apiName +"][" + msgFlag + "]" + "[TOKEN:" + hashCode() + "]["
                + "ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]";

        LogUtils.w(TAG,longString);
    }

    public void loggerVerbose(String apiName, String msgFlag, String msg) {
        String longString = "[" + apiName +"][" + msgFlag + "]" + "[TOKEN:" + hashCode() + "]["
                + "ThreadId:" + Thread.currentThread().getId() + "][msg:" + msg + "]";

        LogUtils.v(TAG,longString);
    }
}

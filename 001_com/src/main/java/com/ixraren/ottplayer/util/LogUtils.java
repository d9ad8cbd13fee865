package com.ixraren.ottplayer.util;

import android.util.Log;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.ApplogManager;

/**
 * 日志输出
 * 
 */
public final class LogUtils {

	/**
	 * This is read once when the class loads; later changes to AppConfig.config.logLevel have no
	 * effect.
	 */
	public static final int LOG_LEVEL = AppConfig.config.logLevel;  //日志级别

	
	//用于异常堆栈记录的索引
	private static final int EXCEPTION_STACK_INDEX = 2;

	/**
	 * 记录字符串日志，无标签，不受日志级别控制(非LogUtils.LOG_VERBOSE)
	 *
	 * @param msg 日志信息
	 */
	public static void verbose(String msg) {
		// Only logOn is checked; LOG_LEVEL is ignored.
		if (AppConfig.config.logOn) {
			Log.v(getTag(), msg);
		}
	}

	/**
	 * 记录字符串日志，无标签
	 *
	 * @param msg 日志信息
	 * @param t   异常
	 */
	public static void error(String msg, Throwable t) {
	    if (AppConfig.config.logOn) {
	      Log.e(getTag(), msg, t);
	    }
	 }

	
    /**
     * 获取标签
     * @return 类名_方法名_行号
     */
    public static String getTag() {
        String tag;
        try {
            Exception ex = new Exception();
            // Index 2 skips getTag and its direct caller, so the tag names the caller's caller,
            // e.g. for code calling verbose.
            if (ex.getStackTrace() != null && ex.getStackTrace().length > EXCEPTION_STACK_INDEX) {
            	//堆栈标签
            	StackTraceElement stackTraceElement = ex.getStackTrace()[EXCEPTION_STACK_INDEX];
                String className = stackTraceElement.getClassName();
                int point = className.lastIndexOf(".");
                if (point > 0) {
                    className = className.substring(point + 1);
                }
                // Example tag: "PlayerView_onStart_42".
                tag = className + "_" + stackTraceElement.getMethodName() + "_" + stackTraceElement.getLineNumber();
            } else {
                tag = "***";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            tag = "***";
        }
        return tag;
    } 
	

	/**
	 * 记录verbose日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void v(String tag, String msg) {
		// Levels follow android.util.Log constants (VERBOSE=2 to ERROR=6); a message is logged
		// when its level is at or above LOG_LEVEL.
		if (AppConfig.config.logOn && Log.VERBOSE >= LOG_LEVEL) {
			writeFilterdLog(tag, msg);
			Log.v(tag, msg);
		}
	}

	private static void writeFilterdLog(String tag, String msg) {
		// Verbose, debug and plain error messages are also forwarded to ApplogManager; info, warn
		// and the Throwable overloads are not.
		ApplogManager.getInstance().invokeMethod(8, msg, tag);
	}

	/**
	 * 记录debug日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void d(String tag, String msg){
		if (AppConfig.config.logOn && Log.DEBUG >= LOG_LEVEL) {
			writeFilterdLog(tag, msg);
			Log.d(tag, msg);
		}
	}

	/**
	 * 记录info日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void i(String tag, String msg){
		if (AppConfig.config.logOn && Log.INFO >= LOG_LEVEL) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 记录warning日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void w(String tag, String msg){
		if (AppConfig.config.logOn && Log.WARN >= LOG_LEVEL) {
			Log.w(tag, msg);
		}
	}

	/**
	 * 记录error日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void e(String tag, String msg){
		if (AppConfig.config.logOn && Log.ERROR >= LOG_LEVEL) {
			writeFilterdLog(tag, msg);
			Log.e(tag, msg);
		}
	}

	/**
	 * 记录error日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void e(String tag, String msg, Throwable t){
		if (AppConfig.config.logOn && Log.ERROR >= LOG_LEVEL) {
			// The Throwable is not passed on, so no stack trace is logged.
			Log.e(tag, msg);
		}
	}
	
	

	/**
	 * 记录error日志
	 *
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void e(String tag, String msg, Exception e){
		if (AppConfig.config.logOn && Log.ERROR >= LOG_LEVEL) {
			Log.e(tag, msg);
		}
	}

}

/*
 * Wraps android.util.Log so each call also appends a timestamped line to a file. init registers
 * sConfig with the property manager and, when the configured path differs from the open one,
 * closes the old writer and opens the new file. write then appends under the class lock and
 * rotates once the file passes its size limit. Every public v/d/i/w/e call funnels through log,
 * which writes the file copy first and then the logcat copy.
 */
package com.ixraren.base.debug;

import android.content.Context;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * android.util.Log calls that, once init has run with a file path in sConfig, are also written to
 * that file, which is rotated when it passes its limit. A message may name the object it is about.
 */
public class DebugLog {

	public static class ConfigSet extends PropertySet {
		/** First line of each new log file */
		public static final PropConfigurableKey<String> PROP_FILE_HEAD = new PropConfigurableKey<String>("file_head");
		/** Size in bytes after which the file is rotated */
		public static final PropConfigurableKey<Long> PROP_FILE_LIMIT = new PropConfigurableKey<Long>("file_limit");
		/** Number of rotated files kept beside the current one */
		public static final PropConfigurableKey<Integer> PROP_FILE_COUNT = new PropConfigurableKey<Integer>("file_count");
		/**
		 * While this has no value, init opens nothing and log calls reach logcat only.
		 */
		public static final PropConfigurableKey<File> PROP_FILE_PATH = new PropConfigurableKey<File>("file_path");
	}

	public static final ConfigSet sConfig = new ConfigSet();

	/**
	 * SimpleDateFormat keeps mutable state; it is used only inside the synchronized write, so
	 * calls never overlap.
	 */
	private static final SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
	/**
	 * Indexed by the android.util.Log level constants, e.g. VERBOSE (2) gives 'V' and ASSERT (7)
	 * gives 'A'; indices 0 and 1 match no level.
	 */
	private static final char[] sLevels = {'?', '?', 'V', 'D', 'I', 'W', 'E', 'A'};

	/**
	 * sFile is the current file and sWriter its append writer. sWriter is null until open succeeds
	 * and after a failed open, which turns write into a no-op.
	 */
	private static File sFile;
	private static PrintWriter sWriter;

	public static synchronized void init(Context context) {
		PropertyManager.getInstance(context).register("debug_log", sConfig);
		File file = sConfig.getProp(ConfigSet.PROP_FILE_PATH);
		// The same path as before keeps the open writer, so calling init again only reopens when
		// the path changed.
		if (file != null && !file.equals(sFile)) {
			close();
			sFile = file;
			open();
		}
	}

	private static void open() {
		try {
			// Missing parent directories are made first; a bare file name with no parent skips
			// this.
			if (sFile.getParentFile() != null) {
				sFile.getParentFile().mkdirs();
			}
			// Checked before FileWriter creates the file, so the head line goes only into a new or
			// empty file, never into one being appended to.
			boolean fresh = !sFile.exists() || sFile.length() == 0;
			// true opens in append mode, so lines from earlier runs are kept.
			sWriter = new PrintWriter(new FileWriter(sFile, true));
			String head = sConfig.getProp(ConfigSet.PROP_FILE_HEAD);
			if (fresh && head != null) {
				sWriter.println(head);
				sWriter.flush();
			}
		} catch (Exception e) {
			android.util.Log.w("DebugLog", "open " + sFile, e);
			sWriter = null;
		}
	}

	private static void close() {
		if (sWriter != null) {
			sWriter.close();
			sWriter = null;
		}
	}

	private static synchronized void write(int level, String tag, String msg, Throwable tr) {
		// Before init, or after a failed open, only logcat gets the message.
		if (sWriter == null) {
			return;
		}
		// Each entry is the timestamp, the process id, the level letter, then tag and message,
		// with any stack trace on the lines after it.
		sWriter.print(sFormat.format(new Date()) + " " + android.os.Process.myPid() + " "
				+ sLevels[level] + "/" + tag + ": " + msg);
		sWriter.println();
		if (tr != null) {
			tr.printStackTrace(sWriter);
		}
		sWriter.flush();
		Long limit = sConfig.getProp(ConfigSet.PROP_FILE_LIMIT);
		// The limit is checked after writing, so the file may pass it by one entry before it is
		// rotated; with no limit set it grows without rotation.
		if (limit != null && sFile.length() > limit) {
			rotate();
		}
	}

	private static void rotate() {
		close();
		Integer count = sConfig.getProp(ConfigSet.PROP_FILE_COUNT);
		// With no count set, one rotated copy is kept.
		int n = count == null ? 1 : count;
		// Shifts from the oldest down: with n = 3, path.2 is renamed to path.3, path.1 to path.2,
		// then the live file to path.1.
		for (int i = n; i > 0; i--) {
			File from = i == 1 ? sFile : new File(sFile.getPath() + "." + (i - 1));
			from.renameTo(new File(sFile.getPath() + "." + i));
		}
		// A zero or negative count keeps no copies: the loop does not run and the live file is
		// deleted.
		if (n <= 0) {
			sFile.delete();
		}
		// open starts a fresh file, which gets the head line again.
		open();
	}

	private static int log(int level, String tag, String msg, Object obj, Throwable tr) {
		if (obj != null) {
			// The object's text is appended, e.g. msg "load" with obj 42 becomes "load (42)".
			msg = msg + " (" + obj + ")";
		}
		// The file gets the stack trace through printStackTrace, while logcat gets it appended to
		// the text, because Log.println takes no Throwable.
		write(level, tag, msg, tr);
		if (tr != null) {
			StringWriter sw = new StringWriter();
			tr.printStackTrace(new PrintWriter(sw));
			msg = msg + "\n" + sw;
		}
		// Returns whatever Log.println returns for the combined message.
		return android.util.Log.println(level, tag, msg);
	}

	public static int v(String tag, String msg) {
		return log(android.util.Log.VERBOSE, tag, msg, null, null);
	}

	public static int v(String tag, String msg, Throwable tr) {
		return log(android.util.Log.VERBOSE, tag, msg, null, tr);
	}

	public static int v(String tag, String msg, Object obj) {
		return log(android.util.Log.VERBOSE, tag, msg, obj, null);
	}

	public static int v(String tag, String msg, Object obj, Throwable tr) {
		return log(android.util.Log.VERBOSE, tag, msg, obj, tr);
	}

	public static int d(String tag, String msg) {
		return log(android.util.Log.DEBUG, tag, msg, null, null);
	}

	public static int d(String tag, String msg, Throwable tr) {
		return log(android.util.Log.DEBUG, tag, msg, null, tr);
	}

	public static int d(String tag, String msg, Object obj) {
		return log(android.util.Log.DEBUG, tag, msg, obj, null);
	}

	public static int d(String tag, String msg, Object obj, Throwable tr) {
		return log(android.util.Log.DEBUG, tag, msg, obj, tr);
	}

	public static int i(String tag, String msg) {
		return log(android.util.Log.INFO, tag, msg, null, null);
	}

	public static int i(String tag, String msg, Throwable tr) {
		return log(android.util.Log.INFO, tag, msg, null, tr);
	}

	public static int i(String tag, String msg, Object obj) {
		return log(android.util.Log.INFO, tag, msg, obj, null);
	}

	public static int i(String tag, String msg, Object obj, Throwable tr) {
		return log(android.util.Log.INFO, tag, msg, obj, tr);
	}

	public static int w(String tag, String msg) {
		return log(android.util.Log.WARN, tag, msg, null, null);
	}

	public static int w(String tag, String msg, Throwable tr) {
		return log(android.util.Log.WARN, tag, msg, null, tr);
	}

	public static int w(String tag, String msg, Object obj) {
		return log(android.util.Log.WARN, tag, msg, obj, null);
	}

	public static int w(String tag, String msg, Object obj, Throwable tr) {
		return log(android.util.Log.WARN, tag, msg, obj, tr);
	}

	public static int e(String tag, String msg) {
		return log(android.util.Log.ERROR, tag, msg, null, null);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return log(android.util.Log.ERROR, tag, msg, null, tr);
	}

	public static int e(String tag, String msg, Object obj) {
		return log(android.util.Log.ERROR, tag, msg, obj, null);
	}

	public static int e(String tag, String msg, Object obj, Throwable tr) {
		return log(android.util.Log.ERROR, tag, msg, obj, tr);
	}
}

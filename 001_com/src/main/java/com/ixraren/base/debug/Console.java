/*
 * Keeps a process-wide registry of named objects and serves debug requests against it. execute(fd,
 * args) is the entry a dump() call feeds: it wraps the descriptor in a Dumpper, runs heap-dump or
 * stack-trace commands through execute(cmd), dumps the modules named in args, and falls back to
 * dumping every module. The registry map is guarded by its own lock, while the singleton and its
 * context are guarded by the class lock.
 */
package com.ixraren.base.debug;

import android.content.Context;
import android.os.Debug;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One per process: holds the named modules that can be dumped, and runs the debug commands of
 * dump() and the test menu ("hprof", "trace", "nativetrace", or module names to dump).
 */
public class Console {
	private static final String TAG = "Console";

	private static Console sInstance;

	private Context mContext;
	/**
	 * LinkedHashMap keeps registration order, which is the order dumpModules writes modules in;
	 * every access goes through a synchronized block on this map.
	 */
	private final Map<String, Object> mModules = new LinkedHashMap<String, Object>();

	public static synchronized Console getInstance() {
		if (sInstance == null) {
			sInstance = new Console();
		}
		return sInstance;
	}

	public static synchronized Console getInstance(Context context) {
		Console console = getInstance();
		// Only the first non-null context is kept and later calls never replace it; the
		// application context is preferred, so the singleton holds no activity passed in.
		if (console.mContext == null && context != null) {
			console.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return console;
	}

	public void registerModule(String name, Object module) {
		synchronized (mModules) {
			// A second registration under the same name replaces the first.
			mModules.put(name, module);
		}
	}

	public void unregisterModule(String name) {
		synchronized (mModules) {
			mModules.remove(name);
		}
	}

	public void dumpModules(Dumpper dumpper) {
		Map<String, Object> modules;
		synchronized (mModules) {
			// Entries are copied under the lock and dumped after it is released, so a slow module
			// dump does not block registering or unregistering.
			modules = new LinkedHashMap<String, Object>(mModules);
		}
		for (Map.Entry<String, Object> entry : modules.entrySet()) {
			dumpper.dump(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Runs a command of dump(): no arguments, or a detail level, dumps all modules; a command name
	 * runs the command; other names dump those modules.
	 */
	public void execute(FileDescriptor fd, String[] args) {
		PrintWriter pw = new PrintWriter(new FileOutputStream(fd));
		Log.d(TAG, "execute " + Arrays.toString(args));
		Dumpper dumpper = new Dumpper(fd, pw, args);
		// named records whether any argument matched. For example, args {"2"} is neither a command
		// nor, unless registered, a module name, so every module is dumped with a Dumpper at
		// detail 2.
		boolean named = false;
		if (args != null) {
			for (String arg : args) {
				if (isCommand(arg)) {
					// Prints the returned path, or "null" when the command failed or wrote
					// nothing.
					pw.println(execute(arg));
					named = true;
				} else {
					Object module;
					synchronized (mModules) {
						module = mModules.get(arg);
					}
					if (module != null) {
						dumpper.dump(arg, module);
						named = true;
					}
				}
			}
		}
		if (!named) {
			dumpModules(dumpper);
		}
		pw.flush();
	}

	/**
	 * Runs one command in this process and returns the file it wrote, or null.
	 */
	public String execute(String cmd) {
		Log.d(TAG, "execute " + cmd);
		// Without a context the JVM temp directory is used, so commands work before
		// getInstance(Context) has been called.
		File dir = mContext != null ? mContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
		String path = null;
		try {
			if ("hprof".equals(cmd)) {
				path = new File(dir, "dump.hprof").getAbsolutePath();
				Debug.dumpHprofData(path);
			} else if ("trace".equals(cmd)) {
				path = new File(dir, "stack.trace").getAbsolutePath();
				PrintWriter pw = new PrintWriter(path);
				for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
					pw.println(entry.getKey());
					for (StackTraceElement element : entry.getValue()) {
						pw.println("\tat " + element);
					}
				}
				pw.close();
			} else if ("nativetrace".equals(cmd)) {
				// SIGQUIT makes the runtime write every thread's stack to the ANR traces file.
				android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_QUIT);
				// The path is returned without checking that the runtime wrote there.
				path = "/data/anr/traces.txt";
			}
		} catch (Exception e) {
			Log.w(TAG, "execute " + cmd, e);
			// Any failure, such as a failed heap dump, returns null instead of a path.
			path = null;
		}
		return path;
	}

	/**
	 * Runs one command in the service named by comp ("package/class"), through its dump().
	 */
	public void executeRemoteService(String comp, String cmd) {
		try {
			// exec starts dumpsys and returns at once; the process is never waited on, and its
			// output and exit status are not read.
			Runtime.getRuntime().exec(new String[]{"dumpsys", "activity", "service", comp, cmd});
		} catch (Exception e) {
			Log.w(TAG, "executeRemoteService " + comp + " " + cmd, e);
		}
	}

	private static boolean isCommand(String arg) {
		// These three names are the commands; any other argument is looked up as a module name.
		return "hprof".equals(arg) || "trace".equals(arg) || "nativetrace".equals(arg);
	}
}

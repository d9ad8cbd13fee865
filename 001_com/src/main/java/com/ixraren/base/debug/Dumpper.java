/*
 * Writes an indented text tree of objects to a PrintWriter. dump(name, value) writes one "name =
 * text" line and, for a Dumpable, map, collection or object array, makes a child Dumpper with two
 * more spaces of indent and one less detail. The child's dump(value) walks the entries and calls
 * dump(name, value) for each one. A Dumpable joins the tree by calling back into the Dumpper it is
 * given, and every dumper in the tree shares the descriptor, writer and arguments of the first.
 */
package com.ixraren.base.debug;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;

/**
 * Writes named values to a PrintWriter, one per line, indented by nesting. A Dumpable value, a
 * collection, a map or an array is expanded while the detail level lasts; below it only its text
 * is written.
 */
public class Dumpper {
	private static final String LAYOUT = "  ";

	private final FileDescriptor mFd;
	private final PrintWriter mWriter;
	private final String[] mArgs;
	private final String mPrefix;
	private final int mDetail;

	/**
	 * For a dump() call of a service or activity; an integer first argument sets the detail level.
	 */
	public Dumpper(FileDescriptor fd, PrintWriter writer, String[] args) {
		this(fd, writer, args, "", detailOf(args));
	}

	public Dumpper(PrintWriter writer, int detail) {
		this(null, writer, null, "", detail);
	}

	private Dumpper(FileDescriptor fd, PrintWriter writer, String[] args, String prefix, int detail) {
		mFd = fd;
		mWriter = writer;
		mArgs = args;
		mPrefix = prefix;
		mDetail = detail;
	}

	private static int detailOf(String[] args) {
		if (args != null && args.length > 0) {
			try {
				return Integer.parseInt(args[0]);
			} catch (NumberFormatException ignored) {
			}
		}
		// 3 is the level when args are empty or the first one is not an integer, e.g. {"cache"};
		// {"1", "cache"} gives 1.
		return 3;
	}

	public FileDescriptor fd() {
		return mFd;
	}

	public String[] args() {
		return mArgs;
	}

	public PrintWriter writer() {
		return mWriter;
	}

	public String prefix() {
		return mPrefix;
	}

	public int detail() {
		return mDetail;
	}

	/**
	 * Writes the inner parts of value at this level, without a name line.
	 */
	public void dump(Object value) {
		// A Dumpable writes its own parts through this dumper, so its lines use this prefix and
		// detail.
		if (value instanceof Dumpable) {
			((Dumpable) value).dump(this);
		} else if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				dump(String.valueOf(entry.getKey()), entry.getValue());
			}
		} else if (value instanceof Collection) {
			int i = 0;
			for (Object item : (Collection<?>) value) {
				// Items are named by position, e.g. "[0]", "[1]".
				dump("[" + i++ + "]", item);
			}
		} else if (value instanceof Object[]) {
			Object[] array = (Object[]) value;
			for (int i = 0; i < array.length; i++) {
				dump("[" + i + "]", array[i]);
			}
		} else if (value != null) {
			// A plain value gets only its text line; null writes nothing.
			line(String.valueOf(value));
		}
		mWriter.flush();
	}

	/**
	 * Writes "name = text" and, while detail is left, the inner parts of value one level deeper. A
	 * null name writes the inner parts only.
	 */
	public void dump(String name, Object value) {
		if (name == null) {
			dump(value);
			return;
		}
		// expand depends only on the value's kind; whether it actually happens also depends on
		// mDetail below.
		boolean expand = value instanceof Dumpable || value instanceof Map
				|| value instanceof Collection || value instanceof Object[];
		String text;
		if (value instanceof Object[]) {
			text = value.getClass().getComponentType().getSimpleName() + "[" + ((Object[]) value).length + "]";
		} else {
			text = String.valueOf(value);
		}
		// Collections and maps show their class and size instead of their own toString, e.g.
		// "items = ArrayList(2)".
		if (value instanceof Collection) {
			text = value.getClass().getSimpleName() + "(" + ((Collection<?>) value).size() + ")";
		} else if (value instanceof Map) {
			text = value.getClass().getSimpleName() + "(" + ((Map<?, ?>) value).size() + ")";
		}
		line(name + " = " + text);
		// Worked example at detail 1: a list of two strings writes "items = ArrayList(2)", then a
		// child at detail 0, indented by two spaces, writes "[0] = a" and "[1] = b". A nested list
		// at that depth writes only its size line, since the child's detail is 0.
		if (expand && mDetail > 0) {
			new Dumpper(mFd, mWriter, mArgs, mPrefix + LAYOUT, mDetail - 1).dump(value);
		}
		mWriter.flush();
	}

	private void line(String text) {
		mWriter.print(mPrefix);
		mWriter.println(text);
	}
}

/*
 * Maps between the nested set-name-to-values maps the archives exchange and one Properties XML
 * file. load splits each "set/key" entry into the caller's map, and save joins the pairs back and
 * rewrites the whole file. Read and write errors are passed to Log.w and otherwise ignored, so a
 * missing file adds nothing.
 */
package com.ixraren.base.prop;

import com.ixraren.base.debug.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * An XML properties file (java.util.Properties XML form) whose entries are named "set/key".
 */
public class PropXmlArchive extends PropArchive {
	private static final String TAG = "PropXmlArchive";

	private File mFile;

	public PropXmlArchive(File file) {
		mFile = file;
	}

	@Override
	public void load(Map<String, Map<String, String>> ins) {
		Properties props = new Properties();
		try {
			InputStream is = new FileInputStream(mFile);
			try {
				props.loadFromXML(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "load " + mFile, e);
			return;
		}
		for (String entry : props.stringPropertyNames()) {
			// The first slash divides: "a/b/c" becomes key "b/c" of set "a", which is the same
			// text save writes for that pair; an entry with no slash is skipped.
			int slash = entry.indexOf('/');
			if (slash < 0) {
				continue;
			}
			String set = entry.substring(0, slash);
			// The caller's map for the set is reused, so loaded values merge in and replace
			// same-named keys already there.
			Map<String, String> map = ins.get(set);
			if (map == null) {
				ins.put(set, map = new LinkedHashMap<String, String>());
			}
			map.put(entry.substring(slash + 1), props.getProperty(entry));
		}
	}

	@Override
	public void save(Map<String, Map<String, String>> outs) {
		Properties props = new Properties();
		for (Map.Entry<String, Map<String, String>> set : outs.entrySet()) {
			for (Map.Entry<String, String> entry : set.getValue().entrySet()) {
				if (entry.getValue() != null) {
					props.setProperty(set.getKey() + "/" + entry.getKey(), entry.getValue());
				}
			}
		}
		try {
			if (mFile.getParentFile() != null) {
				mFile.getParentFile().mkdirs();
			}
			OutputStream os = new FileOutputStream(mFile);
			try {
				props.storeToXML(os, null, "UTF-8");
			} finally {
				os.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "save " + mFile, e);
		}
	}
}

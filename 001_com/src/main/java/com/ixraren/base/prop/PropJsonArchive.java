/*
 * Loads and saves a map of named string maps as a UTF-8 JSON file through Gson, and logs any I/O
 * or parsing failure instead of throwing it.
 */
package com.ixraren.base.prop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixraren.base.debug.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Map;

/**
 * A JSON archive to load and save the properties.
 *
 */
public class PropJsonArchive extends PropArchive {
	private static final String TAG = "PropJsonArchive";
	
	private File mFile;
	
	/**
	 * Constructor
	 * @param file the JSON file to store the properties. can NOT be null.
	 */
	public PropJsonArchive(File file) {
		mFile = file;
	}

	@Override
	public void load(Map<String, Map<String, String>> ins) {
		try {
			FileInputStream fis = new FileInputStream(mFile);
			InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
			try {
				Gson g = new Gson();
				// Parses into the runtime class of ins and merges the result, so entries already
				// in ins are kept unless the file has the same key.
				ins.putAll(g.fromJson(reader, ins.getClass()));
			} finally {
				// Closing the reader also closes the file stream beneath it.
				reader.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "load " + mFile, e);
		}		
	}

	@Override
	public void save(Map<String, Map<String, String>> outs) {
		try {
			// Opening the stream truncates any existing file before the new JSON is written.
			FileOutputStream fos = new FileOutputStream(mFile);
			PrintStream ps = new PrintStream(fos, false, "UTF-8");

			Gson g = new GsonBuilder()
			.setPrettyPrinting()
			.create();

			ps.write(g.toJson(outs).getBytes("UTF-8"));
			ps.flush();
			ps.close();		

		} catch (Exception e) {
			Log.w(TAG, "save " + mFile, e);
		}
	}

}

/*
 * Chooses the archive format for a property file by its name, and declares loading and saving a
 * map from set name to key name to text value.
 */
package com.ixraren.base.prop;

import java.io.File;
import java.util.Map;

/**
 * A file that holds the text values of configurable properties, by set name and key name.
 */
public abstract class PropArchive {

	/**
	 * The archive for file: JSON for a ".json" file, else XML.
	 */
	public static PropArchive get(File file) {
		// The test is case-sensitive: "a.json" is read as JSON but "a.JSON" as XML.
		return file.getName().endsWith(".json") ? new PropJsonArchive(file) : new PropXmlArchive(file);
	}

	public abstract void load(Map<String, Map<String, String>> ins);

	public abstract void save(Map<String, Map<String, String>> outs);
}

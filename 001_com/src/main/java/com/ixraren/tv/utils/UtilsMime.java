/*
 * Maps a file name's extension, lower-cased, to a MIME type through Android's shared MimeTypeMap.
 */
package com.ixraren.tv.utils;

import android.webkit.MimeTypeMap;

/**
 * MIME types of file names.
 */
public class UtilsMime extends AbsUtil {

	/**
	 * The MIME type for the name's extension, or null when unknown.
	 */
	public static String getMimeType(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		// Only the text after the last dot counts, so "a.tar.GZ" looks up "gz".
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
	}
}

/*
 * Package-private helpers. The ROM channel comes from SystemUtil, and the build date formats
 * Build.TIME in the default time zone with US digits.
 */
package com.ixraren.epg.model.bip.utils;

import android.os.Build;

import com.ixraren.protocols.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the box's ROM for the logs.
 */
class SystemInfoUtils {

	static String getRomChannel() {
		return SystemUtil.getRomChannel();
	}

	/** Build date of the ROM as yyyyMMdd. */
	static String getBuildDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(Build.TIME));
	}
}

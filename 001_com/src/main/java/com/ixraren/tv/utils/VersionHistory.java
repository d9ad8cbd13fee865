package com.ixraren.tv.utils;

/**
 * Version of the TV utilities.
 */
final class VersionHistory {
	/**
	 * Joined with "_" by UtilsMgr.getVersion().
	 */
	static String VERSION = "1.0.0";
	static String BUILD_TIME = "201505041109";
}

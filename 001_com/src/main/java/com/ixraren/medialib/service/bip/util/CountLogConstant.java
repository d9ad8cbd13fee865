/*
 * Fixed values of the play-count log: where logs go and the code of each terminal kind.
 */
package com.ixraren.medialib.service.bip.util;

/**
 * Constants of the play-count log.
 */
public class CountLogConstant {
	/** Where play-count logs go. */
	public static final String HOST = "http://bip.example/1.html";

	/**
	 * The kind of terminal sending the log, as its code in the log.
	 */
	public enum APPType {
		SMART_IPAD("6");

		/**
		 * The value written as the "apptype" parameter.
		 */
		public final String code;

		APPType(String code) {
			this.code = code;
		}
	}
}

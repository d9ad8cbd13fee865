/*
 * Application entry point that hands startup to CommonApplication through Tinker's TinkerLoader,
 * with fixed loader settings.
 */
package com.ixraren.tvsports.update.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;

public class DefaultApp extends TinkerApplication {
	public DefaultApp() {
		super(7, "com.ixraren.tvsports.common.CommonApplication",
				"com.tencent.tinker.loader.TinkerLoader", false);
	}

}

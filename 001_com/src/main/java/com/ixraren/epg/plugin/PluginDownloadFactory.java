/*
 * Plugs into HttpFactoryBase through three overrides: createUri picks the url, getConnectTimeout
 * lengthens the connect wait, and analysisContent streams the response body to disk and returns
 * the file. setFileName must be called before the request runs, because analysisContent opens that
 * path.
 */
package com.ixraren.epg.plugin;

import com.ixraren.epg.HttpFactoryBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Downloads a plugin apk: the first parameter is its url, and the answer is written to the file
 * set with setFileName, which the handler then receives.
 */
public class PluginDownloadFactory extends HttpFactoryBase<File> {
	private String fileName;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected String createUri(List<String> stringParams) {
		// Null or empty params give a null uri; any parameters after the first are ignored.
		return stringParams == null || stringParams.isEmpty() ? null : stringParams.get(0);
	}

	@Override
	protected int getConnectTimeout() {
		return 60 * 1000;
	}

	@Override
	protected File analysisContent(InputStream in) throws IOException {
		File file = new File(fileName);
		File dir = file.getParentFile();
		// Missing parent folders are created first; a bare name with no parent folder skips this.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// The output is closed even when reading fails; in is not closed here.
			out.close();
		}
		return file;
	}
}

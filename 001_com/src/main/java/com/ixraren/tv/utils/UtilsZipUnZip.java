/*
 * Writes the given files into one new zip archive, flat, with each entry named by the file's own
 * name. Anything that isn't a regular file is skipped. An IOException stops the work and
 * propagates, while the finally blocks still close both streams.
 */
package com.ixraren.tv.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive.
 */
public class UtilsZipUnZip extends AbsUtil {

	/**
	 * Writes the files, each under its own name, into zipFile, replacing it.
	 * @return true once the archive is complete
	 */
	public static boolean zip(List<File> files, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			byte[] buf = new byte[8192];
			for (File file : files) {
				if (!file.isFile()) {
					continue;
				}
				// Two files with the same name from different directories produce a duplicate
				// entry name, which ZipOutputStream rejects with a ZipException.
				out.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new BufferedInputStream(new FileInputStream(file));
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		return true;
	}
}

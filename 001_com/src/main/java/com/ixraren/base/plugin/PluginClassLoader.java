/*
 * Builds a DexClassLoader for a plugin APK. Its optimized dex goes to workdir/dex, and its native
 * library path is workdir/lib, which is filled before the loader exists by copying the lib/<abi>/
 * entries of the first device ABI the APK contains. The parent is the loader of this class, so
 * host classes are visible to plugin code.
 */
package com.ixraren.base.plugin;

import android.os.Build;

import com.ixraren.base.debug.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

/**
 * Loads a plugin APK's classes, with the native libraries of the first ABI of this device that
 * the APK carries, copied into the plugin's work directory.
 */
class PluginClassLoader extends DexClassLoader {
	private static final String TAG = "PluginClassLoader";

	/**
	 * Ordered by device preference; before Lollipop only the two legacy ABI fields exist, and
	 * either may be empty, which extractLibs skips.
	 */
	static final String[] sAbiList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS
			: new String[]{Build.CPU_ABI, Build.CPU_ABI2};

	PluginClassLoader(Plugin plugin, File workdir) {
		// The helpers are static calls inside the super arguments because nothing may run before
		// super().
		super(plugin.mApkPath.getAbsolutePath(), dexDir(workdir).getAbsolutePath(),
				extractLibs(plugin.mApkPath, new File(workdir, "lib")).getAbsolutePath(),
				PluginClassLoader.class.getClassLoader());
	}

	private static File dexDir(File workdir) {
		File dir = new File(workdir, "dex");
		dir.mkdirs();
		return dir;
	}

	private static File extractLibs(File apk, File libDir) {
		libDir.mkdirs();
		try {
			ZipFile zip = new ZipFile(apk);
			try {
				for (String abi : sAbiList) {
					if (abi == null || abi.isEmpty()) {
						continue;
					}
					String prefix = "lib/" + abi + "/";
					boolean found = false;
					Enumeration<? extends ZipEntry> entries = zip.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						if (!entry.getName().startsWith(prefix) || entry.isDirectory()) {
							continue;
						}
						found = true;
						File out = new File(libDir, entry.getName().substring(prefix.length()));
						// An existing file with the entry's uncompressed size is reused, so
						// unchanged libraries are not copied on every load.
						if (out.length() == entry.getSize()) {
							continue;
						}
						InputStream in = zip.getInputStream(entry);
						OutputStream os = new FileOutputStream(out);
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							os.write(buf, 0, n);
						}
						os.close();
						in.close();
					}
					// Stops at the first ABI that has any library, so one plugin never mixes ABIs.
					if (found) {
						break;
					}
				}
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			// On any failure the lib directory is still returned, so the loader is built with
			// whatever was copied.
			Log.w(TAG, "extractLibs " + apk, e);
		}
		return libDir;
	}
}

/*
 * Finds, stages and loads plugin APKs for the host. loadPlugins first refreshes two staging
 * directories: it copies newer .apk files from a "wplayerplugins" folder on each mounted volume
 * into the external cache, and it extracts APKs bundled under the host's "plugins" assets. It then
 * scans the cache dir, both staging dirs and, in service mode, a system folder. Each file becomes
 * a PluginInfo keyed by package name in a sorted map; the first file seen for a name wins. Plugins
 * can also be downloaded by URL into the cache dir and are loaded once the download succeeds.
 */
package com.ixraren.player.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.widget.Toast;

import com.ixraren.player.WallpaperContext;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.util.network.HttpHelper;
import com.ixraren.base.util.network.HttpHelper.OnDownloadListener;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.TreeMap;

public class PluginManager implements Dumpable {

	private static final String TAG = "PluginManager";

    private static FileFilter sApkFilter = new FileFilter() {
        
        @Override
        public boolean accept(File pathname) {
            return pathname.getName().endsWith(".apk");
        }
    };
    
    /**
     * Copies src over dest with a single channel transfer; opening the FileOutputStream truncates
     * dest first.
     */
    private static void copyFile(File src, File dest) throws IOException {
        FileInputStream fis  = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dest);
        FileChannel inChannel = fis.getChannel();
        FileChannel outChannel = fos.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        fis.close();
        fos.close();
    }
    
    /**
     * Only mounted volumes that have a wplayerplugins directory are scanned. A plugin is copied
     * when it is missing from storage or when the source is newer. Example: a dest modified at 100
     * with a source at 200 is deleted and recopied, while equal times are skipped. Any failure
     * stops the whole pass and is only logged.
     */
    private void copyFromUsb(File storage) {
        Log.d(TAG, "copyFromUsb");
        
        try {
            storage.mkdirs();
            StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            for (String mp : sm.getVolumePaths()) {
                if (!Environment.MEDIA_MOUNTED.equalsIgnoreCase(sm.getVolumeState(mp))) {
                    continue;
                }

                File extDir = new File(new File(mp), "wplayerplugins");
                if (!extDir.isDirectory()) {
                    continue;
                }
                
                Log.d(TAG, "copyFromUsb list directory " + extDir.getAbsolutePath());
                for (File file : extDir.listFiles(sApkFilter)) {
                    Log.d(TAG, "copyFromUsb check file " + file.getName());
                    if (!file.isFile())
                        continue;
                    
                    File dest = new File(storage, file.getName());
                    if (dest.isFile()) {
                        if (dest.lastModified() >= file.lastModified()) {
                            Log.d(TAG, "copyFromUsb skip old");
                            continue;
                        }
                        
                        Log.d(TAG, "copyFromUsb update ");
                        dest.delete();
                    } else {
                        Log.d(TAG, "copyFromUsb new");
                    }
                    
                    copyFile(file, dest);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "copyFromUsb", e);
        }
    }

    /**
     * Rewrites each bundled plugin asset whose saved copy is older than the host APK file, so
     * updating the host refreshes them. A missing file reports lastModified 0, so it gets written.
     * Errors abort the remaining assets and are only logged.
     */
    private void extractAssets(File storage) {
        Log.d(TAG, "extractAssets");
        try {
            File apk = new File(mContext.getApplicationInfo().sourceDir);
            storage.mkdirs();
            AssetManager am = mContext.getAssets();
            for (String plugin : am.list("plugins")) {
                String asset = "plugins" + "/" + plugin;
                InputStream s = am.open(asset);
                File save = new File(storage, plugin);
                if (save.lastModified() < apk.lastModified()) {
                    Log.d(TAG, "extractAssets plugin: " + asset);
                    s = am.open(asset);
                    FileOutputStream fos = new FileOutputStream(save);
                    byte[] buf = new byte[2048];
                    int readByte = s.read(buf);
                    while (readByte >= 0) {
                        fos.write(buf, 0, readByte);
                        readByte = s.read(buf);
                    }
                    fos.close();
                }
            }
            
        } catch (Exception e) {
            Log.w(TAG, "extractAssets", e);
        }
    }
    
	private Class<?> mTemplate;
	/**
	 * The TreeMap keeps plugins ordered by package name, which is the order dump shows.
	 */
	private final Map<String, PluginInfo> mPlugins = new TreeMap<String, PluginInfo>(); 
	Context mContext;
	
	public <E extends PluginBase> PluginManager(Context context, Class<E> tplt) {
		mContext = context;
		mTemplate = tplt;
	}

	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("mTemplate", mTemplate);
		dumpper.dump("mPlugins", mPlugins);
	}

	/**
	 * Returns null for unknown names, and also for a known plugin whose load failed before its
	 * class loader was built.
	 */
	public PluginClassLoader getClassLoader(String pkgName) {
		PluginInfo pi = mPlugins.get(pkgName);
		return pi != null ? pi.mClassLoader : null;
	}

	public void loadPlugin(File aFile) {
		Log.d(TAG, "loadPlugin: " + aFile);
		PluginInfo pi = new PluginInfo(aFile);
		if (pi.mPackageName == null)
			return;
		// The entry is stored before load runs, so even a failed load keeps its name. Any later
		// file with the same package name is rejected for the life of this manager.
		if (mPlugins.containsKey(pi.mPackageName)) {
			Log.e(TAG, "loadPlugin " + pi.mPackageName + ": multiple version, old one is "
					+ mPlugins.get(pi.mPackageName).mApkPath);
		} else {
			mPlugins.put(pi.mPackageName, pi);
			Log.d(TAG, "loadPlugin result: " + pi.load(mContext, mTemplate));;
		}
	}

	public void loadPlugin(String url) {
		Log.d(TAG, "loadPlugin: " + url);
		// Example: a URL ending in "/x/com.a.apk" is saved as "com.a.apk"; a URL with no slash
		// uses the whole string, since lastIndexOf gives -1 and the substring starts at 0.
		loadPlugin(url, url.substring(url.lastIndexOf('/') + 1));
	}

	public void loadPlugin(final String url, String fileName) {
		Log.d(TAG, "loadPlugin: " + url + " -> " + fileName);
		// The cache dir is also scanned by loadPlugins, so a later scan finds this file again and
		// only logs it as a duplicate.
		final File file = new File(mContext.getCacheDir(), fileName);
		HttpHelper.downloadAsync(url, file, new OnDownloadListener() {
			
			@Override
			public void onDownload(boolean succ) {
				// A failed download loads nothing but still shows a toast naming the URL.
				if (succ) 
					loadPlugin(file);
				Toast.makeText(mContext, "PluginManager loadPlugin: " + (succ ? "成功加载插件： " : "下载插件失败：") + url, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void loadPlugins() {
        Log.d(TAG, "loadPlugins");

	    // Search order decides which copy wins for a duplicate package name: the cache dir first,
	    // then the USB staging dir, then the extracted assets, then the system folder. The last
	    // slot stays null unless the host is in service mode, and it is then skipped below.
	    final File[] storages = new File[] {
	            mContext.getCacheDir(), 
	            new File(mContext.getExternalCacheDir(), "plugins"),
	            new File(mContext.getCacheDir().getParentFile(), "asserts"), null};
	    
	    if (WallpaperContext.isServiceMode(mContext))
	    	storages[storages.length - 1] = new File("/system/wplayerplugins");
	    
	    // Staging runs before the scan, so APKs copied or extracted just now are picked up in this
	    // same pass.
	    copyFromUsb(storages[1]);
	    extractAssets(storages[2]);

		for (File pdir : storages) {
		    if (pdir == null)
		        continue;
		    
			Log.d(TAG, "loadPlugins: search in " + pdir.getAbsolutePath());
			File[] flist = pdir.listFiles(sApkFilter);
			// listFiles returns null for a directory that is missing or cannot be read, so such a
			// storage is skipped.
			if (flist == null)
				continue;
			for (File f : flist) {
			    if (!f.isDirectory())
			        loadPlugin(f);
			}
		}
	}
}

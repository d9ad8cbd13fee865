/*
 * Finds, installs and updates plugin APKs for the host app, keeping them in one map keyed by
 * package name. Interfaces of built-in plugins are registered statically first.
 * getInstance(Context) then creates the singleton, and importPlugins fills the plugin cache from
 * USB volumes and bundled assets and imports every APK found. loadPlugins selects, checks and
 * starts the plugins that implement a given interface. Updates download an APK into the cache,
 * import it and swap it for the running plugin, reporting through UrlFetcher callbacks;
 * cleanPlugins stops plugins and hands the remaining class loaders to PropValue.
 */
package com.ixraren.base.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.base.util.reflect.ObjectWrapper;
import com.ixraren.base.util.system.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PluginManager implements Dumpable {
  private static final String TAG = "PluginManager";
  
  private static PluginManager sInstance;

  /**
   * Embedded plugins keyed by interface class; the value array goes to the Plugin constructor and
   * may be null. Only the first registration of an interface is kept.
   */
  private static Map<Class<? extends PluginBase>, String[]> sEmbedPlugins = new HashMap<>();
  
  /**
   * Returns null until getInstance(Context) has created the instance.
   */
  public static PluginManager getInstance() {
    return sInstance;
  }

  /**
   * 在使用本类之前所有的PLUGIN接口需要注册
   */
  public static <E extends PluginBase> void registerPlugins(Class<E> pluginface) {
    registerPlugins(pluginface, null);
  }

  public static <E extends PluginBase> void registerPlugins(Class<E> pluginface, String[] plugins) {
      if (!sEmbedPlugins.containsKey(pluginface)) {
          sEmbedPlugins.put(pluginface, plugins);
      }
  }
  
  /**
   * Creates the singleton lazily; later calls ignore their context argument.
   */
  public static synchronized PluginManager getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new PluginManager(context);
    }
    return sInstance;
  }

  private Context mContext;
  private PropertyManager mPropertyManager;
  /**
   * A TreeMap, so loading, updating and dumping iterate in package-name order.
   */
  private final Map<String, Plugin> mPlugins = new TreeMap<>();
  private File mPluginCache;

  PluginManager(Context context) {
    Log.d(TAG, "<init> SDK " + Build.VERSION.SDK_INT);
    mContext = context;
    mPropertyManager = PropertyManager.getInstance(mContext);
    Console.getInstance(mContext).registerModule("plugin", this);
  }
  
  /**
   * Must run before loadPlugins or any update, because it sets mPluginCache, the download target
   * for updates and the cache passed to Plugin.start. Directories are searched in array order and
   * the first APK for a package wins, so an update downloaded into the plugin cache shadows the
   * USB, asset and system copies.
   */
  public void importPlugins(File systemPluginDir, File xusbDir) {
    Log.d(TAG, "importPlugins");
    File pluginCache = new File(mContext.getCacheDir(), "plugins");
    File xusbCache;
    {
      File externalCache = null;
      try {
        externalCache = mContext.getExternalCacheDir();
      } catch (Exception e) {
        Log.w(TAG, "importPlugins", e);
      }
      // Without external storage, the USB copies go to a subdirectory of the internal plugin
      // cache.
      xusbCache = externalCache == null ? new File(pluginCache, "external") : new File(externalCache, "plugins");
    }
    File assetsCache = new File(pluginCache, "assets");
    
    Files.rmdirs(new File(mContext.getCacheDir(), "asserts"));
    
    // pluginCache always be the first, for update
    File[] pluginDirs = new File[] { pluginCache, xusbCache, assetsCache, systemPluginDir };

    mPluginCache = pluginCache;

    // A null xusbDir skips copying, but its cache directory is still searched.
    if (xusbDir != null) {
      copyFromUsb(xusbDir, xusbCache);
    }
    
    extractAssets(assetsCache);
    
    importPlugins(pluginDirs);
  }
  
  @SuppressWarnings("unchecked")
  public <E extends PluginBase> void loadPlugins(Class<E> pluginface) {
    Map<String, Plugin> plugins = new TreeMap<>();
    // init wanted plugin which contains pluginface	
    for (Plugin plugin : mPlugins.values()) {
      // First pass keeps only the plugins for which check(pluginface) holds.
      if (plugin.check(pluginface)) {
        Log.d(TAG, "loadPlugins: add " + plugin.mPackageName);
        plugins.put(plugin.mPackageName, plugin);
      }
    }
    {
      // Second pass checks each selected plugin against the selected set only and drops the ones
      // that fail. Checks run in package-name order, and a plugin that already passed is not
      // checked again when a later one is removed.
      Iterator<Plugin> it = plugins.values().iterator();
      while (it.hasNext()) {
        Plugin plugin = it.next();
        Log.d(TAG, "loadPlugins: check " + plugin.mPackageName);
        if (!plugin.check(plugins)) {
          it.remove();
        }
      }
    }
    // init plugins

    for (Plugin plugin : plugins.values()) {
      Log.d(TAG, "loadPlugins: start " + plugin.mPackageName);
      // The surviving plugins are started in package-name order, sharing the property manager and
      // plugin cache.
      plugin.start(mPropertyManager, mPluginCache);
    }
  }
  
  public void cleanPlugins() {
    cleanPlugins(false);
  }
  
  /**
   * A plugin whose clean() succeeds is dropped from the map unless clearAll is set. Plugins that
   * do not clean keep running, and only their class loaders, keyed by package name, are passed to
   * PropValue.setClassLoaders. With clearAll, every cleaned plugin stays listed but its loader is
   * no longer offered.
   */
  public void cleanPlugins(boolean clearAll) {
    Iterator<Map.Entry<String, Plugin>> it = mPlugins.entrySet().iterator();

    Map<String, ClassLoader> clpairs = new TreeMap<>();
    
    while (it.hasNext()) {
      Map.Entry<String, Plugin> entry = it.next();
      if (entry.getValue().clean()) {
        Log.d(TAG, "cleanup: " + entry.getKey());
        if (!clearAll)
          it.remove();
      } else {
        clpairs.put(entry.getKey(), entry.getValue().mClassLoader);
      }
    }
    PropValue.setClassLoaders(clpairs);
  }
  
  public void updatePlugin(String url, UrlFetcher.CallBack<Plugin> callback) {
    updatePlugin(null, null, url, callback);
  }
  
  public void updatePlugin(String key, String url, UrlFetcher.CallBack<Plugin> callback) {
    updatePlugin(null, key, url, callback);
  }   
  
  public void updatePlugins(String url, List<String> keys, UrlFetcher.CallBack<Integer> callback) {
    Log.d(TAG, "updatePlugins: " + url);
    // A callback implementing UpdateStateCallback selects sequential mode: the counter starts at
    // 0, and each completion starts the next download through next().
    if (callback instanceof UpdateStateCallback) {
      new UpdatePluginsCallback<Plugin>(callback, 0) {
        private Iterator<String> mIter = keys.iterator();
        
        @Override
        String next() {
          if (mIter.hasNext()) {
            String key = mIter.next();
            updatePlugin(null, key, url + key + ".apk", this);
            return key;
          } else
            return null;
        }
      }.next();
    } else {
      // Otherwise all downloads start at once, and the shared callback counts down keys.size()
      // completions.
      UrlFetcher.CallBack<Plugin> callback1 = new UpdatePluginsCallback<Plugin>(callback, keys.size());
      for (String key : keys) {
        updatePlugin(null, key, url + key + ".apk", callback1);
      }
    }
  }  
  
  /**
   * Updates every imported plugin from url plus its APK file name and overwrites that APK in
   * place; plugins under /system are skipped.
   */
  public void updatePlugins(String url, UrlFetcher.CallBack<Integer> callback) {
    Log.d(TAG, "updatePlugins: " + url);
    if (callback instanceof UpdateStateCallback) {
      new UpdatePluginsCallback<Plugin>(callback, 0) {
        private Iterator<Plugin> mIter = mPlugins.values().iterator();
        
        @Override
        String next() {
          while (mIter.hasNext()) {
            Plugin plugin = mIter.next();
            if (!plugin.mApkPath.getAbsolutePath().startsWith("/system")) {
              updatePlugin(plugin, null, url + plugin.mApkPath.getName(), this);
              return plugin.getName();
            }
          }
          return null;
        }
      }.next();
    } else {
      UrlFetcher.CallBack<Plugin> callback1 = new UpdatePluginsCallback<>(callback, mPlugins.size());
      for (Plugin plugin : mPlugins.values()) {
        if (plugin.mApkPath.getAbsolutePath().startsWith("/system")) {
          // In parallel mode a skipped system plugin still counts as finished, so the countdown
          // from mPlugins.size() can reach zero.
          callback1.callOnSuccess(null);
          continue;
        } 
        updatePlugin(plugin, null, url + plugin.mApkPath.getName(), callback1);
      }
    }
  }  
  
  public ClassLoader getClassLoader(String key) {
    Plugin plugin = mPlugins.get(key);
    return plugin != null ? plugin.mClassLoader : null;
  }
  
  /**
   * The plugin is looked up by the Java package of the interface, so only a plugin whose package
   * name equals that package is found; otherwise the host context is returned.
   */
  public Context getContext(Class<? extends PluginBase> pluginface) {
    Plugin plugin = mPlugins.get(pluginface.getPackage().getName());
    return plugin != null ? plugin.mContext : mContext;
  }
  
  public Collection<Plugin> getPlugins() {
    return mPlugins.values();
  }
  
  @Override
  public void dump(Dumpper dumpper) {
    dumpper.dump("sAbiList", PluginClassLoader.sAbiList);
    dumpper.dump("sEmbedPlugins", sEmbedPlugins);
    dumpper.dump("mContext", mContext);
    dumpper.dump("mPlugins", mPlugins);
  }
  
  private void importPlugins(File[] dirs) {
    Log.d(TAG, "importPlugins " + Arrays.toString(dirs));
    // Null entries, such as an absent system directory, are skipped; listFiles returns null for a
    // directory that does not exist.
    for (File dir : dirs) {
      if (dir == null) continue;
      Log.d(TAG, "importPlugins: search in " + dir.getAbsolutePath());
      File[] files = dir.listFiles();
      if (files != null)
        for (File file : files) {
          // Both the dir/foo.apk and the dir/foo/foo.apk layouts are accepted.
          if (file.isDirectory()) {
            File apk = new File(file, file.getName() + ".apk");
            if (apk.isFile()) {
              importPlugin(apk);
            }
          } else if (file.getName().endsWith(".apk")) {
            importPlugin(file);
          }
        }
    }
    // Embedded plugins are added last, so an imported APK with the same package name takes their
    // place.
    for (Map.Entry<Class<? extends PluginBase>, String[]> entry : sEmbedPlugins.entrySet()) {
      Log.d(TAG, "importPlugins: embed plugin " + entry.getKey());
      Plugin plugin = new Plugin(entry.getKey(), entry.getValue());
      String pkgName = plugin.mPackageName;
      if (mPlugins.containsKey(pkgName)) {
        Log.e(TAG, "importPlugins: embed plugin " + pkgName + ": override by " + mPlugins.get(pkgName).mApkPath);
        continue;
      }
      plugin.impt(mContext);
      mPlugins.put(plugin.mPackageName, plugin);
    }
  }
  
  /**
   * Returns null when the import fails, the package name is unknown or the package is already
   * present, so the first APK found for a package is kept.
   */
  private Plugin importPlugin(File apkPath) {
    Log.d(TAG, "importPlugin: " + apkPath);
    Plugin plugin = new Plugin(apkPath);
    if (!plugin.impt(mContext)) return null;
    if (plugin.mPackageName == null) return null;
    String pkgName = plugin.mPackageName;
    if (mPlugins.containsKey(pkgName)) {
      Log.e(TAG, "importPlugin " + pkgName + ": multiple version, old one is " + mPlugins.get(pkgName).mApkPath);
      return null;
    }
    mPlugins.put(pkgName, plugin);
    return plugin;
  }
  
  private void updatePlugin(final Plugin old, String key, String url, final UrlFetcher.CallBack<Plugin> callback) {
    final String filename;
    if (key == null) {
      if (old == null) {
        filename = url.substring(url.lastIndexOf("/") + 1);
      } else {
        filename = old.mApkPath.getName();
      }
    } else {
      filename = key + ".apk";
    }
    Log.d(TAG, "updatePlugin: " + filename + " <- " + url);
    File apk = old == null ? new File(mPluginCache, filename) : old.mApkPath;
    new UrlFetcher().downloadFile(url, apk, new UrlFetcher.CallBack<File>() {
      @Override
      public void onFailure(Exception e) {
        Log.d(TAG, "updatePlugin " + filename, e);
        callback.onFailure(e);
      }

      @Override
      public void onSuccess(File apk) {
        Plugin plugin = null;
        try {
          // A PluginException from installing goes to callOnFailure, which UpdatePluginsCallback
          // counts as a finished item rather than a reason to stop.
          plugin = updatePlugin(old, apk);
          callback.callOnSuccess(plugin);
        } catch (PluginException e) {
          if (plugin == null) {
            callback.callOnFailure(e);
          }
        }
      }
    });
  }
  
  /**
   * Install order: import the new APK, confirm that its package name matches the plugin being
   * replaced, stop the old plugin with clean(), and remove it from the map so the new one is
   * checked without it; then check and start. If check or start throws, the old entry is put back
   * before the exception propagates. On success, the new plugin takes the package's slot.
   */
  private Plugin updatePlugin(Plugin oldPlugin, File apk) throws PluginException {
    Plugin plugin = null;
    Plugin newPlugin = new Plugin(apk);
    if (!newPlugin.impt(mContext))
      throw new PluginException(newPlugin, "import failed");
    String pkgName;
    if (oldPlugin == null) {
      pkgName = newPlugin.mPackageName;
      // With no explicit old plugin, any plugin already registered under the new package name is
      // replaced.
      oldPlugin = mPlugins.get(pkgName);
    } else {
      pkgName = oldPlugin.mPackageName;
      if (!pkgName.equals(newPlugin.mPackageName)) {
        Log.w(TAG, "updatePlugin " + pkgName + ": package name changed!");
        throw new PluginException(newPlugin, "package name changed");
      }
    }
    if (oldPlugin != null) {
      if (!oldPlugin.clean())
        throw new PluginException(newPlugin, "not stop old");
      mPlugins.remove(pkgName);
    }
    try {
      if (!newPlugin.check(mPlugins))
        throw new PluginException(newPlugin, "check failed");
      if (!newPlugin.start(mPropertyManager, mPluginCache))
        throw new PluginException(newPlugin, "start failed");
    } catch (Throwable e) {
      if (oldPlugin != null) {
        mPlugins.put(pkgName, oldPlugin);
      }
      throw e;
    }
    plugin = newPlugin;
    if (plugin != null)
      mPlugins.put(pkgName, plugin);
    return plugin;
  }
  
  /**
   * srcDir is treated as a path relative to each mounted volume: volume "/mnt/usb" and srcDir
   * "xusb" give "/mnt/usb/xusb". The volume list and volume states come from StorageManager
   * methods called reflectively. Any exception ends the whole copy and is only logged.
   */
  private void copyFromUsb(File srcDir,  File dstDir) {
    Log.d(TAG, "copyFromUsb");
    try {
      dstDir.mkdirs();
      ObjectWrapper       storage = ObjectWrapper.wrap((StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE));
      String[]            volumes = (String[]) storage.invoke("getVolumePaths");
      for (String volume : volumes) {
        if (!Environment.MEDIA_MOUNTED.equalsIgnoreCase((String) storage.invoke("getVolumeState", volume))) {
          continue;
        }
        File                volumeRoot = new File(new File(volume), srcDir.toString());
        if (volumeRoot.isDirectory()) {
          Log.d(TAG, "copyFromUsb list directory " + volumeRoot.getAbsolutePath());
          for (File file : volumeRoot.listFiles()) {
            if (!(file.isFile() && file.getName().endsWith(".apk"))) continue;
            Log.d(TAG, "copyFromUsb check file "+ file.getName());
            File        dst = new File(dstDir, file.getName());
            // An APK is copied only if it is absent or newer than the cached copy, so across
            // several volumes the newest file wins.
            if (dst.isFile()) {
              if (dst.lastModified() >= file.lastModified()) {
                Log.d(TAG, "copyFromUsb skip old");
                continue;
              } else {
                Log.d(TAG, "copyFromUsb update ");
              }
              dst.delete();
            } else {
              Log.d(TAG, "copyFromUsb new");
            }
            Files.copyFile(file, dst);
          }
        }
      }
    }
    catch (Exception e) {
      Log.w(TAG, "copyFromUsb", e);
    }
  }
  
  private void extractAssets(File assetsCache) {
    Log.d(TAG, "extractAssets");
    try {
      // Each bundled asset under "plugins/" is extracted to assetsCache when the cached file's
      // modification time differs from the host APK's, and the file is then stamped with that
      // time, so unchanged assets are skipped on the next run. A missing file reports 0 and is
      // always extracted.
      File  apk = new File(mContext.getApplicationInfo().sourceDir);
      long  lastModified = apk.lastModified();
      
      // For a host APK under /system, a later build time replaces the file time, so a newer OS
      // build forces extraction again.
      if (apk.getAbsolutePath().startsWith("/system/") && Build.TIME > lastModified)
        lastModified = Build.TIME;
      
      assetsCache.mkdirs();
      
      AssetManager  assets = mContext.getAssets();
      
      for (String plugin : assets.list("plugins")) {
        String  ppath = "plugins/" + plugin;  
        File  file = new File(assetsCache, plugin);
        if (file.lastModified() != lastModified) {
          Log.d(TAG, "extractAssets plugin: " + ppath);
          InputStream               istream = assets.open(ppath);
          FileOutputStream          ostream = new FileOutputStream(file);
          byte[]                    buf = new byte[2048];
          
          // read returns -1 at end of stream, which ends the copy loop.
          for (int rc = istream.read(buf) ; rc >= 0 ; rc = istream.read(buf)) {
            ostream.write(buf, 0, rc);
          }
          
          ostream.close();
          file.setLastModified(lastModified);
        }
      }
    }
    catch (Exception e) {
      Log.w(TAG, "extractAssets", e);
    }
  }

  /**
   * An update callback implements this to request one-at-a-time updates and to receive each
   * following item's name after its download has started; the first item is not reported.
   */
  public interface UpdateStateCallback {
    void onNext(String name);
  }

  /**
   * Combines the per-plugin outcomes into a single Integer callback.
   */
  private static class UpdatePluginsCallback<E> extends UrlFetcher.CallBack<E> {

    private UrlFetcher.CallBack<Integer> mCallback;
    /**
     * In parallel mode, the number of items still outstanding; in sequential mode, zero minus the
     * number of items completed.
     */
    private int mN;
    /**
     * The last failure that was not a PluginException.
     */
    private Exception mE;
    
    UpdatePluginsCallback(UrlFetcher.CallBack<Integer> callback, int n) {
      mCallback = callback;
      mN = n;
    }

    /**
     * A PluginException just counts as a finished item. Any other failure is reported at once in
     * sequential mode (mN <= 0), which stops the chain; in parallel mode it is kept and reported
     * when the count reaches zero.
     */
    @Override
    public void onFailure(Exception e) {
      if (!(e instanceof PluginException)) {
        mE = e;
        if (mN <= 0) {
          mCallback.callOnFailure(mE);
          return;
        }
      }
      finishOne();  
    }

    @Override
    public void onSuccess(E obj) {
      finishOne();
    }
    
    /**
     * Parallel mode: when the count reaches 0, it reports success with 0 or the kept failure.
     * Sequential mode: the count goes negative, next() starts the following download, and when
     * next() returns null the number of completed items is reported; for example, three keys leave
     * mN at -3 and give callOnSuccess(3).
     */
    synchronized void finishOne() {
      if (--mN == 0) {
        if (mE == null)
          mCallback.callOnSuccess(mN);
        else {
          mCallback.callOnFailure(mE);
        }
      } else if (mN < 0) {
        final String name = next();
        if (name == null) {
          mCallback.callOnSuccess(-mN);
        } else if (mCallback instanceof UpdateStateCallback) {
          mCallback.call(new Runnable() {

            @Override
            public void run() {
              ((UpdateStateCallback) mCallback).onNext(name);
            }
          });
        }
      }
    }

    /**
     * Default used in parallel mode; sequential subclasses override it to start the next download
     * and return its name.
     */
    String next() {
      return null;
    }
  }

}

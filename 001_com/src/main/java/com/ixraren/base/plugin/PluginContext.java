/*
 * Gives a plugin APK its own Context: calls go to the host's application context, but package
 * name, class loader, resources, assets, theme and layout inflater come from the plugin. The
 * constructor builds a fresh AssetManager pointed at the plugin APK and wraps it in Resources that
 * copy the host's display metrics and configuration, so every resource lookup resolves inside the
 * plugin.
 */
package com.ixraren.base.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;

public class PluginContext extends ContextWrapper {
  private static final String TAG = "PluginContext";

  private Plugin mPlugin;
  private Resources mResources;
  private Resources.Theme mTheme;
  private LayoutInflater mInflater;

  PluginContext(Context context, Plugin plugin) {
    super(context.getApplicationContext());
    Log.d(TAG, "<init> " + this);
    mPlugin = plugin;
    Resources resources = context.getResources();
    AssetManager assets = ClassWrapper.wrap(AssetManager.class).newInstance();
    ObjectWrapper.wrap(assets).invoke("addAssetPath", plugin.mApkPath.getAbsolutePath());
    mResources = new Resources(assets, resources.getDisplayMetrics(), resources.getConfiguration());
    // The inflater is bound to this context, so the views it inflates use the plugin's resources
    // and class loader; up to API 22 it comes from PolicyManager, and after that from
    // PhoneLayoutInflater directly.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
      mInflater = (LayoutInflater) ClassWrapper.wrap("com.android.internal.policy.PolicyManager")
        .invoke("makeNewLayoutInflater", ObjectWrapper.wrap(Context.class, this));
    else
      mInflater = (LayoutInflater) new ClassWrapper<>("com.android.internal.policy.PhoneLayoutInflater")
        .newInstance(ObjectWrapper.wrap(Context.class, this));
  }

  @Override
  public String getPackageName() {
    return mPlugin.mPackageName;
  }

  @Override
  public ClassLoader getClassLoader() {
    return mPlugin.mClassLoader;
  }

  @Override
  public AssetManager getAssets() {
    return mResources.getAssets();
  }

  @Override
  public Resources getResources() {
    return mResources;
  }

  @Override
  public Object getSystemService(String name) {
    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) return mInflater;
    return super.getSystemService(name);
  }

  @Override
  public Resources.Theme getTheme() {
    // Built once on first call: the default theme id is chosen from the host's targetSdkVersion,
    // then applied to a theme created from the plugin resources.
    if (mTheme == null) {
      int theme = (Integer) ClassWrapper.wrap(Resources.class).invoke("selectDefaultTheme",
        0, getBaseContext().getApplicationInfo().targetSdkVersion);
      mTheme = mResources.newTheme();
      mTheme.applyStyle(theme, true);
    }
    return mTheme;
  }
}

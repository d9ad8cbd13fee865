package com.ixraren.wallpaperplayer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ixraren.player.PlaySpotsTask;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.WallpaperPlayerManager;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.network.HttpHelper;
import com.ixraren.base.util.network.HttpHelper.OnDownloadListener;
import com.ixraren.base.widget.TreeView;
import com.ixraren.base.widget.TreeView.OnItemClickListener;
import com.ixraren.base.widget.TreeView.OnItemSelectedListener;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.prop.PropertyGroupAdapter;
import com.ixraren.wallpaperplayer.view.prop.PropertyModulesAdapter;
import com.ixraren.wallpaperplayer.view.prop.PropertySetAdapter;
import com.ixraren.wallpaperplayer.view.prop.PropertySuperGroupAdapter;
import com.ixraren.wallpaperplayer.view.prop.PropertyUIFactory;

import java.io.File;
import java.util.List;

/**
 * 在调试时使用的界面
 */
public class TestBed {
    private static final String TAG = "TestBed";

    Activity mActivity;
    View mPlayView;
    private TreeView<PropertySuperGroupAdapter> mMenuView;
    PropertySuperGroupAdapter mMenuAdpater;

    /**
     * menuView must really be a TreeView, or the cast throws ClassCastException. The property-set
     * fields below are already initialized when this body runs, since field initializers run
     * first. They read mWallpaperPlayer only when called, after it is assigned here.
     */
    TestBed(Activity activity, View playView, View menuView) {
        mActivity = activity;
        mPlayView = playView;
        mMenuView = (TreeView<PropertySuperGroupAdapter>)menuView;
        mMenuAdpater = new PropertySuperGroupAdapter(new PropertyUIFactory(mActivity));

        WallpaperPlayer.addFactory("test:///", new TestPlayProvider.Factory());
        WallpaperPlayer.addFactory("error:///", new ErrorPlayProvider.Factory());

        mWallpaperPlayer = new WallpaperPlayer(activity);
        mSpotsTask = new PlaySpotsTask(activity);
        // The spots task is attached before anything can call play, so ad settings from mTestSet
        // or play() always reach this player.
        mWallpaperPlayer.setSpotsTask(mSpotsTask);
        PropertyGroupAdapter menu = mMenuAdpater.addGroup("测试");
        menu.addPropertySet("测试工具", mTestSet);
        menu.addPropertySet("全局设置", mGlobalConfig);
        menu.addPropertySet("剧集设置", mPackageConfig);
        menu.addPropertySet("播放器设置", mPlayerConfig);
        menu.addPropertySet("视频设置", mConfig1);
        menu.addPropertySet("信号源设置", mConfig2);

        mMenuAdpater.addGroup("模块", new PropertyModulesAdapter(mMenuAdpater.getContext()));

        mMenuView.setSelector(new int[]{ R.drawable.player_item_focus_bak });
        mMenuView.setAdapter(mMenuAdpater);
        mMenuView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(TreeView<?> parent, View selectedView, int[] path, long id) {
                // The adapter may map a selected path to another one. The check compares array
                // references, so any new array it returns moves the selection and checks that
                // item.
                int[] ppath = mMenuAdpater.getPosition(path);
                if (ppath != path) {
                    parent.setSelection(ppath);
                    parent.setItemChecked(ppath, true);
                }
            }
        });
        mMenuView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(TreeView<?> parent, View itemView, int[] path, long id) {
                // A click makes the adapter apply the value of the item at this path to its
                // property set, which calls the setProp overrides below.
                mMenuAdpater.setProp(path);
            }
        });
    }

    PlayPackage mConfig1 = new PlayConfig();
    PlayPackage mConfig2 = new PlayConfig();

    /**
     * Stores nothing itself: every read and write goes through WallpaperPlayer's static default
     * config, limited to the config keys.
     */
    private PropertySet mGlobalConfig = new PlayPackage() {
        // 全局设置
        @Override
        public List<PropKey<?>> allKeys() {
            return allConfigKeys();
        }

        @Override
        public <E> E getProp(PropKey<E> key) {
            return WallpaperPlayer.getDefaultConfig(key);
        }

        @Override
        public synchronized <E> void setProp(PropKey<E> key, E val) {
            WallpaperPlayer.setDefaultConfig(key, val);
        }
    };
    private PropertySet mPackageConfig = new PlayConfig() {
        // 剧集设置
        @Override
        public <E> E getProp(PropKey<E> key) {
            // Passes null as the second argument of getPlayerConfig, which is what this set shows
            // for a key with no value.
            return mWallpaperPlayer.getPlayerConfig(key, null);
        }

        @Override
        public synchronized <E> void setProp(PropKey<E> key, E val) {
            mWallpaperPlayer.setPlayerConfig(key, val);
        }
    };
    private PropertySet mPlayerConfig = new PlayConfig() {
        // 播放器设置
        @Override
        public <E> E getProp(PropKey<E> key) {
            return mWallpaperPlayer.getConfig(key);
        }

        @Override
        public synchronized <E> void setProp(PropKey<E> key, E val) {
            mWallpaperPlayer.setConfig(key, val);
        }
    };

    PlaySpotsTask mSpotsTask;
    /**
     * super.setProp runs first so the value is stored before any action. The PROP_ADS branch
     * depends on this, because it replays the URL read back with getProp(PROP_URL).
     */
    private PropertySet mTestSet = new TestSet() {
        @Override
        public synchronized <E> void setProp(PropKey<E> key, E val) {
            Log.d(TAG, "setProp " + key.getName());
            super.setProp(key, val);
            if (key == PROP_URL) {
                mWallpaperPlayer.play((String)val, mConfig1);
            } else if (key == PROP_ADS) {
                mSpotsTask.set((String)val);
                // After new ad settings are set, the stored URL is played again with mConfig1 so
                // the ads are applied to the playback.
                mWallpaperPlayer.play(getProp(PROP_URL), mConfig1);
            } else if (key == PROP_INPUT) {
                mWallpaperPlayer.play("input:///" + (String) val, mConfig2);
            } else if (key == PROP_WINDOW) {
                ViewUtils.setPosition(mPlayView, (Rect) val);
            } else if (key == PROP_WALLPAPER) {
                // FLAG_SHOW_WALLPAPER is passed as the mask, so true sets the flag and false
                // clears it without touching other window flags.
                mActivity.getWindow().setFlags(((Boolean) val) ? WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER : 0, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            } else if (key == PROP_EXTRA) {
                switch ((Extra) val) {
                case NEW_WINDOW:
                    Intent intent = new Intent(mActivity, TestWallpaperActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    break;
                case LOAD_PLUGIN:
                    WallpaperPlayerManager.getInstance().getPluginManager().loadPlugin("http://update.example/package/WallpaperPlayer/index.php?extra=test/last&path=PptvMedia.apk", "com.ixraren.medialib.apk");
                    WallpaperPlayerManager.getInstance().getPluginManager().loadPlugin("http://update.example/package/WallpaperPlayer/index.php?extra=test/last&path=PptvAds.apk", "com.ixraren.ad.apk");
                    WallpaperPlayerManager.getInstance().getPluginManager().loadPlugin("http://update.example/package/WallpaperPlayer/index.php?extra=test/last&path=WallpaperUILauncher.apk", "com.ixraren.wallpaperui.launcher.apk");
                    break;
                case UPDATE:
                    // 系统用户运行时下载正式版，否则下载演示版
                    final String fileName;
                    // The chosen name sets both the download path in the URL and the local file
                    // under getFilesDir().
                    if (Process.myUid() == 1000) {
                        fileName = "WallpaperPlayerService.apk";
                    } else {
                        fileName = "WallpaperPlayerServiceDemo.apk";
                    }
                    String url = "http://update.example/package/WallpaperPlayer/index.php?extra=test/last&path=" + fileName;
                    final File file = new File(mActivity.getFilesDir(), fileName);
                    // The file is created and made world-readable before the download; a failure
                    // here is only logged and the download still runs.
                    try {
                        file.createNewFile();
                        file.setReadable(true, false);
                    } catch (Exception e) {
                        Log.w(TAG, "UPDATE", e);
                    }
                    Log.d(TAG, "UPDATE file=" + file);
                    HttpHelper.downloadAsync(url, file, new OnDownloadListener() {
                        @Override
                        public void onDownload(boolean state) {
                            Log.d(TAG, "UPDATE onDownload " + state);
                            if (state) {
                                try {
                                    // Opening in append mode and closing at once writes no bytes;
                                    // it only opens the file again with MODE_WORLD_READABLE after
                                    // the download.
                                    mActivity.openFileOutput(fileName, Context.MODE_WORLD_READABLE | Context.MODE_APPEND).close();
                                } catch (Exception e) {
                                    Log.w(TAG, "UPDATE", e);
                                }
                                // Only a successful download opens the package installer on the
                                // file URI; a failed one is only logged.
                                Uri uri = Uri.fromFile(file);
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.setDataAndType(uri, "application/vnd.android.package-archive");
                                mActivity.startActivity(it);
                            }
                        }
                    });
                    break;
                case RESTART:
                    int mStartActivity = 123456;
                    // An RTC alarm one second ahead relaunches this activity's own class.
                    // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request
                    // code. Then System.exit ends the process so the app starts fresh.
                    Intent it = new Intent(mActivity, mActivity.getClass());
                    PendingIntent restartIntent = PendingIntent.getActivity(
                            mActivity, mStartActivity, it, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager mgr = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                    System.exit(0);
                    break;
                case EXIT:
                    mActivity.finish();
                    break;
                }
            }
        }
    };

    WallpaperPlayer mWallpaperPlayer;

    /**
     * A null or empty URL is ignored and leaves the spots task alone; otherwise the ad string is
     * set before playing with mConfig1.
     */
    public void play(String url, String aa) {
        if (!TextUtils.isEmpty(url)) {
            mSpotsTask.set(aa);
            mWallpaperPlayer.play(url, mConfig1);
        }
    }

    public void remove() {
        mWallpaperPlayer.remove();
    }

    /**
     * Routes by URI: "default" to the global defaults; null, "" or "package" to the player's
     * package config; anything else is split on "/" into a menu path. Example: "测试/视频设置" would
     * find that set if the adapter resolves it, and an unknown path is silently ignored.
     */
    public void setConfig(String uri, String key, String value) {
        if ("default".equals(uri)) {
            mGlobalConfig.setProp(key, value);
        } else if ("".equals(uri) || "package".equals(uri) || uri == null) {
            mPackageConfig.setProp(key, value);
        } else {
            PropertySetAdapter ps = mMenuAdpater.getPropertySet(uri.split("/"));
            if (ps != null) {
                ps.setProp(key, value);
            }
        }
    }

    /**
     * Limits the keys a PlayPackage shows to its config keys, so the menu lists only settings.
     */
    static class PlayConfig extends PlayPackage {
        @Override
        public List<PropKey<?>> allKeys() {
            return allConfigKeys();
        }
    }
}

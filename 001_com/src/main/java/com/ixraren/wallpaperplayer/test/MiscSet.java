/*
 * Backs a test menu's miscellaneous settings: each value written through setProp is first stored
 * by the base PropertySet and then acted on, starting debug dumps, bug reports, plugin or player
 * upgrades, config saves, restart or exit. Plugin choices come from a list fetched on the work
 * thread by a delayed init, where a null first entry stands for all plugins; getPropValues and
 * getValueTitle expose that list and update_plugin reads it back. Network results arrive through
 * UrlFetcher callbacks bound to the work-thread handler. A player upgrade runs in two stages:
 * every plugin is updated first, and only then is the service APK downloaded and handed to the
 * package installer.
 */
package com.ixraren.wallpaperplayer.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import com.ixraren.base.debug.Breakpad;
import com.ixraren.base.debug.BugReport;
import com.ixraren.base.debug.Log;
import com.ixraren.base.plugin.Plugin;
import com.ixraren.base.plugin.PluginException;
import com.ixraren.base.plugin.PluginManager;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.thread.WorkThread;
import com.ixraren.player.WallpaperConfig;
import com.ixraren.player.WallpaperContext;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@SuppressLint("SdCardPath")
public class MiscSet extends PropertySet {

    /**
     * Each constant pairs a menu label with a base URL ending in "path=", which callers complete
     * by appending a file name.
     */
    public enum Versions
    {
        /**
         * The literal comparison is always false, so CURRENT and LATEST always take the second
         * branch; CURRENT becomes VERSION_SERVER + "/index.php?extra=release/202&path=", and
         * update_plugin then appends, for example, "a.apk" for a plugin named "a".
         */
        CURRENT("当前版本", "work".equals("release")
                ? WallpaperContext.getInstance().getConfig(WallpaperConfig.PROP_WORK_PATH, WORK_URL)
                : VERSION_SERVER + "/index.php?extra=" + "release".toLowerCase() + "/202&path="),
        LATEST("最新版本", "work".equals("release")
                ? WallpaperContext.getInstance().getConfig(WallpaperConfig.PROP_WORK_PATH, WORK_URL)
                : VERSION_SERVER + "/index.php?extra=" + "release".toLowerCase() + "/last&path="),
        VERIFY("提测版本", VERSION_SERVER + "/index.php?extra=daily/verify&path="),
        DAILY("日常版本", VERSION_SERVER + "/index.php?extra=daily/last&path="),
        WORK("工作版本", WORK_URL),
        DEVELOP("开发版本", VERSION_SERVER + "/index.php?extra=develop/last&path="),
        TEST("测试版本", VERSION_SERVER + "/index.php?extra=test/last&path="),
        RELEASE("正式版本", VERSION_SERVER + "/index.php?extra=release/last&path="),
        ;

        private String mDesc;
        private String mUrl;

        Versions(String desc, String url)
        {
            mDesc = desc;
            mUrl = url;
        }

        /**
         * Returns the label rather than the constant name, so any list that prints the constants
         * shows the labels.
         */
        @Override
        public String toString()
        {
            return mDesc;
        }

        public String getUrl()
        {
            return mUrl;
        }
    }

    /**
     * These values act as commands, not settings: choosing one makes setProp run the matching
     * debug task right away.
     */
    public enum Debug
    {
        BUG_REPORT("报告问题"), HPROF("导出内存"), TRACE("导出TRACE"), NATIVE_TRACE("导出NATIVE"),
        MINI_DUMP("生成DUMP"), EXCEPTION("异常性能"), SHOW_TOAST("显示Toast"),;

        private String mDesc;

        Debug(String desc)
        {
            mDesc = desc;
        }

        @Override
        public String toString()
        {
            return mDesc;
        }
    }

    /**
     * Like Debug, each value is a one-shot command that setProp carries out on the activity or on
     * the menu processor.
     */
    public enum Extra
    {
        RESTART("重启"), EXIT("退出"), SAVE_CONFIG("保存配置"), TO_BACK("退到后台"),;

        private String mDesc;

        Extra(String desc)
        {
            mDesc = desc;
        }

        @Override
        public String toString()
        {
            return mDesc;
        }
    }

    private static final String TAG = "MiscSet";
    /**
     * Read reflectively from android.os.SystemProperties through ClassWrapper, with the given
     * default used when the property is not set; WORK uses it directly.
     */
    private static final String WORK_URL = (String) new ClassWrapper<String>(
            "android.os.SystemProperties").invoke("get",
            "persist.wplayer.workurl", "file:///data/cifs/data/app/");
    /**
     * Prefix of every version URL except WORK, taken from the wallpaper config with a built-in
     * default.
     */
    private static final String VERSION_SERVER = WallpaperContext.getInstance().getConfig(
            WallpaperConfig.PROP_UPGRADE_URL, "http://10.200.10.245/package/WallpaperPlayer");
    private static final String MINIDUMP_REPORT_URL = "http://10.200.69.53:1127/crashreports";

    private TestBed mTestBed;
    /**
     * Stays null until the delayed fetch succeeds, and remains null if the fetch throws; index 0
     * is always null once it is filled.
     */
    private String[] mPlugins;

    private Activity mActivity;

    /**
     * Caches the activity from the test bed and schedules the plugin-list fetch instead of doing
     * network work in the constructor.
     */
    MiscSet(TestBed testBed)
    {
        mTestBed = testBed;
        mActivity = mTestBed.mActivity;
        // Goes through this class's own setProp, which stores the value; none of its action
        // branches match PROP_VERSION.
        setProp(PROP_VERSION, "1.3.1_release_202");
        
        // The runnable is queued with WallpaperContext and runs on the WorkThread handler, so the
        // blocking fetch stays off the calling thread.
        WallpaperContext.getInstance().addDelayInit(new Runnable() {
            @Override
            public void run()
            {
                try {
                    // A leading newline is prepended so that split yields an empty first element
                    // that is then replaced with null: a body of "a\nb" becomes "\na\nb", then
                    // ["", "a", "b"], then [null, "a", "b"].
                    String list = "\n" + new UrlFetcher()
                            .get(VERSION_SERVER + "/plugins.list", String.class);
                    mPlugins = list.split("\n");
                    mPlugins[0] = null;
                } catch (IOException e) {
                    Log.w(TAG, "<init>", e);
                }
            }
        }, WorkThread.getHandler());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E> E[] getPropValues(PropKey<E> key)
    {
        // PROP_PLUGIN values come from the fetched list, not from values stored in the key.
        if (key == PROP_PLUGIN)
        {
            return (E[]) mPlugins;
        } else
        {
            return super.getPropValues(key);
        }
    }

    @Override
    public <E> String getValueTitle(PropKey<E> key, E value)
    {
        // The null entry that the constructor places at index 0 is given a label here, since it
        // has no name of its own.
        if (key == PROP_PLUGIN && value == null)
        {
            return "所有插件";
        } else
        {
            return super.getValueTitle(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <E> void setProp(PropKey<E> key, E value)
    {
        // The value is stored before it is acted on, so the property still reflects the last
        // chosen command.
        super.setProp(key, value);

        if (key == PROP_DEBUG)
        {
            switch ((Debug) value)
            {
                case HPROF:
                    mTestBed.mMenuProc.op(null, MenuGroupProc.ProcOp.HPROF);
                    break;

                case TRACE:
                    mTestBed.mMenuProc.op(null, MenuGroupProc.ProcOp.TRACE);
                    break;

                case NATIVE_TRACE:
                    mTestBed.mMenuProc.op(null, MenuGroupProc.ProcOp.NATIVE_TRACE);
                    break;

                case BUG_REPORT:
                    bug_report();
                    break;

                case MINI_DUMP:
                    Breakpad.test();
                    break;

                case EXCEPTION:
                    test_exception();
                    break;
                    
                case SHOW_TOAST:
                {
                    // Logs a fresh Throwable, which records the stack trace of the call that chose
                    // this entry.
                    Log.w("MiscSet", "SHOW_TOAST", new Throwable());
                }
                    break;
                    
                default:
                    break;
            }
        } else if (key == PROP_UPDATE)
        {
            upgrade1((Versions) value);
        } else if (key == PROP_PLUGIN)
        {
            update_plugin((String) value);
        } else if (key == PROP_EXTRA)
        {
            switch ((Extra) value)
            {
                case RESTART:
                    mTestBed.mMenuProc.op(null, MenuGroupProc.ProcOp.RESTART);
                    break;

                case SAVE_CONFIG:
                    // Writes the property manager's state to prop/wplayer.xml under the activity's
                    // cache directory.
                    PropertyManager.getInstance().save(
                            new File(mActivity.getCacheDir(), "prop/wplayer.xml"));
                    break;

                case EXIT:
                    mActivity.finish();
                    break;

                case TO_BACK:
                    // Passing true moves the whole task to the back even when this activity is not
                    // the root of the task.
                    mActivity.moveTaskToBack(true);
                    break;

                default:
                    break;
            }
        }
    }

    private void update_plugin(String plugin)
    {
        // Reads the list through getPropValues, so it gets the same array the menu offered.
        String[] plugins = getPropValues(PROP_PLUGIN);

        // A reference comparison: plugins[0] is null, so this branch runs only when the "all
        // plugins" entry was chosen.
        if (plugin == plugins[0])
        {
            // subList(1, length) drops the null head, so only real plugin names are updated, all
            // from the CURRENT base URL.
            PluginManager.getInstance().updatePlugins(Versions.CURRENT.getUrl(),
                    Arrays.asList(plugins).subList(1, plugins.length),
                    new UpdatePluginsCallback<Integer>(mActivity) {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Log.w(TAG, "update_plugin", e);
                        }

                        @Override
                        public void onSuccess(Integer msg)
                        {
                            // The menu processor restarts the player once every plugin has been
                            // updated.
                            mTestBed.mMenuProc.op(null, MenuGroupProc.ProcOp.RESTART);
                        }
                    });
        } else
        {
            String url = Versions.CURRENT.getUrl() + plugin + ".apk";
            PluginManager.getInstance().updatePlugin(plugin, url,
                    new UrlFetcher.CallBack<Plugin>(WorkThread.getHandler()) {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Log.w(TAG, "update_plugin", e);
                            if (e instanceof PluginException)
                            {
                                // A PluginException carries the plugin that failed, which is
                                // restarted with retry set to true.
                                restart2(((PluginException) e).getPlugin(), true);
                            }
                        }

                        @Override
                        public void onSuccess(Plugin msg)
                        {
                            Toast.makeText(mActivity, "Plugin " + plugin + " updated",
                                    Toast.LENGTH_SHORT).show();
                            // After a successful single update, the returned plugin is restarted
                            // with retry set to false.
                            restart2(msg, false);
                        }

                        private void restart2(Plugin plugin, boolean retry)
                        {
                            mTestBed.mMenuProc.restartOnUpdatePlugin(plugin, retry);
                        }
                    });
        }
    }

    /**
     * The first upgrade stage updates all plugins from the chosen version's URL; the service APK
     * is fetched only if this stage reports success.
     */
    private void upgrade1(final Versions versions)
    {
        PluginManager.getInstance().updatePlugins(versions.getUrl(),
                new UpdatePluginsCallback<Integer>(mActivity) {
                    @Override
                    public void onFailure(Exception e)
                    {
                        Log.w(TAG, "upgrade1", e);
                    }

                    @Override
                    public void onSuccess(Integer msg)
                    {
                        Toast.makeText(mActivity, "Start update wallpaperplayer...",
                                Toast.LENGTH_SHORT).show();
                        upgrade2(versions);
                    }
                });
    }

    private void upgrade2(Versions versions)
    {
        String name;
        // Running as the system uid selects the service APK; any other uid gets the demo APK,
        // which also names the local file.
        if (android.os.Process.myUid() == android.os.Process.SYSTEM_UID)
        {
            name = "WallpaperPlayerService.apk";
        } else
        {
            name = "WallpaperPlayerServiceDemo.apk";
        }

        String url = versions.getUrl() + name;
        // The file lives in the app's files directory and is made readable by everyone (ownerOnly
        // false), so that the installer, which runs as another app, can open it.
        final File file = new File(mActivity.getFilesDir(), name);
        try
        {
            file.createNewFile();
            file.setReadable(true, false);
        } catch (Exception e)
        {
            Log.w(TAG, "upgrade2", e);
        }

        Log.d(TAG, "upgrade2 file=" + file);

        new UrlFetcher().downloadFile(url, file,
                new UrlFetcher.CallBack<File>(WorkThread.getHandler()) {
                    @Override
                    public void onFailure(Exception e)
                    {
                        Log.w(TAG, "upgrade2", e);
                    }

                    @Override
                    public void onSuccess(File msg)
                    {
                        try
                        {
                            // The readable flag is applied again after the download; createNewFile
                            // does nothing when the file already exists.
                            msg.createNewFile();
                            msg.setReadable(true, false);
                        } catch (Exception e)
                        {
                            Log.w(TAG, "upgrade2", e);
                        }

                        Uri uri = Uri.fromFile(msg);
                        // An ACTION_VIEW intent with the APK MIME type opens the system package
                        // installer on the downloaded file.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        mActivity.startActivity(intent);
                    }
                });
    }

    private void test_exception()
    {
        // The timing loops run on the work thread, so they do not block the thread that chose the
        // menu entry.
        WorkThread.getHandler().post(new Runnable() {
            @Override
            public void run()
            {
                testException();
            }
        });

    }

    private void bug_report()
    {
        BugReport.post(mActivity, new UrlFetcher.CallBack<BugReport.Bug>(WorkThread.getHandler()) {
            @Override
            public void onFailure(Exception e)
            {
                Log.w(TAG, "bug_report", e);
            }

            @Override
            public void onSuccess(BugReport.Bug msg)
            {
                Toast.makeText(mActivity, "New Bug " + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * try1, try2 and try3 are identical baselines: each counts to 10000000 and returns 10000000,
     * with no exception handling.
     */
    int try1()
    {
        int number = 0;

        for (int i = 0; i < 10000000; i++)
        {
            number++;
        }
        return number;
    }

    int try2()
    {
        int number = 0;

        for (int i = 0; i < 10000000; i++)
        {
            number++;
        }
        return number;

    }

    int try3()
    {
        int number = 0;

        for (int i = 0; i < 10000000; i++)
        {
            number++;
        }
        return number;
    }

    int try4()
    {
        int number = 0;
        try
        {
            // 0 / 0 always throws ArithmeticException, so try4 returns 0 from the catch block and
            // its loop never runs.
            int error = 0 / 0;
        } catch (Throwable e)
        {
            return number;
        }

        for (int i = 0; i < 10000000; i++)
        {
            number++;
        }
        return number;
    }

    int try5()
    {
        int number = 0;

        for (int i = 0; i < 100000; i++)
        {
            try
            {
                // number starts at 0, so 0 / 0 throws on every pass, the assignment is skipped and
                // number stays 0; the method times 100000 thrown-and-caught exceptions and returns
                // 0.
                number = number / number + 1;
            } catch (Throwable e)
            {
            }
        }

        return number;
    }

    void testException()
    {
        long start = 0;
        long end = 0;
        // Each method is timed with SystemClock.uptimeMillis, and the elapsed milliseconds are
        // shown in a toast one after another.
        start = SystemClock.uptimeMillis();
        try1();
        end = SystemClock.uptimeMillis();
        Toast.makeText(mActivity, "testException try1 " + (end - start) + " milliseconds",
                Toast.LENGTH_SHORT).show();

        start = SystemClock.uptimeMillis();
        try2();
        end = SystemClock.uptimeMillis();
        Toast.makeText(mActivity, "testException try2 " + (end - start) + " milliseconds",
                Toast.LENGTH_SHORT).show();

        start = SystemClock.uptimeMillis();
        try3();
        end = SystemClock.uptimeMillis();
        Toast.makeText(mActivity, "testException try3 " + (end - start) + " milliseconds",
                Toast.LENGTH_SHORT).show();

        start = SystemClock.uptimeMillis();
        try4();
        end = SystemClock.uptimeMillis();
        Toast.makeText(mActivity, "testException try4 " + (end - start) + " milliseconds",
                Toast.LENGTH_SHORT).show();

        start = SystemClock.uptimeMillis();
        try5();
        end = SystemClock.uptimeMillis();
        Toast.makeText(mActivity, "testException try5 " + (end - start) + " milliseconds",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * A shared callback for multi-plugin updates: it is bound to the work-thread handler, shows a
     * toast as each plugin starts and logs failures, while subclasses override onFailure and
     * onSuccess.
     */
    private static class UpdatePluginsCallback<E> extends UrlFetcher.CallBack<E>
            implements PluginManager.UpdateStateCallback
    {
        private Context mContext;

        UpdatePluginsCallback(Context context)
        {
            super(WorkThread.getHandler());
            mContext = context;
        }

        @Override
        public void onNext(String name)
        {
            // Called once per plugin name as an update of several plugins moves on to the next
            // plugin.
            Toast.makeText(mContext, "Start update plugin " + name, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Exception e)
        {
            Log.w(TAG, "update plugins", e);
        }

        /**
         * Left empty so that callers override it with their own follow-up step.
         */
        @Override
        public void onSuccess(E msg)
        {
        }
    }

    /**
     * setProp tells these keys apart by reference, so callers must pass these exact instances.
     */
    public static final PropKey<Debug> PROP_DEBUG = new PropKey<Debug>("调试");
    public static final PropKey<Versions> PROP_UPDATE = new PropKey<Versions>("更新");
    public static final PropKey<String> PROP_PLUGIN = new PropKey<String>("插件");
    public static final PropKey<Extra> PROP_EXTRA = new PropKey<Extra>("其他");
    public static final PropKey<String> PROP_VERSION = new PropKey<String>("版本");
}

/*
 * Builds the "proc" test menu, with one subgroup per process the current wallpaper mode uses, each
 * offering restart and hprof, trace and native-trace dumps. The constructor works out which
 * processes exist from the context mode and the registered remote managers. It also records, in a
 * static map, which process hosts each plugin template class. op runs an operation either in the
 * client itself or in a remote service through Console. restartOnUpdatePlugin uses the map to
 * restart the processes that host an updated plugin.
 */
package com.ixraren.wallpaperplayer.test;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Log;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.plugin.Plugin;
import com.ixraren.base.plugin.PluginBase;
import com.ixraren.player.PluginClient;
import com.ixraren.player.PluginPlayer;
import com.ixraren.player.PluginProvider;
import com.ixraren.player.PluginService;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.media.RemoteMediaPlayerManager;
import com.ixraren.player.provider.RemotePlayProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuGroupProc extends MenuGroup {
    private Context mActivity;
    
    /**
     * CLIENT carries only a title. op and restartOnUpdatePlugin treat it separately and never call
     * getName or getComp on it.
     */
    public enum Proc {
        CLIENT("客户端"),
        SERVICE("播放服务", "com.ixraren.wallpaperplayer.service", "WallpaperPlayerService"),
        PROVIDER("视频数据", ":provider", "PlayProviderService"),
        PLAYER("播放引擎", ":player", "MediaPlayerService");
        
        private String mTitle;
        private String mName;
        private String mComp;

        Proc(String title) {
            mTitle = title;
        }
        
        Proc(String title, String name, String comp) {
            mTitle = title;
            mName = name;
            mComp = comp;
        }
        
        
        @Override
        public String toString() {
            return mTitle;
        }
        
        /**
         * A leading ":" marks a suffix on the app's package: package "p" with ":provider" gives
         * "p:provider". Other names, such as SERVICE's, are used as full process names.
         */
        public String getName(Context context) {
            return mName.startsWith(":") ? (context.getPackageName() + mName) : mName;
        }
        
        public String getComp(Context context) { 
            // Builds a component string like
            // "<package>/com.ixraren.wallpaperplayer.PlayProviderService".
            return context.getPackageName() + "/com.ixraren.wallpaperplayer." + mComp;
        }
    }
    
    /**
     * RESTART has no command. Only the three dump operations pass getCmd to Console.
     */
    enum ProcOp {
        RESTART("重启进程"),
        HPROF("导出内存", "hprof"),            
        TRACE("导出TRACE", "trace"),
        NATIVE_TRACE("导出NATIVE", "nativetrace"),
        ;
        private String mTitle;
        private String mCmd;

        ProcOp(String title) {
            mTitle = title;
        }
        
        ProcOp(String title, String cmd) {
            mTitle = title;
            mCmd = cmd;
        }
        
        @Override
        public String toString() {
            return mTitle;
        }
        
        public String getCmd() {
            return mCmd;
        }
    }
    
    protected static final String TAG = "MenuGroupProc";

    /**
     * Static and shared across instances. Constructors only put entries and nothing here removes
     * them.
     */
    private static Map<Class<? extends PluginBase>, Proc> sPluginTemplates = new HashMap<Class<? extends PluginBase>, Proc>();

    MenuGroupProc(TestBed testBed) {
        super("proc", "进程");
        mActivity = testBed.mActivity;
        
        // CLIENT is added first, so it sits at index 0; op(null) depends on this.
        add(new MGProc(Proc.CLIENT));
        sPluginTemplates.put(PluginClient.class, Proc.CLIENT);
        // In BOTH mode the service plugin is mapped to the client process and no SERVICE group is
        // added. PLAYER appears only when a RemoteMediaPlayerManager is registered. In other modes
        // SERVICE and PLAYER are always added.
        if (WallpaperContext.getInstance().getMode() == WallpaperContext.Mode.BOTH) {
            sPluginTemplates.put(PluginService.class, Proc.CLIENT);
            if (WallpaperContext.getInstance().hasManager(RemoteMediaPlayerManager.class)) {
                add(new MGProc(Proc.PLAYER));
                sPluginTemplates.put(PluginPlayer.class, Proc.PLAYER);
            }
        } else {
            add(new MGProc(Proc.SERVICE));
            sPluginTemplates.put(PluginService.class, Proc.SERVICE);

            add(new MGProc(Proc.PLAYER));
            sPluginTemplates.put(PluginPlayer.class, Proc.PLAYER);
        }
        
        if (WallpaperContext.getInstance().hasManager(RemotePlayProviderManager.class)) {
            add(new MGProc(Proc.PROVIDER));
            sPluginTemplates.put(PluginProvider.class, Proc.PROVIDER);
        }
    }

    private class MGProc extends MenuGroup {
        private Proc mProc;

        public MGProc(Proc proc) {
            // The menu name is the enum constant, the title is the display title, and the object
            // is the Proc.
            super(proc.name(), proc.toString(), proc);
            mProc = proc;
            for (ProcOp op : ProcOp.values()) {
                add(new MenuItem(op.name(), op.toString(), op));
            }
        }
        
        @Override
        protected boolean select(int position) {
            // Every child of an MGProc is a ProcOp item, so the position maps straight to an
            // operation.
            ProcOp op = (ProcOp)items.get(position).object;
            op(mProc, op);
            return true;
        }
    }
    
    
    /**
     * A null proc means the operation is applied to every listed process.
     */
    void op(Proc proc, ProcOp op) {
        if (proc == null) {
            // Apply to every remote process first, the client last
            for (int i = 1; i < items.size(); i++) {
                MenuItem item = items.get(i);
                Proc item_proc = (Proc)item.object;
                op(item_proc, op);
            }

            op(Proc.CLIENT, op);
        }
        else {
            switch (op) {
                case RESTART:
                    if (proc == Proc.CLIENT) {
                        restart();
                    }
                    else {
                        restart(proc);
                    }
                    break;
                case HPROF:
                case TRACE: 
                case NATIVE_TRACE: {                    
                    if (proc == Proc.CLIENT) {
                        Console.getInstance().execute(op.getCmd());
                    }
                    else {
                        Console.getInstance().executeRemoteService(proc.getComp(mActivity), op.getCmd());
                    }
                    break;
                }
            }
        }
    }
    
    void restart() {
        Intent intent = new Intent(mActivity, mActivity.getClass());
        // Relaunches this activity's class. FLAG_CANCEL_CURRENT replaces any pending intent left
        // with the same request code.
        PendingIntent restartIntent = PendingIntent.getActivity(mActivity, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires one second later on wall-clock time. The System.exit below ends this
        // process, so the alarm is what brings the activity back.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        
        System.exit(0);
    }
    
    
    /**
     * Kills every running process whose name matches. Nothing here starts it again.
     */
    void restart(Proc proc) {
        String name = proc.getName(mActivity);
        
        ActivityManager mgr = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = mgr.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo i : list) {
            if (i.processName.equals(name)) {
                Log.d(TAG, "restart " + proc);
                android.os.Process.killProcess(i.pid);
            }
        }
    }
    
    /**
     * Collects each process whose template class the plugin comes from. Remote processes are
     * killed, each with a toast. The client is restarted only when client is true, and last,
     * because that restart exits this process.
     */
    void restartOnUpdatePlugin(Plugin plugin, boolean client) {
        List<Proc> procs = new ArrayList<Proc>();
        
        for (Map.Entry<Class<? extends PluginBase>, Proc> i : sPluginTemplates.entrySet()) {
            if (plugin.isTemplateFrom(i.getKey())) {
                procs.add(i.getValue());
            }
        }
        
        for (Proc i : procs) {
            if (i != Proc.CLIENT) {
                restart(i);
                Toast.makeText(mActivity, "restart " + i.toString(), Toast.LENGTH_SHORT)
                .show();
            }
        }
        
        if (procs.contains(Proc.CLIENT) && client) {
            restart();
        }
    }
}

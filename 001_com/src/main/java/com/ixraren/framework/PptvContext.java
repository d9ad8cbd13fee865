/*
 * Acts as a process-wide application context that swaps in resources loaded from a framework
 * resource APK and resolves named services from a registry of classes. getInstance creates the
 * single instance once and fills the registry. After that, getSystemService sends the TV names to
 * ServiceManager while mNewApi is set, builds and caches registered modules, and passes any other
 * name to the wrapped context. getComponent draws on the same registry but builds a fresh object
 * on each call.
 */
package com.ixraren.framework;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixraren.framework.hotkey.HotkeyManager;
import com.ixraren.framework.input.InputManager;
import com.ixraren.framework.input.RemoteControlManager;
import com.ixraren.framework.service.ServiceManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PptvContext extends ContextWrapper {

    private static final String TAG = PptvContext.class.getSimpleName();
    
    public static final String FACTORY_SERVICE = "pptv.factory";
    public static final String INPUT_SERVICE = "pptv.input";
    public static final String OUTPUT_SERVICE = "pptv.ouput";
    public static final String STORAGE_SERVICE = "pptv.storage";
    public static final String BLUETOOTH_SERVICE = "pptv.bluetooth";
    public static final String WIFI_SETTING_SERVICE = "pptv.wifi";
    public static final String ETHERNET_SERVICE = "pptv.ethernet";
    public static final String HOTKEY_SERVICE = "pptv.hotkey";
    public static final String REMOTE_CONTROL_SERVICE = "pptv.remote_control";
    
    // tv service name in System Services
    public static final String TV_INPUT_SERVICE = "pptv.tv_input";
    public static final String TV_CHANNEL_SERVICE = "pptv.tv_channel";
    public static final String TV_SYSTEM_SERVICE = "pptv.tv_system";
    public static final String TV_FACTORY_SERVICE = "pptv.tv_factory";
    public static final String TV_SERVICE = "pptv.tv_service";
    public static final String TV_CAMERA_SERVICE = "pptv.tv_camera";
    
    private static final String PERSIST_PREFIX = "persist.";

    private static final String FRAMEWORK_RES_APK = "/system/framework/framework-pptv-res.apk";
    
    public static final String IMAGE_RENDER_FACTORY = "ImageRender";
    
    /**
     * Maps each registered name to its candidate classes in registration order; index 0 is the
     * default pick, and registering the same class twice adds it once.
     */
    private final Map<String, List<Class>> MODULE_MAP = new HashMap<String, List<Class>>();
    /**
     * Holds one instance per registered name, built by getSystemService; getComponent neither
     * reads nor fills it.
     */
    private Map<String, Object> SERVICE_MAP = new ConcurrentHashMap<String, Object>();
    
    private Context mContext;
    private Resources mResources;

    /**
     * Static, so setNewApi changes how the TV names are routed for every caller of
     * getSystemService.
     */
    private static boolean mNewApi = true; // whether new apis, such as ServiceManager is enabled
    
    /**
     * Maps short names to full service names, so registerModule("wifi", ...) files the class under
     * pptv.wifi; names absent here are used unchanged.
     */
    private final Map<String, String> NAME_MAP = new HashMap<String, String>(){
        private static final long serialVersionUID = 1L;

        {
            put("storage", STORAGE_SERVICE);
            put("bluetooth", BLUETOOTH_SERVICE);
            put("input", INPUT_SERVICE);
            put("ethernet", ETHERNET_SERVICE);
            put("output", OUTPUT_SERVICE);
            put("tv_input", TV_INPUT_SERVICE);
            put("tv_channel", TV_CHANNEL_SERVICE);
            put("tv_system", TV_SYSTEM_SERVICE);
            put("tv_camera", TV_CAMERA_SERVICE);
            put("tv_factory", TV_FACTORY_SERVICE);
            put("tv_service", TV_SERVICE);
            put("wifi", WIFI_SETTING_SERVICE);
            put("hotkey", HOTKEY_SERVICE);
            put("factory", FACTORY_SERVICE);
        }
    };

    static PptvContext sInstance = null;
    
    /**
     * The first call builds the instance from the caller's application context and registers
     * modules; later calls ignore their argument and return the same object.
     */
    public static synchronized PptvContext getInstance(Context context) {
        Log.d(TAG, "[getInstance] context : " + context.toString());
        if (sInstance == null) {
            Log.d(TAG, "[getInstance] new instance");
            sInstance = new PptvContext(context);
            sInstance.registerModules();
        } 
        Log.d(TAG, "[getInstance] return");
        return sInstance;
    }
    
    PptvContext(Context context) {
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        // This AssetManager holds only the framework resource APK; addAssetPath returning 0 means
        // the path was not added, which is logged but does not stop construction.
        AssetManager assets = new AssetManager();
        if (assets.addAssetPath(FRAMEWORK_RES_APK) == 0) {
            Log.e(TAG, "Add framework resource failed!");
        }
        
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        // Built with default display metrics and an empty configuration rather than those of the
        // wrapped context.
        mResources = new Resources(assets, metrics, Configuration.EMPTY);
    }
    
    private void registerModules() {
        // "hotkey" and "input" map to pptv.hotkey and pptv.input through NAME_MAP, while
        // pptv.remote_control is already a full name and is kept as given.
        registerModule("hotkey", HotkeyManager.class);
        registerModule("input", InputManager.class);
        registerModule("pptv.remote_control", RemoteControlManager.class);

        Export.export(this);

        Log.d(TAG, "[registerModules] name map : " + NAME_MAP);
        Log.d(TAG, "[registerModules] module map : " + MODULE_MAP);
    }
    
    /**
     * Returns the framework-APK resources built in the constructor instead of the wrapped
     * context's.
     */
    @Override
    public Resources getResources() {
        Log.d(TAG, "[getResources]");
        return mResources;
    }
    
    public void registerModule(String name, Class clazz) {
        name = getRegisterName(name);
        Log.d(TAG, "[registerModule] name : " + name + ", class : " + clazz);
        if ( MODULE_MAP.containsKey(name)) {
            List<Class> list = MODULE_MAP.get(name);
            if (!list.contains(clazz)) {
                list.add(clazz);
            }
        } else {
            List<Class> list = new ArrayList<Class>();
            list.add(clazz);
            MODULE_MAP.put(name, list);
        }
    }
    
    /**
     * The name is looked up exactly as passed, without NAME_MAP, so callers use the full form such
     * as pptv.input. Each call builds a new instance, and null comes back for unknown names or
     * failed construction.
     */
    public Object getComponent(String name) {
        Log.d(TAG, "[getComponent] name : " + name);
        Object object = null;
        if (MODULE_MAP.containsKey(name)) {
            List<Class> list = MODULE_MAP.get(name);
            int position = pickModule(name, list);
            object = instanceFromConstructor(list.get(position));
        } else {
            Log.e(TAG, "[getComponent] return null");
        }
        return object;
    }
    
    /**
     * Selects the class whose fully qualified name equals the property persist.<name>; for
     * pptv.input, persist.pptv.input naming a registered class picks it, while an empty property
     * or no match gives 0, the first registered class.
     */
    private int pickModule(String name, List<Class> list) {
        int position = 0;
        String property = SystemProperties.get(PERSIST_PREFIX + name);
        if (!TextUtils.isEmpty(property)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(property)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
    
    @Override
    public synchronized Object getSystemService(String name) {
        Log.d(TAG, "[getSystemService] name : " + name);
        Object object = null;
        // While mNewApi is true, these five TV names skip the registry and come from
        // ServiceManager; pptv.tv_factory is not among them and takes the registry path.
        if (mNewApi && (TV_INPUT_SERVICE.equals(name) || TV_CHANNEL_SERVICE.equals(name) || TV_SYSTEM_SERVICE.equals(name)
                || TV_SERVICE.equals(name) || TV_CAMERA_SERVICE.equals(name))) {
            Log.d(TAG, "[getSystemService] get from ServiceManager, name : " + name);
            object = ServiceManager.getDefault(mContext).getService(name);
        } else {
            if (!MODULE_MAP.containsKey(name)) {
                Log.d(TAG, "[getSystemService] can not find the service, name : " + name);
                // Unregistered names fall back to the platform's own system services.
                object = super.getSystemService(name);
            } else {
                object = SERVICE_MAP.get(name);
                if (object != null) {
                    Log.d(TAG, "[getSystemService] get from cache, name : " + name);
                } else {
                    List<Class> list = MODULE_MAP.get(name);
                    int position = pickModule(name, list);
                    object = instanceFromConstructor(list.get(position));
                    // A failed construction is not cached, so the next call tries again.
                    if (object != null) {
                        SERVICE_MAP.put(name, object);
                    }
                    Log.d(TAG, "[getSystemService] new instance : " + name + ", object : " + object);
                }
            }
        }
        return object;
    }
    
    /**
     * Needs a constructor taking a single Context, of any visibility since setAccessible lifts
     * access checks, and passes this wrapper so modules get the framework resources; any failure,
     * such as a missing constructor, is logged and yields null.
     */
    private Object instanceFromConstructor(Class clazz) {
        Log.d(TAG, "[instanceFromConstructor] class : " + clazz);
        Object object = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(new Class[]{Context.class});
            constructor.setAccessible(true);
            object = constructor.newInstance(new Object[]{this});
        } catch (Exception e) {
            Log.e(TAG, "[instanceFromConstructor] class : " + clazz + ", Exception : " + e);
            e.printStackTrace();
        }
        return object;
    }
    
    private String getRegisterName(String name) {
        String temp = NAME_MAP.get(name);
        if (TextUtils.isEmpty(temp)) {
            temp = name;
        }
        return temp;
    }

    public static void setNewApi(boolean newApi) {
        mNewApi = newApi;
    } 
}

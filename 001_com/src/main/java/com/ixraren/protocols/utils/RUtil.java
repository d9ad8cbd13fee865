/*
 * Looks up Android resource ids by name at run time, in the package of a Context stored once by
 * init. The named getters map to an r_type constant whose name is the resource type string, then
 * to Resources.getIdentifier. Styleable entries are instead read by reflection from the nested
 * classes of the package's R class. Every lookup dereferences sContext, so init must run first,
 * and failed lookups come back as 0 or null rather than throwing.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * R文件资源获取工具类
 * 
 */
public class RUtil {
    /**
     * Set only by init and read by every lookup; it stays null until init runs.
     */
    public static Context sContext = null;
    private final static String TAG = "-RUtil";

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * The package name comes from sContext while the string is fetched through the passed context,
     * so both are expected to share one package; a name that is not found gives id 0, which
     * getString cannot resolve.
     */
    public static String getString(Context context, String strRName) {
        return context.getString(getId(sContext.getPackageName(), "string", strRName));
    }

    public static String getString(Context context, String strRName, Object... objects) {
        return context.getString(getId(sContext.getPackageName(), "string", strRName), objects);
    }

    /**
     * The constants are lower case so that toString yields the exact type string getIdentifier
     * expects, for example "drawable".
     */
    public enum r_type {
        id, string, layout, anim, style, drawable, color, dimen
    }

    public static int getStringId(String strRName) {
        return getId(r_type.string, strRName);
    }

    public static int getColorId(String strRName) {
        return getId(r_type.color, strRName);
    }

    public static int getDimenId(String strRName) {
        return getId(r_type.dimen, strRName);
    }

    public static int getLayoutId(String strRName) {
        return getId(r_type.layout, strRName);
    }

    public static int getId(String strRName) {
        return getId(r_type.id, strRName);
    }

    public static int getAnimId(String strRName) {
        return getId(r_type.anim, strRName);
    }

    public static int getDrawableId(String strRName) {
        return getId(r_type.drawable, strRName);
    }

    private static int getId(r_type type, String strRName) {
        return getId(type.toString(), strRName);
    }
    
    public static  int getId(String type, String strRName) {
        if (TextUtils.isEmpty(sContext.getPackageName())) LogUtils.d(TAG, "sPackageName is empty");
        return getId(sContext.getPackageName(), type, strRName);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the package, so 0
     * means not found; the catch only logs and keeps that 0.
     */
    private static int getId(String packageName, String type, String strRName) {
        int iResult = 0;
        try {
            iResult = sContext.getResources().getIdentifier(strRName, type, packageName);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return iResult;
    }

    public static int getStyleable(String name) {
        return (Integer) getResourceId(name, "styleable");
    }

    public static int[] getStyleableArray(String name) {
        return (int[]) getResourceId(name, "styleable");
    }

    /**
     * Loads <package>.R, picks the nested class whose simple name equals type, then the public
     * field named name, and reads it with get(null) because R fields are static. For "styleable"
     * this yields an int[] for an array entry or an Integer for an attribute index. Any missing
     * class or field leaves the result null.
     */
    @SuppressWarnings("rawtypes")
    private static Object getResourceId(String name, String type) {
        Object resId = null;

        Class r = null;
        Class rType = null;
        Field field = null;

        String className = sContext.getPackageName() + ".R";
        try {
            r = Class.forName(className);

            Class[] arrClass = r.getClasses();

            for (Class cls : arrClass) {
                if (cls.getSimpleName().equals(type)) {
                    rType = cls;
                    break;
                }
            }

            if (rType != null) {
                Field[] fs = rType.getFields();
                for (Field f : fs) {
                    String tmp = f.getName();
                    if (tmp.equals(name)) {
                        field = f;
                        System.out.println(tmp);
                        break;
                    }
                }
            }

            if (field != null) {
                resId = field.get(null);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return resId;
    }

}

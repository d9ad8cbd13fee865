/*
 * Static helpers over Android's PackageManager and asset manager. They copy an asset to a file,
 * list launcher apps, and read the version, size and CHANNEL meta-data of an installed package or
 * of an APK file on disk. They also compare dotted version strings, pick out third-party apps, and
 * start the launch or uninstall screen for a package. Installed-package lookups go through
 * getPackageInfo, initPackInfo or getApplicationInfo, and APK file lookups go through
 * getPackageArchiveInfo. Failed lookups are swallowed and turned into fallbacks such as null, -1,
 * 0 or an empty string, which differ from method to method.
 */
package com.ixraren.epg.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
	
	public static int sVersionCode;
	public static String sVersionName;
	public static String sChannel;

	/**
	 * Because the method is static synchronized, all calls are serialized on the AppUtils class.
	 * It returns true when the file already exists or the whole asset was copied, and false on any
	 * IOException. The asset is opened before the existence check, so a missing asset gives false
	 * even when the file exists. The early return still passes through finally, which closes the
	 * asset stream.
	 */
	public static synchronized boolean copyApkFromAssets(Context context,
			String fileName, String path) {
		boolean copyIsFinish = false;
		InputStream stream = null;
		FileOutputStream stream2 = null;
		try {
			stream = context.getAssets().open(fileName);

			 File file = new File(path);
			 // An existing file at path counts as a finished copy, even if it is stale,
			 // and the asset is not copied again.
			 if(file.exists() == false) {
			 }else{
			 copyIsFinish = true;
			 return copyIsFinish;
			 }
			 // The result of mkdirs is not checked. If the parent directories could not be made,
			 // createNewFile throws IOException, which lands in the catch and gives false.
			 file.getParentFile().mkdirs();
			 file.createNewFile();

			stream2 = new FileOutputStream(path);

			byte[] buf = new byte[1024];
			int len;
			while ((len = stream.read(buf)) > 0) {
				stream2.write(buf, 0, len);
			}
			copyIsFinish = true;
		} catch (IOException e) {
			Log.e("AppUtils", "---copy apk error---");
			e.printStackTrace();
			// stream2 is set only once the output file has been opened, so only then is the partly
			// written file deleted.
			if (stream2 != null) {
				new File(path).delete();
			}
		} finally {
			try {
				if (stream2 != null) {
					stream2.close();
				}
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return copyIsFinish;
	}

	/**
	 * 获取所有已安装应用
	 * 
	 * @param context
	 * @return List<ResolveInfo>
	 */
	public static ArrayList<ResolveInfo> getAllApps(Context context) {
		// queryIntentActivities returns one ResolveInfo per launcher activity, so a package with
		// two launcher entries appears twice.
		ArrayList<ResolveInfo> allAppList = new ArrayList<ResolveInfo>();
		PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				mainIntent, 0);
		allAppList.addAll(activities);
		return allAppList;
	}

    /**
     * 获取应用versionCode
     *
     * @param context
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = initPackInfo(context);
        // For this app the fallback is -1, while the package-name overload below falls back to 0.
        int versionCode = -1;
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    /**
     * 根据包名获取app的versionCode
     * @param context
     * @param pkg
     */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo pi = getPackageInfo(context, pkg);
        return pi != null ? pi.versionCode : 0;
    }

    /**
     * Looks up this app's own package with no extra flags; a null PackageManager or a
     * NameNotFoundException gives null.
     */
    private static PackageInfo initPackInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo pinfo = null;
        if (manager != null) {
            try {
                pinfo = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pinfo;
    }
	
	public static String getAppVersionName(Context context) {
	    PackageInfo info = initPackInfo(context);
        String versionName = null;
	    if (info != null) {
	        versionName = info.versionName;
	    }
	    return versionName;
	}

    /**
     * 根据包名获取app的versionName
     * @param context
     * @param pkg
     */
    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo pi = getPackageInfo(context, pkg);
        return pi != null ? pi.versionName : null;
    }

    /** 获取文件大小 */
    public static int getFileSize(Context context, String pkg) {
        PackageInfo pi = getPackageInfo(context, pkg);
        if (pi == null) {
            return 0;
        }
        return getFileSize(pi);
    }

    /** 获取文件大小 */
    public static int getFileSize(PackageInfo pi) {
        // Returns the byte length of the package's public APK path, which requires a non-null
        // applicationInfo. File.length gives 0 for a missing file, and the int cast wraps sizes
        // above 2147483647, so a 3000000000-byte file comes out negative.
        String fileName = pi.applicationInfo.publicSourceDir;
        File file = new File(fileName);
        return (int) file.length();
    }
    
	public static String getChannelCode(Context context, String pkg) {
        String channel = getMetaData(context, pkg, "CHANNEL");
        return channel == null ? null : channel;
	}
	
	public static String getMetaData(Context context, String pkg, String key) {
        String value = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg,
                    PackageManager.GET_META_DATA);
            // Any exception, including a missing package or a null meta-data bundle, is caught and
            // gives null. Values that are not strings pass through toString, so an integer entry
            // 100 comes back as "100".
            Object object = ai.metaData.get(key);
            if (object != null) {
                value = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
	}
	
	/**
	 * 返回PPOS 1.5这样的版本号
	 * @param context
	 * @return "PPOS 1.5"，获取失败时返回""
	 */
	public static String getPPOSVersionName(Context context) {
	    PackageManager packageManager = context.getPackageManager();
	    PackageInfo packageInfo = null;
        if (packageManager != null) {
            try {
                packageInfo = packageManager.getPackageInfo("com.ixraren.launcher", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
	    
	    // If the package exists but its versionName is null, string concatenation produces "PPOS
	    // null" and not an empty string.
	    return packageInfo != null ? "PPOS " + packageInfo.versionName : ""; 
	}

    /**
     * 获取设备上的PackageInfo
     *
     * @param context
     */
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        // A null context or any exception gives null, with nothing logged. isPackageInstalled,
        // isAppUpdateable, getFileSize and the package-name version getters all read that null as
        // "not installed".
        PackageInfo pinfo = null;
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                pinfo = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            }
        } catch (Exception e) {
        }
        return pinfo;
    }

    public static PackageInfo getPackageInfoByFilePath(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Parses the APK at filePath without installing it. A file that cannot be parsed gives
            // null, which the two callers below turn into -1 and an empty string.
            info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static int getPluginAppVersionCode(Context context, String filePath) {
        PackageInfo pi = getPackageInfoByFilePath(context, filePath);
        return pi != null ? pi.versionCode : -1;
    }

    public static String getPluginAppVersionName(Context context, String filePath) {
        PackageInfo pi = getPackageInfoByFilePath(context, filePath);
        return pi != null ? pi.versionName : "";
    }

    public static String getPluginChannelCode(Context context, String filePath) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_META_DATA);
        // The channel is read from the meta-data of the file itself.
        if (pi == null || pi.applicationInfo == null || pi.applicationInfo.metaData == null) {
            return null;
        }
        Object channel = pi.applicationInfo.metaData.get("CHANNEL");
        return channel == null ? null : channel.toString();
    }
	
	/**
	 * 获取所有第三方应用
	 * 
	 * @param context
	 * @return List<ResolveInfo>
	 */
	public static ArrayList<ResolveInfo> getThirdPartyApps(Context context) {
		ArrayList<ResolveInfo> thirdAppList = new ArrayList<ResolveInfo>();
		ArrayList<ResolveInfo> allAppList = getAllApps(context);
		for (ResolveInfo info : allAppList) {
			// Each launcher entry is checked again by package name with a second PackageManager
			// query. A package with several launcher activities is kept once for each activity.
			ApplicationInfo appInfo = info.activityInfo.applicationInfo;
			String pkg = appInfo.packageName;
			if (isThirdApp(context, pkg)) {
				thirdAppList.add(info);
			}
		}
		return thirdAppList;
	}

	/**
	 * 按包名判断是否已安装指定应用
	 * 
	 * @param context
	 * @param packageName
	 *            应用包名
	 * @return boolean
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName);
		return pi != null;
	}

    /**
     * 按包名和版本判断是否已安装指定应用
     * 
     * @param context
     * @param packageName
     *            应用包名
     * @param version
     *            版本名
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName, String version) {
    	PackageInfo info = getPackageInfo(context, packageName);
        // The installed versionName must equal the given text exactly, so "1.5" and "1.5.0" do not
        // match.
        return ((info != null) && (info.versionName.equals(version)));
    }
	
	/**
	 * 判断应用更新需要的版本号大于运行的版本号，否返回false
	 * 
	 * @param context
	 * @param packageName
	 * @param version
	 * @return boolean 应用版本有更新，则返回true，反之返回false
	 */
	public static boolean isAppUpdateable(Context context, String packageName, String version) {
		// An empty target gives false, while a package that is not installed, or that has an empty
		// versionName, gives true.
		boolean isUpdateable = true;

		if (TextUtils.isEmpty(version)) {
			isUpdateable = false;
			return isUpdateable;
		}

        PackageInfo pi = getPackageInfo(context, packageName);
        if (pi == null) {
            return isUpdateable;
        }
        String installedVersion = pi.versionName;
		if (TextUtils.isEmpty(installedVersion)) {
			return isUpdateable;
		}
		
		// remoteVersion holds the installed version's segments and localVersion the target's.
		// Digit-only segments are compared as integers and other segments as case-insensitive
		// text, and the first segment that differs decides. For installed 1.9 and target 1.10, 10
		// > 9 gives true. For installed 1.5.1 and target 1.5, every common segment is equal and
		// the target is shorter, so the result is false.
		String[] remoteVersion = installedVersion.split("\\.");
		String[] localVersion = version.split("\\.");

		// The common prefix is compared first; when it matches, a longer target version counts as an update.
		int minLen = remoteVersion.length;
		minLen = minLen < localVersion.length ? minLen : localVersion.length;
		// 比较的各段都相同且目标版本不更长时视为无更新
		isUpdateable = false;
		int i = 0;
		for (; i < minLen; i++) {
			if (TextUtils.isDigitsOnly(remoteVersion[i])
					&& TextUtils.isDigitsOnly(localVersion[i])) {
				int remoteVersionInt = Integer.parseInt(remoteVersion[i]);
				int localVersionInt = Integer.parseInt(localVersion[i]);
				if (localVersionInt == remoteVersionInt) {
					continue;
				} else if (localVersionInt > remoteVersionInt) {
					isUpdateable = true;
					break;
				} else {
					isUpdateable = false;
					break;
				}
			} else {
				if (localVersion[i].compareToIgnoreCase(remoteVersion[i]) == 0) {
					continue;
				} else if (localVersion[i].compareToIgnoreCase(remoteVersion[i]) > 0) {
					isUpdateable = true;
					break;
				} else {
					isUpdateable = false;
					break;
				}
			}
		}
		// i reaches minLen only when no segment broke out of the loop. So installed 1.5 with
		// target 1.5.1 gives true here.
		if (i == minLen && localVersion.length > remoteVersion.length) {
			isUpdateable = true;
		}
		return isUpdateable;
	}

	/**
	 * 判断app是否为第三方应用
	 * 
	 * @param context
	 * @param appInfo
	 * @return boolean
	 */
	public static boolean isThirdApp(Context context, ApplicationInfo appInfo) {
		boolean isThirdPartyApp = false;
		// FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag, and <= 0 means
		// the bit is clear. Updated system apps keep FLAG_SYSTEM and so are not counted as
		// third-party, and this app's own package is always excluded.
		if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
				&& !appInfo.packageName.equals(context.getPackageName())) {
			isThirdPartyApp = true;
		}
		return isThirdPartyApp;
	}
	
	/**
	 * 判断指定包名的应用是否为第三方应用
	 * 
	 * @param context
	 * @param packageName
	 * @return boolean
	 */
	public static boolean isThirdApp(Context context, String packageName) {
		boolean isThirdPartyApp = false;
		try {
			// A package that cannot be found is logged and reported as not third-party.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			isThirdPartyApp = isThirdApp(context, appInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isThirdPartyApp;
	}
	
	/**
	 * 启动应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// getLaunchIntentForPackage returns null for a package without a launcher activity, and
		// nothing is launched then.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the activity, and
		// EXCLUDE_FROM_RECENTS keeps the started task out of the recent-apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);
	}

	/**
	 * 卸载应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void uninstallApp(Context context, String packageName) {
		// ACTION_DELETE with a package: URI opens the system uninstall confirmation. Nothing
		// checks first that the package is installed, and the outcome of the dialog is not
		// reported back.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri
				.parse("package:" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);
	}
}

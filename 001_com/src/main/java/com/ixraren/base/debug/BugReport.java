/*
 * Registers a set of configurable string properties under the name bug_report, and on post builds
 * a sorted argument map that goes to a Reporter built with the configured report URL. The map is
 * seeded from the query of URL_PATTERN, so each parameter name maps to its angle-bracket
 * placeholder text. Three archive entries, for logs, ANR traces and tombstones, are then added.
 * Placeholders such as <bug_report:reporter> use the same bug_report name as the registration in
 * init.
 */
package com.ixraren.base.debug;

import android.content.Context;
import android.net.Uri;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.network.UrlFetcher;

import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings({"JavaDoc", "ConstantConditions"})
public class BugReport {
   public static class Config extends PropertySet {

      public static final PropConfigurableKey<String> PROP_REPORT_URL
            = new PropConfigurableKey<String>("提交地址");

      public static final PropConfigurableKey<String> PROP_REPORTER
            = new PropConfigurableKey<String>("提交者");

      public static final PropConfigurableKey<String> PROP_AUTH
            = new PropConfigurableKey<String>("认证码");

      public static final PropConfigurableKey<String> PROP_PROJECT
            = new PropConfigurableKey<String>("项目");

      public static final PropConfigurableKey<String> PROP_ASSIGNEE
            = new PropConfigurableKey<String>("处理人");
   }

   // Only the query part is read: Uri.parse splits it so that, for example, key sys_product gets
   // the value <sys:PRODUCT_MODEL>.
   private static final String URL_PATTERN =
         "http:/?"
               + "sys_product=<sys:PRODUCT_MODEL>"
               + "&sys_version=<sys:PRODUCT_VERSION>"
               + "&android=<sys:BUILD_VERSION_RELEASE>"
               + "&product=<app:name>"
               + "&version=<app:versionName>"
               + "&reporter=<bug_report:reporter>"
               + "&auth=<bug_report:auth>"
               + "&project=<bug_report:project>"
               + "&assignee=<bug_report:assignee>";

   private static final String TAG = "BugReport";

   private static final Config sConfig = new Config();

   public static void init(Context context) {
      PropertyManager pm = PropertyManager.getInstance(context);
      pm.register("bug_report", sConfig);
   }

   public static void post(Context context, final UrlFetcher.CallBack<Bug> cb) {
      String url = sConfig.getProp(Config.PROP_REPORT_URL);
      // Without a configured report URL nothing is posted, and the callback is never called.
      if (url == null) {
         return;
      }
      Log.d(TAG, "upload " + url);

      Map<String, String> args = new TreeMap<String, String>();
      String dir = context.getCacheDir().getAbsolutePath();
      Uri uri = Uri.parse(URL_PATTERN);
      for (String key : uri.getQueryParameterNames()) {
         args.put(key, uri.getQueryParameter(key));
      }
      // The value joins three fields with colons: an archive path, the source directory, and a
      // regex that accepts names like app.log or app.log.3.
      args.put("logs", "@ZIP:" + dir + "/log.zip:" + dir + ":.+\\.log(\\.\\d)?");
      args.put("trace", "@ZIP-" + dir + "/trace.zip:/data/anr/traces.txt");
      // The regex accepts names such as tombstones_05 under /data/tombstones.
      args.put("tombstones",
            "@ZIP-" + dir + "/tombstones.zip:/data/tombstones:tombstones_\\d+");

      Reporter h = new Reporter(url, null);
      h.post(args, cb);
   }

   public static class Bug {
      String id;

      @Override
      public String toString() {
         return id;
      }
   }
}

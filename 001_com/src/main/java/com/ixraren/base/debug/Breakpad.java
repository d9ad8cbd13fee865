/*
 * Loads the breakpad_jni native library, then passes the given file's absolute path to native
 * setup and ignores its int result.
 */
package com.ixraren.base.debug;

import java.io.File;

@SuppressWarnings({"SameParameterValue", "ResultOfMethodCallIgnored", "JniMissingFunction", "RedundantIfStatement"})
public class Breakpad {
   public static void init(File file) {
      System.loadLibrary("breakpad_jni");
      setup(file.getAbsolutePath());
   }

   private static native int setup(String path);

   public static native void test();

}

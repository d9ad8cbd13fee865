/*
 * Sends PrintWriter output to the log: the inner writer buffers characters and, on each flush,
 * writes the whole buffer as one Log.e entry under the current tag, then clears it. println is
 * overridden to flush without adding a line separator, so each println call yields one entry.
 */
package com.ixraren.base.debug;

import java.io.PrintWriter;
import java.io.Writer;

@SuppressWarnings({"SameParameterValue", "unused"})
public class LogcatPrintWriter extends PrintWriter {

   private static class LogcatWriter extends Writer {
      public LogcatWriter() {
      }

      public LogcatWriter(String TAG) {
         this.TAG = TAG;
      }

      public void setTag(String TAG) {
         this.TAG = TAG;
      }

      @Override
      public void write(char[] buf, int offset, int count) {
         sb.append(buf, offset, count);
      }

      @Override
      public void flush() {
         Log.e(TAG, sb.toString());
         sb.setLength(0);
      }

      @Override
      public void close() {
      }

      private String TAG;
      private StringBuilder sb = new StringBuilder();
   }

   public LogcatPrintWriter(String tag) {
      super(new LogcatWriter(tag), true);
   }

   // The tag stays null here until setTag is called.
   public LogcatPrintWriter() {
      super(new LogcatWriter(), true);
   }

   public void setTag(String tag) {
      ((LogcatWriter) out).setTag(tag);
   }

   @Override
   public void println() {
      super.flush();
   }
}

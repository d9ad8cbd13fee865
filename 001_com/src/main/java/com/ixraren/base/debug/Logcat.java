/*
 * Builds a logcat command line in mArgs through the setters and runs it through native main on a
 * dedicated worker thread, which starts it again each time it returns zero. Options are inserted
 * ahead of any tag filters, so the filters stay last. mArgs is also the monitor guarding the
 * paused, stopped and running flags shared by start, pause, resume, stop and the worker. Configure
 * before start, since the worker copies mArgs on every run.
 */
package com.ixraren.base.debug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"JniMissingFunction", "UnusedDeclaration", "MagicConstant"})
public class Logcat {
   public enum Buffer {
      Main(), System(), Radio(), Event(), All(),;
   }

   public enum Format {
      Brief(), Process(), Tag(), Thread(), Raw(), Time(), Threadtime(), Long(),;
   }

   static {
      // A load failure is only logged; later native calls then throw, and main_ turns that into
      // -1.
      try {
         System.loadLibrary("logcat_jni");
      } catch (Throwable t) {
         Log.w(Logcat.TAG, "<cinit>", t);
      }
   }

   public Logcat() {
      Log.d(TAG, "<init>");
      // logcat fills the program-name slot, so options start at index 1.
      mArgs.add("logcat");
   }

   public void setFile(File file) {
      addOpt('f', file.getAbsolutePath());
   }

   public void setRotateBytes(int bytes) {
      addOpt('r', String.valueOf(bytes));
   }

   public void setRotateCount(int count) {
      addOpt('n', String.valueOf(count));
   }

   public void addLogBuffer(Buffer buffer) {
      addOpt('b', buffer.toString().toLowerCase());
   }

   public void setFormat(Format format) {
      addOpt('v', format.toString().toLowerCase());
   }

   public void setBinary() {
      addOpt('B');
   }

   public void setProcess(String filter) {
      addOpt('i', filter);
   }

   public void setExit() {
      addOpt('d');
   }

   public void setRecentCount(int count) {
      addOpt('T', String.valueOf(count));
   }

   public void setRecentTime(Date since) {
      // Locale.US keeps the digits ASCII; the value goes to -T, as in setRecentCount, so calling
      // both adds two -T options.
      String filter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(since);
      addOpt('T', filter);
   }

   public void setDefaultSilent() {
      addOpt('s');
   }

   public void setDefaultPriority(int priority) {
      addFilter("*", priority);
   }

   public void addFilter(String filter, int priority) {
      // Remembers the first filter's index so addOpt can insert later options before it; priority
      // indexes sPriorityChars, so 4 yields "MyTag:I" and values outside 0 to 7 throw.
      if (mArgFilterBegin == -1) {
         mArgFilterBegin = mArgs.size();
      }
      mArgs.add(filter + ":" + sPriorityChars[priority]);
   }

   public void setPruneList(int... uids) {
      StringBuilder sb = new StringBuilder();
      for (int uid : uids) {
         if (sb.length() > 0) {
            sb.append(' ');
         }
         sb.append(uid);
      }
      // Runs at once on the caller's thread as a separate logcat -P call; uids 1000 and 1001 give
      // "1000 1001".
      main_("logcat", "-P", sb.toString());
   }

   public void start() {
      synchronized (mArgs) {
         mStopped = false;
         // A Thread can be started only once, so a second start throws
         // IllegalThreadStateException.
         mThread.start();
      }
   }

   public void pause() {
      synchronized (mArgs) {
         mPaused = true;
         mArgs.notifyAll();
         // The native --stop call runs while the lock is held; once its main returns zero, the
         // worker waits on mArgs until resume or stop.
         main_("logcat", "--stop");
      }
   }

   public void resume() {
      synchronized (mArgs) {
         mPaused = false;
         mArgs.notifyAll();
      }
   }

   // pause is called while the lock is held, which is allowed because Java monitors are reentrant.
   // The join waits outside the lock, which the worker needs to see mStopped and end.
   public void stop() {
      synchronized (mArgs) {
         mStopped = true;
         pause();
      }
      try {
         mThread.join();
      } catch (InterruptedException ignored) {
      }
   }

   private void addOpt(char opt) {
      addOpt(opt, null);
   }

   private void addOpt(char opt, String arg) {
      if (mArgFilterBegin == -1) {
         mArgs.add("-" + opt);
         if (arg != null) {
            mArgs.add(arg);
         }
      } else {
         // Example: with [logcat, *:I] and begin 1, setFile gives [logcat, -f, path, *:I] and
         // begin 3.
         mArgs.add(mArgFilterBegin++, "-" + opt);
         if (arg != null) {
            mArgs.add(mArgFilterBegin++, arg);
         }
      }
   }

   private class WorkRun implements Runnable {
      @Override
      public void run() {
         for (; ; ) {
            synchronized (mArgs) {
               while (mPaused && !mStopped) {
                  try {
                     mArgs.wait();
                  } catch (Exception ignored) {
                  }
               }
               if (mStopped) {
                  break;
               }
               mRunning = true;
            }

            String[] args = mArgs.toArray(new String[mArgs.size()]);
            Log.d(TAG, "run args " + Arrays.toString(args));
            int ret = main_(args);
            Log.d(TAG, "run exit with code " + ret);

            synchronized (mArgs) {
               mRunning = false;
               mArgs.notifyAll();
            }
            // A nonzero or failed run ends the thread for good, and resume cannot start it again.
            if (ret != 0) {
               Log.w(TAG, "run break with code " + ret);
               break;
            }
         }
      }
   }

   private int main_(String... args) {
      int ret = -1;
      try {
         ret = main(args);
      } catch (Throwable t) {
         Log.w(TAG, "main_", t);
      }
      return ret;
   }

   // Native logcat entry point, called with a logcat command line
   private native int main(String... args);

   private static final String TAG = "Logcat";

   // Indexed by priority in addFilter; indices 0 and 1 both give S.
   private static char[] sPriorityChars = new char[]{
         'S', 'S', 'V', 'D', 'I', 'W', 'E', 'F',
   };

   private Thread mThread = new Thread(new WorkRun(), "Logcat");

   private List<String> mArgs = new ArrayList<String>();

   private int mArgFilterBegin = -1;

   private File mFile;
   private boolean mRunning;
   private boolean mPaused;
   private boolean mStopped;
}

/*
 * Deletes directory trees, reads and writes small text files, and formats disk space sizes.
 * clearDirectory and deleteFile recurse into each other through deleteDirectory to remove nested
 * trees. They rethrow IOExceptions through sneakyThrow, so checked exceptions escape to callers
 * undeclared. The text helpers log or print their failures instead of throwing.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Tries every entry even after a failure. Only the last IOException is kept and thrown at the
     * end, while any other exception is rethrown at once. The directory itself is kept.
     */
    public static void clearDirectory(File dir) {
        File[] contents = listFilesOrThrow(dir);

        IOException e = null;
        for (File file : contents) {
            try {
                deleteFile(file);
            } catch (Exception ex) {
                // deleteFile throws IOException without declaring it
                if (!(ex instanceof IOException)) {
                    throw ex;
                }
                e = (IOException) ex;
            }
        }

        if (e != null) {
            throw FileUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * A missing path or a non-directory gives IllegalArgumentException. A null from listFiles
     * means the listing failed, and it becomes an undeclared IOException.
     */
    private static File[] listFilesOrThrow(File dir) {
        if (!dir.exists()) {
            throw new IllegalArgumentException(dir + " does not exist");
        }

        if (!dir.isDirectory()) {
            throw new IllegalArgumentException(dir + " is not a directory");
        }

        File[] contents = dir.listFiles();
        if (contents == null) {
            throw FileUtils.<RuntimeException>sneakyThrow(new IOException("Failed to list contents of " + dir));
        }
        return contents;
    }

    /**
     * Directories go through deleteDirectory, so nested trees are removed depth first. For any
     * other path that cannot be deleted, it throws FileNotFoundException if the path was already
     * absent before the attempt, otherwise IOException.
     */
    public static void deleteFile(File file) {
        try {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                boolean filePresent = file.exists();
                if (!file.delete()) {
                    if (!filePresent) {
                        throw new FileNotFoundException("File does not exist: " + file);
                    }
                    String message = "Unable to delete file: " + file;
                    throw new IOException(message);
                }
            }
        } catch (IOException e) {
            throw FileUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * A missing directory is a silent no-op here, unlike in deleteFile. The contents are removed
     * first because File.delete fails on a non-empty directory.
     */
    public static void deleteDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }

        clearDirectory(dir);

        if (!dir.delete()) {
            String message = "Unable to delete directory " + dir + ".";
            throw new IOException(message);
        }
    }

    public static String formatTotalSpace(Context context, File file) {
        // getTotalSpace gives the size of the partition holding the file, or 0 if the path names
        // none; Formatter renders it with units.
        return Formatter.formatFileSize(context, file.getTotalSpace());
    }

    public static String formatUsableSpace(Context context, File file) {
        return Formatter.formatFileSize(context, file.getUsableSpace());
    }

    /**
     * Creates the file if it is missing, then does a single read of at most 2048 bytes, decoded
     * with the default charset. On an empty file read returns -1, so building the String throws
     * and the method returns null, as it does for any failure.
     */
    public static String readString(String path) {
        File file = new File(path);
        int len = 0;
        byte[] b = new byte[2048];
        FileInputStream in = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            in = new FileInputStream(file);
            len = in.read(b);
            in.close();
            return new String(b, 0, len);
        } catch (Exception e) {
            AppLogger.logVerbose("FileUtils", "本地上次启动文件不存在");
        }
        return null;
    }

    /**
     * Replaces the file's contents with the default-charset bytes of string rather than appending;
     * only IOException is caught and printed.
     */
    public static void writeString(String string, String path) {
        AppLogger.logVerbose("FileUtils", "要保存的String->" + string);
        File file = new File(path);
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            out = new FileOutputStream(file);
            out.write(string.getBytes());
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked Throwable is thrown unchanged while the compiler
        // treats it as unchecked. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e); the method never returns.
        throw (T) thrown;
    }

    /** Deletes what is inside a directory, keeping the directory (clearDirectory). */
    public static void cleanDirectory(File dir) {
        clearDirectory(dir);
    }

    /**
     * Writes the last lineCount lines of the text file at from into the file at to (replaced);
     * a missing source gives nothing.
     */
    public static void copyLastNLine(String from, String to, long lineCount) {
        File source = new File(from);
        if (!source.isFile() || lineCount <= 0) {
            return;
        }
        java.util.ArrayDeque<String> lines = new java.util.ArrayDeque<>();
        java.io.BufferedReader reader = null;
        java.io.Writer writer = null;
        try {
            reader = new java.io.BufferedReader(new java.io.InputStreamReader(new FileInputStream(source), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.addLast(line);
                if (lines.size() > lineCount) {
                    lines.removeFirst();
                }
            }
            File target = new File(to);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // Opened with append false, so an existing target is truncated, and an empty source
            // leaves an empty target. Each line is written with '\n', whatever terminator it had.
            writer = new java.io.OutputStreamWriter(new FileOutputStream(target, false), "UTF-8");
            for (String l : lines) {
                writer.write(l);
                writer.write('\n');
            }
        } catch (IOException e) {
            AppLogger.logError("FileUtils", "copyLastNLine " + from + " -> " + to + ": " + e);
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ignored) {
            }
            try {
                if (writer != null) writer.close();
            } catch (IOException ignored) {
            }
        }
    }
}

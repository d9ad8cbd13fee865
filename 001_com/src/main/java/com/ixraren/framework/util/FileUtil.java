package com.ixraren.framework.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * File helpers. The F_ constants are bit flags and may be ORed together, e.g. F_RECURSIVELY |
 * F_SHOW_ABSOLUTE_FILE_PATH = 10.
 */
public class FileUtil {

	public static final int F_DEFAULT = 0;

	/**
	 * a mark stating that the directories under the listed directory will not
	 * be put into the result list
	 */
	public static final int F_EXCLUDE_DIRECTROY = 1;

	/**
	 * a mark stating that we should list the file in the subdirectories
	 * recursively
	 */
	public static final int F_RECURSIVELY = 2;

	/**
	 * a mark stating that the path of the file (File.getPath()) will be used
	 * as the list entry
	 */
	public static final int F_SHOW_RELATIVE_FILE_PATH = 4;

	/**
	 * a mark stating that the absolute path of the file will be used as the
	 * list entry; it is ignored if F_SHOW_RELATIVE_FILE_PATH is also specified
	 */
	public static final int F_SHOW_ABSOLUTE_FILE_PATH = 8;

	/**
	 * Bit 16 is not read by any method in this class.
	 */
	public static final int F_IGNORE_EXCEPTION = 16;

	/**
	 * Rename the source file to the target file
	 * <p>
	 * If both refer to the same file, an IllegalArgumentException is thrown
	 * 
	 * @param src
	 * @param dst
	 */
	public boolean rename(File src, File dst) {

		if (src == null || dst == null) {
			throw new IllegalArgumentException("parameters cannot be null");
		}

		// Canonical comparison catches aliases such as "a/../b" versus "b", which a plain equals
		// on the paths would miss.
		if (isSameFile(src, dst)) {
			throw new IllegalArgumentException(src + " and " + dst
					+ " refer to the same file");
		}

		// False when the rename failed, as renameTo tells.
		return src.renameTo(dst);
	}

	/**
	 * rename file
	 * 
	 * @param src
	 * @param dstStr
	 */
	public boolean rename(File src, String dstStr) {

		if (src == null) {
			throw new IllegalArgumentException("parameters cannot be null");
		}

		// The new name is resolved in the source's own directory; a source with no parent path,
		// such as a bare "x.txt", is not renamed and gives false.
		String parentPath = src.getParent();
		if (parentPath != null) {
			String dstPath = parentPath + File.separator + dstStr;
			return this.rename(src, new File(dstPath));
		}
		return false;

	}

	/**
	 * rename file
	 * 
	 * @param srcStr
	 * @param dstStr
	 */
	public boolean rename(String srcStr, String dstStr) {
		File src = new File(srcStr);
		return rename(src, dstStr);
	}

	/**
	 * move file
	 * 
	 * @param srcStr
	 * @param dstStr
	 */
	public boolean move(String srcStr, String dstStr) {
		// A move is just a rename, so it inherits renameTo's limits, such as failing across file
		// systems.
		File src = new File(srcStr);
		File dst = new File(dstStr);
		return this.rename(src, dst);
	}

	public void copy(File src, File dst, int flag) {

		if (src == null || dst == null) {
			throw new IllegalArgumentException("parameters cannot be null");
		}

	}

	public void copy(String srcStr, String dstStr) {

		copy(srcStr, dstStr, F_DEFAULT);

	}

	public void copy(String srcStr, String dstStr, int flag) {

		File src = new File(srcStr);
		File dst = new File(dstStr);
		copy(src, dst, flag);

	}

	public boolean isFileContentSame(File src, File dst) {

		return false;
	}

	public boolean isFileContentSame(String absoluteSrcPath,
			String absoluteDstPath) {
		File src = new File(absoluteSrcPath);
		File dst = new File(absoluteDstPath);
		return isFileContentSame(src, dst);
	}

	/**
	 * Determines if two file object represents the same file
	 * 
	 * @param f1
	 * @param f2
	 */
	public boolean isSameFile(File f1, File f2) {

		boolean result = false;

		// Null arguments or an IOException while resolving paths both give false, never an
		// exception.
		if (f1 == null || f2 == null) {
			result = false;
		} else {
			try {
				// use getCanonicalPath instead of getAbsolutePath()
				String f1AbsoluteStr = f1.getCanonicalPath();
				String f2AbsoluteStr = f2.getCanonicalPath();
				result = f1AbsoluteStr.equals(f2AbsoluteStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Determines if two file objects denotes the same file
	 */
	public boolean isSameFile(String f1, String f2) {
		return isSameFile(new File(f1), new File(f2));
	}

	/**
	 * List all of the files under the specified directory.
	 * <p>
	 * As default, all of the files that the specified directory includes will
	 * be listed, if some subfile of the parent directory are directories, they
	 * will be listed also. If we want to list only the files that do not
	 * include the subdirectory, we can use the flag F_EXCLUDE_DIRECTROY to do
	 * that stuff. Please read the document of the flags for detail info
	 * 
	 * @param dir
	 *            the directory to list
	 * @param flag
	 *            the flag used to indicate how to list the files
	 * @return a list of all of the files under the specified directory, or
	 *         null if the directory cannot be listed
	 */
	public List<Object> listFiles(File dir, int flag) {

		ArrayList<Object> validFiles = new ArrayList<Object>();
		// listFiles returns null for a missing path, a non-directory, or an I/O error; the method
		// then returns null.
		File[] allDirFiles = dir.listFiles();

		if (allDirFiles == null) {
			return null;
		}

		for (int i = 0; i < allDirFiles.length; i++) {
			if (allDirFiles[i].isDirectory()) {

				if ((flag & F_EXCLUDE_DIRECTROY) == 0) {
					addFileToList(validFiles, allDirFiles[i], flag);
				}

				if ((flag & F_RECURSIVELY) != 0) {
					// The recursive call can return null for an unreadable subdirectory, which
					// is then skipped.
					List<Object> subFiles = listFiles(allDirFiles[i], flag);
					if (subFiles != null) {
						validFiles.addAll(subFiles);
					}
				}

			} else {
				addFileToList(validFiles, allDirFiles[i], flag);
			}
		}

		return validFiles;
	}

	@SuppressWarnings("unchecked")
	private void addFileToList(List<Object> validFiles, File f, int flag) {
		// The relative flag is checked first, so it wins when both path flags are set.
		if ((flag & F_SHOW_RELATIVE_FILE_PATH) != 0) {
			validFiles.add(f.getPath());
		} else if ((flag & F_SHOW_ABSOLUTE_FILE_PATH) != 0) {
			validFiles.add(f.getAbsolutePath());
		} else {
			validFiles.add(f);
		}
	}

	/**
	 * List all of the files under the specified directory.
	 * <p>
	 * The flag used by that method is equivalent to F_DEFAULT, please refer to
	 * the flag document for detail info
	 * 
	 * @param dir
	 *            the directory to list
	 * @return a list of all of the files under the specified directory
	 */
	public List<Object> listFiles(File dir) {

		return listFiles(dir, F_DEFAULT);

	}

	/**
	 * List all of the files under the specified directory.
	 * <p>
	 * Please refer to the document of the listFiles(File dir, int flag) for
	 * detail info
	 * 
	 * @param dirPath
	 *            the directory to list
	 * @param flag
	 *            the flag used to indicate how to list the files
	 * @return a list of all of the files under the specified directory
	 */
	public List<Object> listFiles(String dirPath, int flag) {

		File dir = new File(dirPath);
		return listFiles(dir, flag);
	}

	/**
	 * List all of the files under the specified directory.
	 * <p>
	 * The flag used by that method is equivalent to F_DEFAULT, please refer to
	 * the flag document for detail info
	 * 
	 * @param dirPath
	 *            the absolute path of directory to list
	 * @return a list of all of the files under the specified directory
	 */
	public List<Object> listFiles(String dirPath) {

		return listFiles(dirPath, F_DEFAULT);

	}

	/**
	 * Delete th specified file
	 * <p>
	 * If the file delete operation success, then return true. Otherwise, it
	 * returns false
	 * 
	 * @param absolutePath
	 *            the absolute path of the file to delete
	 */
	public boolean delete(String absolutePath) {
		File file = new File(absolutePath);
		return delete(file);
	}

	/**
	 * Delete th specified file, a directory is deleted with its content
	 * <p>
	 * If the file delete operation success, then return true. Otherwise, it
	 * returns false
	 * 
	 * @param file
	 *            the file to delete
	 */
	public boolean delete(File file) {
		boolean success = false;

		if (!file.exists()) {
			success = false;
		} else {

			if (file.isDirectory()) {

				// Children are deleted depth-first before the directory itself, because
				// File.delete fails on a non-empty directory. F_DEFAULT keeps File entries, which
				// the cast below depends on.
				List<Object> subList = listFiles(file, F_DEFAULT);
				success = true;

				for (Iterator<Object> iterator = subList.iterator(); iterator.hasNext();) {
					File wt = (File) iterator.next();
					success = delete(wt);

					// Stops at the first failure, so a partial delete can leave some children
					// removed.
					if (success) {
						continue;
					} else
						return false;
				}
			}

			success = file.delete();

		}
		return success;
	}

	/**
	 * 
	 * write string into file
	 * 
	 * @param absolutePath
	 *            the absolute path of the file to write
	 * @param str
	 *            the string to be write to the file
	 * @param append
	 *            is append or not
	 */
	@SuppressWarnings("resource")
	@Deprecated
	public void write(String absolutePath, String str, boolean append) {
		try {
			FileWriter out = new FileWriter(absolutePath, append);
			BufferedWriter bw = new BufferedWriter(out);

			// Writes through out and not bw, then closes bw, which also closes out. Any exception
			// is swallowed.
			out.write(str);
			out.flush();
			bw.close();

		} catch (Exception e) {

		}
	}

	public static void main(String[] argv) {
		FileUtil fu = new FileUtil();
		// Deletes the path "test", relative to the working directory.
		fu.delete("test");
	}

	private static class MappedByteBufferWrapper {

		private MappedByteBuffer mMappedByteBuffer;
		private long mMaxFileSize = 10;
		private long mMaxFlushDataSize = 50 * 1024 * 1024;
		private long mMaxFlushTimeGap = 1000;
		private long mWritePosition = 0;
		private long mLastFlushFilePosition = 0;
		private long mLastFlushTime = 0;

		/**
		 * 
		 * bound the specified channel to the byte buffer
		 */
		private boolean boundChannelToByteBuffer(String absolutePath, long startPosition, long size) {
			boolean success = false;
			try {
				File f = new File(absolutePath);
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				FileChannel fc = raf.getChannel();
				// A mapping stays valid after its channel and file are closed, so closing them
				// right after map() keeps the buffer usable.
				mMappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, startPosition, size);
				fc.close();
				raf.close();

				success = true;

			} catch (Exception e) {
			}

			return success;
		}

		public boolean write(byte[] src) {

			boolean success = false;

			try {
				File f = new File("./test.txt");
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				FileChannel fc = raf.getChannel();
				// Maps a new region just past the current end, which grows the file by src.length;
				// the position set below points at the start of that region, where the bytes are
				// put.
				mMappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, fc.size(), src.length);
				mMappedByteBuffer.position(mMappedByteBuffer.limit() - src.length);
				fc.close();
				raf.close();

				mMappedByteBuffer.put(src);

				flush();
				success = true;

			} catch (Exception e) {
			}

			return success;
		}

		public void copy(File src, File dst) {

		}

		/**
		 * 
		 * flush the data in memory to the disk
		 */
		public void flush() {
			// Throws NullPointerException if no region has been mapped yet.
			mMappedByteBuffer.force();
			mLastFlushTime = System.currentTimeMillis();
			mLastFlushFilePosition = mWritePosition;
		}

		public void setMaxFileSize(long size) {
			mMaxFileSize = size;
		}

		public long getMaxFileSize() {
			return mMaxFileSize;
		}

		public void setMaxFlushDataSize(long size) {
			mMaxFlushDataSize = size;
		}

		public long getMaxFlushDataSize() {
			return mMaxFlushDataSize;
		}

		public void setMaxFlushTimeGap(long gap) {
			mMaxFlushTimeGap = gap;
		}

		public long getMaxFlushTimeGap() {
			return mMaxFlushTimeGap;
		}

	}

	/**
	 * implement a wrapper to encapsulate the common operation to the
	 * RandomAccessFile
	 */
	public static class RandomAccessFileWrapper {

		/**
		 * The size reported by getCapacity before any buffer exists; it matches the 1M buffer that
		 * write creates lazily.
		 */
		public static final int DEFALUT_STRING_BUILDER_CAPACITY = 1024 * 1024;

		private File mFile;

		private RandomAccessFile mRandomAccessFile = null;

		private StringBuilder mStringBuilder = null;

		private static final String LINE_SEPARATOR = "\n";

		public RandomAccessFileWrapper() {
		}

		/**
		 * @param stringBuilderCapacity
		 *            the length of the buffered string
		 */
		public RandomAccessFileWrapper(int stringBuilderCapacity) {
			mStringBuilder = new StringBuilder(stringBuilderCapacity);
		}

		/**
		 * @param newFile
		 *            the file object to open
		 * @param accessMode
		 *            the "mode" argument passed to RandomAccessFile
		 * @return true if the opening operation success, returns false
		 *         otherwise
		 */
		public boolean open(File newFile, String accessMode) {

			mFile = newFile;
			boolean success = false;

			try {
				mRandomAccessFile = new RandomAccessFile(mFile, accessMode);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return success;
		}

		/**
		 * @param absolutePath
		 *            the absolute path of the file to access
		 * @param accessMode
		 *            the "mode" argument passed to RandomAccessFile
		 * @return true if the opening operation success, returns false
		 *         otherwise
		 */
		public boolean open(String absolutePath, String accessMode) {
			return open(new File(absolutePath), accessMode);
		}

		public void write(StringBuilder sb) {
			write(sb.toString());
		}

		public void writeln(String str) {
			write(str);
			newLine();
		}

		/**
		 * @see {@link RandomAccessFileWrapper#write(String, boolean)}
		 */
		public void write(String str) {
			write(str, false);
		}

		/**
		 * @see {@link RandomAccessFileWrapper#write(String, boolean)} and
		 *      {@link RandomAccessFileWrapper#newLine(boolean)}
		 */
		public void writeln(String str, boolean immediately) {
			write(str, immediately);
			newLine(immediately);
		}

		/**
		 * @param str
		 *            the string to write to the file
		 * @param immediately
		 *            if that param is false, then string that will be written
		 *            from the client will transfer to
		 *            {@link RandomAccessFileWrapper#mStringBuilder}, if the
		 *            {@link RandomAccessFileWrapper#mStringBuilder} has not
		 *            enough room left, the buffered data is written to the
		 *            disk first and the buffer is reused.
		 *            Otherwise, the data in the str param will write to the
		 *            disk directly.
		 */
		public void write(String str, boolean immediately) {
			if (mRandomAccessFile == null) {
				throw new IllegalStateException("RandomAccessFile is null");
			}

			// if the random file buffer is saturated, the contents of the random
			// access file buffer will be flushed to the disk automatically
			if (!immediately) {
				if (mStringBuilder == null) {
					/**
					 * for the large file, we assume the max saturation size of the
					 * buffered string is 1M
					 */
					mStringBuilder = new StringBuilder(1024 * 1024);
				}

				// Flushes before appending when the remaining room is too small, keeping writes in
				// order. A string longer than the whole capacity is still appended, and
				// StringBuilder grows to hold it.
				if (mStringBuilder.capacity() - mStringBuilder.length() < str.length()) {
					flush();
				}

				mStringBuilder.append(str);
			} else {

				try {
					// Uses the platform default charset, and any IOException is swallowed, so lost
					// data is not reported.
					mRandomAccessFile.write(str.getBytes());
				} catch (Exception e) {
				}
			}
		}

		public void write(StringBuilder sb, boolean immediately) {
			write(sb.toString(), immediately);
		}

		public void writeln(StringBuilder sb, boolean immediately) {
			write(sb, immediately);
			newLine(immediately);
		}

		public void newLine() {
			newLine(false);
		}

		public void newLine(boolean immediately) {
			write(LINE_SEPARATOR, immediately);
		}

		public void seek(long position) throws IOException {

			mRandomAccessFile.seek(position);

		}

		public long length() throws IOException {
			long length = 0;
			length = mRandomAccessFile.length();

			return length;
		}

		/**
		 * flush the data in the buffer to the disk
		 */
		public void flush() {
			if (mStringBuilder == null || mStringBuilder.length() == 0) {
				return;
			}

			// Goes through the immediate path so the buffered text reaches the file; this needs
			// the file to still be open.
			write(mStringBuilder.toString(), true);
			mStringBuilder.setLength(0);
		}

		public void close() {
			// close flushes any text still buffered before closing the file.
			if (mRandomAccessFile != null) {
				flush();
				try {
					mRandomAccessFile.close();
				} catch (Exception e) {
				}
				mRandomAccessFile = null;
			}
		}

		public void setCapacity(int newCapacity) {
			// Flushes before swapping buffers so pending text is not lost.
			flush();
			mStringBuilder = new StringBuilder(newCapacity);
		}

		public int getCapacity() {
			return mStringBuilder == null ? DEFALUT_STRING_BUILDER_CAPACITY : mStringBuilder.capacity();
		}

		public File file() {
			return mFile;
		}

		public boolean isOpened() {
			return mRandomAccessFile != null;
		}

	}
}

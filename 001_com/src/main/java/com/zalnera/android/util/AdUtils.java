/*
 * Manages advertisement material files: it builds cache file names from URLs, downloads material
 * over HTTP, and decodes cached images into bitmaps sized for the screen. Files go into an ad
 * folder on external storage, or into the app cache directory when that folder can't be made.
 * getMtrFileCacheName is the shared naming rule, so a file saved by downLoadFile(Context, String)
 * or loadImgFile is found under the same name by compareLocalAdFromRemote and loadImgFromSdcard.
 * Those two downloads write to a .tmp name and rename it only after the byte-count checks pass; on
 * failure they delete the temporary file. Image decoding picks an inSampleSize by comparing the
 * file size with a per-screen byte budget, and raises it after each OutOfMemoryError. The last
 * sync time, in seconds, is kept in preferences under IPDXTIME so that syncs are spaced at least
 * two hours apart.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zalnera.android.ad.AdParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Static helpers only. AD_PATH is joined directly to file names, including ".nomedia", so it must
 * end with a separator.
 */
public class AdUtils {
	
	private static final int CONNECTION_TIMEOUT = 10000;	//连接超时10s
	private static final int READ_TIMEOUT = 15000;			//读取数据超时15s
	
	/**手机APP显示广告图广告尺寸不超过20K**/
	private static final long MAX_IMAGE_SIZE_PHONE_20K = 1024 * 20;
	/**手机APP显示广告图广告尺寸不超过60K**/
	private static final long MAX_IMAGE_SIZE_PHONE_60K = 1024 * 60;
	/**手机APP显示广告图广告尺寸不超过120K**/
	private static final long MAX_IMAGE_SIZE_PHONE_120K = 1024 * 120;
	
	 /**320 x 480像素 **/
	private static final int RESOLUTION_320x480 = 153600;
	
	 /**960 x 540像素**/
	private static final int RESOLUTION_960x540 = 518400;

	public static final String  IPDXTIME = "ipdxtime";
	
	private static String AD_PATH = DirectoryManager.AD_DIR;
	
	/**
	 * Extensions that getVastAdMestrialFormat accepts as they are; the comparison ignores case, so
	 * "MP4" also passes.
	 */
	private static String [] validPostfixs = { "mp4", "3gp", "flv", "jpg", "png", "jpeg", "html" };

	/**
	 * Maps five MIME types to the extension used in cache names. Any other type, an empty one, or
	 * image/gif gives "", and the cache name then has no extension.
	 */
	private static String changeTypeToFormat(String mimeType) {
		if (TextUtils.isEmpty(mimeType))
			return "";
		if ("video/3gpp".equalsIgnoreCase(mimeType)) {
			return "3gp";
		} else if ("video/x-flv".equalsIgnoreCase(mimeType)) {
			return "flv";
		} else if ("video/mp4".equalsIgnoreCase(mimeType)) {
			return "mp4";
		} else if ("image/png".equalsIgnoreCase(mimeType)) {
			return "png";
		} else if ("image/jpeg".equalsIgnoreCase(mimeType)) {
			return "jpg";
		}
		return "";
	}

	/**
	 * 比较本地广告
	 * 
	 * @param adUrl 广告路径
	 * @return 本地是否已有广告文件
	 */
	public static boolean compareLocalAdFromRemote(String adUrl) {

		boolean isDownLoadOnline = false;
		if (null == adUrl) {
		} else {
			// Looks up the hashed cache name, not the URL's last segment, so it finds files saved
			// by the context-taking downloads. Only existence is tested. A null URL gives false.
			String adFilename = getMtrFileCacheName(adUrl);
			LogUtils.error("compareLocalAdFromRemote  adFilename:" + adFilename);
			File localFilePath = new File(AD_PATH + adFilename);
			if (!localFilePath.exists()) {
				LogUtils.error("adtest SD卡上不存在广告" + adUrl);
			} else {
				LogUtils.error("adtest SD卡上存在广告,开始比较大小" + adUrl);
				isDownLoadOnline = true;
			}
		}
		return isDownLoadOnline;
	}
	
	/**
	 * 比较本地广告（SD卡和应用缓存目录）
	 * 
	 * @param adUrl 广告路径
	 * @return 本地是否已有广告文件
	 */
	public static boolean compareLocalAdFromRemote(String adUrl, Context context) {

		// Checks the external ad folder first and tries the app cache directory only when that
		// misses. A null URL skips both checks.
		boolean isDownLoadOnline = compareLocalAdFromRemote(adUrl);
		if (!isDownLoadOnline && null != adUrl) {
			
			String adFilename = getMtrFileCacheName(adUrl);
			LogUtils.error("compareLocalAdFromRemote  adFilename:" + adFilename);
			File localFilePath = new File(context.getCacheDir().getAbsolutePath() + adFilename);
			if (!localFilePath.exists()) {
				LogUtils.error("app cache不存在广告" + adUrl);
			} else {
				LogUtils.error("app cache存在广告,开始比较大小" + adUrl);
				isDownLoadOnline = true;
			}
		}
		return isDownLoadOnline;
	}

	/**
	 * 比较本地广告与远程文件的大小
	 * 
	 * @param strUrl
	 *            广告路径
	 * @return 本地文件与远程文件大小是否一致.
	 */
	public static boolean compareLocalFileToRemote(String strUrl) {

		boolean returnResult = false;
		if (null == strUrl) {
		} else {
			// The local name here is the raw text after the last slash, not the hashed cache name.
			// For example, a URL ending in /img/a.png looks for AD_PATH + "a.png".
			String adFilename = strUrl.substring(strUrl.lastIndexOf("/") + 1);
			LogUtils.error("compareLocalAdFromRemote  adFilename:" + adFilename);
			File localFilePath = new File(AD_PATH + adFilename);	
			if (!localFilePath.exists()) {
				LogUtils.error("adtest SD卡上不存在广告" + strUrl);
			} else {
				LogUtils.error("adtest SD卡上存在广告,开始比较大小" + strUrl);

				long contentlenth = localFilePath.length();
				
				HttpURLConnection httpUrlConnection;
				try {
					URL url = new URL(strUrl);
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					try {
						// Reading a header makes HttpURLConnection connect and send the request,
						// with no timeouts set here. A missing or non-numeric Content-Length reads
						// as 0, which matches only an empty local file. Any network failure is
						// logged and leaves the result false.
						int remoteFileLenthI = httpUrlConnection.getHeaderFieldInt("content-length", 0);
						if (remoteFileLenthI == contentlenth) {
							returnResult = true;
							LogUtils.error("adtest 广告完全相同 remoteLength--localLength" + remoteFileLenthI + "---"+ contentlenth);
						} else {
							returnResult = false;
						}
					} finally {
						// Runs in finally, so the connection is released even when the header read
						// throws.
						httpUrlConnection.disconnect();
					}
				} catch (Exception e) {
					LogUtils.error(strUrl, e);
				}

			}
		}
		return returnResult;
	}
	
	/**
	 * 比较本地广告
	 * 
	 * @param adUrl 广告路径
	 * @return 本地是否已有广告文件
	 */
	public static boolean compareLocalMp4AdFromRemote(String adUrl) {
		boolean isDownLoadOnline = false;
		if (null == adUrl) {
		} else {
			// Same existence test as compareLocalAdFromRemote(String), without the log line for a
			// file that is found.
			String adFilename = getMtrFileCacheName(adUrl);
			LogUtils.error("compareLocalAdFromRemote  adFilename:" + adFilename);
			File localFilePath = new File(AD_PATH + adFilename);
			if (!localFilePath.exists()) {
				LogUtils.error("adtest SD卡上不存在广告" + adUrl);
			} else {
				isDownLoadOnline = true;
			}
		}
		return isDownLoadOnline;
	}

	/**
	 * 加载图片.
	 * 
	 * @param context
	 *            the Context used to get the screen resolution
	 * @param path
	 *            the file to be loaded
	 * @param imageSize
	 *            image size in byte
	 * @return Return the decoded image, or null if it could not be decoded.
	 */
	public static Bitmap createBitmap(Context context, String path, long imageSize) {
		// A ratio of 0 means no cropping.
		return createBitmap(context, path, imageSize, 0);
	}

	/**
	 * 加载图片.
	 * 
	 * @param context
	 *            the Context used to get the screen resolution
	 * @param path
	 *            the file to be loaded
	 * @param imageSize
	 *            image size in byte
	 * @param ratio
	 *            the aspect ratio of the cropped part
	 * @return Return the decoded image, or null if it could not be decoded.
	 */
	public static Bitmap createBitmap(Context context, String path, long imageSize,
			float ratio) {
		// Starts from the size-based sample size. Each OutOfMemoryError below triggers a gc
		// request and raises inSampleSize by one, so the loop ends only by returning a bitmap or
		// null.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = getSampleSize(imageSize, context);
		while (true) {
			try {
				LogUtils.error("opts.inSampleSize=" + opts.inSampleSize);
				Bitmap bitmap;
				if (ratio <= 0) {
					bitmap = BitmapFactory.decodeFile(path, opts);
				} else {
					bitmap = BitmapFactory.decodeFile(path, opts);
					if (bitmap == null)
						return null;

					// Keeps the top of the image at the requested width-to-height ratio. Width 640
					// with ratio 2 gives height 320, so a 640x400 image is cut to its top 320
					// rows. A 640x300 image is shorter than that, so height is clamped to 300.
					int height = (int) (bitmap.getWidth() / ratio);
					if (height != bitmap.getHeight()) {
						if (height >= bitmap.getHeight()) {
							height = bitmap.getHeight();
						}
						Bitmap bt1 = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), height);
						// Bitmap.createBitmap can return the source object itself when the region
						// covers the whole image. Recycling it in that case would free the very
						// bitmap being returned.
						if (bt1 != bitmap) {
							bitmap.recycle();
							bitmap = bt1;
						}
					}
				}
				return bitmap;
			} catch (OutOfMemoryError e) {
				LogUtils.error(e.toString(), e);
				System.gc();
				opts.inSampleSize++;
			}
		}
	}

	/**
	 * Byte-array version used by loadImgFile. It samples from the downloaded length instead of a
	 * file size, and it does no cropping.
	 */
	private static Bitmap createBitmap(Context context, byte[] bytes) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = getSampleSize(bytes.length, context);
		while (true) {
			try {
				LogUtils.error("opts.inSampleSize=" + opts.inSampleSize);
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
			} catch (OutOfMemoryError e) {
				LogUtils.error(e.toString(), e);
				System.gc();
				opts.inSampleSize++;
			}
		}
	}

	/**
	 * 创建广告文件夹.
	 * 
	 * @return true
	 *         成功（本来就存在的情况下也返回true），false本来不存在，创建失败（取决于sdcard是否存在，是否可写）
	 */
	public static boolean createNewAdFolder() {

		File file = new File(AD_PATH);

		if (file.exists()) {
			// 文件夹被程序命名成文件
			if (file.isFile()) {
				file.delete();
			}
			// .nomedia is the Android marker file that keeps the media scanner from indexing the
			// folder's images and videos.
			createNoMediaFile(AD_PATH);
			return true;

		} else {
			// True means the SD card was mounted and the folder was made.
			if (existSdCard()) {
				// mkdirs also creates any missing parent directories; false means the folder could
				// not be made.
				if (!file.mkdirs()) {
					return false;
				}
				createNoMediaFile(AD_PATH);
				return true;
			} else {
				return false;
			}
		}
	}

	private static void createNoMediaFile(String AD_FOLDER_NAME) {

		// The folder path and ".nomedia" are joined with no separator, so callers pass a path that
		// ends in one. An IOException is only logged.
		File nmFile = new File(AD_FOLDER_NAME + ".nomedia");
		if (!nmFile.exists()) {
			try {
				nmFile.createNewFile();
				LogUtils.error("nomedia文件创建成功");

			} catch (IOException e) {
				LogUtils.error(e.toString(), e);
				LogUtils.error("nomedia文件创建失败");
			}
		} else {
			LogUtils.error(".nomedia文件存在");
		}
	}

	/**
	 * 下载文件.
	 * 
	 * @param adUrl
	 *            String
	 * @param fileName
	 *            String
	 * @throws Exception  
	 */
	public static void downLoadFile(String adUrl, String fileName)
			throws Exception {
		// With no mounted external storage, or with an invalid URL, the method simply returns and
		// throws nothing.
		if (!existSdCard()) {
			LogUtils.error("SDCARD 不存在");
		} else {
			LogUtils.error("SDCARD 存在");
			LogUtils.error("adtest 下载文件:" + adUrl);

			if (!URLUtil.isValidUrl(adUrl)) {
				LogUtils.error("文件名不合法");
			} else {
				InputStream in = null;
				FileOutputStream out = null;

				try {

					// The connect step is limited to 10 s and each read to 15 s. A timeout ends up
					// in the catch below.
					HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(
							adUrl).openConnection();
					httpUrlConnection.setDoInput(true);
					httpUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
					httpUrlConnection.setReadTimeout(READ_TIMEOUT);

					/* Start the query */
					httpUrlConnection.connect();
					in = httpUrlConnection.getInputStream();
					byte[] tmpByte = new byte[1024];
					int l = 0;

					// The folder is checked only after the stream is open. The early return still
					// runs the finally block, which closes the input stream.
					boolean folderCreated = createNewAdFolder();
					if (folderCreated) {
						// Writes straight to the caller's file name with no temporary file.
						// FileOutputStream truncates any earlier file of that name.
						File file = new File(AD_PATH + fileName);
						file.createNewFile();
						out = new FileOutputStream(file);

					} else {
						LogUtils.error("adtest 创建广告文件夹失败");
						return;
					}
					while ((l = in.read(tmpByte)) != -1) {
						if (out != null && folderCreated) {
							out.write(tmpByte, 0, l);
						}
					}
					if (out != null && folderCreated) {
						out.flush();
					}
					LogUtils.error("adtest 广告文件下载成功" + adUrl);
				} catch (Exception e) {
					// Removes the partly written file, then throws a bare Exception; the cause
					// reaches only the log.
					removeAdFile(fileName);
					LogUtils.error(adUrl, e);
					throw new Exception();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							// may not happen
							LogUtils.error(e.toString(), e);
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							// may not happen
							LogUtils.error(e.toString(), e);
						}
					}
				}
			}
		}
	}

	
	/**
	 * 下载并缓存广告素材文件.
	 * 
	 * @param cxt
	 *            Context
	 * @param adUrl
	 *            String
	 * @throws Exception  
	 */
	public static boolean downLoadFile(Context cxt, String adUrl)
			throws Exception {
		// Unlike the two-argument version, a missing SD card is only logged. createNewAdFolder
		// then fails below, and the app cache directory is used instead.
		if (!existSdCard()) {
			LogUtils.error("adtest SDCARD 不存在");
		} 
		
		LogUtils.error("adtest SDCARD 存在 下载文件:" + adUrl);

		if (!URLUtil.isValidUrl(adUrl)) {
			LogUtils.error("adtest 文件名不合法" + adUrl);
			return false;
		} else {
			InputStream in = null;
			FileOutputStream out = null;
			long contentlenth = 0;
			try {

				HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(
						adUrl).openConnection();
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
				httpUrlConnection.setReadTimeout(READ_TIMEOUT);

				/* Start the query */
				httpUrlConnection.connect();

				try {
					// getHeaderField returns null when the header is absent, and
					// Long.parseLong(null) throws NumberFormatException. So an absent or malformed
					// length leaves contentlenth at 0, which turns off the length check below.
					String lenth = httpUrlConnection.getHeaderField("Content-Length");
					contentlenth = Long.parseLong(lenth);
				} catch (NumberFormatException e) {
					LogUtils.error("ad debug: invalid content length " + httpUrlConnection.getHeaderField("Content-Length"));
				}
				
				in = httpUrlConnection.getInputStream();
				byte[] tmpByte = new byte[1024];
				int l = 0;

				boolean folderCreated = createNewAdFolder();
				if (folderCreated) {

					// Writing under the .tmp name means a partial download never sits under the
					// final cache name that the lookups test for.
					String tmpFileName = getMtrTmpCacheName(adUrl);
					File file = new File(AD_PATH + tmpFileName);
					if (!file.exists()) {
						file.createNewFile();
					}

					out = new FileOutputStream(file);

				} else {
					LogUtils.error("adtest 创建广告文件夹失败" + adUrl);
					String tmpFileName = getMtrTmpCacheName(adUrl);
					File file = new File(cxt.getCacheDir().getAbsolutePath() + tmpFileName);
					if (!file.exists()) {
						file.createNewFile();
					}
					out = new FileOutputStream(file);
				}
				// Counts the bytes actually written, for comparison with the declared length.
				long lenthTmp = 0;
				while ((l = in.read(tmpByte)) != -1) {
					if (out != null) {
						lenthTmp += l;
						out.write(tmpByte, 0, l);
					}
				}
				
				// A truncated body fails here, for example 8,000 bytes received out of a declared
				// 10,240. With no usable header, only an empty body is rejected, by the next
				// check.
				if (contentlenth != 0 &&  contentlenth != lenthTmp) {
					throw new Exception();
				}
				
				if (lenthTmp == 0) {
					LogUtils.error("adlog: 0kB file ocurrs!!!");
					throw new Exception();
				}
				
				if (out != null) {
					out.flush();
				}

				// renameFile moves the temporary file only when nothing has the final name yet.
				if (folderCreated) {
					renameFile(AD_PATH + getMtrTmpCacheName(adUrl), AD_PATH + getMtrFileCacheName(adUrl));                     
				} else {
					renameFile(cxt.getCacheDir().getAbsolutePath()+ getMtrTmpCacheName(adUrl),
							cxt.getCacheDir().getAbsolutePath() + getMtrFileCacheName(adUrl));
				}
				LogUtils.error("adlog: 广告文件下载成功" + adUrl);
				LogUtils.error("adlog:"+new File(AD_PATH + getMtrFileCacheName(adUrl)).length());
			} catch (Exception e) {
				LogUtils.error("adtest 创建广告文件夹失败，抛出异常" + adUrl);
				e.printStackTrace();
				
				// The code does not track which location was used, so cleanup deletes the
				// temporary name from both.
				String tmpFileName = getMtrTmpCacheName(adUrl);
				removeAdFile(tmpFileName);
				removeAdFile(tmpFileName, cxt);
				LogUtils.error(adUrl, e);
				throw new Exception();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// may not happen
						LogUtils.error(e.toString(), e);
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// may not happen
						LogUtils.error(e.toString(), e);
					}
				}
			}
		}
		// Reached only after the body is fully written. An invalid URL returns false, and every
		// other failure throws.
		return true;
	}
	
	/**
	 * 判断SDCard是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 * 
	 * @return true存在 false 不存在.
	 */
	public static boolean existSdCard() {

		// MEDIA_MOUNTED means mounted with read and write access, so read-only media counts as
		// absent.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 算法：根据广告路径md5，获得对应本地的存放路径.
	 * 
	 * @param adUrl
	 *            广告路径
	 * @return 本地存放路径
	 */
	public static String getAdPathInSdcardByUrl(String adUrl) {
		LogUtils.error("获取文件在sdcard中的路径");
		String fileName = getMtrFileCacheName(adUrl);
		// The extra "/" can double the separator, which java.io.File normalizes. Returns the path
		// if the file exists, otherwise null.
		File file = new File(AD_PATH + "/" + fileName);
		LogUtils.error(file.getPath());
		if (file.exists()) {
			return file.getPath();
		} else {
			return null;
		}
	}

	/**
	 * 根据文件名获取广告URI.
	 * 
	 * @param adFileName
	 *            文件名
	 * @return Uri
	 */
	public static Uri getAdUri(String adFileName) {
		File file = new File(AD_PATH + adFileName);
		if (file.exists()) {
			return Uri.parse("file://" + AD_PATH + adFileName);
		} else {
			return null;
		}
	}
	
	public static String getAdUriStr(String adFileName) {
		File file = new File(AD_PATH + adFileName);
		if (file.exists()) {
			return "file://" + AD_PATH + adFileName;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns "" rather than null when neither the ad folder nor the cache directory has the file.
	 */
	public static String getAdUriStrCheckCache(Context context, String adFileName) {
		File file = new File(AD_PATH + adFileName);
		if (file.exists()) {
			return "file://" + AD_PATH + adFileName;
		} else {
			File localFilePath = new File(context.getCacheDir().getAbsolutePath() + adFileName);
			if (!localFilePath.exists()) {
				return "";
			} else {
				return "file://" + context.getCacheDir().getAbsolutePath() + adFileName;
			}
		}
	}
	
	/**
	 * Builds the URI string without checking that the file exists.
	 */
	public static String getAdUriStrNoCheck(String adFileName) {
		return "file://" + AD_PATH + adFileName;
	}

	/**
	 * 根据广告路径获取广告文件名.
	 * 
	 * @param strUrl
	 *            广告路径
	 * @return 广告文件名
	 */
	private static String getFileNameByUrl(String strUrl) {
		// Returns null for a null or invalid URL. Otherwise it returns the text after the last
		// slash of the trimmed URL, including any query string.
		String adFilename = null;
		if (null == strUrl || !URLUtil.isValidUrl(strUrl.trim())) {

		} else {
			adFilename = strUrl.trim().substring(
					strUrl.trim().lastIndexOf("/") + 1);
		}
		return adFilename;
	}

	/**
	 * 根据url取得文件后缀.
	 * 
	 * @param strUrl
	 *            url
	 * @return the postfix
	 */
	private static String getPostfixByUrl(String strUrl) {
		if (TextUtils.isEmpty(strUrl)) {
			return "";
		}

		try {
			// java.net.URI rejects characters such as unescaped spaces, and the result is then "".
			// When the path has no dot, lastIndexOf returns -1 and the whole path comes back, for
			// example "/ads/page", which matches no extension list.
			URI uri = new URI(strUrl);
			String path = uri.getPath();

			if (!TextUtils.isEmpty(path)) {
				return path.substring(path.lastIndexOf(".") + 1, path.length());
			}
		} catch (URISyntaxException e) {
			LogUtils.error(e.getMessage());
		}
		return "";
	}

	/**
	 * 根据本地路径获取广告图片.
	 * 
	 * @param context
	 *            the context
	 * @param aPath
	 *            the local path
	 * @return 如果文件存在则返回图片，如果文件不存在返回null
	 */

	public static Bitmap getBitmapByLocalPath(Context context, String aPath) {
		// A ratio of 0 means the image is decoded without cropping.
		return getBitmapByLocalPath(context, aPath, 0);
	}

	/**
	 * Gets the bitmap by local path.
	 * 
	 * @param context
	 *            the context
	 * @param aPath
	 *            the a path
	 * @param ratio
	 *            the ratio
	 * @return the bitmap by local path
	 */
	public static Bitmap getBitmapByLocalPath(Context context, String aPath,
			float ratio) {

		// Returns null for an empty path or a missing file. Otherwise the file length sets the
		// sample size.
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(aPath)) {
			File localFile = new File(aPath);
			if (localFile.exists()) {
				bitmap = createBitmap(context, aPath, localFile.length(), ratio);
			}
		}
		return bitmap;
	}

	public static long getDurationSinceLastAd(AdParam ap, Context context) {
		long lastWatchTime = 0;
		return System.currentTimeMillis() / 1000 - lastWatchTime;
	}
	
	public static long getLastIPDXSyncTime(Context cxt) {

		long lastSyncTime = 0;

		try {
			// The value is in seconds, as written by setLastIPDXSyncTime. It is 0 when nothing is
			// stored or when the preferences read throws.
			lastSyncTime = PreferencesUtils.getPreferences(cxt).getLong(
					IPDXTIME, 0);

		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}

		return lastSyncTime;
	}
	
	public static String getMaterialFileExt(String strUrl) {
		
		if (TextUtils.isEmpty(strUrl)) {
			
			return "";
		}
		
		// Uses the Android Uri path, so the query string is ignored, and a path without a dot
		// gives "". A dot in a directory name still counts: "/v1.2/clip" gives "2/clip".
		Uri uri = Uri.parse(strUrl);
		
		return (uri.getPath().lastIndexOf(".") != -1)?
				uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1) : "";
	}

	public static long getMaxSize(Context context) {
		// The budget depends on pixel count. 480x320 = 153,600 is at most RESOLUTION_320x480 and
		// gets 20 KB. 720x1280 = 921,600 is above 518,400 and gets 120 KB.
		int pr = getPhoneResolution(context);
		if (pr <= RESOLUTION_320x480) {
			return MAX_IMAGE_SIZE_PHONE_20K;
		} else if (pr <= RESOLUTION_960x540) {
			return MAX_IMAGE_SIZE_PHONE_60K;
		} else {
			return MAX_IMAGE_SIZE_PHONE_120K;
		}
	}

	/*
	 * 缓存文件名：host与path的MD5，加上原文件的后缀
	 */
	public static String getMtrFileCacheName(String strUrl) {
		Uri uri = Uri.parse(strUrl);
		// The extension is the text after the last dot of the path. For "/img/banner" there is no
		// dot, so the whole path comes back; it contains '/', so the name gets no extension.
		// "/img/banner.png" keeps "png".
		String format = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
		if (format.contains("/")) {
			format = "";
		}
		String dotStr = TextUtils.isEmpty(format) ? "" : ".";
		// Only host and path are hashed, so URLs that differ only in query or fragment share one
		// cache file.
		return MD5.MD5_32(uri.getHost() + "/" + uri.getPath()) + dotStr + format;
	}

	public static String getMtrFileCacheNameForVastAd(String strUrl , String type) {
		Uri uri = Uri.parse(strUrl);
		// Same hash as getMtrFileCacheName, but the extension comes from getVastAdMestrialFormat,
		// so an unsupported URL extension is replaced by one derived from the MIME type.
		String format = getVastAdMestrialFormat(strUrl, type);
		String dotStr = TextUtils.isEmpty(format) ? "" : ".";
		return MD5.MD5_32(uri.getHost() + "/" + uri.getPath()) + dotStr + format;
	}
	
	/*
	 * 下载过程中使用的临时文件名
	 */
	private static String getMtrTmpCacheName(String strUrl) {
		// The name a download is written under until its checks pass and it is renamed.
		return getMtrFileCacheName(strUrl) + ".tmp";
	}

	/**
	 * 获取当前屏幕分辨率.
	 * 
	 * @param context
	 *            the context
	 * @return the phone resolution
	 */
	private static int getPhoneResolution(Context context) {
		// Pixel count of the current display. Swapping width and height on rotation does not
		// change the product.
		return context.getResources().getDisplayMetrics().widthPixels
				* context.getResources().getDisplayMetrics().heightPixels;
	}
	
	private static int getSampleSize(long imageSize, Context context) {

		int sampleSize = 1;
		long maxByteSize = getMaxSize(context);
		// Finds the smallest s with s*s*maxByteSize >= imageSize, since decoding at 1/s per side
		// divides the pixel count by s squared. With a budget of 61,440 and a 200,000-byte file,
		// s=1 gives 61,440 and s=2 gives 245,760, so 2 is returned. Sizes of zero or less give 1.
		while (sampleSize * sampleSize * maxByteSize < imageSize) {
			sampleSize++;
		}
		return sampleSize;
	}

	public static String getVastAdMestrialFormat(String path, String mediaType) {
		String format = "";
		try {
			Uri uri = Uri.parse(path);
			// A path with no dot yields the whole path, which isFormatSupport rejects, so the MIME
			// type decides. An exception leaves format at "" if it happens before this assignment.
			format = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
			if (!isFormatSupport(format)) {
				format = changeTypeToFormat(mediaType);
			}
		} catch (Exception e) {
			LogUtils.info("adlog: getVastAdFormat exception");
		}
		return format;
	}
	
	private static boolean isFormatSupport(String format) {
		
		boolean returnResult = false;
		if (!TextUtils.isEmpty(format)) {
			for (int i = 0; i < validPostfixs.length; i++) {
				if (format.equalsIgnoreCase(validPostfixs[i])) {
					return true;
				}
			}
		}
		return returnResult;
	}
	
	/**
	 * 判断广告素材是否是图片.
	 * 
	 * @param type
	 *            the media type
	 * @return true, if is applicable
	 */
	public static boolean isImgAd(String type) {

		// Also accepts GIF, for which changeTypeToFormat maps no extension.
		if(!TextUtils.isEmpty(type) && ("image/gif".equalsIgnoreCase(type)
				|| "image/jpeg".equalsIgnoreCase(type)
				|| "image/png".equalsIgnoreCase(type))){
			return true;
		}
		return false;
	}
	
	public static boolean isTimeToIPDXSync(Context cxt) {
		
		long currentTime = System.currentTimeMillis() / 1000;
		
		// 7200 seconds is two hours. Math.abs also treats a stored time up to two hours in the
		// future as recent. A never-stored value of 0 always passes.
		if (Math.abs(currentTime - getLastIPDXSyncTime(cxt)) < 7200) {
			return false;
		} 
		
		return true;
	}
	
	public static boolean isValidHtmlUrl(String strUrl) {
		
		boolean returnValue = false;
		if (null != strUrl && URLUtil.isValidUrl(strUrl.trim())) {

			String postfix = getPostfixByUrl(strUrl.trim());
			// Only the extension "html" passes, ignoring case; "htm" does not.
			String[] postfixs = { "html" };

			if (postfix != null) {

				for (int i = 0; i < postfixs.length; i++) {
					if (postfix.equalsIgnoreCase(postfixs[i])) {
						returnValue = true;
						break;
					}
				}
			}
		}

		return returnValue;
	}
	
	public static boolean isValidImgUrl(String strUrl) {

		boolean returnValue = false;
		if (null != strUrl && URLUtil.isValidUrl(strUrl.trim())) {

			String postfix = getPostfixByUrl(strUrl.trim());
			// GIF is not in this list.
			String[] postfixs = { "jpg", "png", "jpeg" };

			if (postfix != null) {

				for (int i = 0; i < postfixs.length; i++) {
					if (postfix.equalsIgnoreCase(postfixs[i])) {
						returnValue = true;
						break;
					}
				}
			}
		}

		return returnValue;
	}

	public static boolean isValidMp4File(String strUrl) {
		
		boolean returnValue = false;
		if (null != strUrl && URLUtil.isValidUrl(strUrl.trim())) {

			String postfix = getPostfixByUrl(strUrl.trim());
			String[] postfixs = { "mp4", "3gp", "flv" };

			if (postfix != null) {

				for (int i = 0; i < postfixs.length; i++) {
					if (postfix.equalsIgnoreCase(postfixs[i])) {
						returnValue = true;
						break;
					}
				}
			}
		}

		return returnValue;
	}
	
	/**
	 * 判断广告素材是否是视频.
	 * 
	 * @param type
	 *            the media type
	 * @return true, if is applicable
	 */
	
	public static boolean isVideoAd(String type) {

		if(!TextUtils.isEmpty(type) && ("video/3gpp".equalsIgnoreCase(type)
				|| "video/x-flv".equalsIgnoreCase(type)
				|| "video/mp4".equalsIgnoreCase(type))){
			return true;
		}
		return false;
	}

	/**
	 * 根据网络访问广告资源.
	 * 
	 * @param context
	 *            the context
	 * @param adUrl
	 *            广告路径
	 * @return the bitmap
	 * @throws Exception  
	 */
	public static Bitmap loadImgFile(Context context, String adUrl)
			throws Exception {
		LogUtils.error("adtest 获取网络图片" + adUrl);
		InputStream in = null;
		// Keeps the whole body in memory for decoding while the same bytes go to the temporary
		// file.
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		FileOutputStream out = null;
		// Checked before the try, so an invalid URL throws without any cleanup.
		if (!URLUtil.isValidUrl(adUrl)) {
			LogUtils.error("AdMaterialException");
			throw new Exception();
		}
		try {
			HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(
					adUrl).openConnection();
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			httpUrlConnection.setReadTimeout(READ_TIMEOUT);
			
			/* Start the query */
			httpUrlConnection.connect();
			long contentlenth = 0;
			try {
				String lenth = httpUrlConnection.getHeaderField("Content-Length");
				contentlenth = Long.parseLong(lenth);
				
			} catch (NumberFormatException e) {
				LogUtils.error("ad debug: invalid content length " + httpUrlConnection.getHeaderField("Content-Length"));
			}

			in = httpUrlConnection.getInputStream();
			byte[] tmpByte = new byte[1024];

			int l = 0;
			boolean folderCreated = createNewAdFolder();
			if (folderCreated) {
				
				String tmpFileName = getMtrTmpCacheName(adUrl);
				File file = new File(AD_PATH + tmpFileName);
				if (!file.exists()) {
					
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				
			} else {
				
				String tmpFileName = getMtrTmpCacheName(adUrl);
				File file = new File(context.getCacheDir().getAbsolutePath() + tmpFileName);
				if (!file.exists()) {
					
					file.createNewFile();
				}
				out = new FileOutputStream(file);
			}
			
			long lenthTmp = 0;
			while ((l = in.read(tmpByte)) != -1) {
				byteArrayOut.write(tmpByte, 0, l);
				if (out != null) {
					lenthTmp += l;
					out.write(tmpByte, 0, l);
				}
			}

			if (contentlenth != 0 && contentlenth != lenthTmp) {
				throw new Exception();
			}
			if (lenthTmp == 0) {
				throw new Exception();
			}
			if (out != null && folderCreated) {
				out.flush();
			}
			byte[] bitmapByte = byteArrayOut.toByteArray();
			
			if (folderCreated) {
				renameFile(AD_PATH + getMtrTmpCacheName(adUrl), AD_PATH + getMtrFileCacheName(adUrl));                     
			} else {
				renameFile(context.getCacheDir().getAbsolutePath()+ getMtrTmpCacheName(adUrl),
						context.getCacheDir().getAbsolutePath() + getMtrFileCacheName(adUrl));
			}
			// Decoding happens after the file is stored, so a decode that returns null still
			// leaves the cached file in place.
			Bitmap bitmap = createBitmap(context, bitmapByte);
			LogUtils.error("adtest 获取图片成功" + adUrl);
			return bitmap;
		} catch (ConnectTimeoutException cte) {
			LogUtils.error("adtest 获取图片失败" + adUrl);
			LogUtils.error("AdMaterialTimeoutException");
			String tmpFileName = getMtrTmpCacheName(adUrl);
			removeAdFile(tmpFileName);
			removeAdFile(tmpFileName, context);
			LogUtils.error(cte.toString(), cte);
			throw new Exception();
		} catch (SocketTimeoutException ste) {
			LogUtils.error("adtest 获取图片失败" + adUrl);
			LogUtils.error("AdMaterialTimeoutException");
			String tmpFileName = getMtrTmpCacheName(adUrl);
			removeAdFile(tmpFileName);
			removeAdFile(tmpFileName, context);
			LogUtils.error(ste.toString(), ste);
			throw new Exception();
		} catch (Exception e) {
			LogUtils.error("adtest 获取图片失败" + adUrl);
			LogUtils.error("AdMaterialException");
			String tmpFileName = getMtrTmpCacheName(adUrl);
			removeAdFile(tmpFileName);
			removeAdFile(tmpFileName, context);
			LogUtils.error(e.toString(), e);
			throw new Exception();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// may not happen
					LogUtils.error(e.toString(), e);
				}
			}
			if (byteArrayOut != null) {
				try {
					byteArrayOut.close();
				} catch (IOException e) {
					// may not happen
					LogUtils.error(e.toString(), e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// may not happen
					LogUtils.error(e.toString(), e);
				}
			}
		}
	}

	/**
	 * 加载本地图片.
	 * 
	 * @param adUrl
	 *            广告路径
	 * @return the bitmap
	 */
	public static Bitmap loadImgFromSdcard(Context context, String adUrl) {

		// Recreates .nomedia if it is missing. Only the external ad folder is searched, not the
		// cache directory.
		createNoMediaFile(AD_PATH);
		LogUtils.error("adtest 获取本地图片" + adUrl);
		String fileName = getMtrFileCacheName(adUrl);
		if (null == fileName) {
			LogUtils.error("adtest 文件名为空,文件不存在" + adUrl);
			return null;
		} else {
			File file = new File(AD_PATH + "/" + fileName);
			if (file.exists()) {
				LogUtils.error("adtest 文件存在" + adUrl);
				return createBitmap(context, AD_PATH + "/" + fileName,
						file.length());
			} else {
				LogUtils.error("广告文件不存在" + adUrl);
				return null;
			}
		}
	}

	/**
	 * 移除本地广告.
	 */
	 public static void removeAdFile(String fileName){
	 // Deletes from the external ad folder; a missing file is ignored.
	 LogUtils.debug("adtest removeFile " +fileName );
	 File file = new File(AD_PATH+fileName);
	 if(file.exists()){
	 file.delete();
	 }
	 }
	 
	 public static void removeAdFile(String fileName, Context cxt) {
		 
		 // Counterpart of removeAdFile(String) that deletes from the app cache directory.
		 File file = new File(cxt.getCacheDir().getAbsolutePath() + fileName);
		 if (file.exists()) {
			 file.delete();
		 }
	 }
	 
	/**
	 * 删除sd卡内缓存的所有广告资源.
	 * 
	 * @return the boolean
	 */
	public static boolean removeAdFileInSdcard() {

		// File.delete removes a directory only when it is empty. No mounted card, or no folder,
		// counts as success.
		if (existSdCard()) {
			File file = new File(AD_PATH);
			if (file.exists()) {
				return file.delete();
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * 移除本地广告.
	 */
	public static void removeAdFolder() {
		File file = new File(AD_PATH);

		if (file.exists()) {
			LogUtils.error("adtest removeAdFolder 文件夹已经存在,开始清空");
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Deletes the direct children, then the folder itself.
				File[] listFile = file.listFiles();
				for (int i = 0; i < listFile.length; i++) {
					listFile[i].delete();
					LogUtils.error(listFile[i].getName() + "被删除");
				}
				file.delete();
			}

		}

	}
	
	private static boolean renameFile(String oldName, String newName) {

		File oldFile = new File(oldName);
		File newFile = new File(newName);

		// Never overwrites: returns false when the target already exists or the source is missing.
		// renameTo's own result is not checked, so true means only that a rename was attempted.
		if (oldFile.exists() && !newFile.exists()) {
			oldFile.renameTo(newFile);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 广告观看时间设置.
	 * 
	 * @param ap
	 */
	public static void setLastAdWatchTime(AdParam ap, Context context) {
		long mCurrentTime = System.currentTimeMillis() / 1000;
	}
	
	public static void setLastIPDXSyncTime(Context cxt) {
		
		// Stores seconds, the unit that isTimeToIPDXSync compares against. commit writes
		// synchronously, and any failure is only logged.
		long mCurrentTime = System.currentTimeMillis() / 1000;
		try {
			SharedPreferences.Editor e = PreferencesUtils.getEditor(cxt);
			e.putLong(IPDXTIME, mCurrentTime);
			e.commit();
			
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}
	
}

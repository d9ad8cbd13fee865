/*
 * Manages ad material files on local storage. It downloads ad images and videos over HTTP into ad
 * folders, and checks whether a local copy matches the server's content-length header. It decodes
 * cached images into Bitmaps, using a sample size scaled to the screen's pixel count, and trims or
 * removes the ad folder. Files are named after the last path segment of their URL and are looked
 * up first in DirectoryManager.AD_DIR_CACHE, then in AD_PATH. Downloads run on the calling thread,
 * except the run* variants, which go through ThreadPoolUtil and report images back via
 * IAdMonitorListener.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.ad.AdPlugin;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.listener.IAdMonitorListener;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ThreadPoolUtil;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/** Ad utils */
public class AdUtils {
    public static final String TAG = "Fresh_Ad";
    /**
     * Fixed file name that downloadFile uses for adId 500074, saved in the app's advert folder
     * after that folder is emptied.
     */
    public static final String BOOT_ADVERT_MP4 = "boot_advert.mp4";
    /**
     * Threshold for clearAdCache: 50 * 1024 * 1024 = 52,428,800 bytes; the folder is emptied only
     * when its direct files add up to more than this.
     */
    private static final long AD_CHCHE_MAX_SIZE = 50 * 1024 * 1024;
    /**
     * Pixel-count bounds for getMaxSize, compared with width*height: 153,600, 518,400 and 921,600
     * pixels.
     */
    private static final int RESOLUTION_320x480 = 320 * 480;
    private static final int RESOLUTION_960x540 = 960 * 540; // 540P
    private static final int RESOLUTION_1280x720 = 1280 * 720;

    /**
     * Per-screen byte budgets for one ad image: 20,480, 61,440 and 122,880 bytes; getSampleSize
     * raises the sample size until the data fits the chosen budget.
     */
    private static final long MAX_IMAGE_SIZE_PHONE_20K = 20 * 1024;
    private static final long MAX_IMAGE_SIZE_PHONE_60K = 60 * 1024;
    private static final long MAX_IMAGE_SIZE_PHONE_120K = 120 * 1024;

    /**
     * Main ad folder; paths are built by joining this value and a file name as plain strings, so
     * removeAdFile, getAdUri and the downloads resolve names directly under it.
     */
    private static String AD_PATH = DirectoryManager.AD_DIR;
    /**
     * Millisecond timeouts for the download methods and loadImgFile; isFullDownload sets its own
     * 8000 and 20000.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    public static boolean compareLocalAdFromRemote(String remoteUrl, VastAdInfo adInfo) {
        String adFileName;

        if (remoteUrl != null) {
            adFileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
            LogUtils.v(TAG, "compareLocalAdFromRemote  adFilename:" + adFileName);

            File adFile = new File(DirectoryManager.AD_DIR_CACHE + adFileName);
            // isFullDownload deletes the file on a length mismatch, so a failed check here also
            // removes the stale cache copy before falling through to AD_PATH.
            if (adFile.exists() && AdUtils.isFullDownload(adFile, remoteUrl)) {
                String localPath = Uri.fromFile(adFile).toString();
                LogUtils.e(AdUtils.TAG, "ott cache exist adFile" + adFileName);
                adInfo.localPath = localPath;
                return true;
            } else {
                File adFile2 = new File(AdUtils.AD_PATH + adFileName);
                if (adFile2.exists() && AdUtils.isFullDownload(adFile2, remoteUrl)) {
                    String localPath2 = Uri.fromFile(adFile2).toString();
                    LogUtils.v(AdUtils.TAG, "Ott data exist adFile" + adFileName);
                    adInfo.localPath = localPath2;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike compareLocalAdFromRemote, a cache-folder copy is accepted on existence alone; only
     * the AD_PATH copy is length-checked. On a mismatch a background re-download starts and false
     * is returned, so a later call can find the refreshed file.
     */
    public static boolean compareLocalFileToRemote(String remoteUrl, VastAdInfo adInfo) {
        String adFileName;

        if (remoteUrl != null) {

             adFileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);

            File adFile = new File(DirectoryManager.AD_DIR_CACHE + adFileName);
            if (adFile.exists()) {
                String localPath = Uri.fromFile(adFile).toString();
                adInfo.localPath = localPath;
                return true;
            } else {
                File adFile2 = new File(AdUtils.AD_PATH + adFileName);
                if (!adFile2.exists()) {
                    LogUtils.v(AdUtils.TAG, "local patch not exist adFile" + remoteUrl);
                    return false;
                }

                LogUtils.v(AdUtils.TAG, "local patch exist adFile compare length begin" + remoteUrl);
                long existLength = adFile2.length();
                HttpURLConnection httpCon = null;
                try {
                    try {
                        httpCon = CloudyTraceUtil.getConnection(new URL(remoteUrl));
                        // A missing header yields 0, so any non-empty local file then counts as a
                        // mismatch.
                        long remoteLength = httpCon.getHeaderFieldInt("content-length", 0);
                        if (remoteLength == existLength) {
                            LogUtils.v(AdUtils.TAG, "local adFile is ready remoteLength--localLength" + remoteLength + "---" + existLength);
                            String localPath2 = Uri.fromFile(adFile2).toString();
                            adInfo.localPath = localPath2;
                            return true;
                        } else {
                            // Asynchronous: downLoadFile rewrites the same name in AD_PATH while
                            // this method has already returned false.
                            AdUtils.runDownLoadAdFile(remoteUrl);
                        }
                        return false;
                    } finally {
                        httpCon.disconnect();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    LogUtils.e(AdUtils.TAG, remoteUrl, e);
                    // Malformed URLs and network failures end here with false; adInfo is left
                    // untouched.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Queues downLoadFile on ThreadPoolUtil and returns at once; its boolean result is dropped, so
     * callers learn of completion only by checking the file later.
     */
    public static void runDownLoadAdFile(String url) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                AdUtils.downLoadFile(url);
            }
        });
    }

    /* 先判断文件夹是否存在，否则新建；并创建.nomedia文件 */
    public static boolean createNewAdFolder() {
        // Returns true whenever the path already exists, whatever createNoMediaFile reports. A
        // regular file at this path is deleted first.
        File rootFolder = new File(AdUtils.AD_PATH);
        if (rootFolder.exists()) {
            if (rootFolder.isFile()) {
                rootFolder.delete();
            }
            // ott 禁止文件显示在Gallery
            createNoMediaFile(AdUtils.AD_PATH);
            return true;
        } else {
            // mkdirs also builds missing parents; the result comes only from creating the .nomedia
            // marker, so a failed mkdirs shows up as a failed createNewFile.
            rootFolder.mkdirs();
            // ott 禁止文件显示在Gallery
            return createNoMediaFile(AdUtils.AD_PATH);
        }
    }

    /**
     * The marker path is filepath + ".nomedia", so filepath must end with a separator for the
     * marker to land inside the folder. Returns true if the marker already exists or was just
     * created, false on IOException.
     */
    private static boolean createNoMediaFile(String filepath) {
        File noMediaFile = new File(filepath + ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                LogUtils.e(AdUtils.TAG, "nomedia文件创建成功");
                return noMediaFile.createNewFile();
            } catch (IOException e) {
                LogUtils.e(AdUtils.TAG, e.toString());
                LogUtils.e(AdUtils.TAG, "nomedia文件创建失败");
            }
        } else {
            LogUtils.e(AdUtils.TAG, ".nomedia文件存在");
            return true;
        }
        return false;
    }

    /**
     * Ensures the folder exists via makeRootDirectory, then returns path + filename as a File
     * without creating it; null only if File construction throws.
     */
    public static File getFilePath(String path, String filename) {
        File file = null;
        makeRootDirectory(path);
        try {
            file = new File(path + filename);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return file;
    }

    /**
     * Returns true only when the folder exists and its direct files exceed AD_CHCHE_MAX_SIZE; then
     * every entry is deleted, not just the oldest. Example: 60 MiB of files clears them all, while
     * 40 MiB leaves everything.
     */
    public static boolean clearAdCache() {
        File adCacheFile = new File(AD_PATH);
        boolean isCleared = false;
        if(adCacheFile.exists()
                && sizeOfFilesIn(adCacheFile) > AD_CHCHE_MAX_SIZE) {
            delFilesIn(adCacheFile);
            isCleared = true;
        }
        return isCleared;
    }

    /** The summed length of the folder's direct children, the files the ad cache writes. */
    public static long sizeOfFilesIn(File folder) {
        long size = 0;
        // listFiles gives null for a missing or non-directory path, which yields 0.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Deletes each direct entry by name; a non-empty subfolder survives because File.delete only
     * removes empty folders. A missing folder is a no-op.
     */
    private static void delFilesIn(File cacheFile) {
        if(cacheFile.exists()) {
            String[] fileNames = cacheFile.list();
            if(fileNames != null) {
                for (String fileName : fileNames) {
                    File file = new File(cacheFile, fileName);
                    file.delete();
                }
            }
        }
    }

    /** 判断文件是否完整 */
    public static boolean isFullDownload(File adFile, String remoteUrl) {
        // Compares the local length with the server's content-length header; on a mismatch the
        // local file is deleted and false is returned. Any exception, including a malformed URL,
        // also gives false but keeps the file. Example: local 1,048,576 bytes against a header of
        // 1,048,576 gives true; an absent header, read as 0, against a non-empty file gives false
        // and deletes it.
        HttpURLConnection httpCon = null;
        try {
            long existLength = adFile.length();
            try {
                httpCon = CloudyTraceUtil.getConnection(new URL(remoteUrl));
                httpCon.setConnectTimeout(8000);
                httpCon.setReadTimeout(20000);
                long remoteLength = httpCon.getHeaderFieldInt("content-length", 0);
                if (remoteLength != existLength) {
                    adFile.delete();
                    LogUtils.v(TAG, "adFile is not ready remoteLength--localLength" + remoteLength + "---" + existLength);
                    return false;
                }
                LogUtils.v(AdUtils.TAG, "local adFile is ready remoteLength--localLength" + remoteLength + "---" + existLength);
                return true;
            } finally {
                httpCon.disconnect();
            }
        } catch (Exception e) {
            LogUtils.error(remoteUrl, e);
        }

        return false;
    }

    public static Uri getAdUri(String filename) {
        File file = new File(AD_PATH + filename);
        if (file.exists()) {
            String uri = "file://" + AD_PATH + filename;
            return Uri.parse(uri);
        } else {
            return null;
        }
    }

    public static String getAdUriStr(String filename) {
        if (new File(AD_PATH + filename).exists()) {
            return "file://" + AD_PATH + filename;
        }
        return null;
    }

    /**
     * Deletes AD_PATH itself; File.delete fails on a non-empty folder, so this is true only when
     * the path is absent or could be removed. removeAdFolder empties the folder first.
     */
    public static boolean removeAdFileInSdcard() {
        File advertFile = new File(AD_PATH);
        if (advertFile.exists()) {
            return advertFile.delete();
        }
        return true;
    }

    /**
     * Puts "/" between AD_PATH and the name, unlike removeAdFile; returns the path only if that
     * file exists, else null.
     */
    public static String getAdPathInSdcardByUrl(String url) {
        LogUtils.e(TAG, "获取文件在sdcard中的路径");
        String fileName = getFileNameByUrl(url);
        File imgFile = new File(AD_PATH + "/" + fileName);
        LogUtils.e(TAG, imgFile.getPath());
        if (imgFile.exists()) {
            return imgFile.getPath();
        }
        return null;
    }

    /** 文件按名字编码 */
    public static String bipEncode(String filename) {
        // Uses the fixed key below with the two-argument form.
        return bipEncode(filename, "YOUR_BIP_KEY");
    }

    /** 文件按照密钥编码 */
    public static String bipEncode(String uri, String key) {
        // Adds each character of uri to the key character at the same index modulo the key length.
        // It then base-64 encodes the resulting chars with the standard alphabet and = padding.
        // Either argument null gives null. The key must be non-empty when uri is non-empty, since
        // i % klen divides by its length.
        if (uri == null || key == null)
            return null;
        int len = uri.length();
        int klen = key.length();
        String data = "";
        for (int i = 0; i < len; i++)
            data += (char) (uri.charAt(i) + key.charAt(i % klen));

        if (data.matches("([^\0-\377])"))
            return null;

        final String base64code = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        // len is the count left over after full 3-char groups and decides the padding at the end.
        len = data.length() % 3;
        int p = 0;
        StringBuilder base64 = new StringBuilder();
        char c = 0, cc = 0;
        // p counts chars read; p%3 values of 1, 2 and 0 emit the output digits for the first,
        // second and third char of a group, using cc, the previous char, for bits that straddle
        // two chars.
        for (int i = 0; i < data.length();) {
            c = data.charAt(i++);
            switch (++p % 3) {
                case 0:
                    base64.append(base64code.charAt((cc & 0xf) << 2 | c >> 6));
                    base64.append(base64code.charAt(c & 0x3f));
                    break;
                case 1:
                    base64.append(base64code.charAt(c >> 2));
                    break;
                case 2:
                    base64.append(base64code.charAt((cc & 3) << 4 | c >> 4));
                    break;
            }
            cc = c;
        }
        // Flushes the bits of the last char: one leftover char adds one digit plus "==", two add
        // one digit plus "=". Example: a 4-char input writes 5 digits in the loop, then 1 plus
        // "==", 8 characters in all.
        if (len == 1) {
            base64.append(base64code.charAt((c & 3) << 4));
            base64.append("==");
        } else if (len == 2) {
            base64.append(base64code.charAt((c & 0xf) << 2));
            base64.append("=");
        }
        return base64.toString();
    }

    /** 广告是否是图片 */
    public static boolean isImgAd(String mimeType) {
        // Only JPEG and PNG count, compared case-insensitively; null or empty gives false.
        if (!TextUtils.isEmpty(mimeType)
                && ("image/jpeg".equalsIgnoreCase(mimeType)
                        || "image/png".equalsIgnoreCase(mimeType))) {
            return true;
        }
        return false;
    }

    /** 广告是否是视频 */
    public static boolean isVideoAd(String mimeType) {
        // 3GPP, FLV, MP4 and the x-mpegurl playlist type count as video; anything else, including
        // null, gives false.
        if (!TextUtils.isEmpty(mimeType)
                && ("video/3gpp".equalsIgnoreCase(mimeType)
                        || "video/x-flv".equalsIgnoreCase(mimeType)
                        || "video/mp4".equalsIgnoreCase(mimeType) || "application/x-mpegurl"
                            .equalsIgnoreCase(mimeType))) {
            return true;
        }
        return false;
    }

    /** 网络图片 */
    public static Bitmap loadImgFile(Context context, String url0) {

        // Downloads on the calling thread and keeps every byte in memory for decoding; when the ad
        // folder can be prepared it also writes the bytes to AD_PATH under the URL's last path
        // segment. Returns the decoded Bitmap, or null on an invalid URL or any failure, in which
        // case the partial file is removed.
        String url = replaceHost(url0);
        LogUtils.e(TAG, "Ott 获取网络图片" + url);
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        // Stays 0 when the header is missing or unparsable, which turns off the length check
        // below.
        long contentLength = 0;
        if (URLUtil.isValidUrl(url)) {
            try {
                con = CloudyTraceUtil.getConnection(new URL(url));
                con.setDoInput(true);
                con.setConnectTimeout(CONNECTION_TIMEOUT);
                con.setReadTimeout(READ_TIMEOUT);
                con.connect();
                String contentLengthStr = con.getHeaderField("Content-Length");
                try {
                    contentLength = Long.parseLong(contentLengthStr);
                } catch (NumberFormatException e2) {
                    LogUtils.e(TAG, "ad debug: invalid content length " + contentLengthStr);
                }
                is = con.getInputStream();
                byte[] data = new byte[1024];
                long totalLen = 0;
                int len;
                // ott 禁止文件显示在Gallery
                boolean isCreated = AdUtils.createNewAdFolder();
                // 保存图片
                String filename = url.substring(url.lastIndexOf("/") + 1);
                if(isCreated) {
                    File pictFile = new File(AdUtils.AD_PATH + filename);
                    pictFile.createNewFile();
                    fos = new FileOutputStream(pictFile);
                }
                // totalLen counts only bytes written to disk, so it stays 0 when nothing is saved
                // even though baos holds the full image.
                while ((len = is.read(data)) != -1) {
                    baos.write(data, 0, len);
                    if (fos != null && isCreated) {
                        totalLen += len;
                        fos.write(data, 0, len);
                    }
                }
                // A length mismatch is only logged; the bytes are still decoded and the file is
                // kept.
                if (contentLength != 0 && contentLength != totalLen) {
                    LogUtils.e(TAG, "contentLength error: contentLength=" + contentLength + ", totalLen=" + totalLen);
                }
                if (totalLen == 0) {
                    LogUtils.e(TAG, "totalLen == 0");
                }
                if (fos != null && isCreated) {
                    fos.flush();
                }
                // Decoding uses the in-memory copy, not the saved file.
                bitmap = createBitmap(context, baos.toByteArray());
                LogUtils.e(TAG, "Ott 获取图片成功" + url);
            } catch (ConnectTimeoutException e) {
                LogUtils.e(TAG, "Ott 获取图片失败" + url);
                LogUtils.e(TAG, "AdMaterialTimeoutException");
                AdUtils.removeAdFile(AdUtils.getFileNameByUrl(url));
                LogUtils.e(TAG, e.toString());
            } catch (SocketTimeoutException e) {
                LogUtils.e(TAG, "Ott 获取图片失败" + url);
                LogUtils.e(TAG, "AdMaterialTimeoutException");
                AdUtils.removeAdFile(AdUtils.getFileNameByUrl(url));
                LogUtils.e(TAG, e.toString());
            } catch (Exception e) {
                // Both timeout branches and this one do the same cleanup: the partial file under
                // AD_PATH is deleted and bitmap stays null.
                LogUtils.e(TAG, "Ott 获取图片失败" + url);
                LogUtils.e(TAG, "AdMaterialException");
                AdUtils.removeAdFile(AdUtils.getFileNameByUrl(url));
                LogUtils.e(TAG, e.toString());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }
                try {
                    baos.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, e.toString());
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "AdMaterialException");
        }
        return bitmap;
    }

    /**
     * Starts at getSampleSize's estimate and raises inSampleSize by one after each
     * OutOfMemoryError, calling System.gc between tries. The loop ends on the first decode that
     * does not throw, and a null from BitmapFactory is returned as is. Example: a 200,000-byte
     * image on a 60K screen starts at 2 and tries 3 if decoding runs out of memory.
     */
    private static Bitmap createBitmap(Context context, byte[] data) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = getSampleSize(data.length, context);
        while (true) {
            try {
                opts.inSampleSize = sampleSize;
                LogUtils.e(TAG, "opts.inSampleSize=" + sampleSize);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                break;
            } catch (OutOfMemoryError e) {
                LogUtils.e(TAG, e.toString());
                System.gc();
                sampleSize++;
            }
        }
        return bitmap;
    }
    
    /**
     * Same retry scheme as the byte-array form, but it always starts at sample size 1 and does not
     * use length.
     */
    public static Bitmap createBitmap(Context context, String path, long length) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = 1;
        while (true) {
            try {
                opts.inSampleSize = sampleSize;
                LogUtils.e(TAG, "opts.inSampleSize=" + sampleSize);
                bitmap = BitmapFactory.decodeFile(path, opts);
                break;
            } catch (OutOfMemoryError e) {
                LogUtils.e(TAG, e.toString());
                System.gc();
                sampleSize++;
            }
        }
        return bitmap;
    }

    /** 缓存图片 */
    public static void runDownloadImageFile(final Context context, final String url, final IAdMonitorListener listener) {
        // Runs loadImgFile on a pool thread and passes the result, possibly null, to
        // listener.onRequestImageEnd on that same thread; with a null listener the bitmap is
        // dropped.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadImgFile(context, url);
                if (listener != null) {
                    listener.onRequestImageEnd(bitmap);
                }
            }
        });
    }

    /**
     * mkdir creates only the last path level, so the parent must already exist; failures are
     * ignored.
     */
    public static void makeRootDirectory(String path) {
        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks a byte budget from the total screen pixels; screens above 1280x720 keep the 120K
     * default. Example: 1080x1920 = 2,073,600 pixels gives 122,880 bytes, while 540x960 = 518,400
     * gives 61,440.
     */
    public static long getMaxSize(Context context) {
        long maxSize = MAX_IMAGE_SIZE_PHONE_120K;
        int resolution = getPhoneResolution(context);
        if (resolution <= RESOLUTION_320x480) {
            maxSize = MAX_IMAGE_SIZE_PHONE_20K;
        } else if (resolution <= RESOLUTION_960x540) {
            maxSize = MAX_IMAGE_SIZE_PHONE_60K;
        } else if (resolution <= RESOLUTION_1280x720) {
            maxSize = MAX_IMAGE_SIZE_PHONE_120K;
        }

        return maxSize;
    }

    /**
     * Width and height swap with orientation, but their product stays the same.
     */
    private static int getPhoneResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // 得到分辨率像素数
        int resolution = screenWidth * screenHeight;
        return resolution;
    }

    /** 手机分辨率与要求的最大图片数据大小的比值，做整数运算,获得采样率 */
    private static int getSampleSize(long length, Context context) {
        // Finds the smallest s with s*s*maxSize >= length. Example: length 200,000 with maxSize
        // 61,440: s=1 gives 61,440, which is too small, and s=2 gives 245,760, so 2.
        int sampleSize = 1;
        long maxSize = getMaxSize(context);

        while (sampleSize * sampleSize * maxSize < length) {
            sampleSize++;
        }

        return sampleSize;
    }

    /** 文件按照连接名保存在sdcard上 */
    public static boolean downLoadFile(String url0) {

        // Downloads synchronously into AD_PATH under the URL's last path segment, overwriting any
        // existing file. Returns true only after the whole stream is written. An invalid URL or a
        // folder that could not be prepared gives false, and so does any exception, in which case
        // the partial file is removed.
        String url = replaceHost(url0);
        LogUtils.e(TAG, "Ott SDCARD 存在 下载文件:" + url);
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        if (URLUtil.isValidUrl(url)) {
            try {
                con = CloudyTraceUtil.getConnection(new URL(url));
                con.setDoInput(true);
                con.setConnectTimeout(CONNECTION_TIMEOUT);
                con.setReadTimeout(READ_TIMEOUT);
                con.connect();
                is = con.getInputStream();
                byte[] data = new byte[1024];
                int len;
                // ott 禁止文件显示在Gallery
                boolean isCreated = AdUtils.createNewAdFolder();// 保存图片

                String filename = url.substring(url.lastIndexOf("/") + 1);
                if (isCreated) {
                    File pictFile = new File(AdUtils.AD_PATH + filename);
                    pictFile.createNewFile();
                    fos = new FileOutputStream(pictFile);
                    while ((len = is.read(data)) != -1) {
                        if (fos != null && isCreated) {
                            fos.write(data, 0, len);
                        }
                    }
                    if (fos != null && isCreated) {
                        fos.flush();
                    }
                    LogUtils.e(TAG, "Ott 广告文件下载成功" + url);
                    return true;
                } else {
                    LogUtils.e(TAG, "Ott 创建广告文件夹失败" + url);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                LogUtils.e(TAG, "Ott 下载广告失败: error=" + e.toString() + ", url=" + url);
                AdUtils.removeAdFile(url.substring(url.lastIndexOf("/") + 1));
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Fresh_Ad", e);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Fresh_Ad", e);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "Ott 文件名不合法" + url);
        }
        return false;
    }

    /** 文件按照连接名保存在sdcard上 */
    public static long downloadFile(String url0, long adId) {
        // Chooses the target folder by adId: 500074 saves as BOOT_ADVERT_MP4 in the app's advert
        // folder, and 500078 keeps its own name in the shutdown folder. Other ids go to the cache
        // folder. Returns 0 if the file already exists, the connection's content length after a
        // full download, or -1 for an invalid URL or a failure. getContentLength gives -1 when the
        // server sends no length, so a success can also return -1.
        String url = replaceHost(url0);
        LogUtils.e(TAG, "Ott SDCARD 存在, 下载文件:" + url);
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        long length = -1;
        if (URLUtil.isValidUrl(url)) {
            try {
                String filename;
                File pictFolder;
                String per = String.valueOf(500074);
                if (per.equals(String.valueOf(adId))) {
                    filename = BOOT_ADVERT_MP4;
                    pictFolder = new File("/data/data/" + AdPlugin.appContext.getPackageName()
                            + "/advert/");
                    // Emptied before the existence check below, so these two ids are always
                    // fetched again.
                    delFilesIn(pictFolder);
                } else if ("500078".equals(String.valueOf(adId))) {    // 关机广告
                    filename = url.substring(url.lastIndexOf("/") + 1);
                    pictFolder = new File("/data/data/" + AdPlugin.appContext.getPackageName()
                                    + "/shutdown/");
                    delFilesIn(pictFolder);
                } else {
                    filename = url.substring(url.lastIndexOf("/") + 1);
                    pictFolder = new File(DirectoryManager.AD_DIR_CACHE);
                }

                boolean isCreated = true;// 保存图片
                if (!pictFolder.exists()) { // 如果图片文件夹已经存在，则不进行创建
                    isCreated = pictFolder.mkdirs();
                }
                if (isCreated) {
                    File pictFile = new File(pictFolder, filename);
                    // An existing file is treated as complete, without any length check.
                    if (pictFile.exists()) {
                        LogUtils.i(TAG, "downloadFile: file already exits, size : " + pictFile.length());
                        return 0;
                    }
                    // The file is created and opened before the connection, so a connect failure
                    // reaches the catch below with an empty file in place.
                    pictFile.createNewFile();
                    fos = new FileOutputStream(pictFile);
                    con = CloudyTraceUtil.getConnection(new URL(url));
                    con.setDoInput(true);
                    con.setConnectTimeout(CONNECTION_TIMEOUT);
                    con.setReadTimeout(READ_TIMEOUT);
                    con.connect();
                    is = con.getInputStream();
                    byte[] data = new byte[1024];
                    int len;
                    int contentLength = con.getContentLength();
                    while ((len = is.read(data)) != -1) {
                        if (fos != null && isCreated) {
                            fos.write(data, 0, len);
                        }
                    }
                    if (fos != null && isCreated) {
                        fos.flush();
                    }
                    LogUtils.e(TAG, "Ott 广告文件下载成功" + url);
                    length = contentLength;
                } else {
                    LogUtils.e(TAG, "Ott 创建广告文件夹失败" + url);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                LogUtils.e(TAG, "Ott 下载广告失败: error=" + e.toString() + ", url=" + url);
                // Removes a partial copy from the cache folder only, and length keeps its -1.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                File failFile = new File(DirectoryManager.AD_DIR_CACHE + filename);
                if(failFile.exists()) {
                    failFile.delete();
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, "Fresh_Ad", e);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "Ott 文件名不合法" + url);
        }
        return length;
    }

    /**
     * Existence-only check in AD_PATH, with no network request; a null URL gives false.
     */
    public static boolean compareLocalFileToRemote(String remoteUrl) {
        String adFileName;

        if (remoteUrl != null) {

            adFileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);

            File adFile2 = new File(AdUtils.AD_PATH + adFileName);
            if (!adFile2.exists()) {
                LogUtils.v(AdUtils.TAG, "local patch not exist adFile" + remoteUrl);
                return false;
            } else {

                LogUtils.v(AdUtils.TAG, "local patch exist adFile" + remoteUrl);
                return true;

            }
        }
        return false;
    }

    /**
     * Saves into AD_PATH, joining filename directly to it.
     */
    public static void downLoadFile(String url, String filename) {
        downLoadFile(url, AD_PATH, filename);
    }

    /**
     * Downloads synchronously into dirpath + filename, overwriting any existing file; dirpath
     * needs a trailing separator since the two are joined as strings. createNewAdFolder prepares
     * AD_PATH, not dirpath. On failure the name is removed from AD_PATH and the error is only
     * logged.
     */
    public static void downLoadFile(String url, String dirpath, String filename) {
        LogUtils.e(TAG, "Ott 下载文件:" + url);
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        if (URLUtil.isValidUrl(url)) {
            try {
                con = CloudyTraceUtil.getConnection(new URL(url));

                con.setDoInput(true);
                con.setConnectTimeout(CONNECTION_TIMEOUT);
                con.setReadTimeout(READ_TIMEOUT);
                con.connect();
                is = con.getInputStream();
                byte[] data = new byte[1024];
                int len;
                boolean isCreated = AdUtils.createNewAdFolder();// 保存图片
                if (isCreated) {
                    File pictFile = new File(dirpath + filename);
                    pictFile.createNewFile();
                    fos = new FileOutputStream(pictFile);
                    while ((len = is.read(data)) != -1) {
                        if (fos != null && isCreated) {
                            fos.write(data, 0, len);
                        }
                    }
                    if (fos != null && isCreated) {
                        fos.flush();
                    }
                    LogUtils.e(TAG, "adtester 广告文件下载成功" + url);
                } else {
                    LogUtils.e(TAG, "adtester 创建广告文件夹失败");
                }

            } catch (Exception e) {
                AdUtils.removeAdFile(filename);
                LogUtils.e(TAG, url, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "文件名不合法");
        }
    }

    /**
     * Remove the downloaded ad.
     */
    public static void removeAdFile(String filename) {
        // Deletes filename directly under AD_PATH if it is present.
        LogUtils.d(TAG, "Ott removeFile " + filename);
        File file = new File(AdUtils.AD_PATH + filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Remove Ad folder */
    public static void removeAdFolder() {
        // Deletes each direct child, then the folder itself; a child folder with contents stays,
        // and the folder delete then fails too.
        File folder = new File(AdUtils.AD_PATH);
        if (folder.exists()) {
            LogUtils.e(TAG, "Ott removeAdFolder begin");
            if (folder.isFile()) { // 如果是文件,直接删除
                folder.delete();
            } else if (folder.isDirectory()) { // 如果是文件夹,先删除文件夹下的文件,再删除文件夹
                File[] listFiles = folder.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    listFiles[i].delete();
                    LogUtils.e(TAG, listFiles[i].getName() + "被删除");
                }
                folder.delete();
            }
        }
    }

    /** 通过URL获取文件名 */
    private static String getFileNameByUrl(String url0) {
        String fileName = null;
        if (url0 != null && URLUtil.isValidUrl(url0.trim())) {
            String url = url0.trim();
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    /** 文件是否为可解析图片 */
    public static boolean isValidImgUrl(String url0) {
        // Matches the text after the last dot against jpg, png and jpeg, ignoring case; a query
        // string as in a.png?v=1 yields png?v=1, which fails.
        if (url0 != null && URLUtil.isValidUrl(url0.trim())) {
            String url = url0.trim();
            String fileSuffix = getPostfixByUrl(url);
            String suffix[] = {
                    "jpg", "png", "jpeg"
            };
            if (fileSuffix != null) {
                int length = suffix.length;
                for (int i = 0; i < length; i++) {
                    if (fileSuffix.equalsIgnoreCase(suffix[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Judge the file is a HTML content or not
     */
    public static boolean isValidHtmlUrl(String url0) {
        // Same suffix test as isValidImgUrl, with html as the only accepted suffix, so .htm URLs
        // give false.
        if (url0 != null && URLUtil.isValidUrl(url0.trim())) {
            String url = url0.trim();
            String fileSuffix = getPostfixByUrl(url);
            String suffix[] = {
                    "html"
            };
            if (fileSuffix != null) {
                int length = suffix.length;
                for (int i = 0; i < length; i++) {
                    if (fileSuffix.equalsIgnoreCase(suffix[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /** 文件是否为可播放Mp4格式 */
    public static boolean isValidMp4File(String url0) {
        // Accepts the mp4, 3gp, flv and m3u8 suffixes, not only mp4.
        if (url0 != null && URLUtil.isValidUrl(url0.trim())) {
            String url = url0.trim();
            String fileSuffix = getPostfixByUrl(url);
            String suffix[] = {
                "mp4", "3gp", "flv", "m3u8"
            };
            if (fileSuffix != null) {
                int length = suffix.length;
                for (int i = 0; i < length; i++) {
                    if (fileSuffix.equalsIgnoreCase(suffix[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 获取链接地址的后缀 */
    private static String getPostfixByUrl(String url0) {
        // Returns the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // string is returned.
        return url0.substring(url0.lastIndexOf(".") + 1, url0.length());
    }

    /** 本地图片 */

    public static Bitmap loadImgFromSdcard(Context context, String url0) {
        // Reads only local files: writes the .nomedia marker, then decodes the URL's file name
        // from the cache folder or, failing that, AD_PATH, with "/" between folder and name.
        // Returns null for an invalid URL or a missing file.
        String url = url0;
        createNoMediaFile(AdUtils.AD_PATH);
        Bitmap bitmap = null;
        LogUtils.e(TAG, "Ott 获取本地图片" + url);
        String imgName = getFileNameByUrl(url);
        if (imgName == null) {
            LogUtils.e(TAG, "Ott 文件名为空,文件不存在" + url);
        } else {
            File imgFile = new File(DirectoryManager.AD_DIR_CACHE + "/" + imgName);
            if (imgFile.exists()) {
                LogUtils.e(TAG, "Ott 文件存在" + url);
                bitmap = createBitmap(context, DirectoryManager.AD_DIR_CACHE + "/" + imgName, imgFile.length());
            } else {
                imgFile = new File(AdUtils.AD_PATH + "/" + imgName);
                if(imgFile.exists()) {
                    LogUtils.e(TAG, "Ott 文件存在" + url);
                    bitmap = createBitmap(context, AdUtils.AD_PATH + "/" + imgName, imgFile.length());
                } else {
                    LogUtils.e(TAG, "广告文件不存在" + url);
                }
            }
        }
        return bitmap;
    }


   /**
    * Returns its argument unchanged; the download methods and loadImgFile pass every URL through
    * it before connecting.
    */
   private static String replaceHost(String url) {
       return url;
   }
}

/*
 * Downloads a url with one shared OkHttpClient, held by a lazily created singleton, and writes the
 * body into a file named after the url's last path segment. download enqueues the request, so the
 * DownloadCallback methods run on OkHttp's background threads, not on the caller's thread. A 200
 * response streams in 2048-byte chunks. It reports progress after each chunk and success once the
 * file is flushed. Other statuses, network errors and exceptions while streaming report failure.
 */
package com.ixraren.tvsports.common.utils;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Description: 文件下载器</p>
 */

public class FileDownloader {
    /**
     * instance
     */
    private static FileDownloader instance;
    /**
     * client
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * 获取单例引用
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * construction method.
     */
    private FileDownloader() {
    }

    /**
     * 下载
     *
     * @param url      素材网络地址
     * @param path     保存的文件夹路径
     * @param callback 下载回调
     */
    public void download(final String url, final String path, final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once. callback must be non-null, because every outcome calls one of
        // its methods.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure2(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts as success; other 2xx codes, such as 206, take the
                // failure branch.
                if (response.code() == 200) {//下载成功
                    InputStream inputStream = null;
                    int len = 0;
                    long count = 0;
                    byte buf[] = new byte[2048];
                    FileOutputStream fos = null;
                    String filePath = createDirectory(path);
                    try {
                        inputStream = response.body().byteStream();
                        // Total bytes from the Content-Length header, used only for the percentage
                        // below.
                        long total = response.body().contentLength();
                        String fileName = getFileName(url);
                        File file = new File(filePath, fileName);
                        fos = new FileOutputStream(file);
                        while ((len = inputStream.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            count += len;
                            // Percent of bytes written so far, truncated: 1024 of 4096 bytes gives
                            // 25. It is reported once per chunk, so the same value can repeat.
                            int progress = (int) (count * 1.0f / total * 100);
                            //↑↑↑这里是下载的进度值↑↑↑
                            callback.onProgress(url, progress);
                        }
                        fos.flush();
                        // Success is reported after flush but before the streams are closed in
                        // finally.
                        callback.onSuccess2(url, filePath, fileName);
                    } catch (Exception e) {
                        callback.onFailure2(url);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                // ignore close failure
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                // ignore close failure
                            }
                        }
                    }
                } else {
                    AppLogger.logError("后台下载素材失败(code:" + response.code() + ")");
                    callback.onFailure2(url);
                }
            }
        });
    }

    /**
     * 创建文件夹
     *
     * @param path 文件夹路径
     * @return 该文件夹绝对路径
     * @throws IOException
     */
    private String createDirectory(String path) throws IOException {
        // mkdirs returns false when the directory already exists. createNewFile then returns false
        // for that existing path, and the absolute path is returned in both cases.
        File file = new File(path);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    @NonNull
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 下载接口
     */
    public interface DownloadCallback {
        /**
         * 下载成功
         *
         * @param url  素材网络地址
         * @param path 本地路径
         * @param filename  文件名称
         */
        void onSuccess2(String url, String path,String filename);

        /**
         * 下载进度
         *
         * @param url      素材网络地址
         * @param progress 当前进度
         */
        void onProgress(String url, int progress);

        /**
         * 下载出错
         *
         * @param url      素材网络地址
         */
        void onFailure2(String url);
    }
}

/*
 * Blocking helpers that send either a GET or a JSON POST through HttpURLConnection and return the
 * response body as one string. Both read the body line by line and join the lines without
 * separators, so line breaks are lost. TextUtils.isEmpty rejects null and empty URLs up front.
 * Connection and read errors surface as IOException.
 */
package com.ixraren.measure.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String HttpGet(final String url) throws IOException{
        if (TextUtils.isEmpty(url)){
            throw new IllegalArgumentException("url must not be empty");
        }

        HttpURLConnection connection;
        URL realUrl;
        StringBuilder response = new StringBuilder();

        {
            realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            // No timeouts are set for GET, so the platform defaults apply.
            connection.connect();

            // For statuses of 400 and above, HttpURLConnection throws IOException here instead of
            // returning the error body.
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }

            inputStream.close();
            inputStreamReader.close();
            bufferedReader.close();
        }

        connection.disconnect();
        return response.toString();
    }

    public static String HttpPost(final String url, final String content) throws IOException{
        if (TextUtils.isEmpty(url)){
            throw new IllegalArgumentException("url must no be empty");
        }
        HttpURLConnection connection;
        URL realUrl;
        StringBuilder response = new StringBuilder();

        {
            realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            // The URL is logged at error level before any request setting is changed.
            MSLogUtils.error("url:" + url);
            // 设置请求方法
            connection.setRequestMethod("POST");
            // 设置超时事件为10秒
            connection.setConnectTimeout(10 * 1000);

            // 设置允许输入输出
            connection.setDoOutput(true);
            // doOutput must be true before getOutputStream is called below. The 10 second limit
            // covers only connecting; reads use the default read timeout.
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // 设置请求头的信息
            connection.setRequestProperty("Content-Type", "application/json");
            // 开始连接
            connection.connect();
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            // Encodes the body with the platform default charset, which is UTF-8 on Android,
            // although the Content-Type header names no charset. A null content throws
            // NullPointerException after the connection is opened.
            os.write(content.getBytes());
            os.flush();
            os.close();

            MSLogUtils.error("response:" + connection.getResponseMessage());
            // The status check only chooses a log message. For example, a 201 logs failure, but
            // its body is still read and returned.
            if (connection.getResponseCode() == 200) {
                MSLogUtils.error("http post success");
            } else {
                MSLogUtils.error("http post failure");
            }

            // As with GET, an error status makes getInputStream throw, so the caller never
            // receives the error body.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }

            bufferedReader.close();
        }

        connection.disconnect();
        return response.toString();
    }

}

package com.ixraren.epg.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static final String TAG = "HttpUtils";

	private static final String URL_GET = UriUtils.WayServerUrl + "get/atv";

	private static final String CHARSET = "UTF-8";

	private static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";
	public static final String HEADER_GZIP_VALUE = "gzip";

	public static final String APPID = "appid"; //App Id
	public static final String DSTR = "dstr";  //Device string
	public static final String TOKEN = "tk";
	public static final String USER_NAME = "username";
	public static final String APPPLT = "appplt"; //Platform type
	public static final String USTR = "ustr"; //User name string
	public static final String INDEX = "index";
	public static final String APPVER = "appver"; //Apk version
	public static final String MD5 = "md5";
	public static final String NOERROR = "0-NoError";
	public static final String LAUNCHER = "launcher";

	public static final String DEVICEID = "deviceid";

	public static final String PPI_URL = UriUtils.WayServerUrl + "public/ppi";

	/**
	 * Joins the Bundle's entries as key=value pairs in the order of its key set, encoding both
	 * sides as UTF-8. For example, {a:"1", b:"x y"} gives "a=1&b=x+y". A null or empty Bundle
	 * gives "".
	 */
	public static String generateQuery(final Bundle params) {
		if (params == null || params.isEmpty()) {
			return "";
		}

		StringBuffer request = new StringBuffer();
		int i = 0;
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				// The counter only decides whether a "&" goes before the pair, so the first pair
				// has no leading separator.
				if (i == 0) {
					request.append("");
				} else {
					request.append("&");
				}
				try {
					// Values are read with getString, so every entry is expected to hold a String.
					request.append(URLEncoder.encode(key, HTTP.UTF_8) + "=" + URLEncoder.encode(params.getString(key), HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					LogUtils.e("HttpUtils", e.toString());
				}
				i++;
			}
		}
		LogUtils.d(TAG, request.toString());

		return request.toString();
	}

	/**
	 * In milliseconds, and used both as the connect timeout and as the socket read timeout.
	 */
	public static final int DEFAULT_TIMEOUT = 30000;

	/**
	 * SSLSocketFactory that creates its sockets from its own TLS SSLContext.
	 * */
	static class MySSLSocketFactory extends SSLSocketFactory {

		/**
		 * The field initializer runs after the super constructor, so the context already exists
		 * when the constructor body initializes it.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// default key and trust managers of the platform
			sslContext.init(null, null, null);
		}

		/**
		 * Both socket-creating methods are overridden, so the sockets this factory hands out,
		 * including those layered over an existing connection, come from sslContext rather than
		 * from the parent's setup.
		 */
		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}
	}

	public static HttpClient getNewHttpsClient() {
		DefaultHttpClient client;

		try {
			// The trust store is loaded empty and only satisfies the parent constructor; the
			// sockets themselves use sslContext.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);

			// Plain sockets on port 80 and this SSL factory on 443. The thread-safe connection
			// manager lets the client be shared across threads.
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager thrConMng = new ThreadSafeClientConnManager(params, schReg);

			client = new DefaultHttpClient(thrConMng, params);
		} catch (Exception e) {
			LogUtils.e("HttpUtils", "e.getMessage:" + e.getMessage());
			// Any setup failure falls back to a default client, so callers always get a client
			// back.
			client = new DefaultHttpClient();
		}

		return client;
	}

	/**
	 * @param url 请求的URL
	 * @param params 请求的参数
	 * @return 返回请求响应的String 如果没有返回null
	 */
	public static String httpGet(final String url, final String params) {
		return httpGet(url, params, DEFAULT_TIMEOUT);
	}

	/**
	 * @param url 请求的URL
	 * @param params 请求的参数
	 * @param timeout 请求超时
	 * @return 返回请求响应的String 如果没有返回null
	 */
	public static String httpGet(final String url, final String params, final int timeout) {
		// An empty or null URL returns null before any client is built.
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		String newUrl = url;
		// The query is appended as given, so params must already be URL-encoded, for example by
		// generateQuery.
		if (!TextUtils.isEmpty(params)) {
			newUrl = newUrl + "?" + params;
		}
		LogUtils.d(TAG, "michael" + newUrl);

		HttpClient client;
		// The scheme test is case-sensitive and looks at the full URL, including any appended
		// query.
		if (newUrl.startsWith("https://")) {
			client = getNewHttpsClient();
		} else {
			client = new DefaultHttpClient();
		}
		HttpParams httpParameters = client.getParams();
		// The timeouts go onto the new client's own parameters, so they only affect this request.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);

		String responseData = null;
		try {
			HttpUriRequest request = new HttpGet(newUrl);

			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status from 200 to 300 inclusive counts as success and its body is read as
			// UTF-8. A 404, for example, logs the status line and returns null.
			if (statusCode >= HttpStatus.SC_OK && statusCode <= HttpStatus.SC_MULTIPLE_CHOICES) {
				responseData = EntityUtils.toString(response.getEntity(), CHARSET);
				LogUtils.d(TAG, "response:" + responseData);
			} else {
				LogUtils.e(TAG, newUrl + " failed: " + response.getStatusLine());
				responseData = null;
			}
		} catch (Exception e) {
			// Network errors, timeouts and body-reading failures all end here and give null, with
			// only the URL logged.
			LogUtils.e(TAG, "" + newUrl);
		}
		return responseData;
	}

	/**
	 * @param url 请求的URL
	 * @param params 请求的参数
	 * @return 返回请求响应的String 如果没有返回null
	 */
	public static String httpGets(final String url, final Bundle params) {
		// Each Bundle entry becomes a UTF-8 encoded query pair, and the request uses the default
		// timeout.
		return httpGet(url, generateQuery(params));
	}

	/**
	 * @param url 请求的URL
	 * @param params Post请求的参数
	 * @return 返回请求响应的String 如果没有返回null
	 */
	public static String httpPost(final String url, final Bundle params) {
		return httpPost(url, params, DEFAULT_TIMEOUT);
	}

	/**
	 * @param url 请求的URL
	 * @param params 请求的参数
	 * @param timeout 请求超时
	 * @return 返回请求响应的String 如果没有返回null
	 */
	public static String httpPost(final String url, final Bundle params, final int timeout) {
		return httpPost(url, params, timeout, null);
	}

	public static String httpPost(final String url, final Bundle params, final int timeout, final String cookie) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogUtils.d(TAG, url + " " + params);

		HttpClient client;
		if (url.startsWith("https://")) {
			client = getNewHttpsClient();
		} else {
			client = new DefaultHttpClient();
		}

		HttpParams httpParameters = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);

		String responseData = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			// Entries become form fields encoded as UTF-8. A null or empty Bundle sends the POST
			// without a body.
			if (params != null && !params.isEmpty()) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				Set<String> keys = params.keySet();
				for (String key : keys) {
					LogUtils.i("", "micahel haigou post key:" + key + " value:" + params.getString(key));
					pairs.add(new BasicNameValuePair(key, params.getString(key)));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
			}

			// The cookie string is sent verbatim as a single Cookie header.
			if (!TextUtils.isEmpty(cookie)) {
				httpPost.setHeader("Cookie", cookie);
			}
			HttpResponse response = client.execute(httpPost);
			// Unlike httpGet, a non-200 status is only logged here. The body is still read and
			// returned, so callers get error pages as strings.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				LogUtils.i(TAG, "michael HttpPost Method failed: " + response.getStatusLine());
			} else {
				LogUtils.i(TAG, "michael HttpPost Method successed: " + response.getStatusLine());
			}
			// As in httpGet, UTF-8 is used when the entity declares no charset of its own.
			responseData = EntityUtils.toString(response.getEntity(), CHARSET);
			LogUtils.d(TAG, "responseData = " + responseData);
		} catch (Exception e) {
			// Only exceptions turn the result into null, and only the URL is logged.
			LogUtils.e(TAG, url);
		}
		return responseData;
	}

}

/*
 * Fetches data over HTTP for a subclass that builds the request URI (createUri) and parses the
 * response body into a T (analysisContent), then reports the outcome to an HttpEventHandler.
 * downloaDatas and downloaSearchDatas first deliver a cached copy once, synchronously, and then
 * run an AsyncTask whose onPostExecute delivers the fresh result. downloadImmediately runs the
 * request on a fixed thread pool and posts the result back through a Handler, and syncDownloaDatas
 * blocks the caller. When a cache directory exists, bodies are stored in one file per URI, and the
 * MD5 hashes kept in oldMd5/newMd5 stop an unchanged body from being delivered twice. The tasks
 * and the pool share these hash fields and nextDownloadTime, and destroy shuts the pool down.
 */
package com.ixraren.epg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ixraren.epg.utils.MD5Utils;
import com.ixraren.epg.utils.NetWorkUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * httpCache
 * 
 * @param <T>
 */

public abstract class HttpFactoryBase<T> {

	static final String tag = "HttpFactoryBase";
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, the default value of span.
	 */
	static final long ONE_HOUR = 1000 * 60 * 60;
	static final long Minute_5 = 1000 * 60 * 5;
	static final int THREADNUM_NORMAL = 2;
	/**
	 * Receives success and failure callbacks; when it is null, cache and asset reads skip parsing
	 * and no result is delivered.
	 */
	HttpEventHandler<T> httpEventHandler;
	/** cache file extension */
	private String ext = ".http.tmp";
	/**
	 * Current asynchronous download; cancel() aborts it before each new downloaDatas call replaces
	 * it.
	 */
	protected HttpDownloadTask task;
	protected HttpSearchDownloadTask sTask;
	protected File mCacheDir;// cache Dir
	/**
	 * Makes the cached copy get delivered only on the first downloaDatas or downloaSearchDatas
	 * call; this class only ever sets it to true.
	 */
	protected boolean cacheReturned = false;
	/**
	 * Starts at -1, so the first downloadIfNecessary call always proceeds, because the current
	 * time is greater than -1.
	 */
	long nextDownloadTime = -1;// next download time
	/**
	 * Added to the current time after each successful asynchronous download to get
	 * nextDownloadTime.
	 */
	long span = ONE_HOUR;

	private long span_failed = ONE_HOUR;
	/**
	 * True only when the constructor found or created the cache directory; it turns on the MD5
	 * change check.
	 */
	boolean useCache = false;
	/**
	 * MD5 of the body last read from cache or last compared; a new body with the same hash is not
	 * delivered.
	 */
	String oldMd5;// oldFile Md5
	/**
	 * MD5 of the body just fetched, set on the worker thread; it is compared and cleared when the
	 * result is delivered.
	 */
	String newMd5;

	/**
	 * Read only when a pool is created, so setThreadNum affects only the next pool.
	 */
	private int mThreadNum = THREADNUM_NORMAL;
	private ExecutorService mExecutor;
	private Handler mHandler;

	/**
	 * Leaves mCacheDir null and useCache false, so nothing is cached or hash-compared.
	 */
	public HttpFactoryBase() {

	}

	/**
	 * 
	 * @param cacheDir
	 *            cache file dir
	 */
	public HttpFactoryBase(String cacheDir) {
		// If the path already exists as a plain file, mkdirs is skipped, isDirectory is false, and
		// the factory runs without a cache.
		File cache = new File(cacheDir);
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// dir exist
		if (cache.isDirectory() && cache.exists()) {
			this.mCacheDir = cache;
			this.useCache = true;
		} else {
			Log.w(tag, "cache dir NOT exist! cacheDir=" + cacheDir);
		}
	}

	/**
	 * HTTP POST 表单参数
	 * 
	 * @return null if you don't add other param
	 */

	protected ArrayList<NameValuePair> getPostArgs(Object... params) {
		// The default of null selects GET in HttpDownloadTask and the HttpURLConnection path in
		// doNetworkRequest.
		return null;
	}

	/**
	 * 创建uri
	 * 
	 * @param stringParams
	 *            params
	 * @return uri
	 */
	abstract protected String createUri(List<String> stringParams);

	/**
	 * analysis InputStream to Object
	 * 
	 * @param in
	 *            InputStream
	 * @return object obtained
	 */
	abstract protected T analysisContent(InputStream in) throws IOException;

	/**
	 * the default connect timeout
	 * 
	 */
	protected int getConnectTimeout() {
		// 15,000 ms, used both as the connect timeout and as the read/socket timeout on every
		// request path.
		return 15 * 1000;
	}

	/**
	 * Reads the whole stream into memory in 1 KB chunks and returns null if a read fails; the
	 * input stream is left open for the caller to close.
	 */
	protected byte[] stream2byte(InputStream in) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, len);
			}
			return output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * cancel(true) keeps onPostExecute from delivering anything, and abort() stops the HTTP
	 * request that is in flight.
	 */
	public void cancel() {
		if (task != null) {
			task.cancel(true);
			task.abort();
			task = null;
		}
	}

	public void searchCancel() {
		if (sTask != null) {
			sTask.cancel(true);
			sTask.abort();
			sTask = null;
		}
	}

	/**
	 * params : uri params
	 */
	public void downloaDatas(List<String> params) {
		// Cancels the previous task so that only the latest request can deliver a result.
		cancel();
		// The cache is read on the calling thread before the network task starts, using the same
		// URI that the network path later writes under.
		if (mCacheDir != null && !cacheReturned) {
			cacheReturned = true;
			String uri = createUri(params);
			readFromCache(uri);
		}
		task = new HttpDownloadTask(this);
		task.execute(params);
	}

	/**
	 * synchronized download http data
	 * 
	 * @param stringParams
	 *            request param
	 * @return parsed result, or null on failure
	 */
	public T syncDownloaDatas(List<String> stringParams) {
		// Runs on the calling thread, so it must not be called from the UI thread; the list is
		// copied before use.
		return doNetworkRequest(new ArrayList<String>(stringParams));
	}

	public void downloaSearchDatas(List<String> params) {
		searchCancel();
		if (mCacheDir != null && !cacheReturned) {
			cacheReturned = true;
			String uri = createUri(params);
			readFromCache(uri);
		}
		sTask = new HttpSearchDownloadTask(this);
		sTask.execute(params);
	}

	public void downloadIfNecessary(List<String> params) {
		long time = System.currentTimeMillis();
		// After a success, nextDownloadTime is now + span, so with the default span any further
		// calls within the hour are ignored.
		if (time > nextDownloadTime) {
			// 判断网络情况
			boolean networkOk = NetWorkUtil.isConnected();
			if (networkOk) {
				nextDownloadTime = time + getConnectTimeout();
			}
			downloaDatas(params);
		}
	}

	/**
	 * 
	 * @param stringParams
	 *            : request param
	 */
	public void downloadImmediately(final List<String> stringParams) {
		// The pool and the Handler are created lazily; Handler() binds to the calling thread's
		// Looper, so the first call decides which thread receives the results.
		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(mThreadNum);
		}
		if (mHandler == null) {
			mHandler = new Handler();
		}
		// A pool that has been shut down by destroy() and has finished its work is replaced, so
		// downloads can start again.
		if (mExecutor.isTerminated()) {
			mExecutor = Executors.newFixedThreadPool(mThreadNum);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, and the result (null on failure) is posted back through
				// mHandler.
				T entity = doNetworkRequest(stringParams);
				doInUIthread(entity);

				Log.d(tag, "---FixedThreadPool downloadDatasImmediately---");
			}
		});
	}

	/**
	 * Uses a POST through DefaultHttpClient when getPostArgs() returns form fields, and otherwise
	 * a GET through HttpURLConnection; it returns null on a non-200 status or an I/O error.
	 */
	protected T doNetworkRequest(List<String> stringParams) {
		try {
			String uri = createUri(stringParams);
			Log.i("httpfactorybase", uri + "");
			if (getPostArgs() != null) {
				BasicHttpParams hParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(hParams, getConnectTimeout());
				HttpConnectionParams.setSoTimeout(hParams, getConnectTimeout());
				DefaultHttpClient client = new DefaultHttpClient(hParams);
				HttpPost mHttpPost = new HttpPost(uri);
				mHttpPost.setEntity(new UrlEncodedFormEntity(getPostArgs(), "UTF-8"));
				HttpResponse response = client.execute(mHttpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (useCache) {
						// The hash is computed before parsing so the delivery step can compare it
						// with oldMd5.
						newMd5 = MD5Utils.MD5_32(strResult.getBytes("UTF-8"));
					}
					InputStream in = new ByteArrayInputStream(strResult.getBytes("UTF-8"));
					try {
						return analysisContent(in);
					} finally {
						in.close();
					}
				}
			} else {
				URL url = new URL(uri);
				HttpURLConnection mHttpConn = (HttpURLConnection) url.openConnection();
				mHttpConn.setReadTimeout(getConnectTimeout());
				mHttpConn.setConnectTimeout(getConnectTimeout());
				mHttpConn.connect();
				if (mHttpConn.getResponseCode() == 200) {
					// success return;
					InputStream in = mHttpConn.getInputStream();
					try {
						// With a cache directory the body is buffered, so the same bytes can be
						// hashed, written to the file and parsed; without one, the stream is
						// parsed directly.
						if (mCacheDir != null) {
							byte[] content = stream2byte(in);
							if (useCache) {
								newMd5 = MD5Utils.MD5_32(content);
							}
							write2Cache(uri, content);
							return analysisContent(new ByteArrayInputStream(content));
						} else {
							return analysisContent(in);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						in.close();
					}
				}
			}
		} catch (MalformedURLException e) {
			Log.e("httpfactorybase", e.toString());
		} catch (IOException e) {
			Log.e("httpfactorybase", e.toString());
		}
		return null;
	}

	/**
	 * The file name is the MD5 of the full URI plus ".http.tmp", so any URI always maps to the
	 * same file, and a request with different parameters maps to a different file.
	 */
	protected File getCacheFile(String uri) {
		String cache = MD5Utils.MD5_32(uri);
		File cacheFile = new File(mCacheDir, cache + ext);
		return cacheFile;
	}

	/**
	 * Overwrites any earlier file for the URI; write errors are only printed, so the download
	 * still succeeds.
	 */
	protected void write2Cache(String uri, byte[] content) {
		File cacheFile = getCacheFile(uri);
		BufferedOutputStream fileWriter = null;
		try {
			fileWriter = new BufferedOutputStream(new FileOutputStream(cacheFile));
			fileWriter.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * read data from the assets file named by getAssertFileName, which the
	 * subclass needs to override; second level cache
	 */
	public void readFromAssert(Context context) {
		// Parses the asset on a background AsyncTask and reports the result through the same
		// handler as network results.
		String assertFileName = getAssertFileName();
		if (assertFileName != null) {
			Log.d(tag, "read from assert " + assertFileName);
			new LocalReadTask(this).execute(context ,assertFileName);
		} else {
			Log.d(tag, "getAssertFileName is null,do nothing");
		}
	}
	
	
	/**
	 * Subclasses override this to name an asset file; the default of null makes readFromAssert do
	 * nothing.
	 */
	public String getAssertFileName() {
		return null;
	}
	
	
	/**
	 * read from cache
	 */
	protected void readFromCache(String uri) {
		// Delivers the cached result on the calling thread and records its hash. For example, if
		// the cache hashes to X and the network later returns the same bytes, newMd5 equals oldMd5
		// and the second success callback is skipped.
		Log.d(tag, String.format("read from cache, url=%s", uri));
		if (mCacheDir != null) {
			File cacheFile = getCacheFile(uri);
			// has cache,call this funtion
			if (cacheFile.exists()) {
				// read cache file
				FileInputStream fis = null;
				try {
					// Without a handler the file is not even read, so oldMd5 is left unchanged.
					if (this.httpEventHandler != null) {
						byte[] content = readFile(cacheFile);
						oldMd5 = MD5Utils.MD5_32(content);
						T temp = analysisContent(new ByteArrayInputStream(content));
						if (temp != null) {
							this.httpEventHandler.httpSucessHandler(temp);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the whole file in 4 KB chunks; I/O errors pass to the caller, which in readFromCache
	 * only prints them.
	 */
	protected byte[] readFile(File file) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = fis.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
		} finally {
			fis.close();
		}

		return output.toByteArray();
	}

	/**
	 * the task is executed on ui thread
	 * 
	 * @param p
	 *            result of the request, null on failure
	 */
	protected void doInUIthread(final T p) {
		// mHandler is created only in downloadImmediately, so this method depends on that method
		// having run first.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (p == null) {
					if (httpEventHandler != null) {
						httpEventHandler.httpFailHandler();
					}
				} else {
					if (httpEventHandler != null) {
						boolean submitData = true;
						if (useCache) {
							// Suppresses delivery when the new hash equals the previous one, then
							// moves newMd5 into oldMd5 for the next comparison.
							submitData = !(newMd5 != null && newMd5.equals(oldMd5));
							oldMd5 = newMd5;
							newMd5 = null;
						}
						if (submitData) {
							httpEventHandler.httpSucessHandler(p);
						}
					}
				}
			}
		});
	}

	/**
	 * Expects the Context at args[0] and the asset file name at args[1], the order in which
	 * readFromAssert passes them.
	 */
	class LocalReadTask extends AsyncTask {
		final HttpFactoryBase factory;

		LocalReadTask(HttpFactoryBase factory) {
			this.factory = factory;
		}

		@Override
		protected Object doInBackground(Object... args) {
			Object result = null;
			try {
				String assertFileName = (String) args[1];
				Context context = (Context) args[0];
				InputStream in = null;
				try {
					in = context.getResources().getAssets().open(assertFileName);
					if (factory.httpEventHandler != null) {
						// Parses only when a handler is set; otherwise the result stays null and
						// onPostExecute reports nothing.
						result = factory.analysisContent(in);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result == null) {
				if (factory.httpEventHandler != null) {
					factory.httpEventHandler.httpFailHandler();
				}
			} else {
				if (factory.httpEventHandler != null) {
					factory.httpEventHandler.httpSucessHandler((T) result);

				}
			}

		}
	}

	/**
	 * Runs createUri and the request in doInBackground, then, on the UI thread, updates
	 * nextDownloadTime and applies the hash check before delivering.
	 */
	public class HttpDownloadTask extends AsyncTask {
		private String uri;
		final HttpFactoryBase factory;
		private HttpRequestBase mHttpPost;

		public HttpDownloadTask(HttpFactoryBase factory) {
			this.factory = factory;
		}

		@Override
		protected Object doInBackground(Object... args) {
			// A task cancelled before it starts returns immediately without contacting the
			// network.
			if (isCancelled()) {
				return null;
			}
			try {
				List<String> params = (List<String>) args[0];
				this.uri = factory.createUri(params);
				Log.i(tag, uri);
				BasicHttpParams hParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(hParams, getConnectTimeout());
				HttpConnectionParams.setSoTimeout(hParams, getConnectTimeout());
				DefaultHttpClient client = new DefaultHttpClient(hParams);
				// The subclass receives the task's own args array, so the request list is at index
				// 0 there too.
				ArrayList<NameValuePair> mPostArgs = factory.getPostArgs(args);
				if (mPostArgs != null) {
					HttpPost post = new HttpPost(uri);
					mHttpPost = post;
					post.setEntity(new UrlEncodedFormEntity(mPostArgs, "UTF-8"));// 设置POST请求的表单数据并说明其编码
				} else {
					HttpGet get = new HttpGet(uri);
					mHttpPost = get;
				}
				HttpResponse response = client.execute(mHttpPost);
				int respCode = response.getStatusLine().getStatusCode();
				if (respCode == 200) {
					// success return;
					String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
					Log.i("post response", strResult);
					byte[] content = strResult.getBytes("UTF-8");
					// Only GET responses are cached, because the cache file is keyed by URI alone
					// and cannot tell different form bodies apart.
					if (mCacheDir != null && mPostArgs == null) {
						write2Cache(uri, content);
					}
					if (useCache) {
						newMd5 = MD5Utils.MD5_32(content);
					}
					InputStream in = new ByteArrayInputStream(content);
					try {
						return factory.analysisContent(in);
					} finally {
						in.close();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Can be called from the UI thread while execute() is blocked on the worker thread; the
		 * aborted request ends in the IOException handler, which returns null.
		 */
		public void abort() {
			try {
				if (mHttpPost != null) {
					mHttpPost.abort();
					mHttpPost = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Object p) {
			// A cancelled task delivers nothing, not even the failure callback.
			if (isCancelled()) {
				return;
			}
			if (p == null) {
				if (factory.httpEventHandler != null) {
					factory.httpEventHandler.httpFailHandler();
				}
			} else {
				// Only successes move the next allowed downloadIfNecessary time; with span at 1
				// hour and success at time t, calls before t + 3,600,000 are skipped.
				factory.nextDownloadTime = System.currentTimeMillis() + span;
				if (factory.httpEventHandler != null) {
					boolean submitData = true;
					if (factory.useCache) {
						// Example: if oldMd5 is A from the cache and the new body also hashes to
						// A, submitData is false and only the log line is written.
						submitData = !(factory.newMd5 != null && factory.newMd5.equals(factory.oldMd5));
						if (!submitData) {
							Log.d(tag, "uri nothing changed.uri=" + uri);
						}
						factory.oldMd5 = factory.newMd5;
						factory.newMd5 = null;
					}
					if (submitData) {

						factory.httpEventHandler.httpSucessHandler((T) p);
					}
				}
			}
		}
	}

	/**
	 * Like HttpDownloadTask, but uses a plain GET through HttpURLConnection, reads the body as
	 * text lines, and writes it to the cache through its own write2Cache.
	 */
	public class HttpSearchDownloadTask extends AsyncTask {

		private String uri;

		final HttpFactoryBase factory;
		private HttpURLConnection mHttpConn;

		public HttpSearchDownloadTask(HttpFactoryBase factory) {
			this.factory = factory;
		}

		@Override
		protected Object doInBackground(Object... args) {
			if (isCancelled()) {
				return null;
			}
			BufferedReader in = null;
			StringBuffer response = new StringBuffer();
			try {
				List<String> params = (List<String>) args[0];
				this.uri = factory.createUri(params);
				Log.i(tag, uri);
				URL url = new URL(uri);
				mHttpConn = (HttpURLConnection) url.openConnection();
				mHttpConn.setReadTimeout(getConnectTimeout());
				mHttpConn.setConnectTimeout(getConnectTimeout());
				mHttpConn.connect();
				int respCode = mHttpConn.getResponseCode();
				if (respCode == 200) {
					// success return;
					InputStream conInput = mHttpConn.getInputStream();
					in = new BufferedReader(new InputStreamReader(conInput));
					String line = "";
					// readLine removes line terminators, so the body that is cached, hashed and
					// parsed is the lines joined together without newlines.
					while ((line = in.readLine()) != null) {
						response.append(line);
					}
					String strResult = response.toString();
					Log.i("post response", "search result---->" + strResult);
					byte[] content = strResult.getBytes("UTF-8");
					write2Cache(uri, content);
					if (useCache) {
						newMd5 = MD5Utils.MD5_32(content);
					}
					InputStream inStream = new ByteArrayInputStream(content);
					try {
						return factory.analysisContent(inStream);
					} finally {
						conInput.close();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("http_error", e.getMessage(), e);
			} finally {
				// Runs on every path, including after abort() has already disconnected the
				// connection and set the field to null.
				HttpURLConnection conn = mHttpConn;
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		/**
		 * Same as the outer write2Cache: it overwrites the file for the URI and only prints
		 * errors.
		 */
		private void write2Cache(String uri, byte[] content) {
			File cacheFile = getCacheFile(uri);
			BufferedOutputStream fileWriter = null;
			try {
				fileWriter = new BufferedOutputStream(new FileOutputStream(cacheFile));
				fileWriter.write(content);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Disconnecting from the UI thread makes a blocked connect or read on the worker fail,
		 * which ends in the IOException handler.
		 */
		public void abort() {
			try {
				if (mHttpConn != null) {
					mHttpConn.disconnect();
					mHttpConn = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Object p) {
			if (isCancelled()) {
				return;
			}
			if (p == null) {
				if (factory.httpEventHandler != null) {
					factory.httpEventHandler.httpFailHandler();
				}
			} else {
				// Same delivery rules as HttpDownloadTask: a success sets the next download time,
				// and the hash check can suppress unchanged content.
				factory.nextDownloadTime = System.currentTimeMillis() + span;
				if (factory.httpEventHandler != null) {
					boolean submitData = true;
					if (factory.useCache) {
						submitData = !(factory.newMd5 != null && factory.newMd5.equals(factory.oldMd5));
						if (!submitData) {
							Log.d(tag, "uri nothing changed.uri=" + uri);
						}
						factory.oldMd5 = factory.newMd5;
						factory.newMd5 = null;
					}
					if (submitData) {

						factory.httpEventHandler.httpSucessHandler((T) p);
					}
				}
			}
		}
	}

	/**
	 * Set this before the first download, because readFromCache and the asset reader skip parsing
	 * when no handler is present.
	 */
	public void setHttpEventHandler(HttpEventHandler<T> httpEventHandler) {
		this.httpEventHandler = httpEventHandler;
	}

	public long getSpan() {
		return span;
	}

	public void setSpan(long span) {
		this.span = span;
	}

	public long getSpan_failed() {
		return span_failed;
	}

	public void setSpan_failed(long span_failed) {
		this.span_failed = span_failed;
	}

	/**
	 * must call this method when exit
	 */
	public void destroy() {
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
	}

	public void setThreadNum(int threadNum) {
		this.mThreadNum = threadNum;
	}
}

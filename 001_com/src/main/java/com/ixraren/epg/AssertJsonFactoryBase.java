/*
 * Reads a JSON file from the app's assets on a background thread, passes it to a subclass parser,
 * and reports the parsed object to an optional handler. Both download paths call analysisContent,
 * and an exception or a null parse result is reported as a failure.
 */
package com.ixraren.epg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 * 如果是Json文件，推荐使用该类
 * 
 */
public abstract class AssertJsonFactoryBase<T> {

	HttpEventHandler<T> httpEventHandler;

	private Handler mHandler;
	private Context context;

	/**
	 * 需要读取的文件名称
	 * 
	 * @return
	 */
	abstract protected String getFileName();


	public AssertJsonFactoryBase(Context context) {
		this.context = context;
	}

	protected T analysisContent() throws IOException {
		T object = null;
	    // The asset name comes from the subclass; a missing file throws IOException, which both
	    // callers catch and turn into a null result.
	    InputStream is =context.getResources().getAssets().open(getFileName());
	    InputStreamReader isr = new InputStreamReader(is,"UTF-8");
	    JsonReader reader = new JsonReader(isr);
	    try{
	    	object = analysisData(reader);
	    } finally {
	        reader.close();
	        isr.close();
	        is.close();
	    }
	    return object;
	}

	/**
	 * 处理获取的Json
	 */
	abstract protected T analysisData(JsonReader reader);

	/**
	 * Exceptions are printed and swallowed, so callers see only null.
	 */
	protected T doInBackground(Object... params) {
		T object = null;
		try {
			object = analysisContent();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return object;
	}

	/**
	 * Relies on mHandler from downloadDatasImmediately, so the callback runs on the thread that
	 * started that call.
	 */
	protected void doInUIthread(final T result) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (result == null) {
					if (httpEventHandler != null)
						httpEventHandler.httpFailHandler();
				} else {
					if (httpEventHandler != null)
						httpEventHandler.httpSucessHandler(result);
				}
			}
		});
	}

	/**
	 * 
	 * 异步任务下载内容
	 */
	public void downloadDatas() {
		new LocalDownloadTask().execute();
	}

	/**
	 * 
	 * 立即下载内容
	 */
	public void downloadDatasImmediately() {
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, usually the main thread.
		mHandler = new Handler();
		new Thread(new Runnable() {

			@Override
			public void run() {
				T object = doInBackground();
				doInUIthread(object);
			}
		}).start();
	}

	/**
	 * onPostExecute runs on the main thread, so results reach the handler there.
	 */
	public class LocalDownloadTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// 改后台任务，一般都没有params
			Object object = null;
			try {
				object = analysisContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(final Object result) {
			if (result == null) {// 失败传递
				if (httpEventHandler != null) {
					httpEventHandler.httpFailHandler();
				}
			} else {// 成功传递
				if (httpEventHandler != null) {
					httpEventHandler.httpSucessHandler((T) result);
				}
			}
		}
	}

	public void setHttpEventHandler(HttpEventHandler<T> httpEventHandler) {
		this.httpEventHandler = httpEventHandler;
	}
}

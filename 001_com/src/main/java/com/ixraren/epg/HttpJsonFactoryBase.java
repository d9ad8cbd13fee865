/*
 * Wraps a response stream in a lenient UTF-8 JsonReader and leaves the parsing to analysisData in
 * subclasses, giving null when parsing fails.
 */
package com.ixraren.epg;

import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 * 如果是Json文件，推荐使用该类
 * 
 */
public abstract class HttpJsonFactoryBase<T> extends HttpFactoryBase<T> {

	public HttpJsonFactoryBase() {
		super();
	}
	
	public HttpJsonFactoryBase(String url) {
		super(url);
	}
    
	@Override
	protected T analysisContent(InputStream stream) throws IOException {
	    //Json的解析类，JsonReader对JsonObject进行读取解析
	    InputStreamReader isr = new InputStreamReader(stream,"UTF-8");
	    JsonReader reader = new JsonReader(isr);
	    // Lenient mode accepts JSON that is not strictly well-formed, such as unquoted names or
	    // single-quoted strings.
	    reader.setLenient(true);
	    T result = null;
	    try {
	    	//多态，留待子类实现
	    	result = analysisData(reader);
	    } catch (Exception e) {
			e.printStackTrace();
			// Parse errors are logged and swallowed, so the method returns null instead of
			// throwing.
			Log.e("----", "" + e.toString(), e);
		} finally {
	        isr.close();
	        reader.close();
		}
		return result;
	}
	
	protected abstract T analysisData(JsonReader reader) throws IOException;
}

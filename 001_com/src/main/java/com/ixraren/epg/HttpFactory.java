/*
 * Fetches text from a stored URL and returns the whole response body as one String.
 */
package com.ixraren.epg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class HttpFactory extends HttpFactoryBase<String> {

	private String url = null; 
	/**
	 * 构造函数
	 */
	public HttpFactory() {
		super();
	}
	
	public HttpFactory(String url) {
		super();
		this.url = url;
	}
	
	@Override
	protected String analysisContent(InputStream stream) throws IOException {
		// Uses the platform default charset; lines are joined without separators, so "a\nb"
		// becomes "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
	}

	@Override
	protected String createUri(List<String> params) {
		// Ignores params and returns the stored url, which stays null after the no-argument
		// constructor until setUrl is called.
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}

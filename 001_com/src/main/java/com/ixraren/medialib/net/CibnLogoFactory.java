/*
 * Builds the request for a station logo on the CMS host and parses the JSON reply into a
 * CibnLogoInfo holding align, ax, ay, width and height. createUri supplies the path
 * common/station/logo with a version parameter, and analysisData reads the reply's data object.
 */
package com.ixraren.medialib.net;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.medialib.data.CibnLogoInfo;

import java.io.IOException;
import java.util.List;

public class CibnLogoFactory extends HttpJsonFactoryBase<CibnLogoInfo> {
	public CibnLogoFactory() {
		super();
	}

	@Override
	protected CibnLogoInfo analysisData(JsonReader reader) throws IOException {
		CibnLogoInfo logoInfo = null;

		reader.beginObject();
		while (reader.hasNext()) {
			final String name = reader.nextName();
			if ("data".equals(name)) {
				// A JSON null in the data field ends parsing with a null result.
				if (JsonToken.NULL.equals(reader.peek())) {
					reader.nextNull();
					return null;
				}
					
				logoInfo = new CibnLogoInfo();
				reader.beginObject();
				while (reader.hasNext()) {
					final String nodeName = reader.nextName();
					if ("align".equals(nodeName)) {
						logoInfo.align = reader.nextString();
					} else if ("ax".equals(nodeName)) {
						logoInfo.ax = reader.nextDouble();
					} else if ("ay".equals(nodeName)) {
						logoInfo.ay = reader.nextDouble();
					} else if ("height".equals(nodeName)) {
						logoInfo.height = reader.nextDouble();
					} else if ("width".equals(nodeName)) {
						logoInfo.width = reader.nextDouble();
					} else {
						// Unknown keys, both inside data and at the outer level, are skipped so
						// that extra fields do not break parsing.
						reader.skipValue();
					}
				}
				reader.endObject();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		// Still null if the reply had no data key.
		return logoInfo;
	}

	@Override
	protected String createUri(List<String> params) {
		final String path = "common/station/logo";

		UriUtils.addMissing(params, "version", "1");
		return UriUtils.createUri(UriUtils.getCmsHost(), path, params);
	}
}

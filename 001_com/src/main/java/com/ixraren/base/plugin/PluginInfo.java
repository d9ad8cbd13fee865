/*
 * Holds a plugin's declared name, entry class, config path, template names and dependency names.
 * impt fills them from a compiled XML resource, and the Dumpable hook writes them out. impt walks
 * every start tag in one pass, collecting template and depend names into lists that become arrays
 * at the end.
 */
package com.ixraren.base.plugin;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a plugin declares about itself, read from the XML resource named by the
 * "com.ixraren.base.plugin" meta-data of its application:
 * {@code <plugin name="" class="" config="assets/..."><template name=""/><depend name=""/></plugin>}.
 */
class PluginInfo implements Dumpable {
	private static final String TAG = "PluginInfo";

	String mName;
	String mPluginClass;
	String mConfigFile;
	String[] mTemplates;
	String[] mDepends;

	PluginInfo() {
	}

	PluginInfo(String[] templates) {
		mTemplates = templates;
	}

	boolean impt(Resources res, int id) {
		List<String> templates = new ArrayList<String>();
		List<String> depends = new ArrayList<String>();
		XmlResourceParser parser = res.getXml(id);
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("plugin".equals(tag)) {
					// Attributes missing from the tag read as null; if several plugin tags appear,
					// the last one wins.
					mName = parser.getAttributeValue(null, "name");
					mPluginClass = parser.getAttributeValue(null, "class");
					mConfigFile = parser.getAttributeValue(null, "config");
				} else if ("template".equals(tag)) {
					templates.add(parser.getAttributeValue(null, "name"));
				} else if ("depend".equals(tag)) {
					depends.add(parser.getAttributeValue(null, "name"));
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "impt", e);
			// On a parse error the plugin fields may already be set while the two arrays keep
			// their old values.
			return false;
		} finally {
			// finally also runs on the early return, so the parser is always closed.
			parser.close();
		}
		// An empty list becomes null rather than an empty array, so a plugin with no depend tags
		// has mDepends null.
		mTemplates = templates.isEmpty() ? null : templates.toArray(new String[templates.size()]);
		mDepends = depends.isEmpty() ? null : depends.toArray(new String[depends.size()]);
		return true;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mName", mName);
		d.dump("mPluginClass", mPluginClass);
		d.dump("mConfigFile", mConfigFile);
		// Converted to a list, which Dumpper writes as its class name and size before the items.
		d.dump("mTemplates", mTemplates == null ? null : Arrays.asList(mTemplates));
		d.dump("mDepends", mDepends == null ? null : Arrays.asList(mDepends));
	}
}

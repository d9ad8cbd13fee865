/*
 * Fetches a text playlist from the provider URL and turns it into a package. Each line is a
 * program URL, optionally preceded by a JSON line of string pairs that are applied to that
 * program. Relative entries are resolved against the list's directory or the host root. Programs
 * are grouped into a tree by their group property, or else by the directory part of the entry.
 * Each program takes its MIME type from the file extension and its title from the file name.
 */
package com.ixraren.player.provider;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.Property;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ListPlayProvider extends BasePlayProvider {
	private static final String TAG = "ListPlayProvider";
	/**
	 * Extensions are compared case-sensitively, so "MOVIE.MP4" gets no MIME type.
	 */
	private static String[] sVideoSuffixs = {"mp4","avi","mkv","ts","flv","asf","mpeg","mpg","wmv", "rmvb", "rm", "ogm","vob", "m2ts", "webm","tp"};
	private static String[] sAudioSuffixs = {"mpa","mp3","wma","pcm","aac","ac3","aif","amr","ape","awb","dff","dsf","dts","flac","m4a","mid","mka","mp1","mp2","ogg","ra","wav"};
	private static String[] sImageSuffixs = {"jpg","gif","bmp","jpeg","png"};

	public ListPlayProvider(PlayTaskBox playTaskBox,String url) {
		super(url);
	}

	@Override
	protected PlayPackage create(String url) {
		PlayPackage pp = super.create(url);
		// Distinct is set to true only when it is not already present on the new package.
		if (!pp.hasProp(PlayPackage.PROP_DISTINCT)) {
			pp.setProp(PlayPackage.PROP_DISTINCT, true);
		}
		return pp;
	}

	protected PlayProgram createProgram(String url, Map<String, String> map) {
		return new ListPlayProgram(url, map);
	}

	@Override
	public void load(final PlayPackage pack, PlayInfo playInfo) throws IOException {
		Log.d(TAG, "init");

		// getUrl has the query removed, so parameters such as "prop.x" are not sent with the
		// fetch.
		String url = getUrl();
		UrlFetcher uf = new UrlFetcher();
		String response = uf.get(url, String.class);

		String curUrl = url.substring(0, url.lastIndexOf('/') + 1);
		String curRoot = Uri.parse(url).buildUpon().path(null).toString();

		final String[] items = response.split("\r?\n");
		final List<PlayProgram> progs = new ArrayList<PlayProgram>();

		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			Map<String, String> map = null;
			// a JSON line holds the headers for the url on the next line
			if (item.startsWith("{")) {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				map = gson.fromJson(new StringReader(item), new TypeToken<TreeMap<String, String>>(){}.getType());

				item = items[++i]; 
			}

			// Compacts raw entries so items[k] pairs with progs.get(k) after header lines are
			// consumed; the path maker relies on this pairing.
			items[progs.size()] = item;

			if (item.indexOf(":/") < 0) {
				if (item.startsWith("/")) {
					item = curRoot + item;
				} else {
					item = curUrl + item;
				}
			}

			PlayProgram pp = createProgram(item, map);
			progs.add(pp);
		}

		PlayGroup rootGroup = PlayGroup.createGroupTree(new PlayGroup.PathMaker() {
			@Override
			public String[] getPath(int index) {
				// A group given in the entry's JSON header overrides the directory-based path.
				String[] prop = progs.get(index).getProp(ListPlayProgram.PROP_PLAY_GROUP);
				if (prop != null) {
					return prop;
				}

				String item = items[index];

				int PROTO_IDNEX=item.indexOf("://")+3;
				if (PROTO_IDNEX<3) {PROTO_IDNEX=item.indexOf(":/")+1;}

				// Only directory parts are kept, up to the last '/'; an entry with no '/' keeps
				// no directory part.
				int start = PROTO_IDNEX<1 ? 0 : PROTO_IDNEX;
				item = item.substring(start, Math.max(start, item.lastIndexOf('/')));
				return item.split("/");
			}
		}, progs.size());

		pack.setProgramList(progs);
		pack.setRootGroup(rootGroup);
	}

	protected static class ListPlayProgram extends PlayProgram {
		public static final PropKey<String[]> PROP_PLAY_GROUP = new PropKey<String[]>("分组");

		public ListPlayProgram(String url, Map<String, String> map) {
			Log.d(TAG, "ListPlayProgram url=" + url + ", headers=" + map);

			// ext > 0 leaves names like ".mp4" without an extension; a null extension matches none
			// of the tables.
			String name = url.substring(url.lastIndexOf('/') + 1);
			int ext = name.lastIndexOf('.');
			String str= null;
			if (ext > 0){
				str = name.substring(ext + 1);
			}

			if (Arrays.asList(sVideoSuffixs).contains(str)) {
				setProp(PlayProgram.PROP_MINE_TYPE, "video/*");
			} else if (Arrays.asList(sAudioSuffixs).contains(str)) {
				setProp(PlayProgram.PROP_MINE_TYPE, "audio/*");
			} else if (Arrays.asList(sImageSuffixs).contains(str)) {
				setProp(PlayProgram.PROP_MINE_TYPE, "image/*");
				// Images get a fixed duration of 5000 because they have no playback length of
				// their own.
				setProp(PlayProgram.PROP_DURATION, 5 * 1000);
			}
			setProp(PlayProgram.PROP_TITLE, name);
			setProp(PlayProgram.PROP_PLAY_URL, url);
			
			if (map != null) {
				applyProperties(map);
			}
		}

		@Override
		public void setProp(String key, String value) {
			if(hasKey(key)){
				Object val = Property.valueFromString(this, findKey(key), value);
				super.setProp(key, val);
			}else{
				putExtra().putString(key, value);
			}
		}
	}

	public static class Factory extends PlayProviderFactory {
		@Override
		public PlayProvider create(PlayTaskBox playTaskBox,String url) {
			return new ListPlayProvider(playTaskBox,url);
		}

		@Override
		public String getDisplayName() {
			return "列表视频";
		}
	}
}

/*
 * Builds the smallest playable unit as a property set holding url, expiry, title, images,
 * description and an extra Bundle. The string-keyed setProp and getProp overrides route keys the
 * set does not define into that Bundle, so arbitrary metadata can be stored beside the typed
 * properties. toStringMap, applySimple and the copy constructor carry those extras along with the
 * regular properties.
 */
package com.ixraren.player.core;

import android.os.Bundle;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertySet;

import java.util.Map;

/** 最小可播放单元，拥有各种属性 */
public class PlayElement extends PropertySet {

    /** Quality tiers; PlayURL.Quality and PlayPackage.Quality both name this type. */
    public enum Quality {
        SMOOTH,
        SD,
        HD,
        BD,
        ORIGINAL,
    }


	private static final long serialVersionUID = -370004061720351487L;

	/** 播放所需的链接 */
	public static final PropKey<String> PROP_URL = new PropKey<String>("链接");

	/** 节目链接的有效期 */
	public static final PropKey<Long> PROP_EXPIRE = new PropKey<Long>("有效期");

	/** 标题 */
	public static final PropKey<String> PROP_TITLE = new PropKey<String>("标题");

	/** 海报图URL */
	public static final PropKey<String> PROP_IMAGE_URL = new PropKey<String>("海报");

	/** 图标URL */
	public static final PropKey<String> PROP_ICON_URL = new PropKey<String>("图标");

	/** 描述 */
	public static final PropKey<String> PROP_DESCRIPTION = new PropKey<String>("描述");

	/** 附加信息 */
	public static final PropKey<Bundle> PROP_EXTRA = new PropKey<Bundle>("附加信息");

	/**
	 * Shared by every element that has no extras; getExtra returns it for reading, and writes must
	 * go through putExtra, which stores a Bundle of the element's own.
	 */
	private static final Bundle sEmptyBundle = new Bundle();

	public PlayElement() {}

	public PlayElement(String url) {
		setProp(PROP_URL, url);
	}

	public PlayElement(String title, String url) {
		setProp(PROP_URL, url);
		setProp(PROP_TITLE, title);
	}

	public String getTitle() {
		return getProp(PROP_TITLE);
	}

	public String getUrl() {
		return getProp(PROP_URL);
	}

	public Bundle getExtra() {
		return getProp(PROP_EXTRA, sEmptyBundle);
	}

	public Bundle putExtra() {
		// Creates and stores the Bundle lazily on first write, so later getExtra calls see the
		// same instance.
		Bundle bundle = getProp(PROP_EXTRA);
		if (bundle == null) {
			bundle = new Bundle();
			setProp(PROP_EXTRA, bundle);
		}
		return bundle;
	}

	// 未定义的键存入附加信息
	@Override
	public void setProp(String key, String value) {
		// Keys that hasKey recognises keep normal property handling; any other key becomes a
		// string entry in the extra Bundle.
		if (hasKey(key)) {
			super.setProp(key, value);
		} else {
			putExtra().putString(key, value);
		}
	}

	@Override
	public String getProp(String key) {
		if (hasKey(key)) {
			return super.getProp(key);
		} else {
			Object obj = getExtra().get(key);
			// An extra entry of any type is turned to text with PropValue.toString; a missing key
			// gives null.
			return obj == null ? null : PropValue.toString(obj);
		}
	}

	@Override
	public <E> E getProp(String key, E defValue) {
		if (hasKey(key)) {
			return super.getProp(key, defValue);
		} else {
			Object obj = getExtra().get(key);
			// The cast is unchecked because of erasure, so an extra of the wrong type fails with
			// ClassCastException where the caller uses the result.
			return obj == null ? defValue : (E) obj;
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " {" + getProp(PROP_TITLE) + "}";
	}

	@Override
	public void toStringMap(String key, Map<String, String> map) {
		// A null key skips the superclass entries, leaving only the extras; extras are put last,
		// so an extra with the same name as a regular entry replaces it.
		if (key != null) {
			super.toStringMap(key, map);
		}
		Bundle extra = getProp(PROP_EXTRA);
		if (extra != null) {
			for (String k : extra.keySet()) {
				map.put(k, PropValue.toString(extra.get(k)));
			}
		}
	}

	@Override
	public void applySimple(PropertySet src) {
		super.applySimple(src);
		// Besides the simple properties, the extra Bundle is copied as well, so undefined keys
		// survive the apply.
		super.apply(src, PROP_EXTRA);
	}

	@Override
	public void dump(Dumpper dumpper) {
		dumpProperties(dumpper);
	}

	/** 拷贝构造 */
	public PlayElement(PlayElement other) {
		super(other);
	}

	public static final Parcelable.Creator<PlayElement> CREATOR = PropertySet.PropertySetCreator.get(PlayElement.class);
}

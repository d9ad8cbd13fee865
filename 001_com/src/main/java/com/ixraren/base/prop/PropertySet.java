/*
 * Holds values by key name, where the keys of each set class are found once by reflection over its
 * static PropKey fields and cached in a PropClass. Lookups by key fall back to an optional super
 * set, and lookups and writes by name find the key by name or field alias and parse text values
 * into the key's type. Configurable keys are the ones archives save and load through
 * storeProperties and loadProperties. The copy and merge methods unwrap proxies to reach the map
 * holding the values, copying under one set's lock before writing under another's.
 */
package com.ixraren.base.prop;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of named values. The keys of a set class are the PropKey constants declared in it and its
 * superclasses; values are kept by key name. A set can be sent in a Parcel and, with only
 * serializable values, serialized.
 */
public class PropertySet implements Parcelable, Serializable, Dumpable {
	/**
	 * mClass and mSuperSet are transient: a deserialized set finds its keys again through myClass
	 * and has no super set.
	 */
	private static final long serialVersionUID = 1L;
	private static final String TAG = "PropertySet";

	/**
	 * Policy of applyMerge: merge every value of the other set.
	 */
	public static final int MERGE_ALL = 0;
	/**
	 * Policy of applyMerge: merge only values of configurable keys.
	 */
	public static final int MERGE_CONFIGURABLE = 1;

	/**
	 * The keys of one PropertySet class, in declaration order, superclass keys first.
	 */
	public static final class PropClass {
		/**
		 * One PropClass per class, built on first use and kept for the process; the map is also
		 * the lock that limits building to once per class.
		 */
		private static final Map<Class<?>, PropClass> sClasses = new HashMap<Class<?>, PropClass>();

		private final Class<?> mClass;
		private final List<PropKey<?>> mKeys = new ArrayList<PropKey<?>>();
		/**
		 * When two fields give the same key name, this map keeps the later key while mKeys keeps
		 * the first one.
		 */
		private final Map<String, PropKey<?>> mKeyMap = new HashMap<String, PropKey<?>>();
		/**
		 * Keys by the lower-case name of their field without "PROP_", as URL templates name them
		 * ("<sys:product_model>").
		 */
		private final Map<String, PropKey<?>> mAliases = new HashMap<String, PropKey<?>>();
		private Class<?> mCreatorClass;

		public static PropClass get(Class<?> cls) {
			synchronized (sClasses) {
				PropClass pc = sClasses.get(cls);
				if (pc == null) {
					pc = new PropClass(cls);
					sClasses.put(cls, pc);
				}
				return pc;
			}
		}

		private PropClass(Class<?> cls) {
			mClass = cls;
			// Built superclass first and stopping before Object: for B extends A extends
			// PropertySet the chain is PropertySet, A, B, which puts inherited keys first.
			List<Class<?>> chain = new ArrayList<Class<?>>();
			for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
				chain.add(0, c);
			}
			for (Class<?> c : chain) {
				// Every superclass is checked for a static CREATOR, with the last one found
				// winning, and the set's own class is checked only when none of them has one; for
				// B extends A with both declaring CREATOR, A is chosen.
				if (mCreatorClass == null || c != cls) {
					try {
						Field creator = c.getDeclaredField("CREATOR");
						if (Modifier.isStatic(creator.getModifiers())) {
							mCreatorClass = c;
						}
					} catch (NoSuchFieldException ignored) {
					}
				}
				for (Field field : c.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers()) || !PropKey.class.isAssignableFrom(field.getType())) {
						continue;
					}
					try {
						field.setAccessible(true);
						PropKey<?> key = (PropKey<?>) field.get(null);
						if (key == null) {
							continue;
						}
						// PROP_START_INDEX gives the alias "start_index"; Locale.US keeps
						// lower-casing the same whatever the device locale.
						String alias = field.getName().replaceFirst("^PROP_", "").toLowerCase(java.util.Locale.US);
						if (key.getName() == null) {
							// An unnamed key is named by its alias; a named key keeps its name and
							// is still reachable by the alias.
							key.setName(alias);
						}
						mAliases.put(alias, key);
						// A field declared PropKey<Integer> gives its key the type Integer unless
						// the key carries one; a raw or non-generic field type leaves it null.
						if (key.getType() == null && field.getGenericType() instanceof ParameterizedType) {
							key.setType(((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]);
						}
						if (!mKeyMap.containsKey(key.getName())) {
							mKeys.add(key);
						}
						mKeyMap.put(key.getName(), key);
					} catch (Exception e) {
						// A field that fails is logged and skipped, and the remaining keys still
						// load.
						Log.w(TAG, "PropClass " + cls.getName() + "." + field.getName(), e);
					}
				}
			}
		}

		public Class<?> getSetClass() {
			return mClass;
		}

		/**
		 * The class declaring the CREATOR that rebuilds this set from a Parcel, or null.
		 */
		public Class<?> getCreatorClass() {
			return mCreatorClass;
		}

		public List<PropKey<?>> allKeys() {
			return Collections.unmodifiableList(mKeys);
		}

		public PropKey<?> getkeyAt(int index) {
			return mKeys.get(index);
		}

		/**
		 * The name is looked up first, so the index comes from the key the class holds under that
		 * name; -1 for a name it lacks.
		 */
		public int getKeyIndex(PropKey<?> key) {
			PropKey<?> k = mKeyMap.get(key.getName());
			return k == null ? -1 : mKeys.indexOf(k);
		}

		public PropKey<?> findKey(String name) {
			PropKey<?> key = mKeyMap.get(name);
			// A miss by exact name retries as a lower-cased alias: "PRODUCT_MODEL" finds the key
			// of PROP_PRODUCT_MODEL.
			return key != null ? key : mAliases.get(name.toLowerCase(java.util.Locale.US));
		}
	}

	/**
	 * The Parcelable.Creator of a PropertySet class with a no-argument constructor.
	 */
	public static class PropertySetCreator<T extends PropertySet> implements Parcelable.Creator<T> {
		private final Class<T> mClass;

		public static <T extends PropertySet> PropertySetCreator<T> get(Class<T> cls) {
			return new PropertySetCreator<T>(cls);
		}

		private PropertySetCreator(Class<T> cls) {
			mClass = cls;
		}

		@Override
		public T createFromParcel(Parcel source) {
			try {
				// Needs a no-argument constructor, which may be private; any failure comes out as
				// a RuntimeException naming the class.
				java.lang.reflect.Constructor<T> c = mClass.getDeclaredConstructor();
				c.setAccessible(true);
				T set = c.newInstance();
				set.readFromParcel(source);
				return set;
			} catch (Exception e) {
				throw new RuntimeException("createFromParcel " + mClass.getName(), e);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public T[] newArray(int size) {
			return (T[]) Array.newInstance(mClass, size);
		}
	}

	public static int getKeyIndex(Class<? extends PropertySet> cls, PropKey<?> key) {
		return PropClass.get(cls).getKeyIndex(key);
	}

	public static PropKey<?> getKeyAt(Class<? extends PropertySet> cls, int index) {
		return PropClass.get(cls).getkeyAt(index);
	}

	private transient PropClass mClass;
	private transient PropertySet mSuperSet;
	/**
	 * Values by key name, in insertion order, which parcels, dumps and toStringMap keep; the map
	 * is also the lock for every access to it.
	 */
	private final Map<String, Object> mProps = new LinkedHashMap<String, Object>();

	public PropertySet() {
		// Names the class's unnamed keys now, before any of them stores a value.
		myClass();
	}

	/**
	 * A set with the keys of another set's class, as a proxy or a copy of it has.
	 */
	public PropertySet(PropClass cls) {
		// The given class is used as it is, so keys are not looked up from this object's own
		// class.
		mClass = cls;
	}

	/**
	 * A copy of other: its keys and the values it holds.
	 */
	public PropertySet(PropertySet other) {
		mClass = other.myClass();
		assign(other);
	}

	public PropClass myClass() {
		if (mClass == null) {
			mClass = PropClass.get(getClass());
		}
		return mClass;
	}

	public Collection<PropKey<?>> allKeys() {
		return myClass().allKeys();
	}

	public <E> PropKey<E> findKey(String name) {
		return ownKey(name);
	}

	@SuppressWarnings("unchecked")
	private <E> PropKey<E> ownKey(String name) {
		// When the class lookup misses, the names of allKeys() are searched too, which covers keys
		// a subclass's allKeys adds.
		PropKey<?> key = myClass().findKey(name);
		if (key == null) {
			for (PropKey<?> k : allKeys()) {
				if (name.equals(k.getName())) {
					return (PropKey<E>) k;
				}
			}
		}
		return (PropKey<E>) key;
	}

	public Collection<PropKey<?>> allMutableKeys() {
		List<PropKey<?>> keys = new ArrayList<PropKey<?>>();
		for (PropKey<?> key : myClass().allKeys()) { // the declared keys: subclasses build allKeys() from these
			if (key instanceof PropMutableKey) {
				keys.add(key);
			}
		}
		return keys;
	}

	public Collection<PropKey<?>> allConfigurableKeys() {
		List<PropKey<?>> keys = new ArrayList<PropKey<?>>();
		for (PropKey<?> key : myClass().allKeys()) { // the declared keys: subclasses build allKeys() from these
			if (key instanceof PropConfigurableKey) {
				keys.add(key);
			}
		}
		return keys;
	}

	@SuppressWarnings("unchecked")
	public <E> PropMutableKey<E> findMutableKey(String name) {
		PropKey<E> key = findKey(name);
		return key instanceof PropMutableKey ? (PropMutableKey<E>) key : null;
	}

	@SuppressWarnings("unchecked")
	public <E> PropConfigurableKey<E> findConfigurableKey(String name) {
		PropKey<E> key = findKey(name);
		return key instanceof PropConfigurableKey ? (PropConfigurableKey<E>) key : null;
	}

	public boolean hasKey(String name) {
		// Own keys, not through findKey: a subclass's findKey may ask hasKey (PlayPackage does).
		return ownKey(name) != null;
	}

	public boolean hasKey(PropKey<?> key) {
		return hasKey(key.getName());
	}

	/**
	 * Parses a value of the key from its text; a set may override it for its own value types.
	 */
	@SuppressWarnings("unchecked")
	public <E> E valueFromString(PropKey<E> key, String text) {
		return (E) PropValue.fromString(getPropType(key), text);
	}

	/**
	 * A key built without a type borrows the type of this class's key of the same name.
	 */
	public Type getPropType(PropKey<?> key) {
		if (key.getType() != null) {
			return key.getType();
		}
		PropKey<?> k = findKey(key.getName());
		return k == null ? null : k.getType();
	}

	public <E> Property<E> getProperty(PropKey<E> key) {
		return new Property<E>(this, key);
	}

	/**
	 * Sets the value of key; null takes away the value this set holds.
	 */
	public <E> void setProp(PropKey<E> key, E value) {
		synchronized (mProps) {
			// Removing rather than storing null makes hasProp turn false and lets getProp fall
			// back to the super set.
			if (value == null) {
				mProps.remove(key.getName());
			} else {
				mProps.put(key.getName(), value);
			}
		}
	}

	public <E> void setProp(PropMutableKey<E> key, E value) {
		setProp((PropKey<E>) key, value);
	}

	/**
	 * The value this set holds, else the one of its super set, if it has one.
	 */
	@SuppressWarnings("unchecked")
	public <E> E getProp(PropKey<E> key) {
		PropertySet superSet;
		synchronized (mProps) {
			// A name held here, even with a null value, answers without asking the super set; the
			// lock is released before the super set is asked, so two sets' locks are not held
			// together.
			if (mProps.containsKey(key.getName()) || mSuperSet == null) {
				return (E) mProps.get(key.getName());
			}
			superSet = mSuperSet;
		}
		return superSet.getProp(key);
	}

	/**
	 * The set whose values show through where this set holds none; null for none.
	 */
	public void setSuperSet(PropertySet superSet) {
		mSuperSet = superSet;
	}

	public PropertySet getSuperSet() {
		return mSuperSet;
	}

	/**
	 * The value, or defValue when there is none.
	 */
	public <E> E getProp(PropKey<E> key, E defValue) {
		E value = getProp(key);
		return value != null ? value : defValue;
	}

	public <E> E getPropDef(PropKey<E> key, E defValue) {
		return getProp(key, defValue);
	}

	/**
	 * Whether this set holds a value of its own for key, not one it reaches through another set.
	 */
	public boolean hasPropSelf(PropKey<?> key) {
		return hasProp(key);
	}

	/**
	 * The values to choose from for key: the key's own, an enum's constants or false/true; null
	 * for a free value.
	 */
	@SuppressWarnings("unchecked")
	public <E> E[] getPropValues(PropKey<E> key) {
		// A Boolean key with no values of its own offers false then true; an enum type offers its
		// constants in declaration order.
		if (key.getValues() != null) {
			return key.getValues();
		}
		Type type = getPropType(key);
		if (type instanceof Class) {
			Class<?> clazz = (Class<?>) type;
			if (clazz.isEnum()) {
				return (E[]) clazz.getEnumConstants();
			} else if (clazz == Boolean.class) {
				return (E[]) new Boolean[]{false, true};
			}
		}
		return null;
	}

	/**
	 * The text shown for a value of key: the key's title for a key whose only choice it is, else
	 * the value's text.
	 */
	public <E> String getValueTitle(PropKey<E> key, E value) {
		String title = key.getValueTitle(value);
		if (title != null) {
			return title;
		}
		E[] values = key.getValues();
		// For a key whose only value is true and whose title is "Loop", value true shows "Loop",
		// unless the key gives a value title itself.
		if (values != null && values.length == 1 && value != null && value.equals(values[0])) {
			return key.getTitle();
		}
		return key.valueToString(value);
	}

	/**
	 * Sets a value by key name; a name no key has is kept as it is. A text value of a known key
	 * (a url's "package.start_index=0") is taken in the key's type.
	 */
	@SuppressWarnings("unchecked")
	public <E> void setProp(String name, E value) {
		PropKey<E> key = findKey(name);
		if (key != null) {
			// Only a text value is parsed, through valueFromString so a subclass's override
			// applies; other values are stored as given, and an unknown name is stored raw, null
			// included, without removal.
			setProp(key, value instanceof String ? valueFromString(key, (String) value) : value);
		} else {
			synchronized (mProps) {
				mProps.put(name, value);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <E> E getProp(String name, E defaultValue) {
		PropKey<E> key = findKey(name);
		Object value;
		if (key != null) {
			// A known key reaches the super set, while an unknown name is looked up only in this
			// set's map. The cast is unchecked, so a value of another type fails where the caller
			// uses it.
			value = getProp(key);
		} else {
			synchronized (mProps) {
				value = mProps.get(name);
			}
		}
		return value != null ? (E) value : defaultValue;
	}

	/**
	 * Sets a value by key name from its text form, converted to the key's type.
	 */
	@SuppressWarnings("unchecked")
	public void setProp(String name, String value) {
		PropKey<Object> key = findKey(name);
		if (key != null) {
			// Parses with PropValue directly, so unlike the generic setter it skips a subclass's
			// valueFromString; Java picks this overload whenever the value is statically a String.
			setProp(key, PropValue.fromString(getPropType(key), value));
		} else {
			synchronized (mProps) {
				mProps.put(name, value);
			}
		}
	}

	/**
	 * The text form of the value by key name, or null.
	 */
	public String getProp(String name) {
		// The Object cast makes this call the generic getProp, so known keys still reach the super
		// set.
		Object value = getProp(name, (Object) null);
		return value == null ? null : PropValue.toString(value);
	}

	public boolean hasProp(PropKey<?> key) {
		synchronized (mProps) {
			return mProps.containsKey(key.getName());
		}
	}

	public void assign(PropertySet src) {
		PropertySet s = src;
		// Proxies are unwrapped to the set that holds the values. Only values held there are
		// copied, not ones reached through a super set, and values this set has that src lacks
		// stay.
		while (s instanceof ProxyPropertySet) {
			s = ((ProxyPropertySet) s).getImpl();
		}
		Map<String, Object> props;
		synchronized (s.mProps) {
			props = new LinkedHashMap<String, Object>(s.mProps);
		}
		synchronized (mProps) {
			mProps.putAll(props);
		}
	}

	public void clearProps() {
		synchronized (mProps) {
			mProps.clear();
		}
	}

	public boolean isEmpty() {
		synchronized (mProps) {
			return mProps.isEmpty();
		}
	}

	/**
	 * Puts the text form of each configurable value into map, by key name.
	 */
	public void storeProperties(Map<String, String> map) {
		for (PropKey<?> key : allKeys()) {
			// hasProp keeps out values that only show through a super set; a null held under a key
			// name goes into map as null.
			if (key instanceof PropConfigurableKey && hasProp(key)) {
				Object value = getProp(key);
				map.put(key.getName(), value == null ? null : PropValue.toString(value));
			}
		}
	}

	/**
	 * Sets each configurable value found in map from its text form.
	 */
	public void loadProperties(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			PropKey<?> key = findKey(entry.getKey());
			// Names without a configurable key are ignored; the text is parsed through
			// setProp(String, String).
			if (key instanceof PropConfigurableKey) {
				setProp(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Takes the values of set: all of them (MERGE_ALL) or those of configurable keys
	 * (MERGE_CONFIGURABLE); a value this set has already is replaced only with override.
	 */
	public void applyMerge(PropertySet set, boolean override, int policy) {
		PropertySet src = set;
		while (src instanceof ProxyPropertySet) {
			src = ((ProxyPropertySet) src).getImpl();
		}
		Map<String, Object> props;
		synchronized (src.mProps) {
			props = new LinkedHashMap<String, Object>(src.mProps);
		}
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			// The policy asks set, not the unwrapped src, for the key, so a proxy's own keys
			// decide what counts as configurable.
			if (policy == MERGE_CONFIGURABLE && !(set.findKey(entry.getKey()) instanceof PropConfigurableKey)) {
				continue;
			}
			boolean own;
			synchronized (mProps) {
				// Only this set's own map counts as already having a value: with override false,
				// if this set holds "volume" and src holds "volume" and "speed", only "speed" is
				// taken.
				own = mProps.containsKey(entry.getKey());
			}
			if (override || !own) {
				setProp(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Takes the values of the given keys that src holds.
	 */
	@SuppressWarnings("unchecked")
	public void apply(PropertySet src, PropKey<?>... keys) {
		for (PropKey<?> key : keys) {
			if (src.hasProp(key)) {
				setProp((PropKey<Object>) key, src.getProp(key));
			}
		}
	}

	/**
	 * Takes the plain values src holds (texts, numbers, booleans, characters, enums), not the
	 * objects it refers to, so the copy shares none of them.
	 */
	public void applySimple(PropertySet src) {
		PropertySet s = src;
		while (s instanceof ProxyPropertySet) {
			s = ((ProxyPropertySet) s).getImpl();
		}
		Map<String, Object> props;
		synchronized (s.mProps) {
			props = new LinkedHashMap<String, Object>(s.mProps);
		}
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			Object v = entry.getValue();
			// A null passes too: for a known key it removes this set's value, and for an unknown
			// name it is stored.
			if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean
					|| v instanceof Character || v instanceof Enum) {
				setProp(entry.getKey(), v);
			}
		}
	}

	/**
	 * Sets each value named in map from its text.
	 */
	public void applyProperties(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Unlike loadProperties, every name is taken, configurable or not, and an unknown name
			// keeps its text.
			setProp(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Like toString, with the sets it holds written out too.
	 */
	public String deepToString() {
		Map<String, Object> props;
		synchronized (mProps) {
			props = new LinkedHashMap<String, Object>(mProps);
		}
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
		boolean first = true;
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			Object v = entry.getValue();
			sb.append(entry.getKey()).append('=').append(v instanceof PropertySet ? ((PropertySet) v).deepToString()
					: v == null ? "null" : PropValue.toString(v));
		}
		return sb.append('}').toString();
	}

	/**
	 * Takes every value set has, over this set's own.
	 */
	public void apply(PropertySet set) {
		applyMerge(set, true, MERGE_ALL);
	}

	/**
	 * Takes the values set holds, over this set's own.
	 */
	public void merge(PropertySet set) {
		applyMerge(set, true, MERGE_ALL);
	}

	/**
	 * Puts the text of each value this set holds into map, named "key.name".
	 */
	public void toStringMap(String key, Map<String, String> map) {
		// For key "package", a held "start_index" goes in as "package.start_index"; values from a
		// super set are not included.
		Map<String, Object> props;
		synchronized (mProps) {
			props = new LinkedHashMap<String, Object>(mProps);
		}
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			Object value = entry.getValue();
			map.put(key + "." + entry.getKey(), value == null ? null : PropValue.toString(value));
		}
	}

	public void dumpProperties(Dumpper d) {
		Map<String, Object> props;
		synchronized (mProps) {
			props = new LinkedHashMap<String, Object>(mProps);
		}
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			d.dump(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void dump(Dumpper d) {
		dumpProperties(d);
	}

	@Override
	public String toString() {
		synchronized (mProps) {
			return getClass().getSimpleName() + mProps;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Map<String, Object> props;
		synchronized (mProps) {
			props = new LinkedHashMap<String, Object>(mProps);
		}
		// The layout is the count, then name and value pairs in map order, which readFromParcel
		// reads back in the same order; the super set is not sent.
		dest.writeInt(props.size());
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			dest.writeString(entry.getKey());
			PropValue.writeValueToParcel(dest, entry.getValue());
		}
	}

	protected void readFromParcel(Parcel source) {
		int size = source.readInt();
		synchronized (mProps) {
			// Read values are added to what the set already holds, replacing same names, without
			// clearing first.
			for (int i = 0; i < size; i++) {
				String name = source.readString();
				mProps.put(name, PropValue.readValueFromParcel(source));
			}
		}
	}
}

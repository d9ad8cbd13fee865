package com.ixraren.base.factory;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public abstract class Factory<I extends IFactory<I>> implements Dumpable, IFactory<I> {
	/**
	 * Taken once at class load from the no-argument getInstance, so
	 * FactoryManager.getInstance(Context) must have run before any factory class loads, or this
	 * stays null.
	 */
	private static FactoryManager sManager = FactoryManager.getInstance();

	public static <I extends IFactory<I>> I get(Class<I> cls, String name) {
		return FactoryClass.get(cls).get(name);
	}

	public static <I extends IFactory<I>> Collection<String> getNames(Class<I> type) {
		return FactoryClass.get(type).getNames();
	}

	public static <I extends IFactory<I>> Collection<String> getDisplayNames(Class<I> type) {
		return FactoryClass.get(type).getDisplayNames();
	}

	public static <I extends IFactory<I>> Collection<I> getFactories(Class<I> type) {
		return FactoryClass.get(type).getFactories();
	}

	public static <I extends IFactory<I>, E> void setConfig(Class<I> cls, String name, PropMutableKey<E> key,
			E value) {
		// Finds what was registered under name, which may be a proxy; an unknown name or a factory
		// without a config set makes the call do nothing.
		IFactory<I> i = get(cls, name);

		if (i != null) {
			PropertySet configSet = i.getConfigSet();

			if (configSet != null) {
				configSet.setProp(key, value);
			}
		}
	}

	public static <I extends IFactory<I>, E> E getConfig(Class<I> cls, String name, PropMutableKey<E> key) {
		E value = null;
		IFactory<I> i = get(cls, name);

		if (i != null) {
			PropertySet configSet = i.getConfigSet();

			if (configSet != null) {
				value = configSet.getProp(key);
			}
		}

		return value;
	}

	public static <I extends IFactory<I>> void register(String name, Factory<I> factory) {
		factory.registerWith(name);
	}

	private FactoryClass<I> mClass;

	protected Factory() {
		// Reflection picks the interface, e.g. class Foo extends Factory<IFoo> binds the
		// FactoryClass for IFoo.
		mClass = FactoryClass.get(getInterfaceClass());
	}

	/**
	 * Used by proxies, which take the class from the wrapped factory instead of reflecting.
	 */
	Factory(FactoryClass<I> cls) {
		mClass = cls;
	}

	@SuppressWarnings("unchecked")
	public void registerWith(String... names) {
		sManager.register(mClass.getInterfaceClass(), names, (I) this);
	}

	@Override
	public FactoryClass<I> myClass() {
		return mClass;
	}

	@Override
	public PropertySet getConfigSet() {
		return null;
	}

	@Override
	public PropertySet getInfoSet() {
		return null;
	}

	@Override
	public void startup()
	{

	}

	@Override
	public void shutdown()
	{

	}

	public <E> void setConfig(PropMutableKey<E> key, E value) {
		PropertySet configSet = getConfigSet();

		if (configSet != null) {
			configSet.setProp(key, value);
		}
	}

	public <E> E getConfig(PropMutableKey<E> key) {
		PropertySet configSet = getConfigSet();
		return configSet != null ? configSet.getProp(key) : null;
	}

	public <E> void setConfig(String key, E value) {
		PropertySet configSet = getConfigSet();

		if (configSet != null) {
			configSet.setProp(key, value);
		}
	}

	public <E> E getConfig(String key, E defValue) {
		PropertySet configSet = getConfigSet();
		return configSet != null ? configSet.getProp(key, defValue) : null;
	}

	public void setConfig(String key, String value) {
		PropertySet configSet = getConfigSet();

		if (configSet != null) {
			configSet.setProp(key, value);
		}
	}

	public String getConfig(String key) {
		PropertySet configSet = getConfigSet();
		return configSet != null ? configSet.getProp(key) : null;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("DisplayName", getDisplayName());
		d.dump("ConfigSet", getConfigSet());
	}

	@SuppressWarnings("unchecked")
	private Class<I> getInterfaceClass() {
		// Climbs plain superclasses until one carries type arguments: for Bar extends Foo and Foo
		// extends Factory<IFoo>, Bar's superclass Foo is a plain Class, so the loop moves on to
		// Factory<IFoo> and returns IFoo.
		Type genericSup = getClass().getGenericSuperclass();
		while (!(genericSup instanceof ParameterizedType))
			genericSup = ((Class<?>) genericSup).getGenericSuperclass();
		return (Class<I>) ((ParameterizedType) genericSup).getActualTypeArguments()[0];
	}
}

/*
 * Tests PropertyManager and PropertySet through a small Settings set that holds a configurable, a
 * mutable and a plain key. The tests cover archives in XML and JSON, scope-before-global lookup,
 * super-set fallback and turning strings into the key's type. They also cover parcelling and
 * lookups made while another thread changes sets in the same scope.
 */
package com.ixraren.base.prop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertyManagerTest {

	public static class Settings extends PropertySet {
		/** No name given: it is named "count" after its field. */
		public static final PropConfigurableKey<Integer> PROP_COUNT = new PropConfigurableKey<Integer>();
		public static final PropMutableKey<String> PROP_LABEL = new PropMutableKey<String>("label");
		public static final PropKey<String[]> PROP_TAGS = new PropKey<String[]>("tags");
		public static final Parcelable.Creator<Settings> CREATOR = PropertySetCreator.get(Settings.class);
	}

	/** Only configurable values are archived; loading hands them, typed, to every set of that name. */
	@Test
	public void configurableValuesTravelThroughXmlAndJsonArchives() {
		Application app = RuntimeEnvironment.getApplication();
		PropertyManager pm = PropertyManager.getInstance(app);
		for (String file : new String[]{"prop/archive.xml", "prop/archive.json"}) {
			// Gives each archive its own set name: the XML path has 16 characters and the JSON
			// path 17, so the names are test.archive16 and test.archive17.
			String name = "test.archive" + file.length();
			Settings saved = new Settings();
			saved.setProp(Settings.PROP_COUNT, 7);
			saved.setProp(Settings.PROP_LABEL, "not archived");
			pm.register(name, saved);
			File archive = new File(app.getCacheDir(), file);
			archive.getParentFile().mkdirs();
			// Written while saved is registered, so the archive holds its count; the later null
			// check shows the mutable label is left out.
			pm.save(archive);
			// Removes the global registration, so before, registered under a scope, is the only
			// set of this name when the archive loads.
			pm.unregister(null, name);

			Settings before = new Settings();
			Object scope = new Object();
			pm.register(scope, name, before);
			pm.load(archive);
			assertEquals(file, Integer.valueOf(7), before.getProp(Settings.PROP_COUNT));
			assertNull(file, before.getProp(Settings.PROP_LABEL));

			Settings after = new Settings();
			// Registered after load, yet the lookup equals the string "7", so loaded values reach
			// sets registered later and come back from getPropertyValue as text.
			pm.register(name, after);
			assertEquals(file, "7", pm.getPropertyValue(null, name + ":count"));
		}
	}

	/** A scope's set wins over the global one; a set shows its super set's values where it has none. */
	@Test
	public void lookupPrefersScopeThenOwnValueThenSuperSet() {
		PropertyManager pm = PropertyManager.getInstance();
		Settings global = new Settings();
		global.setProp(Settings.PROP_LABEL, "global");
		pm.register("test.lookup", global);
		Settings scoped = new Settings();
		scoped.setProp(Settings.PROP_LABEL, "scoped");
		Object scope = "screen";
		pm.register(scope, "test.lookup", scoped);
		// The scope array names the screen scope, so its set answers; a scope with no set of this
		// name falls back to the global one.
		assertEquals("scoped", pm.getPropertyValue(new Object[]{scope}, "test.lookup:label"));
		assertEquals("global", pm.getPropertyValue(new Object[]{"other"}, "test.lookup:label"));
		assertEquals("scoped", pm.<Settings>getPropertySet("test.lookup", new Object[]{scope}).getProp("label"));

		Settings child = new Settings();
		child.setSuperSet(global);
		assertEquals("global", child.getProp(Settings.PROP_LABEL));
		child.setProp("label", "own");
		assertEquals("own", child.getProp(Settings.PROP_LABEL));
		// A string given by key name is converted to the key's Integer type.
		child.setProp("count", "12");
		assertEquals(Integer.valueOf(12), child.getProp(Settings.PROP_COUNT));
	}

	/** A set crosses a Parcel with its values' types, arrays included. */
	@Test
	public void parcelKeepsValueTypes() {
		Settings set = new Settings();
		set.setProp(Settings.PROP_COUNT, 3);
		set.setProp(Settings.PROP_TAGS, new String[]{"live", "hd"});
		Parcel parcel = Parcel.obtain();
		set.writeToParcel(parcel, 0);
		// Rewinds the parcel so CREATOR reads from the start of what writeToParcel wrote.
		parcel.setDataPosition(0);
		Settings copy = Settings.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(Integer.valueOf(3), copy.getProp(Settings.PROP_COUNT));
		assertArrayEquals(new String[]{"live", "hd"}, copy.getProp(Settings.PROP_TAGS));
	}

	/** A lookup while another thread registers and unregisters a set in the same scope still answers. */
	@Test
	public void lookupWhileSetsComeAndGoInItsScope() throws Exception {
		final PropertyManager pm = PropertyManager.getInstance();
		final Object scope = new Object();
		for (int i = 0; i < 50; i++) {
			pm.register(scope, "test.busy" + i, new Settings());
		}
		final AtomicBoolean done = new AtomicBoolean();
		Thread churn = new Thread(() -> {
			while (!done.get()) {
				pm.register(scope, "test.churn", new Settings());
				pm.unregister(scope, "test.churn");
			}
		});
		churn.start();
		try {
			// Runs lookups for two seconds while churn adds and removes a set in the same scope;
			// any exception or non-null answer fails the test.
			for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
				assertNull(pm.getPropertyValue(new Object[]{scope}, "missing"));
			}
		} finally {
			// In finally, so the churn thread stops and is joined even when an assertion fails.
			done.set(true);
			churn.join();
		}
	}
}

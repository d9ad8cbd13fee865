/*
 * Checks the framework plugin from outside. The first test registers PluginImpl, then imports and
 * loads plugins the way the player starts. It then reads the device property sets that loading
 * publishes through PropertyManager, switching the shadowed connectivity and Bluetooth state to
 * show that some values are read on every get. The second test calls ModelNoHelper.getModelNo,
 * which keeps its answer in a private static field. modelNo clears that field by reflection before
 * each call, so every case is worked out afresh.
 */
package com.ixraren.plugins.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixraren.base.info.BlueToothInfo;
import com.ixraren.base.info.SystemInfo;
import com.ixraren.base.info.WifiNetInfo;
import com.ixraren.base.plugin.PluginManager;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.PluginProvider;
import com.ixraren.plugins.framework.core.ModelNoHelper;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginImplTest {

	/**
	 * The framework plugin, embedded and loaded as the player's start does it, fills the device sets.
	 * (The start registers statical.Plugin, which steps aside when its loader's parent already holds
	 * the framework; under Robolectric that parent is the JVM class path, so its PluginImpl is
	 * embedded here directly.)
	 */
	@Test
	public void embeddedPluginPublishesDeviceInfo() {
		Application app = RuntimeEnvironment.getApplication();
		PluginManager pm = PluginManager.getInstance(app);
		// Register, then import, then load, in the order the start uses; loading against
		// PluginProvider is the step that fills the property sets checked below.
		PluginManager.registerPlugins(PluginImpl.class);
		pm.importPlugins(null, new File("wplayerplugins"));
		pm.loadPlugins(PluginProvider.class);

		PropertyManager props = PropertyManager.getInstance(app);
		SystemInfo sys = props.getPropertySet("sys");
		// The sys values copy the Robolectric Build constants and the framework's own BUILD_ID.
		assertEquals(Integer.valueOf(Build.VERSION.SDK_INT), sys.getProp(SystemInfo.PROP_BUILD_VERSION_SDK));
		assertEquals(com.ixraren.framework.system.SystemInfo.BUILD_ID, sys.getProp(SystemInfo.PROP_MODEL_ID));
		assertEquals(Build.SERIAL, sys.getProp(SystemInfo.PROP_SERIAL_NO));
		// The model number read from the set must equal the one looked up by its qualified name
		// sys:model_no; that name is also the failure message.
		assertEquals("sys:model_no", sys.getProp(SystemInfo.PROP_MODEL_NO),
				props.getPropertyValue(null, "sys:model_no"));
		// The wifi and ethernet entries are registered as their own info classes.
		assertTrue(props.getPropertySet("net.wifi") instanceof WifiNetInfo);
		assertTrue(props.getPropertySet("net.eth") instanceof com.ixraren.base.info.EthernetNetInfo);

		// The network type and the Bluetooth address are read when asked, not when registered.
		PropertySet net = props.getPropertySet("net");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected TYPE_WIFI network reads as 0; clearing the active network then reads as 2,
		// which shows the type is worked out on each get.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("0", net.getProp(com.ixraren.base.info.NetworkInfo.PROP_CURRENT_NET_TYPE));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("2", net.getProp(com.ixraren.base.info.NetworkInfo.PROP_CURRENT_NET_TYPE));

		// The address is set on the shadowed adapter after loading, yet it still shows up as the
		// bluetooth set's PROP_MAC.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		PropertySet bt = props.getPropertySet("bluetooth");
		assertEquals("00:11:22:33:44:55", bt.getProp(BlueToothInfo.PROP_MAC));
	}

	/** Longer model names are matched before the shorter ones they contain; a null id sets nothing. */
	@Test
	public void modelNumberPrefersLongestModelName() throws Exception {
		// Each call starts from a cleared cache. The longer ids come first, so a longer name wins
		// over a shorter one it contains, as with the 4K id against plain 43P.
		assertEquals(ModelNoHelper.TERMINAL_NAME_43P1SSN, modelNo("pptv_43p1ssn_v2"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_43P1S_4K, modelNo("PPTV_43P1S4K"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_43P, modelNo("PPTV_43P"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_50C2S_4K, modelNo("PPTV_50C2S4K"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_N43F271, modelNo("N43F2721"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_PPBOX1S, modelNo("ppbox1s"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_DEFAULT, modelNo("PPBOX1S"));
		assertNull(modelNo(null));
		// The first answer stays for the process.
		assertEquals(ModelNoHelper.TERMINAL_NAME_55T2, ModelNoHelper.getModelNo("PPTV_55T2"));
		assertEquals(ModelNoHelper.TERMINAL_NAME_55T2, ModelNoHelper.getModelNo("PPTV_43P"));
		// Clears the cache again so that no model number stays cached for other tests in the
		// process.
		modelNo(null);
	}

	/**
	 * Sets the private static field modelNo to null through reflection, then asks again. The field
	 * name here must match the one declared in ModelNoHelper.
	 */
	private static String modelNo(String modelId) throws Exception {
		Field cache = ModelNoHelper.class.getDeclaredField("modelNo");
		cache.setAccessible(true);
		cache.set(null, null);
		return ModelNoHelper.getModelNo(modelId);
	}
}

/*
 * Defines the TV system controller: typed property keys, a name-to-key registry, sleep-time
 * listener dispatch, and abstract system actions such as logo loading, GPU switching and restore.
 * Each key is created once as a static field and registered by name in a static block. getKey then
 * turns a property name into the Key that the inherited getProp and setProp expect. getInstance
 * obtains the concrete subclass from the framework context as a system service. Sleep-time
 * listeners sit in a synchronized list, and each notify method calls them over a snapshot.
 */
package com.ixraren.framework.tv;

import android.content.Context;

import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * us this class to manage system.
 * 
 * @see {@link TvSystem#loadLogo()}
 *   {@link TvSystem#lowerGPU()} and {@link TvSystem#upperGPU()}
 *   {@link TvSystem#restoreSystem()} {@link TvSystem#restoreWithoutData()}
 *   {@link TvSystem#reset()}
 */

public abstract class TvSystem extends TvProperties {
	
	private static final String TAG = "TvSystem";
	/**
	 * Insertion-ordered, so iterating getKeyMap yields keys in registration order. It is declared
	 * before the static block that fills it, because static initializers run top to bottom.
	 */
	private static Map<String, Key> mKeys = new LinkedHashMap<String, Key>();
	/**
	 * Each single call on this wrapper is synchronized; the notify methods copy it before
	 * iterating, so callbacks may register or unregister without disturbing the loop.
	 */
	private List<OnTvSleepTimeListener> mTvSleepTimeListenersList = Collections.synchronizedList(new ArrayList<OnTvSleepTimeListener>());;
	/**
	 * Static, so each getInstance call replaces the context kept for the whole class.
	 */
	private static Context mContext = null;

	/**
	 * Keys declared as plain Key cannot be passed to setProp, which accepts only MutableKey; these
	 * are this one, PROP_REMAINING_SLEEP_TIME and PROP_SOUND_ARC_CONNECTED. The MutableKey fields
	 * can be both read and set.
	 */
	public static final Key<Long> PROP_CURRENT_TIME = new Key<Long>("PROP_CURRENT_TIME").setGenericClass(Long.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Integer> PROP_SLEEP_TIME = new MutableKey<Integer>("PROP_SLEEP_TIME").setGenericClass(Integer.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_BLUE_SCREEN = new MutableKey<Boolean>("PROP_BLUE_SCREEN").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Language> PROP_LANGUAGE = new MutableKey<Language>("PROP_LANGUAGE").setGenericClass(Language.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_HDMI_CEC = new MutableKey<Boolean>("PROP_HDMI_CEC").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_HDMI_ARC = new MutableKey<Boolean>("PROP_HDMI_ARC").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_AUTO_STANDBY = new MutableKey<Boolean>("PROP_AUTO_STANDBY").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final Key<Integer> PROP_REMAINING_SLEEP_TIME = new Key<Integer>("PROP_REMAINING_SLEEP_TIME").setGenericClass(Integer.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_SOUND_ARC_MUTE = new MutableKey<Boolean>("PROP_SOUND_ARC_MUTE").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_SOUND_MUTE = new MutableKey<Boolean>("PROP_SOUND_MUTE").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Integer> PROP_SOUND_VOLUME = new MutableKey<Integer>("PROP_SOUND_VOLUME").setGenericClass(Integer.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Integer> PROP_SOUND_ARC_VOLUME = new MutableKey<Integer>("PROP_SOUND_ARC_VOLUME").setGenericClass(Integer.class).setOwnerClass(TvSystem.class);
	public static final Key<Boolean> PROP_SOUND_ARC_CONNECTED = new Key<Boolean>("PROP_SOUND_ARC_CONNECTED").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_LISTEN_ALONE = new MutableKey<Boolean>("PROP_LISTEN_ALONE").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<DigitalAudioOutput> PROP_DIGITAL_AUDIO_OUTPUT = new MutableKey<DigitalAudioOutput>("PROP_DIGITAL_AUDIO_OUTPUT").setGenericClass(DigitalAudioOutput.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_SYSTEM_SIGNAL_LOST_POWER_OFF = new MutableKey<Boolean>("PROP_SYSTEM_SIGNAL_LOST_POWER_OFF").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Boolean> PROP_UART_STATE = new MutableKey<Boolean>("PROP_UART_STATE").setGenericClass(Boolean.class).setOwnerClass(TvSystem.class);
	public static final MutableKey<Integer> PROP_POWERON_MUSIC_VOLUME = new MutableKey<Integer>("PROP_POWERON_MUSIC_VOLUME").setGenericClass(Integer.class).setOwnerClass(TvSystem.class);

	 /**
	  * Callbacks fired by the three notify methods below: one without a value for the sleep
	  * setting, and two carrying an int time.
	  */
	 public interface OnTvSleepTimeListener {
	        public void onSleepTimeChange();
	        public void onRemainingSleepTimeChange(int time);
	        public void OnSystemSignalLostPowerOffTimeChange(int time);
	    };

	/**
	 * Rejects null and skips a listener already present by equals, so registering it twice still
	 * gives one callback per notify.
	 */
	public void registerTvSleepTimeChangeListener(final OnTvSleepTimeListener changeListener) {
			if(changeListener == null) {
				throw new IllegalArgumentException("listener must not be null");
			}
			int index = mTvSleepTimeListenersList.indexOf(changeListener);
			if(index < 0) {
				mTvSleepTimeListenersList.add(changeListener);
			}
		}

	/**
	 * Removing a listener that was never registered changes nothing.
	 */
	public void unregisterTvSleepTimeChangeListener(final OnTvSleepTimeListener changeListener) {
			if(changeListener == null) {
				throw new IllegalArgumentException("listener must not be null");
			}
			mTvSleepTimeListenersList.remove(changeListener);
		}
	
	/**
	 * Iterates a copy made in one synchronized call, so a listener that unregisters itself inside
	 * its callback does not break the loop, and the change takes effect on the next notify.
	 */
	public void notifyTvSleepTimeChangeListener() {
			for(OnTvSleepTimeListener l : new ArrayList<OnTvSleepTimeListener>(mTvSleepTimeListenersList)){
				if(l != null)l.onSleepTimeChange();
			}
		}

	public void notifyTvRemainingSleepTimeChangeListener(int time) {
			for(OnTvSleepTimeListener l : new ArrayList<OnTvSleepTimeListener>(mTvSleepTimeListenersList)){
				if(l != null)l.onRemainingSleepTimeChange(time);
			}
		}

	public void notifySystemSignalLostPowerOffTimeChangeListener(int time) {
			for(OnTvSleepTimeListener l : new ArrayList<OnTvSleepTimeListener>(mTvSleepTimeListenersList)){
				if(l != null)l.OnSystemSignalLostPowerOffTimeChange(time);
			}
		}

	static {
		// Each key is stored under its own name, so getKey("PROP_SLEEP_TIME") returns
		// PROP_SLEEP_TIME. A name not added here yields null, and a later put with the same name
		// would replace the earlier key.
		mKeys.put(PROP_CURRENT_TIME.getName(), PROP_CURRENT_TIME);
		mKeys.put(PROP_SLEEP_TIME.getName(), PROP_SLEEP_TIME);
		mKeys.put(PROP_BLUE_SCREEN.getName(), PROP_BLUE_SCREEN);
		mKeys.put(PROP_LANGUAGE.getName(), PROP_LANGUAGE);
		mKeys.put(PROP_HDMI_CEC.getName(), PROP_HDMI_CEC);
		mKeys.put(PROP_HDMI_ARC.getName(), PROP_HDMI_ARC);
		mKeys.put(PROP_AUTO_STANDBY.getName(), PROP_AUTO_STANDBY);
		mKeys.put(PROP_REMAINING_SLEEP_TIME.getName(), PROP_REMAINING_SLEEP_TIME);
		mKeys.put(PROP_SOUND_ARC_MUTE.getName(), PROP_SOUND_ARC_MUTE);
		mKeys.put(PROP_SOUND_MUTE.getName(), PROP_SOUND_MUTE);
		mKeys.put(PROP_SOUND_VOLUME.getName(), PROP_SOUND_VOLUME);
		mKeys.put(PROP_SOUND_ARC_VOLUME.getName(), PROP_SOUND_ARC_VOLUME);
		mKeys.put(PROP_SOUND_ARC_CONNECTED.getName(), PROP_SOUND_ARC_CONNECTED);
		mKeys.put(PROP_LISTEN_ALONE.getName(), PROP_LISTEN_ALONE);
		mKeys.put(PROP_DIGITAL_AUDIO_OUTPUT.getName(), PROP_DIGITAL_AUDIO_OUTPUT);
		mKeys.put(PROP_SYSTEM_SIGNAL_LOST_POWER_OFF.getName(), PROP_SYSTEM_SIGNAL_LOST_POWER_OFF);
		mKeys.put(PROP_UART_STATE.getName(), PROP_UART_STATE);
		mKeys.put(PROP_POWERON_MUSIC_VOLUME.getName(), PROP_POWERON_MUSIC_VOLUME);
		
	}

	/**
	 * Value type of PROP_LANGUAGE.
	 */
	public enum Language {
		EN, ZH
	}

	/**
	 * Value type of PROP_DIGITAL_AUDIO_OUTPUT.
	 */
	public enum DigitalAudioOutput {
		OFF, PCM, RAW
	}

	/**
	 * Protected, so only subclasses construct it; callers obtain an instance through getInstance.
	 */
	protected TvSystem() {
	};


	/**
	 * Returns a raw Key, so passing it to getProp gives back an Object whose type the caller must
	 * check, as in the TvProperties example.
	 */
	public static Key getKey(String name) {
		return mKeys.get(name);
	}

	/**
	 * Returns the shared map itself rather than a copy, so any change made through it is seen by
	 * getKey.
	 */
	public static Map<String, Key> getKeyMap(){
		return mKeys;
	}

	/**
	 * Get singleton instance of TvSystem
	 * 
	 * @return
	 */
	public static TvSystem getInstance(Context ctx) {
			// The context is kept before the lookup. The cast requires the service registered
			// under that name to be a TvSystem subclass; a non-null object of another type throws
			// ClassCastException.
			mContext = ctx;
			PptvContext pptvCtx = PptvContext.getInstance(ctx);
			return (TvSystem) pptvCtx.getSystemService("pptv.tv_system");
	}
    /**
     * Load and display the logo. Do nothing if the logo exists.
     * 
     * @return
     */
	public abstract boolean loadLogo();

	/**
	 * set graphic driver lower and start device off.
	 * 
	 */
	public abstract void lowerGPU();

	/**
	 * set graphic upper and start device on.
	 * 
	 */
	public abstract void upperGPU();
	
	/**
	 * Restore the system to original status.
	 * 
	 * @return restore result.
	 */
	public abstract boolean restoreSystem();
	
	/**
	 * Restore the system to original status, except db data.
	 * 
	 * @return is successfully restore or not.
	 */
	public abstract boolean restoreWithoutData();
	
	/**
	 * Reset the system like factory.
	 *
	 * @return is successfully reset or not.
	 */
	public abstract boolean reset();
}

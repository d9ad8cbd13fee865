/*
 * Describes one TV input source as a typed property bag. Each property is a static Key, and some
 * are declared as MutableKey, such as the audio and video standard and the HDMI EDID settings. A
 * static name-to-key table lets callers resolve a key from its string name, and the nested enums
 * give the values these properties hold. Concrete subclasses supply the input's Picture, Sound and
 * TvInputSetup objects.
 */
package com.ixraren.framework.tv;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TvInput extends TvProperties {

    /**
     * Declared before the key constants so the map exists when the static block below fills it.
     * LinkedHashMap keeps insertion order, so getKeyMap iterates from PROP_ID to
     * PROP_IS_HDMI_SIGNAL_MODE.
     */
    private static Map<String, Key> mKeys = new LinkedHashMap<String, Key>();

    protected TvInput() {
    }

    public static final Key<Integer> PROP_ID = new Key<Integer>("PROP_ID").setGenericClass(Integer.class)
            .setOwnerClass(TvInput.class);
    public static final Key<String> PROP_NAME = new Key<String>("PROP_NAME").setGenericClass(String.class)
            .setOwnerClass(TvInput.class);
    public static final Key<Type> PROP_TYPE = new Key<Type>("PROP_TYPE").setGenericClass(Type.class).setOwnerClass(
            TvInput.class);
    public static final Key<Boolean> PROP_EQUIPMENT_CONNECTED = new Key<Boolean>("PROP_EQUIPMENT_CONNECTED")
            .setGenericClass(Boolean.class).setOwnerClass(TvInput.class);
    public static final Key<Status> PROP_STATUS = new Key<Status>("PROP_STATUS").setGenericClass(Status.class)
            .setOwnerClass(TvInput.class);
    public static final Key<SignalStatus> PROP_SIGNAL_STATUS = new Key<SignalStatus>("PROP_SIGNAL_STATUS")
            .setGenericClass(SignalStatus.class).setOwnerClass(TvInput.class);
    public static final Key<Integer> PROP_SIGNAL_STRENGTH = new Key<Integer>("PROP_SIGNAL_STRENGTH")
            .setGenericClass(Integer.class).setOwnerClass(TvInput.class);
    public static final Key<Integer> PROP_SIGNAL_STRENGTH_THRESHOLD = new Key<Integer>("PROP_SIGNAL_STRENGTH_THRESHOLD")
            .setGenericClass(Integer.class).setOwnerClass(TvInput.class);
    public static final MutableKey<AudioStandard> PROP_AUDIO_STANDARD = new MutableKey<AudioStandard>(
            "PROP_AUDIO_STANDARD").setGenericClass(AudioStandard.class).setOwnerClass(TvInput.class);
    public static final Key<ArrayList<AudioStandard>> PROP_SUPPORTED_AUDIO_STANDARD = new Key<ArrayList<AudioStandard>>(
            "PROP_SUPPORTED_AUDIO_STANDARD").setOwnerClass(TvInput.class);
    public static final MutableKey<VideoStandard> PROP_VIDEO_STANDARD = new MutableKey<VideoStandard>(
            "PROP_VIDEO_STANDARD").setGenericClass(VideoStandard.class).setOwnerClass(TvInput.class);
    public static final Key<ArrayList<VideoStandard>> PROP_SUPPORTED_VIDEO_STANDARD = new Key<ArrayList<VideoStandard>>(
            "PROP_SUPPORTED_VIDEO_STANDARD").setOwnerClass(TvInput.class);
    public static final MutableKey<HdmiVersion> PROP_HDMI_EDID_VERSION =
            new MutableKey<HdmiVersion>("PROP_HDMI_EDID_VERSION").setGenericClass(HdmiVersion.class)
            .setOwnerClass(Picture.class);
    public static final MutableKey<Boolean> PROP_HDMI_EDID_AUTO_SWITCH =
            new MutableKey<Boolean>("PROP_HDMI_EDID_AUTO_SWITCH").setGenericClass(Boolean.class)
            .setOwnerClass(Picture.class);
    public static final Key<Boolean> PROP_HDMI_EDID_SWITCH_SUPPORTED = new Key<Boolean>("PROP_HDMI_EDID_SWITCH_SUPPORTED")
            .setGenericClass(Boolean.class).setOwnerClass(Picture.class);
    public static final Key<Boolean> PROP_IS_HDMI_SIGNAL_MODE = new Key<Boolean>("PROP_IS_HDMI_SIGNAL_MODE")
            .setGenericClass(Boolean.class).setOwnerClass(Picture.class);

    static {
        // Static initializers run in textual order, so every key field above is already set when
        // this block runs, and none of the keys put here is null. Only these fourteen keys are
        // registered; PROP_SUPPORTED_AUDIO_STANDARD and PROP_SUPPORTED_VIDEO_STANDARD are not, so
        // getKey returns null for their names.
        mKeys.put(PROP_ID.getName(), PROP_ID);
        mKeys.put(PROP_NAME.getName(), PROP_NAME);
        mKeys.put(PROP_TYPE.getName(), PROP_TYPE);
        mKeys.put(PROP_EQUIPMENT_CONNECTED.getName(), PROP_EQUIPMENT_CONNECTED);
        mKeys.put(PROP_STATUS.getName(), PROP_STATUS);
        mKeys.put(PROP_SIGNAL_STATUS.getName(), PROP_SIGNAL_STATUS);
        mKeys.put(PROP_SIGNAL_STRENGTH.getName(), PROP_SIGNAL_STRENGTH);
        mKeys.put(PROP_SIGNAL_STRENGTH_THRESHOLD.getName(), PROP_SIGNAL_STRENGTH_THRESHOLD);
        mKeys.put(PROP_AUDIO_STANDARD.getName(), PROP_AUDIO_STANDARD);
        mKeys.put(PROP_VIDEO_STANDARD.getName(), PROP_VIDEO_STANDARD);
        mKeys.put(PROP_HDMI_EDID_VERSION.getName(), PROP_HDMI_EDID_VERSION);
        mKeys.put(PROP_HDMI_EDID_AUTO_SWITCH.getName(), PROP_HDMI_EDID_AUTO_SWITCH);
        mKeys.put(PROP_HDMI_EDID_SWITCH_SUPPORTED.getName(), PROP_HDMI_EDID_SWITCH_SUPPORTED);
        mKeys.put(PROP_IS_HDMI_SIGNAL_MODE.getName(), PROP_IS_HDMI_SIGNAL_MODE);
    }

    /**
     * Looks up the exact string each key was built with: getKey("PROP_TYPE") returns PROP_TYPE,
     * and an unknown name returns null.
     */
    public static Key getKey(String keyName) {
        return mKeys.get(keyName);
    }

    /**
     * Returns the shared static map itself, not a copy, so any change a caller makes is seen by
     * every later getKey call.
     */
    public static Map<String, Key> getKeyMap() {
        return mKeys;
    }

    public int getId() {
        // getProp yields an Integer that is auto-unboxed to int, so a null PROP_ID value would
        // throw NullPointerException here.
        return this.getProp(PROP_ID);
    }


    public static enum Type {
        ATV, DTV, AV, HDMI, COMPONENT, VGA, MEDIA,
    }

    public static enum Status {
        CONNECTED, DISCONNECTED, HIDE, LOCKED
    }

    public static enum SignalStatus {
        LOCKED, LOST, NORMAL, SCRAMBLE, UNSUPPORT
    }

    public enum AudioStandard {
        AUTO("AUTO"),
        BG("BG"),
        DK("DK"),
        I("I"),
        L("L"),
        M("M");
        
        String mName;
        
        AudioStandard (String name) {
            mName = name;
        }
        
        /**
         * Each constant's display name equals its enum name; for example, BG prints "BG".
         */
        public String toString() {
            return mName;
        }
    }

    public enum HdmiVersion {
        EDID_DEFAULT,
        EDID_1_4,
        EDID_2_0
    }

    public enum VideoStandard {
        AUTO("AUTO"),
        NTSC_443("NTSC"),
        NTSC_M("NTSC"),
        PAL_60("PAL"),
        PAL_BGHI("PAL"),
        PAL_M("PAL"),
        PAL_N("PAL"),
        SECAM("SECAM");
        
        String mName;
        
        VideoStandard (String name) {
            mName = name;
        }
        
        /**
         * Prints only the standard family, so several constants share one string. NTSC_443 and
         * NTSC_M both print "NTSC", and all four PAL_ constants print "PAL"; use name() or == to
         * tell them apart.
         */
        public String toString() {
            return mName;
        }
    }

    public abstract Picture getPicture();

    public abstract Sound getSound();

    public abstract TvInputSetup getSetup();
}

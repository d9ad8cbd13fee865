/*
 * Describes a TV channel as a set of typed property keys plus abstract access to its programs and
 * tracks. Each key is a static field tagged with its value class and with Channel as owner, and a
 * static block registers every key by name into one shared map so that getKey can resolve a name
 * string back to the key object. Keys built as MutableKey (locked, skipped, favourite) are set
 * apart by type from the plain Key ones.
 */
package com.ixraren.framework.tv;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示一个tv频道数据
 * @hide
 */
public abstract class Channel extends TvProperties{
    

    /**
     * Kind of service a channel carries, read through PROP_SERVICE_TYPE.
     */
    public enum ServiceType {
        AUDIO,
        AUDIO_VIDEO,
        DATA,
        
    };

    /**
     * Declared before the key fields so the map exists when the static block fills it;
     * LinkedHashMap keeps the registration order for anyone iterating getKeyMap.
     */
    private static Map<String, Key> mKeys = new LinkedHashMap<String, Key>();

    public static final Key<Integer> PROP_ID = new Key<Integer>("PROP_ID")
            .setGenericClass(Integer.class).setOwnerClass(Channel.class);

    public static final Key<Integer> PROP_DISPLAY_NUMBER = new Key<Integer>(
            "PROP_DISPLAY_NUMBER").setGenericClass(Integer.class).setOwnerClass(
            Channel.class);

    public static final Key<String> PROP_DISPLAY_NAME = new Key<String>(
            "PROP_DISPLAY_NAME").setGenericClass(String.class).setOwnerClass(
            Channel.class);

    public static final Key<Integer> PROP_FREQUENCY = new Key<Integer>(
            "PROP_FREQUENCY").setGenericClass(Integer.class).setOwnerClass(
            Channel.class);

    /**
     * MutableKey's overridden setters return MutableKey, so the chained calls keep this field's
     * mutable type.
     */
    public static final MutableKey<Boolean> PROP_LOCKED = new MutableKey<Boolean>(
            "PROP_LOCKED").setGenericClass(Boolean.class).setOwnerClass(
            Channel.class);

    public static final Key<Boolean> PROP_SCRAMBLED = new Key<Boolean>(
            "PROP_SCRAMBLED").setGenericClass(Boolean.class).setOwnerClass(
            Channel.class);

    public static final MutableKey<Boolean> PROP_SKIPED = new MutableKey<Boolean>(
            "PROP_SKIPED").setGenericClass(Boolean.class).setOwnerClass(
            Channel.class);

    public static final MutableKey<Integer> PROP_FAVORITE = new MutableKey<Integer>(
            "PROP_FAVORITE").setGenericClass(Integer.class).setOwnerClass(
            Channel.class);

    public static final Key<ServiceType> PROP_SERVICE_TYPE = new Key<ServiceType>(
            "PROP_SERVICE_TYPE").setGenericClass(ServiceType.class)
            .setOwnerClass(Channel.class);

    public static final Key<Integer> PROP_INPUT_ID = new Key<Integer>(
            "PROP_INPUT_ID").setGenericClass(Integer.class).setOwnerClass(
            Channel.class);
    static {

        // Each key is registered under its own getName(); a key added as a field but left out of
        // this block is not found by getKey. A repeated name would replace the earlier entry.
        mKeys.put(PROP_ID.getName(), PROP_ID);
        mKeys.put(PROP_DISPLAY_NUMBER.getName(), PROP_DISPLAY_NUMBER);
        mKeys.put(PROP_DISPLAY_NAME.getName(), PROP_DISPLAY_NAME);
        mKeys.put(PROP_FREQUENCY.getName(), PROP_FREQUENCY);
        mKeys.put(PROP_LOCKED.getName(), PROP_LOCKED);
        mKeys.put(PROP_SCRAMBLED.getName(), PROP_SCRAMBLED);
        mKeys.put(PROP_SKIPED.getName(), PROP_SKIPED);
        mKeys.put(PROP_FAVORITE.getName(), PROP_FAVORITE);
        mKeys.put(PROP_SERVICE_TYPE.getName(), PROP_SERVICE_TYPE);
        mKeys.put(PROP_INPUT_ID.getName(), PROP_INPUT_ID);

    }

    /**
     * Returns null for a name that was never registered.
     */
    public static Key getKey(String keyName) {
        return mKeys.get(keyName);
    }

    /**
     * Returns the shared registry itself rather than a copy, so changes made through it affect
     * every later getKey lookup.
     */
    public static Map<String, Key> getKeyMap() {
        return mKeys;
    }

  
    
    
    
    /**
     * get the current and next programs of the channel
     * @return list of programs
     */
    public abstract  List<Program> getCurrentAndNextPrograms() ;
   
    /**  get Channel programs 
     * @return Program List 
     */
    public abstract List<Program> getPrograms();
    
    /**
     * select a track to play.
     * 
     * @param track
     *            The wanted track.
     * @return true, select the track success. false, select fail.
     */
    public abstract boolean selectTrack(TvTrackInfo track);

    /**
     * get the track list
     * @return track list
     */
    public abstract List<TvTrackInfo> getTrackList();
    
    /**
     * get the track list by type
     * @return track list
     */
    public abstract List<TvTrackInfo> getTrackListByType(TvTrackInfo.Type type);

    /**
     * @return the selected track of the given type.
     */
    public abstract TvTrackInfo getSelectedTrack(TvTrackInfo.Type type);

}

/*
 * Holds one channel's identity and its clips, with channelId set after publishing. equals compares
 * only playlistId, displayName and appLinkIntentUri, so changes to the clip list never make two
 * playlists unequal, and hashCode keys on playlistId alone.
 */
package com.ixraren.tvsports.sony.channel.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One recommended channel on the TV home screen: a screen of the home page (its id), its name,
 * the uri the channel opens and its clips. Once published it carries its channel id.
 */
public class Playlist {
    private final String displayName;
    private final List<Clip> clips;
    private final String playlistId;
    private final String appLinkIntentUri;
    private long channelId;

    public Playlist(String displayName, List<Clip> clips, String playlistId, String appLinkIntentUri) {
        this.displayName = displayName;
        // A null clip list is replaced by an empty ArrayList, so addClip and getClips never see
        // null. A non-null list is kept as given, so addClip changes the caller's list.
        this.clips = clips == null ? new ArrayList<Clip>() : clips;
        this.playlistId = playlistId;
        this.appLinkIntentUri = appLinkIntentUri;
    }

    public String getDisplayName() { return displayName; }
    /**
     * The description is the display name; there is no separate description field.
     */
    public String getDescription() { return displayName; }
    public List<Clip> getClips() { return clips; }
    public void addClip(Clip clip) { clips.add(clip); }
    public String getPlaylistId() { return playlistId; }
    public String getInternalProviderId() { return playlistId; }
    public String getAppLinkIntentUri() { return appLinkIntentUri; }
    public long getChannelId() { return channelId; }
    public void setChannelId(long channelId) { this.channelId = channelId; }

    /** Same channel content: the published channel needs no update. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Playlist)) return false;
        Playlist p = (Playlist) o;
        // Clips and channelId are left out, so adding a clip never makes the published channel
        // look changed.
        return TextUtils.equals(playlistId, p.playlistId) && TextUtils.equals(displayName, p.displayName)
                && TextUtils.equals(appLinkIntentUri, p.appLinkIntentUri);
    }

    @Override
    public int hashCode() {
        return playlistId == null ? 0 : playlistId.hashCode();
    }
}

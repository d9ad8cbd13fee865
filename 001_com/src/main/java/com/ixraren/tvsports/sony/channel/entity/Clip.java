/*
 * Holds the content of one home-screen program plus the bookkeeping that is set after publishing.
 * The six content fields are fixed at construction, and they are all that equals compares. A
 * freshly built Clip can therefore be matched against a published one that carries a programId to
 * decide whether an update is needed. programId, browsable, weight, position and duration are set
 * afterwards and are ignored by equals and hashCode.
 */
package com.ixraren.tvsports.sony.channel.entity;

import android.text.TextUtils;

/**
 * One program of a recommended channel on the TV home screen: the block it comes from (its id),
 * what it shows and the uri it opens. Once published it carries the id of its preview program.
 */
public class Clip {
    private final String clipId;
    private final String title;
    private final String description;
    private final String posterArtUri;
    private final String intentUri;
    private final int posterArtAspectRatio;
    /**
     * Zero until setProgramId is called, and not part of equals, so a published clip and a freshly
     * built one with the same content compare equal.
     */
    private long programId;
    /**
     * Starts at 1 so a new clip counts as active; isActive treats any nonzero value as active, so
     * only 0 marks it removed.
     */
    private int browsable = 1;
    private int weight;
    private int position;
    private long duration;

    public Clip(String clipId, String title, String description, String posterArtUri, String intentUri,
                int posterArtAspectRatio) {
        this.clipId = clipId;
        this.title = title;
        this.description = description;
        this.posterArtUri = posterArtUri;
        this.intentUri = intentUri;
        this.posterArtAspectRatio = posterArtAspectRatio;
    }

    public String getClipId() { return clipId; }
    /**
     * Returns the same value as getClipId; the clip id also serves as the internal provider id.
     */
    public String getInternalProviderId() { return clipId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPosterArtUri() { return posterArtUri; }
    public String getIntentUri() { return intentUri; }
    public int getPosterArtAspectRatio() { return posterArtAspectRatio; }
    public long getProgramId() { return programId; }
    public void setProgramId(long programId) { this.programId = programId; }
    public void setBrowsable(int browsable) { this.browsable = browsable; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getWeight() { return weight; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    /** Still shown on the home screen (the user has not removed it). */
    public boolean isActive() {
        return browsable != 0;
    }

    /** Same content: the published program needs no update. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Clip)) return false;
        Clip c = (Clip) o;
        // TextUtils.equals treats two nulls as equal, so a clip with a null title matches another
        // clip with a null title.
        return TextUtils.equals(clipId, c.clipId) && TextUtils.equals(title, c.title)
                && TextUtils.equals(description, c.description) && TextUtils.equals(posterArtUri, c.posterArtUri)
                && TextUtils.equals(intentUri, c.intentUri) && posterArtAspectRatio == c.posterArtAspectRatio;
    }

    @Override
    public int hashCode() {
        // Uses only clipId, which stays consistent with equals because equal clips always have
        // equal clipIds; a null id hashes to 0.
        return clipId == null ? 0 : clipId.hashCode();
    }

    @Override
    public String toString() {
        return "Clip{" + clipId + ", " + title + ", programId=" + programId + ", browsable=" + browsable + "}";
    }
}

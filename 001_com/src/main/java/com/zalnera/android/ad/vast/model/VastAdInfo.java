/*
 * Models one parsed VAST ad as a tree of serializable classes nested inside each other, from the
 * ad down through InLine or Wrapper, Creative and Linear to media files, tracking urls and
 * extensions. Every level keeps package-private fields and a nested Builder that creates one
 * instance up front, writes each setter straight into it and returns itself, so each getX hands
 * out that same object rather than a copy. Extension lists and the thirdAdInfo and backupAd links
 * hold further VastAdInfo objects, so ads can nest within ads. Beside the parsed parts sit public,
 * mutable play fields that other code reads and writes freely.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One VAST ad: an InLine or a Wrapper (see AdOrder), built by VastAdInfoParser through the
 * builders, and the play state AdService fills in from its first creative.
 */
public class VastAdInfo implements Serializable {

    /**
     * Pinned so that serialized ads still deserialize after compatible edits; changing it, or
     * making an incompatible field change, makes reading older serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2536029832140939021L;

    /**
     * The value is the literal name of the noAdReturnNoticeUrl field below, so renaming either one
     * leaves the other pointing at nothing.
     */
    public static final String AD_NO_RETURN_EVENT = "noAdReturnNoticeUrl";

    /**
     * These four are package-private with no setters, so outside this package they are written
     * only through Builder; id and the two parts stay null until set.
     */
    String id;
    InLine inLine;
    /**
     * Typed as the Wrapper nested in Linear, although it stands beside inLine at ad level; either
     * part, or both, may be null depending on what the builder was given.
     */
    InLine.Creative.Linear.Wrapper wrapper;
    /**
     * Meant to hold an AdOrder value; if never set it stays 0, which reads as INLINE_FIRST, and
     * any other int is stored unchecked.
     */
    int order;
    /**
     * Links to another whole ad rather than an id, so serializing this object also writes the
     * linked ad and everything that ad links to.
     */
    private VastAdInfo thirdAdInfo;
    /**
     * Same kind of link as thirdAdInfo; Java serialization keeps shared or looping references
     * intact, so a chain of backups survives a round trip.
     */
    private VastAdInfo backupAd;

    /**
     * From here down the fields are public and unchecked; nothing in this class fills them from
     * the parsed parts, so they hold whatever the last writer set. Several echo CreativeExtension
     * fields of like names (owner, mute, positionId, sdkMonitor, ui as adUi) with no link between
     * the two.
     */
    public String positionId;
    public int duration;
    public String vvid;
    public int interval;
    /**
     * Set to 0 explicitly, which equals the int default, so the initializer changes nothing but
     * makes the starting value plain.
     */
    public int ignoreAdvert = 0;
    public boolean mute;
    public int owner;
    public int storage;
    public String sdkMonitor;
    public int adUi;
    public String noAdReturnNoticeUrl;
    public boolean isOral;
    /**
     * The volatile fields are seen by other threads as soon as they are written, but a read
     * followed by a write on one of them is not atomic, so two threads can both see false and both
     * act.
     */
    public volatile boolean isShow = false;
    public volatile boolean isShowSuccess = false;
    public volatile boolean isFileDownSuc = false;
    public volatile boolean isSendStartMonitor = false;
    /**
     * Stays null until a writer stores a path, so readers must check for null first.
     */
    public volatile String localPath = null;
    /**
     * Starts at -1, which no list index can equal, so code that indexes with it must test for that
     * value first.
     */
    public int playIndex = -1;
    public boolean isbackup = false;
    /**
     * Starts as PlayMode.UNKNOW until a writer decides between video and image.
     */
    public int playMode = PlayMode.UNKNOW;
    /**
     * These four lists start empty rather than null, unlike the lists inside InLine and Linear,
     * and are separate objects from them, so filling one does not touch the parsed creative's
     * lists.
     */
    public List<InLine.Creative.Linear.TrackingEvent> trackingEvents = new ArrayList<>();
    public List<InLine.Creative.Linear.ClickThrough> videoClicks = new ArrayList<>();
    public List<InLine.Creative.Linear.ClickTracking> clickTrackings = new ArrayList<>();
    public List<String> impressions = new ArrayList<>();
    /**
     * Null until a writer picks one of the Linear's media files.
     */
    public InLine.Creative.Linear.MediaFile currentMediaFile;
    /**
     * Left null by default, unlike the lists above, so readers must null-check before iterating.
     */
    public ArrayList<InLine.Creative.Linear.CreativeExtension.Macro> macros;

    /**
     * Every field keeps its declared default; the parsed parts arrive through Builder, which calls
     * this constructor.
     */
    public VastAdInfo() {
    }

    public String getId() {
        return id;
    }

    public InLine getInLine() {
        return inLine;
    }

    public InLine.Creative.Linear.Wrapper getWrapper() {
        return wrapper;
    }

    public int getOrder() {
        return order;
    }

    public VastAdInfo getThirdAdInfo() {
        return thirdAdInfo;
    }

    /**
     * Stores the reference as given with no copy or check, so passing this ad itself makes a link
     * back to itself.
     */
    public void setThirdAdInfo(VastAdInfo thirdAdInfo) {
        this.thirdAdInfo = thirdAdInfo;
    }

    public VastAdInfo getBackupAd() {
        return backupAd;
    }

    /**
     * Stores the reference as given, so later changes to that backup are seen through this link.
     */
    public void setBackupAd(VastAdInfo backupAd) {
        this.backupAd = backupAd;
    }

    public String getNoAdReturnNoticeUrl() {
        return noAdReturnNoticeUrl;
    }

    /**
     * Writes the same public field that callers may also set directly, so the two ways are
     * interchangeable.
     */
    public void setNoAdReturnNoticeUrl(String noAdReturnNoticeUrl) {
        this.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
    }

    /** Which part of the ad element came first. */
    public static final class AdOrder {
        public static final int INLINE_FIRST = 0;
        public static final int WRAPPER_FIRST = 1;

        private AdOrder() {
        }
    }

    /** What the ad shows. */
    public static final class PlayMode {
        /**
         * UNKNOW is the constant's real spelling; -1 is the value playMode starts with.
         */
        public static final int UNKNOW = -1;
        public static final int VIDEO = 0;
        public static final int IMAGE = 1;

        private PlayMode() {
        }
    }

    /**
     * Creates its VastAdInfo once, when the builder is made; every setter writes into that one
     * object and getAd returns it, not a copy, so setters called after getAd still change the ad
     * already handed out, and one builder always builds one shared ad.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = -905726772460791580L;
        private final VastAdInfo ad = new VastAdInfo();

        public VastAdInfo getAd() {
            return ad;
        }

        /**
         * Returns this so calls chain; null is stored as given.
         */
        public Builder setId(String id) {
            ad.id = id;
            return this;
        }

        public Builder setInLine(InLine inLine) {
            ad.inLine = inLine;
            return this;
        }

        public Builder setWrapper(InLine.Creative.Linear.Wrapper wrapper) {
            ad.wrapper = wrapper;
            return this;
        }

        /**
         * Stores any int with no check against the AdOrder values.
         */
        public Builder setOrder(int order) {
            ad.order = order;
            return this;
        }
    }

    /**
     * The single impression and the impressions list are separate fields, each set on its own;
     * nothing here keeps them in step.
     */
    public static class InLine implements Serializable {
        private static final long serialVersionUID = 8344672176382397086L;
        String adSystem;
        String adTitle;
        String impression;
        /**
         * These lists stay null until the builder sets them, so every getter below may return
         * null.
         */
        List<String> impressions;
        List<Creative> creatives;
        List<Creative.Linear.Extension> extensions;

        public String getAdSystem() {
            return adSystem;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public String getImpression() {
            return impression;
        }

        /**
         * Hands back the stored list itself, so a caller that edits it changes this InLine.
         */
        public List<String> getImpressions() {
            return impressions;
        }

        public List<Creative> getCreatives() {
            return creatives;
        }

        public List<Creative.Linear.Extension> getExtensions() {
            return extensions;
        }

        /**
         * Same pattern as the outer Builder: one InLine made up front, written by each setter and
         * returned by getInLine without copying.
         */
        public static class Builder implements Serializable {
            private static final long serialVersionUID = 8344672176382397085L;
            private final InLine inLine = new InLine();

            public InLine getInLine() {
                return inLine;
            }

            public Builder setAdSystem(String adSystem) {
                inLine.adSystem = adSystem;
                return this;
            }

            public Builder setAdTitle(String adTitle) {
                inLine.adTitle = adTitle;
                return this;
            }

            public Builder setImpression(String impression) {
                inLine.impression = impression;
                return this;
            }

            /**
             * Keeps the caller's list reference, so edits to that list after this call still show
             * through getImpressions.
             */
            public Builder setImpressions(List<String> impressions) {
                inLine.impressions = impressions;
                return this;
            }

            public Builder setCreatives(List<Creative> creatives) {
                inLine.creatives = creatives;
                return this;
            }

            public Builder setExtensions(List<Creative.Linear.Extension> extensions) {
                inLine.extensions = extensions;
                return this;
            }
        }

        /**
         * One creative of an ad; its sequence is kept as a string and is never parsed here.
         */
        public static class Creative implements Serializable {
            private static final long serialVersionUID = 5242180540824418132L;
            String sequence;
            /**
             * Null when the creative was built without a Linear.
             */
            Linear linear;

            public String getSequence() {
                return sequence;
            }

            public Linear getLinear() {
                return linear;
            }

            public static class Builder implements Serializable {
                private static final long serialVersionUID = 5242180540824418131L;
                private final Creative creative = new Creative();

                public Creative getCreative() {
                    return creative;
                }

                /**
                 * Returns this so calls chain; a second call replaces the earlier Linear.
                 */
                public Builder setLinear(Linear linear) {
                    creative.linear = linear;
                    return this;
                }

                public Builder setSequence(String sequence) {
                    creative.sequence = sequence;
                    return this;
                }
            }

            /**
             * The linear part of a creative; duration stays a string, so any conversion to a
             * number happens in its readers, and each list is null until set.
             */
            public static class Linear implements Serializable {
                private static final long serialVersionUID = 6347180024470497865L;
                String duration;
                List<TrackingEvent> trackingEvents;
                List<ClickThrough> videoClicks;
                List<ClickTracking> clickTrackings;
                List<MediaFile> mediaFiles;
                List<CreativeExtension> creativeExtensions;

                public String getDuration() {
                    return duration;
                }

                public List<TrackingEvent> getTrackingEvents() {
                    return trackingEvents;
                }

                public List<ClickThrough> getVideoClicks() {
                    return videoClicks;
                }

                public List<ClickTracking> getClickTrackings() {
                    return clickTrackings;
                }

                public List<MediaFile> getMediaFiles() {
                    return mediaFiles;
                }

                public List<CreativeExtension> getCreativeExtensions() {
                    return creativeExtensions;
                }

                public static class Builder implements Serializable {
                    private static final long serialVersionUID = 6347180024470497864L;
                    /**
                     * Built once per builder and returned by getLinear without copying.
                     */
                    private final Linear linear = new Linear();

                    public Linear getLinear() {
                        return linear;
                    }

                    public Builder setDuration(String duration) {
                        linear.duration = duration;
                        return this;
                    }

                    public Builder setTrackingEvents(List<TrackingEvent> trackingEvents) {
                        linear.trackingEvents = trackingEvents;
                        return this;
                    }

                    public Builder setVideoClicks(List<ClickThrough> videoClicks) {
                        linear.videoClicks = videoClicks;
                        return this;
                    }

                    public Builder setClickTrackings(List<ClickTracking> clickTrackings) {
                        linear.clickTrackings = clickTrackings;
                        return this;
                    }

                    public Builder setMediaFiles(List<MediaFile> mediaFiles) {
                        linear.mediaFiles = mediaFiles;
                        return this;
                    }

                    public Builder setCreativeExtensions(List<CreativeExtension> creativeExtensions) {
                        linear.creativeExtensions = creativeExtensions;
                        return this;
                    }
                }

                /** A VAST Wrapper: the address of the third party's ad, with our own tracking. */
                public static class Wrapper implements Serializable {
                    private static final long serialVersionUID = 7348230419822738121L;
                    String adSystem;
                    /**
                     * The tag uri is stored as plain text; nothing in this class fetches or checks
                     * it.
                     */
                    String vastAdTagUri;
                    List<String> impressions;
                    /**
                     * Inside this nesting Creative resolves to InLine.Creative and Extension to
                     * Linear.Extension, the same types InLine uses, so both parts can be read the
                     * same way.
                     */
                    List<Creative> creatives;
                    List<Extension> extensions;

                    public String getAdSystem() {
                        return adSystem;
                    }

                    public String getVastAdTagUri() {
                        return vastAdTagUri;
                    }

                    public List<String> getImpressions() {
                        return impressions;
                    }

                    public List<Creative> getCreatives() {
                        return creatives;
                    }

                    public List<Extension> getExtensions() {
                        return extensions;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 7348230419822738122L;
                        private final Wrapper wrapper = new Wrapper();

                        public Wrapper getWrapper() {
                            return wrapper;
                        }

                        public Builder setAdSystem(String adSystem) {
                            wrapper.adSystem = adSystem;
                            return this;
                        }

                        public Builder setVastAdTagUri(String vastAdTagUri) {
                            wrapper.vastAdTagUri = vastAdTagUri;
                            return this;
                        }

                        public Builder setImpressions(List<String> impressions) {
                            wrapper.impressions = impressions;
                            return this;
                        }

                        public Builder setCreatives(List<Creative> creatives) {
                            wrapper.creatives = creatives;
                            return this;
                        }

                        public Builder setExtensions(List<Extension> extensions) {
                            wrapper.extensions = extensions;
                            return this;
                        }
                    }
                }

                public static class TrackingEvent implements Serializable {
                    private static final long serialVersionUID = 1564442104637279051L;
                    public static final String START = "start";
                    public static final String FIRST_QUARTILE = "firstQuartile";
                    public static final String MID_POINT = "midpoint";
                    public static final String THIRD_QUARTILE = "thirdQuartile";
                    public static final String COMPLETE = "complete";
                    public static final String CLICK = "click";
                    /**
                     * event is set only through the builder, while tracking also has a public
                     * setter, so a built event's url can be replaced later but its kind cannot;
                     * event is a free string compared with the constants above by value.
                     */
                    String event;
                    String tracking;

                    public String getEvent() {
                        return event;
                    }

                    public String getTracking() {
                        return tracking;
                    }

                    /**
                     * Replaces the url in place on the shared object, so every list holding this
                     * TrackingEvent sees the change.
                     */
                    public void setTracking(String tracking) {
                        this.tracking = tracking;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 7028826735682707802L;
                        private final TrackingEvent trackingEvent = new TrackingEvent();

                        public TrackingEvent getTrackingEvent() {
                            return trackingEvent;
                        }

                        public Builder setEvent(String event) {
                            trackingEvent.event = event;
                            return this;
                        }

                        public Builder setTracking(String tracking) {
                            trackingEvent.tracking = tracking;
                            return this;
                        }
                    }
                }

                /**
                 * Holds one click-through url with no setter outside the builder, so it is fixed
                 * once built.
                 */
                public static class ClickThrough implements Serializable {
                    private static final long serialVersionUID = -564346368391647543L;
                    String clickThroughUrl;

                    public String getClickThroughUrl() {
                        return clickThroughUrl;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 1201274972810305909L;
                        private final ClickThrough clickThrough = new ClickThrough();

                        public ClickThrough getClickThrough() {
                            return clickThrough;
                        }

                        public Builder setClickThroughUrl(String clickThroughUrl) {
                            clickThrough.clickThroughUrl = clickThroughUrl;
                            return this;
                        }
                    }
                }

                public static class ClickTracking implements Serializable {
                    private static final long serialVersionUID = -6483546863296923727L;
                    String clickTrackingUrl;

                    public String getClickTrackingUrl() {
                        return clickTrackingUrl;
                    }

                    /**
                     * Unlike ClickThrough, this url can be rewritten after building, and the
                     * change shows wherever this object is referenced.
                     */
                    public void setClickTrackingUrl(String clickTrackingUrl) {
                        this.clickTrackingUrl = clickTrackingUrl;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 1201274972810305910L;
                        private final ClickTracking clickTracking = new ClickTracking();

                        public ClickTracking getClickTracking() {
                            return clickTracking;
                        }

                        public Builder setClickTrackingUrl(String clickTrackingUrl) {
                            clickTracking.clickTrackingUrl = clickTrackingUrl;
                            return this;
                        }
                    }
                }

                /**
                 * type and url are public, so they can be changed directly without the builder;
                 * width and height read 0 and maintainAspectRatio false when never set.
                 */
                public static class MediaFile implements Serializable {
                    private static final long serialVersionUID = -5364141951329799370L;
                    String delivery;
                    int height;
                    String id;
                    boolean maintainAspectRatio;
                    public String type;
                    public String url;
                    int width;

                    public String getDelivery() {
                        return delivery;
                    }

                    public int getHeight() {
                        return height;
                    }

                    public String getId() {
                        return id;
                    }

                    public boolean getMaintainAspectRatio() {
                        return maintainAspectRatio;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 5399793826181093909L;
                        /**
                         * One MediaFile per builder, returned by getMediaFile without copying.
                         */
                        private final MediaFile mediaFile = new MediaFile();

                        public MediaFile getMediaFile() {
                            return mediaFile;
                        }

                        public Builder setDelivery(String delivery) {
                            mediaFile.delivery = delivery;
                            return this;
                        }

                        public Builder setHeight(int height) {
                            mediaFile.height = height;
                            return this;
                        }

                        public Builder setId(String id) {
                            mediaFile.id = id;
                            return this;
                        }

                        public Builder setMaintainAspectRatio(boolean maintainAspectRatio) {
                            mediaFile.maintainAspectRatio = maintainAspectRatio;
                            return this;
                        }

                        public Builder setType(String type) {
                            mediaFile.type = type;
                            return this;
                        }

                        public Builder setUrl(String url) {
                            mediaFile.url = url;
                            return this;
                        }

                        public Builder setWidth(int width) {
                            mediaFile.width = width;
                            return this;
                        }
                    }
                }

                /** The ad element's Extensions: backup ads to play when this one fails. */
                public static class Extension implements Serializable {
                    private static final long serialVersionUID = -7771833349946586705L;
                    /**
                     * Each backup is a whole VastAdInfo with its own parts and extensions, so
                     * backups can nest to any depth; null until set.
                     */
                    List<VastAdInfo> backupAdList;

                    public List<VastAdInfo> getBackupAdList() {
                        return backupAdList;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = -6235725237512459217L;
                        private final Extension extension = new Extension();

                        public Extension getExtension() {
                            return extension;
                        }

                        public Builder setBackupAdList(List<VastAdInfo> backupAdList) {
                            extension.backupAdList = backupAdList;
                            return this;
                        }
                    }
                }

                /**
                 * Apart from macros, which has a public setter, every field is written only
                 * through the nested Builder; unset numbers read 0, flags false and strings null.
                 */
                public static class CreativeExtension implements Serializable {
                    private static final long serialVersionUID = -6384924597850108830L;
                    ArrayList<Macro> macros;
                    int ignoreAdvert;
                    boolean ignoreDuration;
                    boolean isOraAd;
                    String noAdReturnNoticeUrl;
                    int owner;
                    String positionId;
                    String sdkExtension;
                    String sdkMonitor;
                    int ui;
                    String wrapperBackupNoticeUrl;
                    String wrapperFillNoticeUrl;
                    boolean mute;
                    boolean thirdPartyCreative;

                    /** A macro in the third party's urls and its replacement (name is a regex). */
                    public static class Macro implements Serializable {
                        private static final long serialVersionUID = 3719275493841650372L;
                        /**
                         * Plain public fields with no builder; both are null on a fresh Macro.
                         */
                        public String name;
                        public String value;
                    }

                    public ArrayList<Macro> getMacros() {
                        return macros;
                    }

                    /**
                     * Stores the list reference, replacing whatever the builder set.
                     */
                    public void setMacros(ArrayList<Macro> macros) {
                        this.macros = macros;
                    }

                    public int getIgnoreAdvert() {
                        return ignoreAdvert;
                    }

                    public boolean getIgnoreDuration() {
                        return ignoreDuration;
                    }

                    public boolean isOraAd() {
                        return isOraAd;
                    }

                    public String getNoAdReturnNoticeUrl() {
                        return noAdReturnNoticeUrl;
                    }

                    public int getOwner() {
                        return owner;
                    }

                    public String getPositionId() {
                        return positionId;
                    }

                    public String getSdkExtension() {
                        return sdkExtension;
                    }

                    public String getSdkMonitor() {
                        return sdkMonitor;
                    }

                    public int getUi() {
                        return ui;
                    }

                    public String getWrapperBackupNoticeUrl() {
                        return wrapperBackupNoticeUrl;
                    }

                    public String getWrapperFillNoticeUrl() {
                        return wrapperFillNoticeUrl;
                    }

                    public boolean getMute() {
                        return mute;
                    }

                    public boolean getThirdPartyCreative() {
                        return thirdPartyCreative;
                    }

                    /**
                     * Writes straight into one CreativeExtension made with the builder;
                     * getCreativeExtension returns that object, so later setters change it too.
                     */
                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = -6708252744141940700L;
                        private final CreativeExtension creativeExtension = new CreativeExtension();

                        public CreativeExtension getCreativeExtension() {
                            return creativeExtension;
                        }

                        /**
                         * Keeps the caller's ArrayList reference rather than copying it.
                         */
                        public Builder setMacros(ArrayList<Macro> macros) {
                            creativeExtension.macros = macros;
                            return this;
                        }

                        public Builder setIgnoreAdvert(int ignoreAdvert) {
                            creativeExtension.ignoreAdvert = ignoreAdvert;
                            return this;
                        }

                        public Builder setIgnoreDuration(boolean ignoreDuration) {
                            creativeExtension.ignoreDuration = ignoreDuration;
                            return this;
                        }

                        public Builder setIsOraAd(boolean isOraAd) {
                            creativeExtension.isOraAd = isOraAd;
                            return this;
                        }

                        public Builder setNoAdReturnNoticeUrl(String noAdReturnNoticeUrl) {
                            creativeExtension.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
                            return this;
                        }

                        public Builder setOwner(int owner) {
                            creativeExtension.owner = owner;
                            return this;
                        }

                        public Builder setPositionId(String positionId) {
                            creativeExtension.positionId = positionId;
                            return this;
                        }

                        public Builder setSdkExtension(String sdkExtension) {
                            creativeExtension.sdkExtension = sdkExtension;
                            return this;
                        }

                        public Builder setSdkMonitor(String sdkMonitor) {
                            creativeExtension.sdkMonitor = sdkMonitor;
                            return this;
                        }

                        public Builder setUi(int ui) {
                            creativeExtension.ui = ui;
                            return this;
                        }

                        public Builder setWrapperBackupNoticeUrl(String wrapperBackupNoticeUrl) {
                            creativeExtension.wrapperBackupNoticeUrl = wrapperBackupNoticeUrl;
                            return this;
                        }

                        public Builder setWrapperFillNoticeUrl(String wrapperFillNoticeUrl) {
                            creativeExtension.wrapperFillNoticeUrl = wrapperFillNoticeUrl;
                            return this;
                        }

                        public Builder setMute(boolean mute) {
                            creativeExtension.mute = mute;
                            return this;
                        }

                        public Builder setThirdPartyCreative(boolean thirdPartyCreative) {
                            creativeExtension.thirdPartyCreative = thirdPartyCreative;
                            return this;
                        }
                    }
                }
            }
        }
    }
}

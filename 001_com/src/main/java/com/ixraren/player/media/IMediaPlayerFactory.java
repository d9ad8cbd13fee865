package com.ixraren.player.media;

import com.ixraren.base.factory.IFactory;

import java.util.Map;

/**
 * Engine factory: scores how well it can play a uri and builds the player with its extensions.
 */
public interface IMediaPlayerFactory extends IFactory<IMediaPlayerFactory> {

    public static final int MAX_QUALITY = 10;

    public static final String MEDIA_CAP_MAIN =
        "com.ixraren.player.MAIN";

    /// Static caps.

    String[] getStaticCaps();

    boolean hasStaticCap(String cap);

    /**
     * get quality of value 0 ~ MAX_QUALITY
     */
    int getCapQuality(String cap);


    // Play

    /**
     * probe a good score
     */
    int probe(String uri, Map<String, String> headers);

    /**
     * probe a good score
     * @param mine MAY NULL
     */
    int probe(String uri, String mine);

    android.media.MediaPlayer create();

    MediaExtensions getExtensions(android.media.MediaPlayer player);
}

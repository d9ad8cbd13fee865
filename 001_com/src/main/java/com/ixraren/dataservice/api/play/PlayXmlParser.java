package com.ixraren.dataservice.api.play;

import com.ixraren.dataservice.entity.play.PlayObj;

/**
 * Parses the play xml with the SDK's parser into the data service's PlayObj.
 */
public class PlayXmlParser {
    public PlayObj parseXml(String xml) {
        com.ixraren.ottplayer.entity.play.PlayObj play = new com.ixraren.ottplayer.utils.PlayXmlParser().parseXml(xml);
        return play == null ? null : new PlayObj(play);
    }
}

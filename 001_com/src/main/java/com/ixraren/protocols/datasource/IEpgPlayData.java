/*
 * Fetches a video's play data and turns it into an EpgDataSourceBuilderImpl ready for the player.
 * Each failure kind is its own checked exception, so callers can tell a failed request from a
 * missing or invalid play xml, a payment block or a parse error.
 */
package com.ixraren.protocols.datasource;

import com.ixraren.protocols.datasource.impl.EpgDataSourceBuilderImpl;
import com.ixraren.protocols.exception.DataServiceException;
import com.ixraren.protocols.exception.PlayXmlInvalidException;
import com.ixraren.protocols.exception.PlayXmlNullException;
import com.ixraren.protocols.exception.UserPaymentException;
import com.ixraren.protocols.exception.XmlParseException;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.HashMap;

/**
 * Fetches the play data of a video and turns it into a builder for the player.
 */
public interface IEpgPlayData {
    /**
     * Takes the request parameters, ran, video id, wanted definition, play code and start
     * position; the returned builder still needs build.
     */
    EpgDataSourceBuilderImpl getPlayBuilder(HashMap<String, String> mapParam, String ran, String id,
                                            IPlayer.Definition definition, int playCode, int startPosition)
            throws DataServiceException, PlayXmlInvalidException, PlayXmlNullException, UserPaymentException,
            XmlParseException;
}

package com.ixraren.dataservice.entity.play;

/**
 * Play data parsed from the play xml (see PlayUrlUtils.parsePlayInfoXml); the protocol's
 * UpperPlayObj under the data service's name.
 */
public class UpperPlayObj extends com.ixraren.protocols.databean.epg.bean.UpperPlayObj {
}

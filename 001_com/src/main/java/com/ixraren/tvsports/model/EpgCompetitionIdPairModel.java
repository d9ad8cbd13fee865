/*
 * Reply wrapper whose data is an EpgCompetitionIdPairWrapper holding the id pairs.
 */
package com.ixraren.tvsports.model;

/**
 * The reply pairing content (EPG) competition ids with live-center ids.
 */
public class EpgCompetitionIdPairModel {
    private EpgCompetitionIdPairWrapper data;

    public EpgCompetitionIdPairWrapper getData() {
        return data;
    }
}

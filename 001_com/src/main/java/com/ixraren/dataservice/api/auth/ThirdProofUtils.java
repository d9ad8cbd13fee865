package com.ixraren.dataservice.api.auth;

/**
 * The data service's access to the SDK authentication: hands out the one
 * com.ixraren.ottplayer.api.auth.ThirdProofUtils that does the work.
 */
public class ThirdProofUtils {
    private ThirdProofUtils() {
    }

    public static com.ixraren.ottplayer.api.auth.ThirdProofUtils getThirdProof() {
        return com.ixraren.ottplayer.api.auth.ThirdProofUtils.getThirdProof();
    }
}

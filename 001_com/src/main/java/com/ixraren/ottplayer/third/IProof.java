/*
 * Proof result listener that also serves as a LoadParamListener: loaded parameters are forwarded
 * to pass, so implementers only write pass and onError.
 */
package com.ixraren.ottplayer.third;

import java.util.HashMap;

/**
 * Result of the user proof of ProofController: pass gets the parameters completed with the user
 * type; onError tells why the proof failed.
 */
public interface IProof extends LoadParamListener {
    void pass(Object data);

    void onError(String errorCode, String errorMsg);

    @Override
    default void loadParamSuccess(HashMap<String, String> mParam) {
        pass(mParam);
    }
}

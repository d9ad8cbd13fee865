package com.ixraren.dataservice.entity.play;

/**
 * Play data parsed from the play xml (see PlayUrlUtils.parsePlayInfoXml); the protocol's
 * UpperPlayObj under the data service's name, with the answer's error also as plain fields.
 */
public class UpperPlayObj extends com.ixraren.protocols.databean.epg.bean.UpperPlayObj {
    /** The answer carries an error; then errorCode and errormsg hold it. */
    public boolean isError;
    public int errorCode;
    public String errormsg;

    /** Copies the error (when there is one) into isError, errorCode and errormsg. */
    public void markError() {
        if (error != null) {
            isError = true;
            errorCode = error.code;
            errormsg = error.msg;
        }
    }
}

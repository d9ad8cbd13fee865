/*
 * IOException for content that could not be decoded, keeping a sample of that content; the
 * three-argument form also appends the sample to the message.
 */
package com.ixraren.base.util.network;

import java.io.IOException;

public class UrlSerializeException extends IOException {

    private static final long serialVersionUID = -2918733824689444398L;
    private String mContent;

    UrlSerializeException(String content, String msg) {
        super(msg);
        mContent = content;
    }

    UrlSerializeException(String content, String msg, Exception e) {
        super(msg + ": " + content, e);
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}

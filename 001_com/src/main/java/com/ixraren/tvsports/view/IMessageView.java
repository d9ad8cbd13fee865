/*
 * Callback through which a view receives an error message and retry flag.
 */
package com.ixraren.tvsports.view;

public interface IMessageView {

    void setErrorMsg(String type, String msg, boolean needRetry);
}

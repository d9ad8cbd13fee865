/*
 * Contract for passing an error title, description and numeric type to a view.
 */
package com.ixraren.tvsports.view;

public interface ErrorMessageReceiver {

    void setErrorMsg(String title, String desc, int type);

}

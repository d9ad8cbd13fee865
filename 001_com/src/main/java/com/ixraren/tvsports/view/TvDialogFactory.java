/*
 * Creates a TvAlertDialog with one fixed resource id for seven of the dialog types. Any other
 * type, such as UPDATE, returns null, so callers must check the result.
 */
package com.ixraren.tvsports.view;

import android.content.Context;

public class TvDialogFactory {
    public static TvBaseDialog createDialog(Context context, TvBaseDialog.Type type) {
        TvBaseDialog dialog = null;
        switch (type) {
            case ICON:
            case ICON_TITLE:
            case ICON_TITLE_MSG:
            case TITLE:
            case TITLE_BTN:
            case TITLE_BTNS:
            case TITLE_MSG_BTNS:
                dialog = new TvAlertDialog(context, type, 2130903048);
                break;
            default:
                break;
        }
        return dialog;
    }

}

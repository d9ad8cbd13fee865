/*
 * Caches three TextViews of the error layout, each looked up once by id, so ErrorBinder can set
 * their text on every update.
 */
package com.ixraren.tvsports.sportsui.state;

import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;

class ErrorHolder {
    TextView mErrorMsg;
    TextView mErrorTip;
    TextView mErrCode;

    public ErrorHolder(View view) {
        mErrorMsg = (TextView) view.findViewById(R.id.error_msg);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        mErrCode = (TextView) view.findViewById(R.id.error_code_msg);
    }

}

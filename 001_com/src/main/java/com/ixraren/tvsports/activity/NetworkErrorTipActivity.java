/*
 * Full-screen tip shown when data could not be loaded, with a back button that just finishes it.
 * The static isShowing flag is set in onCreate and cleared in onDestroy. While it is set, showTip
 * returns without starting anything, so repeated calls do not stack tips.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class NetworkErrorTipActivity extends Activity {


    private static boolean isShowing = false;
    TextView errorTipView;

    public static void showTip(Context context, String message) {
        if (isShowing) {
            return;
        } else {
            Intent errorTip = new Intent(context, NetworkErrorTipActivity.class);
            errorTip.putExtra("msg", message);
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
            errorTip.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(errorTip);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contextView = LayoutInflater.from(this).inflate(R.layout.activity_network_error_tip, null);
        SizeUtil.getHelper(this).adapt(contextView);
        setContentView(contextView);
        isShowing = true;

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String errorMsg = getIntent().getStringExtra("msg");

        // A null or empty message shows only the fixed text. A message "X" becomes "X", a
        // full-width comma, and then the fixed text.
        String showErrorMsg = TextUtils.isEmpty(errorMsg) ? "请重进该界面获取数据" : errorMsg + "，请重进该界面获取数据";
        errorTipView = (TextView) findViewById(R.id.error_tip_view);
        errorTipView.setText(showErrorMsg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}

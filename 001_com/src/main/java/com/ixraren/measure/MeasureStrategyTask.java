/*
 * Fetches the measuring strategy with an HTTP GET and forwards it to a Handler. When the
 * response's "code" is 200, it sends what 1 with the "data" object as a JSON string. Otherwise it
 * sends what 2 with no payload, and IO and argument errors also produce what 2.
 */
package com.ixraren.measure;

import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.util.HttpUtils;
import com.ixraren.measure.util.MSLogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureStrategyTask implements Runnable {
    private static final String TAG = MeasureStrategyTask.class.getSimpleName();

    Handler mHandler;
    String urlString;

    public MeasureStrategyTask(Handler mHandler, String urlString) {
        this.mHandler = mHandler;
        this.urlString = urlString;
    }

    @Override
    public void run() {
        try {
            MSLogUtils.error("request strategy url=" + urlString);
            String response = HttpUtils.HttpGet(urlString);
            int code = 0;
            String msg = null;
            JSONObject data = null;
            // Parsing stops at the first missing or ill-typed key, and code and data keep whatever
            // was set before that point. So a missing "msg" alone still allows the success branch,
            // while unparsable text leaves code at 0.
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.getInt("code");
                data = jsonObject.getJSONObject("data");
                msg = jsonObject.getString("msg");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (code == 200 && data != null) {
                Message message = Message.obtain();
                // data is non-null here; a code of 200 with data missing takes the failure
                // branch below.
                message.obj = data.toString();
                message.what = 1;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            } else {
                MSLogUtils.error("request strategy failure,cause is " + msg);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(2);
                }
            }

        } catch (IOException e) {
            MSLogUtils.error("MeasureStrategyTask run exception:" + e.getMessage());
            if (mHandler != null) {
                mHandler.sendEmptyMessage(2);
            }
        } catch (IllegalArgumentException e) {
            MSLogUtils.error("MeasureStrategyTask run exception:" + e.getMessage());
            if (mHandler != null) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }
}

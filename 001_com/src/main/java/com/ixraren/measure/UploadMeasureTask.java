/*
 * Posts a MeasureUploadBody as JSON text to the given URL and tells a Handler the outcome: what 31
 * when the response's "code" is 200, what 32 otherwise.
 */
package com.ixraren.measure;

import android.os.Handler;

import com.ixraren.measure.model.MeasureUploadBody;
import com.ixraren.measure.util.HttpUtils;
import com.ixraren.measure.util.MSLogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadMeasureTask implements Runnable{
    private static final String TAG = UploadMeasureTask.class.getSimpleName();

    private Handler mHandler;
    private MeasureUploadBody body;
    private String url;

    public UploadMeasureTask(Handler mHandler, MeasureUploadBody body, String url) {
        this.mHandler = mHandler;
        this.body = body;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // toJson() is called twice, once for this log line and once for the request body.
            MSLogUtils.error("upload date :" + body.toJson().toString() + "\n url = " + url);
            String response = HttpUtils.HttpPost(url, body.toJson().toString());
            // A response that is not JSON, or that lacks an integer "code", throws JSONException.
            // It is reported as 32, the same as network and argument errors.
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            MSLogUtils.error("post response :" + response);
            if (code == 200) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(31);
                }
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(32);
                }
            }
        } catch (JSONException e) {
            MSLogUtils.error("UploadMeasureTask run exception:" + e.getMessage());
            if (mHandler != null) {
                mHandler.sendEmptyMessage(32);
            }
        } catch (IOException e) {
            MSLogUtils.error("UploadMeasureTask run exception:" + e.getMessage());
            if (mHandler != null) {
                mHandler.sendEmptyMessage(32);
            }
        } catch (IllegalArgumentException e) {
            MSLogUtils.error("UploadMeasureTask run exception:" + e.getMessage());
            if (mHandler != null) {
                mHandler.sendEmptyMessage(32);
            }
        }
    }
}

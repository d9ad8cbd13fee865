/*
 * Posts one push message to the push gateway in the background and reports the result to an
 * optional listener. send wraps the text in a JSON object and starts a PushTask. The task POSTs a
 * form to NetConsts.PushRequestUrl and turns the outcome into a (code, text) pair, which
 * onPostExecute passes to onSendListener on the main thread.
 */
package com.ixraren.tvsports.pushsdk.manager;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.ixraren.tvsports.pushsdk.net.NetConsts;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendManager {

    private final String TAG = getClass().getSimpleName();

    public void send(String IMEI, String pkgName, String msg) {

        // The message reaches the server as a JSON string such as {"msg":"hello"}, not as the raw
        // text.
        JSONObject data = new JSONObject();
        try {
            data.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PushTask task = new PushTask();
        // THREAD_POOL_EXECUTOR lets several sends run in parallel instead of waiting in the
        // default serial queue. The three strings become params[0..2] in doInBackground.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, IMEI, pkgName, data.toString());
    }

    private final class PushTask extends AsyncTask<String, String, Pair<Integer, String>> {

        @Override
        protected Pair<Integer, String> doInBackground(String... params) {

            // 返回码：0表示请求成功
            // 1是服务器返回失败,2是请求发生IO异常
            int code;
            // 返回信息
            Pair<Integer, String> msg = null;

            try {

                String IMEI = params[0];
                String pkgName = params[1];
                String message = params[2];

                // 1.创建OkHttpClient对象
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                        .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                        .readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                // Each task builds its own client with 15-second connect, write and read timeouts.
                // It does not use the shared OkHttpTool client.
                OkHttpClient client = clientBuilder.build();

                // 2. 创建Request.Builder对象,填充数据
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("imeis", IMEI);
                // The package name is sent in the "appflag" form field.
                builder.add("appflag", pkgName);
                builder.add("msg", message);
                RequestBody requestBody = builder.build();
                Request httpRequest = new Request.Builder().url(NetConsts.PushRequestUrl).post(requestBody).build();

                // 3.调用Request发起请求
                Response httpResponse = client.newCall(httpRequest).execute();

                // Success means an HTTP status from 200 to 299. The pair then carries the response
                // body, while other statuses carry only the status message with code 1.
                if (httpResponse.isSuccessful()) {
                    code = 0;
                    String result = httpResponse.body().string();
                    msg = new Pair<>(code, result);
                } else {
                    code = 1;
                    msg = new Pair<>(code, httpResponse.message());
                }
            } catch (IOException e) {
                // Only IOException is caught here, and it gives code 2 with the exception message.
                // Timeouts from the client above arrive on this path.
                code = 2;
                e.printStackTrace();
                msg = new Pair<>(code, e.getMessage());
            }

            return msg;
        }

        @Override
        protected void onPostExecute(Pair<Integer, String> s) {
            super.onPostExecute(s);

            Log.d(TAG, "send success");
            // Runs on the main thread. The listener is read when the task finishes, so a listener
            // set after send() was called still gets the result.
            if (onSendListener != null)
                onSendListener.onSend(s);
        }
    }

    public OnSendListener onSendListener;

    public interface OnSendListener {
        /**
         * 请求结束后回调
         *
         * @param msg 返回码与返回信息
         */
        void onSend(Pair<Integer, String> msg);
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

}

// Stand-in for the closed APM SDK's callback hook for OkHttp 2: records the answer (or the
// failure) of an enqueued call, then hands it on.
package com.mivaro.statistics.tools.b;

import com.mivaro.statistics.tools.ErrorReporter;
import com.mivaro.statistics.tools.c.StatisticsManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.SNCall;

import java.io.IOException;

public class SNCallback implements Callback {

    private final SNCall call;
    private final Callback callback;

    public SNCallback(SNCall call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ErrorReporter.report(StatisticsManager.getInstance().getEntry(), e);
        StatisticsManager.getInstance().markError();
        StatisticsManager.getInstance().finish();
        callback.onFailure(request, e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        callback.onResponse(call.setResponse(response));
    }
}

// Stand-in for the closed APM SDK's response rebuild for OkHttp 2: builds the response with the
// given body.
package com.mivaro.statistics.tools.b;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

public class SNResponseBuilder {

    private final Response.Builder builder;

    public SNResponseBuilder(Response.Builder builder) {
        this.builder = builder;
    }

    public SNResponseBuilder body(ResponseBody body) {
        builder.body(body);
        return this;
    }

    public Response build() {
        return builder.build();
    }
}

package com.ixraren.base.util.network;

import android.net.Uri;

import java.io.File;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @ClassName: FileResponseBuilder
 */
class FileResponseBuilder extends Response.Builder {

    private Request mRequest;

    public FileResponseBuilder(Request request){
        mRequest = request;
    }

    @Override
    public Response build() {
        protocol(Protocol.HTTP_1_0);
        request(mRequest);
        // Only the URL path is used; scheme, host and query are ignored when locating the file.
        File file = new File(Uri.parse(mRequest.url().toString()).getPath());
        // A missing file gives a 404 response with an empty body instead of throwing; callers close
        // a failed response, which OkHttp refuses for one with no body.
        if (file.exists()) {
            code(200);
            message("OK");
            body(new FileResponseBody(file));
        } else {
            code(404);
            message("Not Found");
            body(ResponseBody.create(null, new byte[0]));
        }
        return super.build();
    }

}

package com.ixraren.base.util.network;

import android.net.Uri;

import java.io.File;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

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
        // A missing file gives a 404 response with no body instead of throwing.
        if (file.exists()) {
            code(200);
            body(new FileResponseBody(file));
        } else {
            code(404);
        }
        return super.build();
    }

}

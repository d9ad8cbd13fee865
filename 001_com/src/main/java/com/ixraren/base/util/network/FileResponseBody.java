/*
 * Wraps a File as an OkHttp response body. The length is the file's size when asked, the content
 * type is null, and each source() call buffers a new FileSource.
 */
package com.ixraren.base.util.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * @ClassName: FileResponseBody
 */
class FileResponseBody extends ResponseBody {

    private File mFile;

    FileResponseBody(File file){
        mFile = file;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new FileSource(mFile));
    }

}

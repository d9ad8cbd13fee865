package com.ixraren.base.util.network;

import java.io.File;

import okhttp3.ab;
import okhttp3.u;

import okio.e;
import okio.k;

/**
 * @ClassName: FileResponseBody
 */
class FileResponseBody extends ab {

    private File mFile;

    FileResponseBody(File file){
        mFile = file;
    }

    @Override
    public u contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        // Measured when called, so a file that changes after the response is built reports its
        // current length.
        return mFile.length();
    }

    @Override
    public e source() {
        // Each call opens a new FileSource over the same file.
        return k.a(new FileSource(mFile));
    }

}

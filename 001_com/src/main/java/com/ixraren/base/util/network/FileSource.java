package com.ixraren.base.util.network;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.c;
import okio.q;
import okio.r;

/**
 * @ClassName: FileSource
 */
class FileSource implements q {

    private File mFile;
    private FileInputStream mIn;

    public FileSource(File file){
        mFile = file;
    }

    @Override
    public void close() throws IOException {
        if (mIn != null) mIn.close();
    }

    @Override
    public long read(c sink, long byteCount) {
        try {
            
            if(mIn == null){
                // Opened lazily on the first read, so a body that is never read never opens the
                // file; close() skips a stream never opened.
                mIn = new FileInputStream(mFile);
            }

            // Buffer size before the read, used to count bytes copied if the file ends early.
            long before = sink.a();
            try {
                sink.a(mIn,byteCount);
            } catch (EOFException e){
                // End of file: -1 when nothing was copied, else the partial count, e.g. 120 bytes
                // left on a 8192 request returns 120.
                return sink.a() == before ? -1 : sink.a() - before;
            }
            // A read that did not hit end of file filled the full requested count.
            return  byteCount;
        } catch (Throwable t) {
            // Lets checked exceptions such as FileNotFoundException leave a method that declares
            // none.
            throw sneakyRethrow(t);
        }
    }

    @Override
    public r timeout() {
        return null;
    }
    
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T{
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged; the
        // return type only lets callers write "throw".
        throw (T) t;
    }

}

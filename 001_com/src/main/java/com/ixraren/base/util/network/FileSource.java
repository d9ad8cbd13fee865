/*
 * Reads a file as an Okio Source. It opens the FileInputStream on the first read and reuses it
 * until close, and each read fills the sink with up to byteCount bytes.
 */
package com.ixraren.base.util.network;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * @ClassName: FileSource
 */
class FileSource implements Source {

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
    public long read(Buffer sink, long byteCount) {
        try {
            
            if(mIn == null){
                mIn = new FileInputStream(mFile);
            }

            long before = sink.size();
            try {
                sink.readFrom(mIn,byteCount);
            } catch (EOFException e){
                // A short read ends in EOFException, and the sink's growth gives the count: 300 of
                // 1000 bytes returns 300, and none returns -1.
                return sink.size() == before ? -1 : sink.size() - before;
            }
            return  byteCount;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    @Override
    public Timeout timeout() {
        return null;
    }
    
    /**
     * Throws any Throwable unchecked, letting read pass I/O errors out without declaring them.
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T{
        throw (T) t;
    }

}

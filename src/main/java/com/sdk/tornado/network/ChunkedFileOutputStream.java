package com.sdk.tornado.network;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChunkedFileOutputStream extends FileOutputStream {
    // number of bytes of the current chunk still to be written
    private int remainBytes = 0;
    // the start of a size line that an earlier write ended in
    private String sizeLine = "";

    public ChunkedFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public ChunkedFileOutputStream(FileDescriptor fd) {
        super(fd);
    }

    public ChunkedFileOutputStream(String filename) throws FileNotFoundException {
        super(filename);
    }

    public ChunkedFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
    }

    public ChunkedFileOutputStream(String filename, boolean append) throws FileNotFoundException {
        super(filename, append);
    }

    int getHexInt(byte[] buffer, int offset, int len) { // helper function
        return Integer.valueOf((sizeLine + new String(buffer, offset, len)).trim(), 16);
    }

    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException {
        int length = 0;
        while (len > 0) {
            if (remainBytes == 0) {
                // skip the line break that ends the data of the previous chunk.
                if (sizeLine.length() == 0 && (buffer[offset] == '\r' || buffer[offset] == '\n')) {
                    offset++;
                    len--;
                    continue;
                }
                // read the hex size line of the next chunk.
                int i = offset;
                for (; i < offset + len; i++) {
                    if (buffer[i] == '\n') {
                        length = getHexInt(buffer, offset, i - offset);
                        sizeLine = "";
                        len -= i - offset;
                        offset = i;
                        if (length == 0) { // if the new chunk size is 0 then the
                            // transfer is finished. close the file
                            // and return.
                            this.close();
                            return;
                        }
                        break;
                    }
                }
                // keep a size line that has no newline yet for the next write.
                if (i == offset + len) {
                    sizeLine += new String(buffer, offset, len);
                    return;
                }
                // strip off the newline that ends the size line.
                offset++;
                len--;

                if (len > length) {
                    super.write(buffer, offset, length);
                    offset += length;
                    len -= length;
                    continue;
                }
                super.write(buffer, offset, len);
                remainBytes = length - len;
                return;
            }

            // write as many bytes of the current chunk as are available.
            if (remainBytes >= len) {
                super.write(buffer, offset, len);
                remainBytes -= len;

                len = 0;
            } else {
                super.write(buffer, offset, remainBytes);

                offset += remainBytes;
                len -= remainBytes;
                remainBytes = 0;
            }
        }
    }
}

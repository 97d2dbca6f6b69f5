/*
 * Serves reads from an in-memory byte array by copying the requested range into the buffer.
 */
package com.solberix.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads an array of bytes.
 */
public class BytesInput extends AbstractInput {

    private final byte[] bytes;

    public BytesInput(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    protected void read(ByteBuffer buffer, long position) throws IOException {
        int size = buffer.remaining();
        // The whole range is checked before copying, so a read past the end throws EOFException
        // and fills nothing; with 10 bytes, reading 4 at position 8 fails because 12 > 10.
        if (position < 0 || position + size > bytes.length) {
            throw new EOFException("bytes end at " + bytes.length);
        }
        buffer.put(bytes, (int) position, size);
    }

    @Override
    public long getLength() {
        return bytes.length;
    }

    @Override
    public String getPath() {
        return "bytes[" + bytes.length + "]";
    }

    @Override
    public void close() {
        // nothing to release
    }
}

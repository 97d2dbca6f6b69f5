/*
 * Reads a local file through the FileChannel of a read-only RandomAccessFile, using positioned
 * channel reads, so the channel's own position is never moved.
 */
package com.solberix.io;

import com.solberix.exception.DSIOException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads a local file.
 */
public class LocalInput extends AbstractInput {

    private final File file;

    private final RandomAccessFile randomAccessFile;

    private final FileChannel channel;

    public LocalInput(File file) {
        this.file = file;
        try {
            // An opening failure is rethrown as the unchecked DSIOException, so the constructor
            // declares no IOException.
            this.randomAccessFile = new RandomAccessFile(file, "r");
        } catch (IOException e) {
            throw new DSIOException("can not open " + file.getPath(), e);
        }
        this.channel = randomAccessFile.getChannel();
    }

    public LocalInput(String path) {
        this(new File(path));
    }

    @Override
    protected void read(ByteBuffer buffer, long position) throws IOException {
        long pos = position;
        // A channel read may return fewer bytes than asked, so the loop repeats at the advanced
        // position until the buffer is full; -1 means the file ended first.
        while (buffer.hasRemaining()) {
            int n = channel.read(buffer, pos);
            if (n < 0) {
                throw new EOFException(file.getPath() + " ends at " + pos);
            }
            pos += n;
        }
    }

    @Override
    public long getLength() {
        try {
            return channel.size();
        } catch (IOException e) {
            throw new DSIOException("can not read the size of " + file.getPath(), e);
        }
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public void close() throws IOException {
        // Closing the file also closes its channel.
        randomAccessFile.close();
    }
}

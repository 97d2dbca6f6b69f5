/*
 * Writes typed values to a local file through a buffered DataOutputStream, whose big-endian layout
 * is what AbstractInput decodes. Opening replaces any existing content of the file. Buffered bytes
 * reach the file only when the buffer fills or on close, which flushes them.
 */
package com.solberix.io;

import com.solberix.exception.DSIOException;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a local file from its start; the parent folders are made when missing.
 */
public class LocalOutput implements Output {

    private final File file;

    private final DataOutputStream out;

    public LocalOutput(File file) {
        this.file = file;
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                // If the folders cannot be made, opening the stream below fails and its
                // IOException is rethrown as DSIOException.
                parent.mkdirs();
            }
            this.out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        } catch (IOException e) {
            throw new DSIOException("can not write " + file.getPath(), e);
        }
    }

    public LocalOutput(String path) {
        this(new File(path));
    }

    @Override
    public void writeByte(int value) throws IOException {
        out.writeByte(value);
    }

    @Override
    public void writeShort(int value) throws IOException {
        out.writeShort(value);
    }

    @Override
    public void writeInt(int value) throws IOException {
        out.writeInt(value);
    }

    @Override
    public void writeLong(long value) throws IOException {
        out.writeLong(value);
    }

    @Override
    public void writeFloat(float value) throws IOException {
        out.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) throws IOException {
        out.writeDouble(value);
    }

    @Override
    public void writeBool(boolean value) throws IOException {
        // One byte, 1 or 0, which readBool reads back as non-zero or zero.
        out.writeByte(value ? 1 : 0);
    }

    @Override
    public void writeString(String value) throws IOException {
        if (value == null) {
            // The -1 marks null, so readString returns null rather than an empty string.
            out.writeInt(-1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The prefix counts UTF-8 bytes, not chars: "é" is one char but writes the length 2.
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    @Override
    public void writeBytes(byte[] bytes) throws IOException {
        // Raw bytes with no length prefix, so the reader must know how many to read.
        out.write(bytes);
    }

    @Override
    public void writeBytes(byte[] bytes, int offset, int length) throws IOException {
        out.write(bytes, offset, length);
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}

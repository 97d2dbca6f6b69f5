/*
 * Adapts an Output to java.io.DataOutput by forwarding each call to the matching Output write;
 * calls with no direct counterpart are built from byte and short writes.
 */
package com.solberix.io;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Hands an {@link Output} on as a {@link DataOutput}, so that bitmaps can serialize themselves into it.
 */
public class RoaringDataOutput implements DataOutput {

    private final Output output;

    public RoaringDataOutput(Output output) {
        this.output = output;
    }

    @Override
    public void write(int b) throws IOException {
        output.writeByte(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        output.writeBytes(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        output.writeBytes(b, off, len);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        output.writeBool(v);
    }

    @Override
    public void writeByte(int v) throws IOException {
        output.writeByte(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        output.writeShort(v);
    }

    @Override
    public void writeChar(int v) throws IOException {
        // A char is written as its 16-bit value.
        output.writeShort(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        output.writeInt(v);
    }

    @Override
    public void writeLong(long v) throws IOException {
        output.writeLong(v);
    }

    @Override
    public void writeFloat(float v) throws IOException {
        output.writeFloat(v);
    }

    @Override
    public void writeDouble(double v) throws IOException {
        output.writeDouble(v);
    }

    @Override
    public void writeBytes(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Keeps only the low byte of each char, so a char of value 321 is written as 65.
            output.writeByte((byte) s.charAt(i));
        }
    }

    @Override
    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char becomes two big-endian bytes; 'A' is written as 00 41.
            output.writeShort(s.charAt(i));
        }
    }

    @Override
    public void writeUTF(String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The length prefix here is a two-byte short, unlike the int prefix of Output.writeString,
        // and there is no null marker.
        output.writeShort(bytes.length);
        output.writeBytes(bytes);
    }
}

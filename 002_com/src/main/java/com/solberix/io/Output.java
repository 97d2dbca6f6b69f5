/*
 * Defines the write side of the stored layout; each write matches a read of Input, and close, from
 * Closeable, finishes the output and flushes what LocalOutput has buffered.
 */
package com.solberix.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Writes data in the layout {@link Input} reads: big-endian numbers, one byte per boolean, strings
 * as their UTF-8 byte count (-1 for null) followed by the bytes.
 */
public interface Output extends Closeable {

    /**
     * In LocalOutput only the low eight bits of the value are written, and writeShort likewise
     * keeps the low sixteen.
     */
    void writeByte(int value) throws IOException;

    void writeShort(int value) throws IOException;

    void writeInt(int value) throws IOException;

    void writeLong(long value) throws IOException;

    void writeFloat(float value) throws IOException;

    void writeDouble(double value) throws IOException;

    void writeBool(boolean value) throws IOException;

    void writeString(String value) throws IOException;

    void writeBytes(byte[] bytes) throws IOException;

    void writeBytes(byte[] bytes, int offset, int length) throws IOException;

    /**
     * @return where the data is written to
     */
    String getPath();
}

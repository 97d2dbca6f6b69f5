/*
 * Implemented here over byte arrays and local files by subclasses of AbstractInput, and released
 * through Closeable when reading is done.
 */
package com.solberix.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads stored data. Values can be read one after another from the start (readInt(), readString(),
 * ...) or at a byte position (readInt(long position), ...); a read at a position does not move the
 * sequential position. Numbers are big-endian, a boolean is one byte, a string is its UTF-8 byte
 * count (an int, -1 for null) followed by the bytes.
 */
public interface Input extends Closeable {

    /**
     * In the implementations shown, a read fails with EOFException when too few bytes remain.
     */
    byte readByte() throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    float readFloat() throws IOException;

    double readDouble() throws IOException;

    boolean readBool() throws IOException;

    /**
     * Returns null when the stored length is negative; otherwise reads that many bytes and decodes
     * them as UTF-8.
     */
    String readString() throws IOException;

    /**
     * Fills the array from the sequential position.
     */
    void readBytes(byte[] bytes) throws IOException;

    byte readByte(long position) throws IOException;

    short readShort(long position) throws IOException;

    int readInt(long position) throws IOException;

    long readLong(long position) throws IOException;

    float readFloat(long position) throws IOException;

    double readDouble(long position) throws IOException;

    /**
     * Reads one byte at the position; any non-zero value is true.
     */
    boolean readBool(long position) throws IOException;

    /**
     * Fills the array from the byte position.
     */
    void readBytes(byte[] bytes, long position) throws IOException;

    /**
     * @return the number of bytes that can be read
     * @throws com.solberix.exception.DSIOException when the size can not be read
     */
    long getLength();

    /**
     * @return where the data is read from
     */
    String getPath();
}

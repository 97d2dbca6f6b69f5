/*
 * Implements all typed reads of Input on top of one abstract positioned read. Each value is read
 * into a newly allocated buffer of its size, flipped, and decoded big-endian, the default order of
 * ByteBuffer. Sequential reads go through next, which moves the pointer after a successful read;
 * positioned reads use readAt and leave the pointer alone.
 */
package com.solberix.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Input over a source that can read bytes at a position; keeps the sequential position.
 */
public abstract class AbstractInput implements Input {

    /**
     * Byte offset of the next sequential read; it starts at zero and only grows, by the size of
     * each completed read.
     */
    private long pointer;

    /**
     * Fills the buffer from the position.
     *
     * @throws EOFException when the source ends before the buffer is full
     */
    protected abstract void read(ByteBuffer buffer, long position) throws IOException;

    private ByteBuffer readAt(int size, long position) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        read(buffer, position);
        // The subclass leaves the buffer's position at its end; flip sets it back to zero so the
        // getters below decode from the first byte.
        buffer.flip();
        return buffer;
    }

    private ByteBuffer next(int size) throws IOException {
        ByteBuffer buffer = readAt(size, pointer);
        // The pointer moves only after read returns, so a read that throws, such as at end of
        // data, leaves it where it was.
        pointer += size;
        return buffer;
    }

    @Override
    public byte readByte() throws IOException {
        return next(1).get();
    }

    @Override
    public short readShort() throws IOException {
        return next(2).getShort();
    }

    @Override
    public int readInt() throws IOException {
        return next(4).getInt();
    }

    @Override
    public long readLong() throws IOException {
        return next(8).getLong();
    }

    @Override
    public float readFloat() throws IOException {
        return next(4).getFloat();
    }

    @Override
    public double readDouble() throws IOException {
        return next(8).getDouble();
    }

    @Override
    public boolean readBool() throws IOException {
        return readByte() != 0;
    }

    @Override
    public String readString() throws IOException {
        // A negative length stands for null, matching the -1 that LocalOutput writes; for "ab" the
        // stored bytes are 00 00 00 02 61 62 and the pointer moves by six.
        int size = readInt();
        if (size < 0) {
            return null;
        }
        byte[] bytes = new byte[size];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void readBytes(byte[] bytes) throws IOException {
        read(ByteBuffer.wrap(bytes), pointer);
        pointer += bytes.length;
    }

    @Override
    public byte readByte(long position) throws IOException {
        return readAt(1, position).get();
    }

    @Override
    public short readShort(long position) throws IOException {
        return readAt(2, position).getShort();
    }

    @Override
    public int readInt(long position) throws IOException {
        return readAt(4, position).getInt();
    }

    @Override
    public long readLong(long position) throws IOException {
        return readAt(8, position).getLong();
    }

    @Override
    public float readFloat(long position) throws IOException {
        return readAt(4, position).getFloat();
    }

    @Override
    public double readDouble(long position) throws IOException {
        return readAt(8, position).getDouble();
    }

    @Override
    public boolean readBool(long position) throws IOException {
        return readByte(position) != 0;
    }

    @Override
    public void readBytes(byte[] bytes, long position) throws IOException {
        read(ByteBuffer.wrap(bytes), position);
    }
}

/*
 * Turns bytes produced by a RoaringBitmap's serialize back into a bitmap by streaming them into a
 * fresh instance.
 */
package com.solberix.utils;

import com.solberix.base.roaringbitmap.RoaringBitmap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads bitmaps.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Reads a bitmap from the bytes its serialize wrote.
     */
    public static RoaringBitmap deserializeBytes(byte[] bytes) throws IOException {
        RoaringBitmap bitmap = new RoaringBitmap();
        // A byte-array stream holds no resource, so it is left unclosed.
        bitmap.deserialize(new DataInputStream(new ByteArrayInputStream(bytes)));
        return bitmap;
    }
}

/*
 * Gives the RoaringBitmap library's bitmap a local type and a factory that builds one from values.
 */
package com.solberix.base.roaringbitmap;

/**
 * 压缩位图, 行号集合的存储格式
 * It is the RoaringBitmap library's bitmap, so its serialized form is the library's portable format.
 */
public class RoaringBitmap extends org.roaringbitmap.RoaringBitmap {

    public RoaringBitmap() {
        super();
    }

    /**
     * @return a bitmap holding the given values
     */
    public static RoaringBitmap of(int... values) {
        RoaringBitmap bitmap = new RoaringBitmap();
        // Duplicate values collapse, as in any set.
        bitmap.add(values);
        return bitmap;
    }
}

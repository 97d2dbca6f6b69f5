package com.solberix.base.gvi;

/**
 * 索引的种类
 */
public enum GVIType {
    /**
     * 没有任何行
     */
    Empty,
    /**
     * 0到行数-1的全部行
     */
    Full,
    /**
     * 以位图记录的任意行
     */
    Bitmap
}

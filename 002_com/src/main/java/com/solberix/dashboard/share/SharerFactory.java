/*
 * Holds one process-wide Sharer that every caller shares, starting with a DefaultSharer.
 */
package com.solberix.dashboard.share;

/**
 * 取得分享索引的读写者. The default one works on the platform database; another can be set, for
 * example by a plugin.
 */
public class SharerFactory {

    /**
     * Volatile so that a Sharer set by one thread is seen by getSharer in others.
     */
    private static volatile Sharer sharer = new DefaultSharer();

    private SharerFactory() {
    }

    public static Sharer getSharer() {
        return sharer;
    }

    public static void setSharer(Sharer newSharer) {
        sharer = newSharer;
    }
}

/*
 * Builds a new converter on each call: normal lets conversion errors propagate, while silence
 * turns them into null.
 */
package com.solberix.update.core.load.spider.load.iterator;

public class TransDataIteratorFactory {

    public static TransDataIterator normal() {
        return new NormalTransDataIterator();
    }

    public static TransDataIterator silence() {
        return new SilenceTransDataIterator();
    }
}

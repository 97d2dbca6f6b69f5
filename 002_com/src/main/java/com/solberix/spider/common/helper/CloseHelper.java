/*
 * Registers a Closeable with a Guava Closer and returns it, letting null pass through unregistered
 * so creation can be wrapped inline.
 */
package com.solberix.spider.common.helper;

import com.google.common.io.Closer;

import java.io.Closeable;

public class CloseHelper {
    public static <T extends Closeable> T registerCloseable(Closer closer, T delegate) {
        if (delegate != null) {
            closer.register(delegate);
        }
        return delegate;
    }
}

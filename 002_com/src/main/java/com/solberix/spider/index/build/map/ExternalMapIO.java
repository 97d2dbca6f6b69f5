/*
 * Contract for writing key-value pairs one at a time and reading them back as a Map.
 */
package com.solberix.spider.index.build.map;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

public interface ExternalMapIO<K, V> extends Closeable {
    void write(K k, V v) throws IOException;

    Map<K, V> read() throws IOException;

    void setSize(Integer size);
}

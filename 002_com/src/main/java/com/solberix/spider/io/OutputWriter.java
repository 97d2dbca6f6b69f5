/*
 * Callback that writes one value of type T to an Output.
 */
package com.solberix.spider.io;

import com.solberix.io.Output;

import java.io.IOException;

public interface OutputWriter<T> {
    void accept(Output output, T t) throws IOException;
}

package com.solberix.spider.io;

import com.solberix.io.Input;

import java.io.IOException;

/**
 * A Reader which can read data from an input
 */
public interface InputReader<T> {

    /**
     * Reads one value from the input. ConstructableInputReader implements this by passing the
     * input to a supplied function.
     */
    T accept(Input input) throws IOException;
}

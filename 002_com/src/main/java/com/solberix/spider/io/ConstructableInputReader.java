/*
 * An InputReader that builds each value by passing the Input to a supplied function; any
 * IOException from that function propagates to the caller of accept.
 */
package com.solberix.spider.io;

import com.solberix.base.lambda.IOExceptionFunction;
import com.solberix.io.Input;
import com.solberix.io.Storable;

import java.io.IOException;

public class ConstructableInputReader<T extends Storable> implements InputReader<T> {
    private IOExceptionFunction<Input, T> inputConstructor;

    public ConstructableInputReader(IOExceptionFunction<Input, T> inputConstructor) {
        this.inputConstructor = inputConstructor;
    }

    @Override
    public T accept(Input input) throws IOException {
        return inputConstructor.apply(input);
    }
}

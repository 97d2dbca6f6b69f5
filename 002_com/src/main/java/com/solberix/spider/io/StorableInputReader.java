/*
 * Reads a Storable by getting a fresh empty instance from the supplier and letting that instance
 * fill itself from the Input.
 */
package com.solberix.spider.io;

import com.solberix.io.Input;
import com.solberix.io.Storable;

import java.io.IOException;
import java.util.function.Supplier;

public class StorableInputReader<T extends Storable> implements InputReader<T> {
    private Supplier<T> emptySupplier;

    public StorableInputReader(Supplier<T> emptySupplier) {
        this.emptySupplier = emptySupplier;
    }

    @Override
    public T accept(Input input) throws IOException {
        // The supplier is called once per read, so each call deserializes into the object the
        // supplier returns.
        Storable storable = emptySupplier.get();
        storable.deserialize(input);
        return (T) storable;
    }
}

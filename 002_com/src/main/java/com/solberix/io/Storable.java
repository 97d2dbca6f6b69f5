package com.solberix.io;

import java.io.IOException;

/**
 * An object that writes itself to an {@link Output} and reads itself back from an {@link Input}.
 */
public interface Storable {

    void serialize(Output output) throws IOException;

    void deserialize(Input input) throws IOException;
}

/*
 * Pairs a write to an Output with a read from an Input; deserialize must read the fields in the
 * order serialize wrote them.
 */
package com.solberix.io;

import java.io.IOException;
import java.io.Serializable;

/**
 * An object that writes itself to an {@link Output} and reads itself back from an {@link Input}; Spark
 * ships it inside its tasks.
 */
public interface Storable extends Serializable {

    void serialize(Output output) throws IOException;

    void deserialize(Input input) throws IOException;
}

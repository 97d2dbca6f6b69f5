/*
 * Tests one value; conditions that use a value it accepts get dropped or relaxed.
 */
package com.solberix.direct;

public interface IllegalValue {
    boolean isIllegal(Object value);
}

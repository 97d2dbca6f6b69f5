/*
 * Holds no constants; the final class and the private constructor keep it from being extended or
 * instantiated.
 */
package com.solberix.foundation.constant;

/**
 * Constants the front end reads from the generated constant script (see the constant generators).
 * No Java code reads one of them, so none is known here; constants the front end needs are added
 * here as nested classes of public static final fields, as in {@link BICommonConstants}.
 */
public final class BIConfConstants {

    private BIConfConstants() {
    }
}

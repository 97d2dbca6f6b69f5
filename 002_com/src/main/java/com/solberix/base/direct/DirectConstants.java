/*
 * Holds a single shared string constant, the casewhen_ prefix, for the direct package.
 */
package com.solberix.base.direct;

public final class DirectConstants {
    public static final String CASEWHEN_PREFIX = "casewhen_";
}

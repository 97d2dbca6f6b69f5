/*
 * Holds the application name and main version as fixed strings, in a class that cannot be
 * instantiated.
 */
package com.solberix.constant;

/**
 * Names of the application as the desktop starter and its environment files use them.
 */
public final class ContextConstants {

    public static final String APP_NAME = "SolbeRix";

    public static final String MAIN_VERSION = "5";

    private ContextConstants() {
    }
}

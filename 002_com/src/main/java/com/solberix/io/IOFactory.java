/*
 * Static shortcuts that build a LocalInput or a LocalOutput from a path string.
 */
package com.solberix.io;

/**
 * Opens inputs and outputs on local files.
 */
public final class IOFactory {

    private IOFactory() {
    }

    public static Input localInput(String path) {
        return new LocalInput(path);
    }

    public static Output localOutput(String path) {
        return new LocalOutput(path);
    }
}

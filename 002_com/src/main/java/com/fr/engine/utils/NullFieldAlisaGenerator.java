/*
 * Hands out the names __null_0, __null_1 and so on, with each instance counting on its own.
 */
package com.fr.engine.utils;

public class NullFieldAlisaGenerator {
    private int count = 0;

    public String generate() {
        return "__null_" + (count++);
    }
}

/*
 * Declares one accessor through which an object reports a byte count for itself.
 */
package com.solberix.mem;

/**
 * An object that tells the bytes it takes at the least.
 */
public interface CalculateMemory {

    int getBasicBytes();
}

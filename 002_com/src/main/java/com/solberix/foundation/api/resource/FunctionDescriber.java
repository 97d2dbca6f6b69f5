/*
 * Gives a descriptive string for a function identified by its implementing class name.
 */
package com.solberix.foundation.api.resource;

public interface FunctionDescriber {
    String describe(String functionClassName);
}

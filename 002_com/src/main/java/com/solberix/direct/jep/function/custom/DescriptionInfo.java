/*
 * Declares the pair of getters that supply a function's help text, one in Chinese and one in
 * English.
 */
package com.solberix.direct.jep.function.custom;

public interface DescriptionInfo {
    String getCN();

    String getEN();
}

/*
 * Tells whether a target id is handled and rewrites a formula for it.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

/**
 * controller替换
 */
public interface ControllerValueReplace {
    boolean accept(String targetId);

    String replace(String targetId, String formula);
}

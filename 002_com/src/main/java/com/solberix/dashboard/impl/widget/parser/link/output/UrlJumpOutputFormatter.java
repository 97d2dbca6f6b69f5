/*
 * A single conversion from a raw value to its output value; the factory picks an implementation by
 * date group.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

public interface UrlJumpOutputFormatter {

    Object format(Object val);
}

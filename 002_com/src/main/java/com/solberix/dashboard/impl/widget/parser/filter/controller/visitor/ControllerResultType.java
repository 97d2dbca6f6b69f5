/*
 * Tags a ControllerResult as a value, an empty input, or a failed conversion.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller.visitor;

public enum ControllerResultType {
    RIGHT_RESULT,
    EMPTY_RESULT,
    TRANSFORM_FAILED
}

/*
 * Enumerates the widget kinds, from tables and controls to sliders, with UNKNOWN as a fallback.
 */
package com.solberix.base.api.widget.type;

public enum Type {
    TABLE,
    CROSS_TABLE,
    NUMBER,
    STRING,
    DETAIL,

    DATE,
    TREE,
    TREE_LABEL,
    COMPLEX_TABLE,
    COMPLEX_CROSS_TABLE,

    SLIDER,
    UNKNOWN
}

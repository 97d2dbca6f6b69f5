/*
 * Twelve comparison operators, each carrying its text form; the six text-matching operators pair a
 * positive form with a "not" form.
 */
package com.solberix.selector.api.condition;

/**
 * How a dimension's value is compared with the condition's value.
 */
public enum Comparator {
    EQUALS("="),
    NOT_EQUALS("!="),
    GREATER(">"),
    GREATER_OR_EQUALS(">="),
    LESS("<"),
    LESS_OR_EQUALS("<="),
    BEGIN_WITH("begin with"),
    END_WITH("end with"),
    CONTAINS("contains"),
    NOT_BEGIN_WITH("not begin with"),
    NOT_END_WITH("not end with"),
    NOT_CONTAINS("not contains");

    /**
     * Symbols for the ordering comparisons, words for the string matches.
     */
    private final String value;

    Comparator(String value) {
        this.value = value;
    }

    /**
     * The operator text.
     */
    public String getValue() {
        return value;
    }
}

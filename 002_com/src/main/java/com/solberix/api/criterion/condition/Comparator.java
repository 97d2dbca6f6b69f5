/*
 * Maps each compare operator to the text form the BI layer uses for it, and back from that text.
 */
package com.solberix.api.criterion.condition;

/**
 * How a value is compared with the condition's value. Each comparator has the operator text the BI
 * layer uses for it.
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

    private final String value;

    Comparator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The comparator with the given operator text; null when there is none.
     */
    public static Comparator get(String value) {
        // Linear search with an exact, case-sensitive match: "contains" gives CONTAINS, while
        // "Contains" gives null. Because equals is called on the constant's text, a null argument
        // returns null instead of throwing.
        for (Comparator comparator : values()) {
            if (comparator.value.equals(value)) {
                return comparator;
            }
        }
        return null;
    }
}

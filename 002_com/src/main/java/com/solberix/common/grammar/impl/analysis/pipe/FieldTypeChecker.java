/*
 * Type rules written as functions from a BI column type to a boolean, so they can sit in the same
 * lists as ad-hoc lambdas. Every rule returns false for a null type.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import java.util.function.Function;

/**
 * Rules a source column's BI type must meet (16 text, 32 number, 48 date).
 */
public enum FieldTypeChecker implements Function<Integer, Boolean> {
    STRING {
        @Override
        public Boolean apply(Integer type) {
            return null != type && type == TEXT_TYPE;
        }
    },
    NUMBER {
        @Override
        public Boolean apply(Integer type) {
            return null != type && type == NUMBER_TYPE;
        }
    },
    DATE {
        @Override
        public Boolean apply(Integer type) {
            return null != type && type == DATE_TYPE;
        }
    },
    /**
     * Passes any non-null type other than 48, including 0 and codes outside the three listed.
     */
    NOT_DATE {
        @Override
        public Boolean apply(Integer type) {
            return null != type && type != DATE_TYPE;
        }
    },
    /**
     * Any of the three column types.
     */
    DEFAULT_TYPE {
        @Override
        public Boolean apply(Integer type) {
            return null != type && (type == TEXT_TYPE || type == NUMBER_TYPE || type == DATE_TYPE);
        }
    };

    /**
     * The codes are private to the enum, and other classes keep their own copies.
     */
    private static final int TEXT_TYPE = 16;
    private static final int NUMBER_TYPE = 32;
    private static final int DATE_TYPE = 48;
}

/*
 * Date granularity codes Y, M and W used by the period parsers. getDatePart upper-cases its input,
 * so "m" gives MONTH. Any other code throws UnsupportedEngineException, and null throws
 * NullPointerException.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;

enum DatePart {
    YEAR("Y"), MONTH("M"), WEEK("W"),
    ;


    private String value;

    DatePart(String value) {
        this.value = value;
    }

    String getValue() {
        return value;
    }

    static DatePart getDatePart(String datePart) {
        for (DatePart part : DatePart.values()) {
            if (CompareUtils.isEqual(datePart.toUpperCase(), part.getValue())) {
                return part;
            }
        }
        throw new UnsupportedEngineException();
    }
}

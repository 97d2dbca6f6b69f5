package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

/**
 * The range flag passed as a number in formulas: 1 means group, 0 means total.
 */
public enum Range {
    GROUP(1d),
    TOTAL(0d),
    ;

    private double type;

    Range(double type) {
        this.type = type;
    }

    public double getType() {
        return type;
    }

    /**
     * The argument is converted to double before comparing, so 1 and 1.0 both give GROUP. Any
     * value not equal to 0 or 1 throws.
     */
    static Range getRange(Object range) {
        for (Range type : Range.values()) {
            if (CompareUtils.isEqual(CastUtils.toDouble(range), type.getType())) {
                return type;
            }
        }
        throw new UnsupportedEngineException();
    }
}

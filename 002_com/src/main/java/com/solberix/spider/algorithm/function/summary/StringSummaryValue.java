/*
 * Summaries with a string result build their output column through
 * NumberSummaryValue.emptyColumnar, so the same type rules and failures apply.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;

/**
 * A summary whose result is a string value. The result goes into a plain column of the aggregate's type.
 */
public abstract class StringSummaryValue extends AbstractSummaryValue {

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return NumberSummaryValue.emptyColumnar(type);
    }
}

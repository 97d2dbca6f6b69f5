/*
 * Base for string filter beans: generic single-filter visitors are dispatched on this abstract
 * type, while each subclass dispatches string-specific visitors to its own overload.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;

public abstract class AbstractStringFilterBean<VALUE> extends SingleFilterBean<VALUE> {

    @Override
    public <T> T accept(SingleFilterBeanVisitor<T> visitor) {
        // Overload resolution uses the static type AbstractStringFilterBean here, so the visitor
        // gets the overload for this abstract type rather than for the concrete subclass.
        return visitor.visit(this);
    }

    public abstract <T> T accept(StringFilterBeanVisitor<T> visitor);
}

/*
 * Base for number filter beans: generic single-filter visitors see every subclass through one
 * shared overload, while each subclass sends a NumberFilterBeanVisitor to its own overload.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;

public abstract class AbstractNumberFilterBean<VALUE> extends SingleFilterBean<VALUE> {
    @Override
    public <T> T accept(SingleFilterBeanVisitor<T> visitor) {
        // The static type of this here is AbstractNumberFilterBean, so the generic visitor can't
        // tell the number subclasses apart.
        return visitor.visit(this);
    }

    public abstract <T> T accept(NumberFilterBeanVisitor<T> visitor);
}

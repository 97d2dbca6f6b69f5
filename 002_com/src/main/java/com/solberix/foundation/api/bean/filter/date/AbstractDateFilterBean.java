/*
 * Date category of single filter beans. It routes a SingleFilterBeanVisitor to the date overload,
 * and each concrete date bean dispatches a DateFilterBeanVisitor to its own class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;

public abstract class AbstractDateFilterBean<VALUE> extends SingleFilterBean<VALUE> {

    @Override
    public <T> T accept(SingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public abstract <T> T accept(DateFilterBeanVisitor<T> visitor);

}

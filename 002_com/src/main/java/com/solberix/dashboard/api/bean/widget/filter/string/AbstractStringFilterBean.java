/*
 * Base for string filter beans. A single-filter visitor receives the bean as this string base
 * type, while each subclass implements the string-visitor accept.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;

public abstract class AbstractStringFilterBean<VALUE> extends SingleFilterBean<VALUE> {
    @Override
    public <T> T accept(SingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public abstract <T> T accept(StringFilterBeanVisitor<T> visitor);
}

/*
 * Groups the numeric single filters under one base with two ways in: a general single-filter
 * visitor meets them as one group, and a number visitor reaches each concrete class.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;

public abstract class AbstractNumberFilterBean<VALUE> extends SingleFilterBean<VALUE> {
    public abstract <T> T accept(NumberFilterBeanVisitor<T> visitor);

    /**
     * Here `this` has the static type AbstractNumberFilterBean, so overload resolution picks the
     * group-level visit rather than one per subclass.
     */
    @Override
    public <T> T accept(SingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

}

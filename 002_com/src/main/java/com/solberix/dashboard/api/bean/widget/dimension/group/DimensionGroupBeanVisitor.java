/*
 * Visitor over the six group bean kinds. Each group bean's accept calls the overload for its own
 * class, returning a caller-chosen T.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;

public interface DimensionGroupBeanVisitor<T> {

    /**
     * Adding a group bean kind means adding an overload here and implementing it in every visitor.
     */
    T visit(StringCustomGroupBean bean);

    T visit(IdGroupBean bean);

    T visit(TypeGroupBean bean);

    T visit(NoGroupBean bean);

    T visit(NumberIntervalGroupBean bean);

    T visit(SummaryGroupBean bean);
}

/*
 * Defines double dispatch over the new-column value beans. Each bean's accept method calls back
 * the visit overload for its own class, so a caller gets a typed result T without casting or
 * instanceof checks. Adding a bean kind means adding an overload here and implementing it in every
 * visitor.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;

public interface AddNewColumnValueBeanVisitor<T> {
    /**
     * Visitors must handle this case too, because the type id resolver turns id -1 and any
     * unmapped id into this empty bean, so it reaches visitors like any real configuration.
     */
    T visit(EmptyAddNewColumnBean emptyAddNewColumnBean);

    T visit(GetFieldTimeValueBean getFieldTimeValueBean);

    T visit(AddExpressionValueBean addExpressionValueBean);

    T visit(TimeDiffValueBean timeDiffValueBean);

    T visit(AddFieldRankColumnBean addFieldRankColumnBean);

    T visit(AddAllValueColumnBean addAllValueColumnBean);

    T visit(AddAllAccumulativeValueBean addAllAccumulativeValueBean);

    T visit(AddAutoGroupColumnBean addAutoGroupColumnBean);

    T visit(AddNumberCustomGroupBean addNumberCustomGroupBean);

    T visit(AddStringCustomGroupValueBean addStringCustomGroupValueBean);
}

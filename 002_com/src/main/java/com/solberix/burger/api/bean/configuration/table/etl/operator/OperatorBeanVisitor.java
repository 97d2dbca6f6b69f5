/*
 * Declares one visit overload per operator bean class, covering the same twelve classes the type
 * id resolver maps. Each bean's accept calls visitor.visit(this), and the compiler picks the
 * overload from the static type of this, so adding an operator needs a new overload here.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;

public interface OperatorBeanVisitor<T> {

    T visit(AddNewColumnBean addNewColumnBean);

    T visit(FilterOperatorBean visit);

    T visit(JoinBean visit);

    T visit(UnionBean visit);

    T visit(GroupBean visit);

    T visit(SelectFieldBean visit);

    T visit(FieldSettingBean visit);

    T visit(SortBean visit);

    T visit(CirculateOneFieldBean visit);

    T visit(ColumnRowTransBean visit);

    T visit(ConfSelectBean visit);

    T visit(ConfTransferBean visit);
}

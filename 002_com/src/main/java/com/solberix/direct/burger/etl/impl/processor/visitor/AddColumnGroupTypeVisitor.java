/*
 * Extracts the time-group unit from an add-new-column bean, returning it only for the field-time
 * kind and null for every other kind. The visitor holds no state, so one instance can serve many
 * beans. Callers get an Integer, so a null result must be checked before unboxing to int, which
 * would otherwise throw NullPointerException.
 */
package com.solberix.direct.burger.etl.impl.processor.visitor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;

public class AddColumnGroupTypeVisitor implements AddNewColumnValueBeanVisitor<Integer> {


    @Override
    public Integer visit(EmptyAddNewColumnBean bean) {
        // No grouping unit exists for an empty bean, and null is returned as for every kind except
        // GetFieldTimeValueBean.
        return null;
    }

    @Override
    public Integer visit(GetFieldTimeValueBean bean) {
        // The unit read here is the same value AddColumnFieldTypeVisitor passes to
        // getAddColumnTypeByTimeGroup, so the two visitors agree for a given bean.
        return bean.getValue().getUnit();
    }

    @Override
    public Integer visit(AddExpressionValueBean bean) {
        return null;
    }

    @Override
    public Integer visit(TimeDiffValueBean bean) {
        return null;
    }

    @Override
    public Integer visit(AddFieldRankColumnBean bean) {
        return null;
    }

    @Override
    public Integer visit(AddAllValueColumnBean bean) {
        return null;
    }

    @Override
    public Integer visit(AddAllAccumulativeValueBean bean) {
        return null;
    }

    @Override
    public Integer visit(AddAutoGroupColumnBean bean) {
        return null;
    }

    @Override
    public Integer visit(AddNumberCustomGroupBean bean) {
        return null;
    }

    @Override
    public Integer visit(AddStringCustomGroupValueBean bean) {
        return null;
    }
}

/*
 * Reads the time-group unit code from an add-column bean. Only GetFieldTimeValueBean carries such
 * a code, and its unit is returned boxed as an Integer. Every other bean kind returns null, so
 * callers must null-check before unboxing.
 */
package com.solberix.burger.etl.impl.processor.helper;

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
    public Integer visit(EmptyAddNewColumnBean value) {
        return null;
    }

    @Override
    public Integer visit(GetFieldTimeValueBean value) {
        // This is the same raw unit that AddColumnFieldTypeVisitor passes to
        // getAddColumnTypeByTimeGroup to choose between Int and String.
        return value.getValue().getUnit();
    }

    @Override
    public Integer visit(AddExpressionValueBean value) {
        // Expression, time-diff, rank, aggregate and grouping beans have no time unit, so these
        // methods all return null.
        return null;
    }

    @Override
    public Integer visit(TimeDiffValueBean value) {
        return null;
    }

    @Override
    public Integer visit(AddFieldRankColumnBean value) {
        return null;
    }

    @Override
    public Integer visit(AddAllValueColumnBean value) {
        return null;
    }

    @Override
    public Integer visit(AddAllAccumulativeValueBean value) {
        return null;
    }

    @Override
    public Integer visit(AddAutoGroupColumnBean value) {
        return null;
    }

    @Override
    public Integer visit(AddNumberCustomGroupBean value) {
        return null;
    }

    @Override
    public Integer visit(AddStringCustomGroupValueBean value) {
        return null;
    }
}

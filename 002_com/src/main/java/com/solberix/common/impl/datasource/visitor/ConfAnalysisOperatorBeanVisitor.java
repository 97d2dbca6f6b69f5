/*
 * Base visitor for analysis configuration that refuses eight operator kinds: add-column, filter,
 * join, union, group, select-field, field-setting and sort beans. Each of those visit overloads
 * throws UnsupportedEngineException instead of returning a result. Each one is final, so a
 * subclass cannot accept these operators and only writes the other overloads that
 * OperatorBeanVisitor declares.
 */
package com.solberix.common.impl.datasource.visitor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.exception.UnsupportedEngineException;

public abstract class ConfAnalysisOperatorBeanVisitor<T> implements OperatorBeanVisitor<T> {
    /**
     * Being final keeps every subclass from handling this operator. Dispatching an add-column bean
     * to any analysis visitor ends in this exception, as each overload below does for its own bean
     * type.
     */
    @Override
    public final T visit(AddNewColumnBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(FilterOperatorBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(JoinBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(UnionBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(GroupBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(SelectFieldBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(FieldSettingBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }

    @Override
    public final T visit(SortBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }
}

/*
 * Base visitor for analysis-table configuration that rejects a fixed set of operator beans.
 * Visiting an add-column, filter, join, union, group, field-select, field-setting or sort bean
 * always throws UnsupportedEngineException. These visit methods are final, so a subclass can
 * supply results only for the other bean types of OperatorBeanVisitor and cannot re-enable these.
 */
package com.solberix.direct.common.impl.datasource.visitor;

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

/**
 * 不支持的加工操作一律抛出异常。
 */
public abstract class ConfAnalysisOperatorBeanVisitor<T> implements OperatorBeanVisitor<T> {
    /**
     * The argument is never read, so the call throws even when operatorBean is null, and no value
     * of T is ever returned.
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

    /**
     * Every rejected type uses the same message, so the exception text alone does not tell which
     * bean was visited.
     */
    @Override
    public final T visit(SortBean operatorBean) {
        throw new UnsupportedEngineException("unsupport operatorBean");
    }
}

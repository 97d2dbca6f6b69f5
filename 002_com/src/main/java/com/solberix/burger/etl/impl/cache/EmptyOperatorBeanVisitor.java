/*
 * Answers, per operator bean kind, whether a bean carries no effective configuration;
 * AnalysisNodeCacheImpl drops a node's wrapper when its own bean answers true. Every kind that
 * checks treats a null bean as empty. Select, field setting, circulate, column-row, conf select
 * and conf transfer beans always answer false.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

public class EmptyOperatorBeanVisitor implements OperatorBeanVisitor<Boolean> {
    @Override
    public Boolean visit(AddNewColumnBean operatorBean) {
        // An added column also counts as empty when its value is missing or its value type is -1.
        return null == operatorBean || null == operatorBean.getValue() || CompareUtils.isEqual(Integer.valueOf(-1), Integer.valueOf(operatorBean.getValue().getType()));
    }

    @Override
    public Boolean visit(FilterOperatorBean operatorBean) {
        // A filter counts as empty when its value collection has no entries.
        return null == operatorBean || CollectionUtils.isEmpty(operatorBean.getValue());
    }

    @Override
    public Boolean visit(JoinBean operatorBean) {
        // A join counts as empty without at least one basis entry.
        return null == operatorBean || null == operatorBean.getValue() || CollectionUtils.isEmpty(operatorBean.getValue().getBasis());
    }

    @Override
    public Boolean visit(UnionBean operatorBean) {
        // A union over one table or none counts as empty; example: two tables give size 2 and the
        // bean is kept.
        return null == operatorBean || null == operatorBean.getValue() || operatorBean.getValue().getTables().size() <= 1;
    }

    @Override
    public Boolean visit(GroupBean operatorBean) {
        // A group counts as empty only when its value is missing.
        return null == operatorBean || null == operatorBean.getValue();
    }

    @Override
    public Boolean visit(SelectFieldBean operatorBean) {
        // Never empty, whatever its configuration; the same holds for the remaining kinds that
        // return false.
        return false;
    }

    @Override
    public Boolean visit(FieldSettingBean operatorBean) {
        return false;
    }

    @Override
    public Boolean visit(SortBean operatorBean) {
        // A sort counts as empty when it has no sort entries.
        return null == operatorBean || null == operatorBean.getValue() || CollectionUtils.isEmpty(operatorBean.getValue());
    }

    @Override
    public Boolean visit(CirculateOneFieldBean operatorBean) {
        return false;
    }

    @Override
    public Boolean visit(ColumnRowTransBean operatorBean) {
        return false;
    }

    @Override
    public Boolean visit(ConfSelectBean operatorBean) {
        return false;
    }

    @Override
    public Boolean visit(ConfTransferBean operatorBean) {
        return false;
    }
}

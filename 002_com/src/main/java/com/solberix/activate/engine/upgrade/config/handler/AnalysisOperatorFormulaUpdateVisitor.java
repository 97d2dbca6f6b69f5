/*
 * Operator visitor used by AnalysisFormulaUpgradeHandler to bring formulas in an analysis table's
 * ETL steps up to date. Only two operator kinds are changed: added columns whose value is an
 * expression, and filter operators, whose filters are handed to
 * AnalysisFilterBeanFormulaUpdateVisitor. All changes are made on the beans themselves, and every
 * visit returns the bean it was given, so callers can rely on the beans rather than on the
 * returned value.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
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
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.dashboard.impl.service.report.update.formula.FormulaUpdater;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class AnalysisOperatorFormulaUpdateVisitor implements OperatorBeanVisitor<OperatorBean> {
    @Override
    public OperatorBean visit(AddNewColumnBean operatorBean) {
        AddNewColumnValueBean valueBean = operatorBean.getValue();
        // An added column with no value bean is returned as it is.
        if (Objects.nonNull(valueBean)){
            // The inner visitor dispatches on the value kind, and only expression values are
            // rewritten. Its return value is discarded because the change happens on the bean in
            // place.
            valueBean.accept(new AddNewColumnValueBeanVisitor<AddNewColumnValueBean>() {
                @Override
                public AddNewColumnValueBean visit(EmptyAddNewColumnBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(GetFieldTimeValueBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddExpressionValueBean bean) {
                    String formula = bean.getValue();
                    // Field IDs come from the formula before it is rewritten and are passed along
                    // with it to FormulaUpdater.update, the same way the filter visitor handles
                    // formula filters.
                    List<String> fieldIds = SpiderCellCreator.getCellProvider().formulaCell().getFieldIdsFromFormula(formula);
                    String updateFormula = FormulaUpdater.update(formula, fieldIds);
                    // Value and text both receive the new formula, so the two stay identical after
                    // the upgrade; setting only one would leave them out of step.
                    bean.setValue(updateFormula);
                    bean.setText(updateFormula);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(TimeDiffValueBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddFieldRankColumnBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddAllValueColumnBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddAllAccumulativeValueBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddAutoGroupColumnBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddNumberCustomGroupBean bean) {
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddStringCustomGroupValueBean bean) {
                    return bean;
                }
            });
        }
        return operatorBean;
    }

    @Override
    public OperatorBean visit(FilterOperatorBean operatorBean) {
        List<FilterBean> filterBeans = operatorBean.getValue();
        // A filter list that CollectionUtils.isEmpty reports as empty is skipped. Otherwise each
        // filter tree is walked with a new filter visitor, which edits formula filters in place
        // and recurses into combined filters.
        if (!CollectionUtils.isEmpty(filterBeans)){
            filterBeans.forEach(filterBean -> {
                filterBean.accept(new AnalysisFilterBeanFormulaUpdateVisitor());
            });
        }
        return operatorBean;
    }

    /**
     * This operator kind and the ones below are returned unchanged, so this upgrade leaves joins,
     * unions, groups, field selections, settings, sorts and transforms untouched.
     */
    @Override
    public OperatorBean visit(JoinBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(UnionBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(GroupBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(SelectFieldBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(FieldSettingBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(SortBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(CirculateOneFieldBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(ColumnRowTransBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(ConfSelectBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(ConfTransferBean operatorBean) {
        return operatorBean;
    }
}

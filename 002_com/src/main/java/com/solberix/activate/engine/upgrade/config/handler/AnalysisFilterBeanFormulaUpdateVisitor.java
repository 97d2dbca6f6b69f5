/*
 * Filter-tree visitor that rewrites formula filters in place, passing each formula and its field
 * IDs to FormulaUpdater and storing the result back on the bean. Other leaf kinds come back
 * unchanged, and combined filters are descended into so that nested formulas are reached.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.dashboard.impl.service.report.update.formula.FormulaUpdater;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;

import java.util.List;

public class AnalysisFilterBeanFormulaUpdateVisitor implements FilterBeanVisitor<FilterBean> {
    public AnalysisFilterBeanFormulaUpdateVisitor() {
    }

    @Override
    public FilterBean visit(CombineFilterBean combineFilterBean) {
        List<FilterBean> filterBeans = combineFilterBean.getFilterValue();
        // Each child is visited for its in-place changes, and returning the same combine bean
        // keeps the tree's structure.
        filterBeans.forEach(filterBean -> {
            FilterBean newFilterBean = filterBean.accept(this);
        });
        return combineFilterBean;
    }

    @Override
    public <VALUE> FilterBean visit(SingleFilterBean<VALUE> singleFilterBean) {
        return singleFilterBean;
    }

    @Override
    public FilterBean visit(EmptyFilterBean bean) {
        return bean;
    }

    @Override
    public FilterBean visit(FormulaFilterBean bean) {
        String formula = bean.getFilterValue();
        // Field IDs are pulled from the current formula first, because FormulaUpdater.update takes
        // them alongside the text to build the upgraded formula.
        List<String> fieldIds = SpiderCellCreator.getCellProvider().formulaCell().getFieldIdsFromFormula(formula);
        String upgradeFormula = FormulaUpdater.update(formula, fieldIds);
        bean.setFilterValue(upgradeFormula);
        return bean;
    }

    @Override
    public FilterBean visit(EmptyFormulaFilterBean bean) {
        return bean;
    }
}

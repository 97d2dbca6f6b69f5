/*
 * Rewrites the field references inside a filter operator's filter tree in place. refresh hands the
 * top-level filter list to refreshSourceFieldId, which sends a new visitor into each filter. The
 * visitor updates that filter's field id through the inherited getRefreshedFieldId. For a combined
 * filter it calls back into refreshSourceFieldId with the child list, so nesting of any depth is
 * walked. Formula filters also have their stored expression passed through getRefreshedExpression.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.utils.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FilterRefreshHandler extends AbstractOperatorRefreshHandler {
    public FilterRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames,
                                String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(FilterOperatorBean operatorBean) {
        refreshSourceFieldId(operatorBean.getValue());
    }

    /**
     * Serves both the top-level list and each combined filter's children. An empty child list
     * returns at once, which is where the recursion stops.
     */
    private void refreshSourceFieldId(List<FilterBean> filterBeans) {
        if (CollectionUtils.isEmpty(filterBeans)) {
            return;
        }
        for (FilterBean filterBean : filterBeans) {
            filterBean.accept(new FilterSourceFieldIdRefreshVisitor());
        }
    }

    /**
     * Each visit mutates the bean it receives and returns that same bean, so the caller ignores
     * the value accept returns.
     */
    private class FilterSourceFieldIdRefreshVisitor implements FilterBeanVisitor<FilterBean> {
        @Override
        public FilterBean visit(CombineFilterBean bean) {
            // The combine node's own field id is refreshed first. Its children are then walked
            // with the same routine as the top-level list, recursing through nested combines.
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
            refreshSourceFieldId(bean.getFilterValue());
            return bean;
        }

        @Override
        public <VALUE> FilterBean visit(SingleFilterBean<VALUE> bean) {
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
            return bean;
        }

        @Override
        public FilterBean visit(EmptyFilterBean bean) {
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
            return bean;
        }

        @Override
        public FilterBean visit(FormulaFilterBean bean) {
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
            // Besides the field id, the formula text held as the filter value is rewritten through
            // getRefreshedExpression.
            bean.setFilterValue(getRefreshedExpression(bean.getFilterValue()));
            return bean;
        }

        @Override
        public FilterBean visit(EmptyFormulaFilterBean bean) {
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
            return bean;
        }
    }
}

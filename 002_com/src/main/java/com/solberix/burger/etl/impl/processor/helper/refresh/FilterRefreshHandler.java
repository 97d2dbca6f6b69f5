/*
 * Rewrites field references in a filter operator after upstream renames. refresh passes the
 * operator's filter list to refreshSourceFieldId, which applies a new visitor to each filter.
 * Every visit refreshes the filter's own field id. Formula filters also rewrite the ${...}
 * placeholders in their value, and combine filters recurse into their child list, so nested filter
 * trees are updated in place at any depth.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.utils.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FilterRefreshHandler extends AbstractOperatorRefreshHandler {
    public FilterRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(FilterOperatorBean operatorBean) {
        refreshSourceFieldId(operatorBean.getValue());
    }

    private void refreshSourceFieldId(List<FilterBean> filterBeans) {
        // An empty list stops here, which also ends the recursion for a combine filter that has no
        // children.
        if (CollectionUtils.isEmpty(filterBeans)) {
            return;
        }
        for (FilterBean filterBean : filterBeans) {
            filterBean.accept(new FilterSourceFieldIdRefreshVisitor());
        }
    }

    private class FilterSourceFieldIdRefreshVisitor implements FilterBeanVisitor<FilterBean> {
        @Override
        public FilterBean visit(CombineFilterBean bean) {
            // The combine filter's own id is refreshed before its children.
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
            //递归处理所有子filters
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
            // A formula filter keeps its formula in filterValue, so the ${...} references there
            // are rewritten as well as the id.
            bean.setFieldId(getRefreshedFieldId(bean.getFieldId()));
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

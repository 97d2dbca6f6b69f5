/*
 * Rewrites field ids throughout a filter operator's tree of filter beans. translate() hands the
 * bean's list to translateFilterBeans, which dispatches each bean to a visitor built by
 * getFilterTableIdTranslateVisitor. Every visit branch passes the bean's field id through the
 * inherited transferFieldId, and the combine branch calls translateFilterBeans again for its
 * nested filters, so nested trees are walked depth first. Beans are edited in place and collected
 * into new lists.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class FilterOperatorTableIdTranslator extends AbstractOperatorTableIdTranslator {
    private FilterOperatorBean filterOperatorBean;

    public FilterOperatorTableIdTranslator(String tableName, FilterOperatorBean filterOperatorBean, String oldTableName) {
        super(tableName, oldTableName);
        this.filterOperatorBean = filterOperatorBean;
    }

    /**
     * Shared by every visit branch, since each filter kind handled here is passed as an
     * AbstractFilterBean and carries a single field id.
     */
    private void translateFieldId(AbstractFilterBean bean) {
        bean.setFieldId(transferFieldId(bean.getFieldId()));
    }

    /**
     * If translateFilterBeans returns null for a null-reported list, that null is stored as the
     * new value.
     */
    @Override
    public OperatorBean translate() {
        List<FilterBean> value = filterOperatorBean.getValue();
        filterOperatorBean.setValue(translateFilterBeans(value));
        return filterOperatorBean;
    }

    /**
     * Returns null when NullUtils.isNull reports the input; otherwise returns a new list in input
     * order. A bean whose visit throws is logged with the table name from getTableName and left
     * out of the result, so one failing filter shortens the list instead of stopping the rest.
     */
    public List<FilterBean> translateFilterBeans(List<FilterBean> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        List<FilterBean> filterBeans = new ArrayList<FilterBean>();
        for (FilterBean bean : value) {
            try {
                filterBeans.add(bean.accept(getFilterTableIdTranslateVisitor(bean)));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("Translating filterBean with table id : ( " + getTableName() + " ) is failed!", e);
            }
        }
        return filterBeans;
    }

    private FilterBeanVisitor<FilterBean> getFilterTableIdTranslateVisitor(final FilterBean bean) {
        return new FilterBeanVisitor<FilterBean>() {
            // Translates the combine node's own field id, then its children through
            // translateFilterBeans, which recurses for nested combine nodes; a child that throws
            // is dropped from the rebuilt child list.
            @Override
            public FilterBean visit(CombineFilterBean combineFilterBean) {
                FilterOperatorTableIdTranslator.this.translateFieldId(combineFilterBean);
                List<FilterBean> filterBeans = FilterOperatorTableIdTranslator.this.translateFilterBeans(combineFilterBean.getFilterValue());
                combineFilterBean.setFilterValue(filterBeans);
                return combineFilterBean;
            }

            @Override
            public FilterBean visit(EmptyFilterBean bean) {
                FilterOperatorTableIdTranslator.this.translateFieldId(bean);
                return bean;
            }

            // Besides the field id, the formula text goes through translateExpression and the list
            // of formula ids through transferFieldIds, so the formula and its id list are
            // translated together with the field id.
            @Override
            public FilterBean visit(FormulaFilterBean bean) {
                FilterOperatorTableIdTranslator.this.translateFieldId(bean);
                bean.setFilterValue(FilterOperatorTableIdTranslator.this.translateExpression(bean.getFilterValue()));
                bean.setFormulaIds(FilterOperatorTableIdTranslator.this.transferFieldIds(bean.getFormulaIds()));
                return bean;

            }

            @Override
            public FilterBean visit(EmptyFormulaFilterBean bean) {
                FilterOperatorTableIdTranslator.this.translateFieldId(bean);
                return bean;
            }

            // Only the field id is changed; the filter's value of type VALUE is left as it is.
            @Override
            public <VALUE> FilterBean visit(SingleFilterBean<VALUE> singleFilterBean) {
                FilterOperatorTableIdTranslator.this.translateFieldId(singleFilterBean);
                return singleFilterBean;
            }
        };
    }
}

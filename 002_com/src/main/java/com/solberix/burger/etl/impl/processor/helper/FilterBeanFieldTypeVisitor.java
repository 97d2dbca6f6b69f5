/*
 * Maps a filter bean to the column category it filters on, as a BICommonConstants.COLUMN code
 * boxed in an Integer. Single-field filters are dispatched a second time through an anonymous
 * SingleFilterBeanVisitor. Date filters give DATE, number filters NUMBER and string filters
 * STRING. Combined, empty, formula and empty-formula filters all return null, so callers must
 * null-check the result.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.foundation.api.bean.filter.date.AbstractDateFilterBean;
import com.solberix.foundation.api.bean.filter.number.AbstractNumberFilterBean;
import com.solberix.foundation.api.bean.filter.string.AbstractStringFilterBean;
import com.solberix.foundation.constant.BICommonConstants;

public class FilterBeanFieldTypeVisitor implements FilterBeanVisitor<Integer> {

    @Override
    public Integer visit(CombineFilterBean combineFilterBean) {
        return null;
    }

    @Override
    public Integer visit(EmptyFilterBean bean) {
        return null;
    }

    @Override
    public Integer visit(FormulaFilterBean bean) {
        return null;
    }

    @Override
    public Integer visit(EmptyFormulaFilterBean bean) {
        return null;
    }

    @Override
    public <VALUE> Integer visit(SingleFilterBean<VALUE> singleFilterBean) {
        // The second dispatch picks the date, number or string branch from the concrete
        // single-filter subclass.
        return singleFilterBean.accept(new SingleFilterBeanVisitor<Integer>() {
            @Override
            public <DATE_VALUE> Integer visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                return getDateType(abstractDateFilterBean);
            }

            @Override
            public <NUMBER_VALUE> Integer visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                return getNumberType(abstractNumberFilterBean);
            }

            @Override
            public <STRING_VALUE> Integer visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                return getStringType(abstractStringFilterBean);
            }
        });
    }

    /**
     * The filterBean argument is not read; the result depends only on which branch the visitor
     * chose.
     */
    public int getStringType(AbstractFilterBean filterBean) {
        return BICommonConstants.COLUMN.STRING;
    }

    public int getNumberType(AbstractFilterBean filterBean) {
        return BICommonConstants.COLUMN.NUMBER;
    }

    public int getDateType(AbstractFilterBean filterBean) {
        return BICommonConstants.COLUMN.DATE;
    }
}

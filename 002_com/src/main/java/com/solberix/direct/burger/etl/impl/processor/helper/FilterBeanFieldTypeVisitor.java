/*
 * Reports, as an Integer code, which kind of field a filter bean works on: 16 for string, 32 for
 * number and 48 for date filters. Only single-field filters get a code. Combined, empty, formula
 * and empty-formula filters all return null, so callers must treat null as having no single field
 * type. A single filter is dispatched a second time through a nested SingleFilterBeanVisitor,
 * which picks the date, number or string branch.
 */
package com.solberix.direct.burger.etl.impl.processor.helper;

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

public class FilterBeanFieldTypeVisitor implements FilterBeanVisitor<Integer> {
    /**
     * Returns null without visiting the filters held inside the combined filter, so their types
     * are never reported through this visitor.
     */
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
     * Each code is a constant and the bean argument is ignored. These methods are public and
     * non-final, so a subclass can return other codes for each bean.
     */
    public int getStringType(AbstractFilterBean filterBean) {
        return 16;
    }

    public int getNumberType(AbstractFilterBean filterBean) {
        return 32;
    }

    public int getDateType(AbstractFilterBean filterBean) {
        return 48;
    }
}

/*
 * Answers whether a filter tree contains a formula-based filter. Formula and empty-formula leaves
 * give true, while single and empty leaves give false. A combine node is true when any child is
 * true, searched depth-first.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class FilterBeanExtractVisitor implements FilterBeanVisitor<Boolean> {
    @Override
    public Boolean visit(CombineFilterBean combineFilterBean) {
        List<FilterBean> filterValue = combineFilterBean.getFilterValue();
        if (!CollectionUtils.isEmpty(filterValue)) {
            for (FilterBean bean : filterValue) {
                // Stops at the first true child. For example, combine[single, combine[formula]]
                // gives false for the single filter, then true from the nested formula. A null or
                // empty child list falls through to false.
                if (bean.accept(this) == true) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public <VALUE> Boolean visit(SingleFilterBean<VALUE> singleFilterBean) {
        return false;
    }

    @Override
    public Boolean visit(EmptyFilterBean bean) {
        return false;
    }

    @Override
    public Boolean visit(FormulaFilterBean bean) {
        return true;
    }

    @Override
    public Boolean visit(EmptyFormulaFilterBean bean) {
        return true;
    }
}

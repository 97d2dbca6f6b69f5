/*
 * Decides whether a filter bean filters nothing. Empty and empty-formula beans count as empty;
 * formula and single beans do not. A combine bean counts as empty when its list is null or empty,
 * or when every bean in it is itself empty, checked recursively through this same visitor.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;

import java.util.List;

public class EmptyFilterBeanJudgeVisitor implements FilterBeanVisitor<Boolean> {
    @Override
    public Boolean visit(CombineFilterBean combineFilterBean) {
        List<FilterBean> filterBeanList = combineFilterBean.getFilterValue();
        if (filterBeanList == null || filterBeanList.isEmpty()) {
            return true;
        }
        // Stops at the first non-empty child. Example: a combine holding an EmptyFilterBean and a
        // nested combine with no children is empty; adding a SingleFilterBean to it makes the
        // whole combine non-empty.
        for (FilterBean filterBean : filterBeanList) {
            if (!(filterBean.accept(this))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Boolean visit(EmptyFilterBean bean) {
        return true;
    }

    @Override
    public Boolean visit(FormulaFilterBean bean) {
        return false;
    }

    @Override
    public Boolean visit(EmptyFormulaFilterBean bean) {
        return true;
    }

    @Override
    public <VALUE> Boolean visit(SingleFilterBean<VALUE> singleFilterBean) {
        return false;
    }
}

/*
 * Answers whether a filter tree refers to a given field id. Leaf filters compare their target id
 * with it and formula filters compare each of their formula ids. Combined filters recurse into
 * their children and answer true as soon as one child does.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JudgeDimensionInFilterBeanVisitor implements FilterBeanVisitor<Boolean> {

    /**
     * The field id every visited filter is compared against.
     */
    private String groupId;

    public JudgeDimensionInFilterBeanVisitor(String groupId) {
        this.groupId = groupId;
    }

    private boolean judgeSimpleFilter(String targetId) {
        return CompareUtils.isEqual(groupId, targetId);
    }

    @Override
    public Boolean visit(CombineFilterBean combineFilterBean) {
        // The raw cast assumes each element of the filter value is a FilterBean; this same visitor
        // is then passed down into the children.
        List<FilterBean> filterValue = (List) combineFilterBean.getFilterValue();
        return judgeCombineFilter(filterValue);
    }

    @NotNull
    private Boolean judgeCombineFilter(List<FilterBean> filterValue) {
        // An empty child list counts as not referring to the field; e.g. with id g, a combined
        // filter of [single on x, combined of [single on g]] returns true through the nested
        // filter.
        if (!CollectionUtils.isEmpty(filterValue)) {
            return filterValue
                    .stream()
                    .anyMatch(value -> value.accept(this));
        }
        return false;
    }


    @Override
    public Boolean visit(EmptyFilterBean bean) {
        return judgeSimpleFilter(bean.getTargetId());
    }

    @Override
    public Boolean visit(FormulaFilterBean bean) {
        List<String> formulaIds = bean.getFormulaIds();

        // A formula filter with no formula ids refers to nothing.
        if (CollectionUtils.isEmpty(formulaIds)) {
            return false;
        }

        return formulaIds.stream().anyMatch(this::judgeSimpleFilter);
    }

    @Override
    public Boolean visit(EmptyFormulaFilterBean bean) {
        return judgeSimpleFilter(bean.getTargetId());
    }

    @Override
    public <VALUE> Boolean visit(SingleFilterBean<VALUE> singleFilterBean) {
        return judgeSimpleFilter(singleFilterBean.getTargetId());
    }
}

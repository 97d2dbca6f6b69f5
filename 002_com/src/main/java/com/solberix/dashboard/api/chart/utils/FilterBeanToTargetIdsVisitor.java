/*
 * Gathers the target ids that a filter tree depends on by walking it with the visitor pattern.
 * Combined filters visit each child with this same visitor and pool the results. Number filters
 * give their single target id and formula filters give every id written in the formula text. Date,
 * string and empty filters give nothing. The visitor holds no state, so one instance can be reused
 * or a fresh one made per filter.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.AbstractDateFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.AbstractNumberFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.AbstractStringFilterBean;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FilterBeanToTargetIdsVisitor implements FilterBeanVisitor<List<String>> {

    @Override
    public List<String> visit(CombineFilterBean combineFilterBean) {
        List<String> targetIds = new ArrayList<>();
        // Each child is visited with this same visitor, so nested combined filters are flattened
        // depth first; ids are appended as they are found and duplicates are kept.
        combineFilterBean.getFilterValue().stream().forEach(filterBean -> CollectionUtils.putAllIfNotNull(targetIds, filterBean.accept(this)));
        return targetIds;
    }

    @Override
    public <VALUE> List<String> visit(SingleFilterBean<VALUE> singleFilterBean) {
        return singleFilterBean.accept(new SingleFilterBeanVisitor<List<String>>() {
            @Override
            public <DATE_VALUE> List<String> visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                return new ArrayList<>();
            }

            @Override
            public <NUMBER_VALUE> List<String> visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                // The singleton list is immutable, so a caller that needs to add to it must copy
                // it first, as the combined case does by appending into its own list.
                return Collections.singletonList(abstractNumberFilterBean.getTargetId());
            }

            @Override
            public <STRING_VALUE> List<String> visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public List<String> visit(EmptyFilterBean bean) {
        return new ArrayList<>();
    }

    @Override
    public List<String> visit(FormulaFilterBean bean) {
        return parseFormulaString(bean);
    }

    @Override
    public List<String> visit(EmptyFormulaFilterBean bean) {
        return new ArrayList<>();
    }

    // collects the ids referenced as ${id} in the formula
    private List<String> parseFormulaString(FormulaFilterBean bean) {
        List<String> targetIds = new ArrayList<>();
        // The pattern matches a literal ${, then any run of characters other than }, then the
        // closing }; the first } always ends a match, so braces cannot nest.
        Pattern pat = Pattern.compile("\\$[\\{][^\\}]*[\\}]");
        Matcher matcher = pat.matcher(bean.getFilterValue());
        while(matcher.find()) {
            String matchStr = matcher.group(0);
            // Dropping the first two characters and the last one strips the ${ and } delimiters;
            // for the formula ${a}+${bc}*2 the loop yields a, then bc, and ${} yields an empty id.
            matchStr = matchStr.substring(2,matchStr.length()-1);
            targetIds.add(matchStr);
        }
        return targetIds;
    }
}

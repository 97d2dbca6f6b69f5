/*
 * Collects the names of business tables that a filter tree refers to. Combined filters recurse
 * into their children through accept(this) and merge the results into a HashSet, so a table named
 * by several children appears once. Empty and empty-formula filters give an empty set, while
 * formula and single filters resolve their field id to at most one table. Lookup errors are logged
 * and give an empty set instead of propagating.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class FilterBeanGetTableNameVisitor implements FilterBeanVisitor<Set<String>> {

    @Override
    public Set<String> visit(CombineFilterBean combineFilterBean) {
        return getTablesInChildren(combineFilterBean.getFilterValue());
    }

    @Override
    public Set<String> visit(EmptyFilterBean emptyFilterBean) {
        return new HashSet<>();
    }

    @Override
    public Set<String> visit(FormulaFilterBean formulaFilterBean) {
        return getTable(formulaFilterBean);
    }

    @Override
    public Set<String> visit(EmptyFormulaFilterBean emptyFormulaFilterBean) {
        return new HashSet<>();
    }

    @Override
    public <VALUE> Set<String> visit(SingleFilterBean<VALUE> singleFilterBean) {
        return getTable(singleFilterBean);
    }

    private Set<String> getTable(AbstractFilterBean bean) {
        try {
            final String fieldId = bean.getFieldId();
            TableWidgetCell tableCell = WidgetCellCreator.getCellProviderByField(fieldId).analysisTableCell();
            Optional<FineBusinessTable> findedTable = tableCell.getSingleTableByFineFieldIdWithoutAuth(fieldId);
            if (findedTable.isPresent()) {
                // The found name comes back in an immutable singleton set, so a caller that visits
                // a single filter directly must not add to the result; the combine path copies it
                // into its own set.
                return Collections.singleton(findedTable.get().getName());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new HashSet<>();
    }

    private Set<String> getTablesInChildren(List<FilterBean> filterBeans) {
        Set<String> tables = new HashSet<>();
        // An empty child list gives an empty set without visiting anything.
        if (CollectionUtils.isEmpty(filterBeans)) {
            return tables;
        }

        for (FilterBean child : filterBeans) {
            tables.addAll(child.accept(this));
        }

        return tables;
    }

}

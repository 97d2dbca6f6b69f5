/*
 * Collects the names of the tables a dashboard widget reads, with one visit method per widget
 * kind. Table, chart, detail, cross table and tree-style widgets carry a table name directly,
 * which is wrapped in a list only when it is non-empty. Most control widgets have no table name of
 * their own. For those, each dimension's field id is resolved to a table through the
 * DashboardTableCell from the constructor, and each table is listed once. A filter widget hands
 * its filter tree to FilterBeanGetTableNameVisitor and copies the names that visitor returns.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.FilterWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateIntervalControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DatePaneControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.MonthControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.QuarterControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearMonthIntervalWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeListBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;
import com.solberix.dashboard.api.cell.DashboardTableCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class WidgetBeanTablesNameVisitor extends AbstractWidgetBeanVisitor<List<String>> {
    /**
     * Looked up only by the dimension-based visits, to map a dimension's field id to the name of
     * its table.
     */
    private DashboardTableCell tableCell;

    public WidgetBeanTablesNameVisitor(DashboardTableCell tableCell) {
        super(Collections.emptyList());
        this.tableCell = tableCell;
    }

    /**
     * Direct-name widgets give a list of at most one element; a null or empty table name gives an
     * empty list.
     */
    @Override
    public List<String> visit(TableWidgetBean tableWidgetBean) {
        return toList(tableWidgetBean.getTableName());
    }

    @Override
    public List<String> visit(VanChartWidgetBean chartWidgetBean) {
        return toList(chartWidgetBean.getTableName());
    }

    @Override
    public List<String> visit(DetailWidgetBean detailWidgetBean) {
        return toList(detailWidgetBean.getTableName());
    }

    @Override
    public List<String> visit(CrossTableBean crossTableBean) {
        return toList(crossTableBean.getTableName());
    }

    @Override
    public List<String> visit(StringControlWidgetBean stringControlWidgetBean) {
        // String controls take their tables from their dimensions, so a control bound to fields of
        // two tables yields two names.
        return getTableNamesByDimensions(stringControlWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        return getTableNamesByDimensions(singleSliderWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(YearControlBean yearControlBean) {
        return getTableNamesByDimensions(yearControlBean.getDimensions().values());
    }

    @Override
    public List<String> visit(MonthControlBean monthControlBean) {
        return getTableNamesByDimensions(monthControlBean.getDimensions().values());
    }

    @Override
    public List<String> visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        return getTableNamesByDimensions(quarterControlWidgetBean.getDimensions().values());
    }

    /**
     * Tree widgets are a control kind that carries its own table name, so their dimensions are not
     * consulted.
     */
    @Override
    public List<String> visit(TreeWidgetBean treeWidgetBean) {
        return toList(treeWidgetBean.getTableName());
    }

    @Override
    public List<String> visit(DateControlBean dateControlBean) {
        return getTableNamesByDimensions(dateControlBean.getDimensions().values());
    }

    @Override
    public List<String> visit(DateIntervalControlBean dateIntervalControlBean) {
        return getTableNamesByDimensions(dateIntervalControlBean.getDimensions().values());
    }

    @Override
    public List<String> visit(DatePaneControlBean datePaneControlBean) {
        return getTableNamesByDimensions(datePaneControlBean.getDimensions().values());
    }

    @Override
    public List<String> visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        return getTableNamesByDimensions(yearMonthIntervalWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(ListLabelWidgetBean listLabelWidgetBean) {
        return getTableNamesByDimensions(listLabelWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(TreeLabelWidgetBean treeLabelWidgetBean) {
        // The tree label, like the tree widget, reads its table name directly.
        return toList(treeLabelWidgetBean.getTableName());
    }

    @Override
    public List<String> visit(TreeListBean treeListBean) {
        return toList(treeListBean.getTableName());
    }

    @Override
    public List<String> visit(StringListControlWidgetBean stringListControlWidgetBean) {
        return getTableNamesByDimensions(stringListControlWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(NumberControlWidgetBean numberControlWidgetBean) {
        return getTableNamesByDimensions(numberControlWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(NumberWidgetBean numberWidgetBean) {
        return getTableNamesByDimensions(numberWidgetBean.getDimensions().values());
    }

    @Override
    public List<String> visit(FilterWidgetBean filterWidgetBean) {
        List<String> ret = new ArrayList<>();
        // A null widget or a widget with no filter value gives an empty list instead of failing.
        // Otherwise the names appear in whatever order the set returned by the filter visitor
        // iterates.
        if (filterWidgetBean != null && filterWidgetBean.getValue() != null) {
            FilterBean filterBean = filterWidgetBean.getValue();
            FilterBeanGetTableNameVisitor filterBeanGetTableNameVisitor = new FilterBeanGetTableNameVisitor();
            Set<String> tableNames = filterBean.accept(filterBeanGetTableNameVisitor);
            ret.addAll(tableNames);
        }
        return ret;
    }

    /**
     * Null and empty names are skipped, so the result can be empty but never holds a blank entry.
     */
    private List<String> toList(String... tableNames) {
        List<String> ret = new ArrayList<>();
        for (String tableName : tableNames) {
            if (StringUtils.isNotEmpty(tableName)) {
                ret.add(tableName);
            }
        }
        return ret;
    }

    @NotNull
    private List<String> getTableNamesByDimensions(Collection<WidgetDimensionBean> dimensionBeans) {
        if (CollectionUtils.isEmpty(dimensionBeans)) {
            return new ArrayList<>();
        }
        return dimensionBeans.stream()
                .map(this::getTableName)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * The field id is passed unchanged, and an id with no known table comes back as an empty
     * Optional, which the caller filters out.
     */
    private Optional<String> getTableName(WidgetDimensionBean dim) {
        String fieldId = dim.getFieldId();
        return tableCell.getTableNameByFieldId(fieldId);
    }
}

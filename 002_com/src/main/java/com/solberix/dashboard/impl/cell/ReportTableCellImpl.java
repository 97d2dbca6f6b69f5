/*
 * Tracks which data tables each report uses. Table names are collected from a ReportBean by
 * running WidgetBeanTablesNameVisitor over every widget. The list is then stored as a
 * ReportTablesIndex through the system's ReportTablesIndexController, which also answers lookups
 * from a table back to its reports. Lookups and updates by report id log errors and swallow them,
 * returning an empty list where a value is expected. Removal and the table queries let exceptions
 * reach the caller.
 */
package com.solberix.dashboard.impl.cell;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportTableCell;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanTablesNameVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportTablesIndexController;
import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ReportTableCellImpl implements ReportTableCell {
    @Override
    public List<String> getReportUseTables(String reportId) {
        try {
            return getController().getById(reportId).getTables();
        } catch (Exception e) {
            // Any failure, including a missing entry whose null result is then dereferenced, ends
            // in an empty list. Callers cannot tell this apart from a report that uses no tables.
            FineLoggerFactory.getLogger().error("getReportUseTables error!", e);
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getReportUseTables(ReportBean bean) {
        // A set merges names shared by several widgets; for example, two widgets both reading
        // table A give A once. The order of the returned list is not defined.
        Set<String> useTables = new HashSet<>();
        if (bean != null) {
            Map<String, WidgetBean> widgetBeanMap = bean.getWidgets();
            if (CollectionUtils.isNotEmptyMap(widgetBeanMap)) {
                // One visitor instance is reused for every widget in the report.
                WidgetBeanTablesNameVisitor visitor = new WidgetBeanTablesNameVisitor(DashboardCellCreator.table());
                Set<String> keys = widgetBeanMap.keySet();
                for (String key : keys) {
                    WidgetBean widgetBean = widgetBeanMap.get(key);
                    List<String> tableNames = widgetBean.accept(visitor);
                    CollectionUtils.putAllIfNotNull(useTables, tableNames);
                }
            }
        }
        return new ArrayList<>(useTables);
    }

    @Override
    public Map<String, List<String>> getWidgetUseTables(ReportBean reportBean) {
        Map<String, List<String>> widgetUseTableMap = new HashMap<>();
        if (reportBean != null) {
            Map<String, WidgetBean> widgetBeanMap = reportBean.getWidgets();
            if (CollectionUtils.isNotEmptyMap(widgetBeanMap)) {
                WidgetBeanTablesNameVisitor visitor = new WidgetBeanTablesNameVisitor(DashboardCellCreator.table());
                // Each widget is handled on its own. A widget whose visit throws is silently
                // skipped, and widgets with no tables are left out of the map. Each widget's list
                // is kept exactly as the visitor returned it.
                widgetBeanMap.forEach((wId, widgetBean) -> {
                    try {
                        List<String> usedTableNames = widgetBean.accept(visitor);
                        if (CollectionUtils.isNotEmpty(usedTableNames)) {
                            widgetUseTableMap.put(wId, usedTableNames);
                        }
                    } catch (Exception ignore) {
                    }
                });
            }
        }
        return widgetUseTableMap;
    }

    @Override
    public void updateReportTables(String reportId, List<String> tables) {
        try {
            getController().update(new ReportTablesIndex(reportId, tables));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("update reportTableIndex error!", e);
        }
    }

    @Override
    public void updateReportTables(ReportBean reportBean) throws Exception {
        // A null bean does nothing, and the stored index is left as it was.
        if (reportBean != null) {
            List<String> tables = getReportUseTables(reportBean);
            updateReportTables(reportBean.getReportId(), tables);
        }
    }

    @Override
    public void removeReportBean(String reportId) throws Exception {
        // An empty report id is ignored rather than passed to the controller.
        if (!StringUtils.isEmpty(reportId)) {
            getController().remove(reportId);
        }
    }

    @Override
    public List<String> getReportByTable(String tableName) throws Exception {
        // The name is wrapped in double quotes before the like restriction on the tables column. A
        // match therefore needs the quoted name to appear in the stored value.
        String tableString = "\"" + tableName + "\"";
        List<ReportTablesIndex> tablesIndices = getController().find(QueryFactory.create().addRestriction(RestrictionFactory.like("tables", tableString)));
        if (CollectionUtils.isEmpty(tablesIndices)) {
            return new ArrayList<>();
        } else {
            return tablesIndices.stream().map(ReportTablesIndex::getReportId).collect(Collectors.toList());
        }
    }

    @Override
    public Map<String, Set<String>> getTableReportMap() throws Exception {
        List<ReportTablesIndex> tablesIndices = getController().getAll();
        Map<String, Set<String>> tableNameReportIdMap = new HashMap<>();
        // Inverts the stored index into a map from table name to report ids. For example, R1 [A,
        // B] and R2 [A] give A → {R1, R2} and B → {R1}. A report that lists a table twice appears
        // once for it.
        tablesIndices.forEach(index -> {
            List<String> tables = index.getTables();
            tables.forEach(tableName -> {
                if (!tableNameReportIdMap.containsKey(tableName)) {
                    tableNameReportIdMap.put(tableName, new HashSet<>());
                }
                tableNameReportIdMap.get(tableName).add(index.getReportId());
            });
        });
        return tableNameReportIdMap;
    }

    private ReportTablesIndexController getController() {
        return BiSystemContext.getInstance().getReportTablesIndexController();
    }
}

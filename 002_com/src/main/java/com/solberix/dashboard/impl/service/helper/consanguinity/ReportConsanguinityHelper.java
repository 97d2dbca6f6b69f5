/*
 * Builds the data lineage of a report: for each widget, the tables it reads, and for each table,
 * its package, source details and the fields the widget uses. getReportConsanguinityByReportId
 * drives the walk from widgets to tables, and a table visitor turns each table kind into its
 * lineage bean. Analysis tables recurse into their father tables, which list every field. Table
 * dependence info is cached per engine name inside the helper, so one instance reuses it across
 * tables and widgets. Lookup failures are logged and either give an empty report bean or drop the
 * table.
 */
package com.solberix.dashboard.impl.service.helper.consanguinity;

import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineBusinessTableVisitor;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.consanguinity.AnalysisTableConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.DataBaseTableConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.ExcelTableConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.FieldConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.ReportConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.ServerTableConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.SqlTableConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.TableConsanguinityBean;
import com.solberix.dashboard.api.bean.report.consanguinity.WidgetConsanguinityBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.DashboardTableCell;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanTablesNameVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReportConsanguinityHelper {
    /**
     * Dependence info keyed by engine name. getAnalysisOriginTables fills it on first use and
     * nothing clears it, so it lasts as long as this instance.
     */
    private Map<String, TableNameDependenceInfo> engineDependenceInfoMap = new HashMap<>();
    /**
     * Passed to the package and table lookups and to each WidgetUsedTableFields.
     */
    private FineAuthorityUser user;

    public ReportConsanguinityHelper(FineAuthorityUser user) {
        this.user = user;
    }

    /**
     * Returns an empty ReportConsanguinityBean, with no id or name, when the report is not found
     * or any step throws. A report that is found but has no widgets gets its id and name and no
     * widget list.
     */
    public ReportConsanguinityBean getReportConsanguinityByReportId(String reportId){
        try {
            Optional<ReportBean> reportBeanByReportId = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
            DashboardTableCell tableCell = DashboardCellCreator.table();
            if (reportBeanByReportId.isPresent()) {
                ReportBean reportBean = reportBeanByReportId.get();
                ReportConsanguinityBean reportConsanguinityBean = new ReportConsanguinityBean();
                reportConsanguinityBean.setReportId(reportId);
                reportConsanguinityBean.setReportName(reportBean.getReportName());
                Map<String, WidgetBean> widgets = reportBean.getWidgets();
                if (CollectionUtils.isNotEmptyMap(widgets)) {
                    // Widget order follows the iteration order of the widget map's values.
                    List<WidgetConsanguinityBean> widgetConsanguinityBeans = widgets.values().stream().map(widget -> getWidgetConsanguinity(tableCell, widget)).collect(Collectors.toList());
                    reportConsanguinityBean.setWidgets(widgetConsanguinityBeans);
                }
                return reportConsanguinityBean;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return new ReportConsanguinityBean();
    }


    @NotNull
    private WidgetConsanguinityBean getWidgetConsanguinity(DashboardTableCell tableCell, WidgetBean widget) {
        // The visitor yields the names of the tables this widget reads, and each name is then
        // resolved on its own.
        List<String> accept = widget.accept(new WidgetBeanTablesNameVisitor(tableCell));
        WidgetConsanguinityBean widgetConsanguinityBean = new WidgetConsanguinityBean();
        widgetConsanguinityBean.setWidgetId(widget.getWid());
        widgetConsanguinityBean.setWidgetName(widget.getName());
        // A new WidgetUsedTableFields is made for each table. Tables that fail to resolve come
        // back as null and are removed by the filter.
        List<TableConsanguinityBean> collect = accept.stream().map(table -> getTableConsanguinity(table, new WidgetUsedTableFields(widget, user))).filter(Objects::nonNull).collect(Collectors.toList());
        widgetConsanguinityBean.setTables(collect);
        return widgetConsanguinityBean;
    }


    @Nullable
    private TableConsanguinityBean getTableConsanguinity(String table, WidgetUsedTableFields widgetUsedTableFields) {
        try {
            WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(table);
            return getTableConsanguinity(cellProviderByTable, table, widgetUsedTableFields::isUsedTableField);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return null;
    }

    @Nullable
    private TableConsanguinityBean getTableConsanguinity(WidgetCellProvider provider, String currentTable, BiFunction<String, String, Boolean> useFieldFunction) {
        try {
            Optional<FineBusinessPackage> optional = provider.packageCell().getPackageByTableName(currentTable, user);
            if (!optional.isPresent()) {
                return null;
            }
            FineBusinessPackage fineBusinessPackage = optional.get();
            TableWidgetCell tableWidgetCell = provider.analysisTableCell();
            Optional<FineBusinessTable> singleTable = tableWidgetCell.getSingleTable(currentTable, user);
            if (!singleTable.isPresent()) {
                return null;
            }
            // accept dispatches on the table's concrete type to the matching visit method of the
            // visitor built below.
            return singleTable.get().accept(getFineTableVisitor(provider, useFieldFunction, fineBusinessPackage));
        } catch (Exception exception) {
            FineLoggerFactory.getLogger().error(exception, "get Origin tables error ! current table name is : " + currentTable + " !");
        }
        return null;
    }

    @NotNull
    private FineBusinessTableVisitor<TableConsanguinityBean> getFineTableVisitor(WidgetCellProvider provider, BiFunction<String, String, Boolean> useFieldFunction, FineBusinessPackage fineBusinessPackage) {
        return new FineBusinessTableVisitor<TableConsanguinityBean>() {
            @Override
            public TableConsanguinityBean visit(FineAnalysisTable table) throws Exception {
                AnalysisTableConsanguinityBean tableConsanguinityBean = new AnalysisTableConsanguinityBean();
                // Father tables are resolved first, through getAnalysisOriginTables with the same
                // provider, so the recursion stays within one engine.
                tableConsanguinityBean.setFatherTables(getAnalysisOriginTables(provider, table.getName()));
                tableConsanguinityBean.setPackageId(fineBusinessPackage.getId());
                tableConsanguinityBean.setPackageName(fineBusinessPackage.getName());
                tableConsanguinityBean.setTableName(table.getName());
                tableConsanguinityBean.setTransferName(table.getTransferName());
                tableConsanguinityBean.setFields(createFields(table));
                return tableConsanguinityBean;
            }


            // Keeps only the fields for which useFieldFunction(table name, field id) returns true.
            // A table with no fields gives an empty list.
            private List<FieldConsanguinityBean> createFields(FineBusinessTable table) {
                if (CollectionUtils.isEmpty(table.getFields())) {
                    return new ArrayList<>();
                }
                return table.getFields().stream().filter(fineBusinessField -> useFieldFunction.apply(table.getName(), fineBusinessField.getId())).map(fineBusinessField -> {
                    FieldConsanguinityBean fieldConsanguinityBean = new FieldConsanguinityBean();
                    fieldConsanguinityBean.setFieldId(fineBusinessField.getId());
                    fieldConsanguinityBean.setFieldName(fineBusinessField.getName());
                    fieldConsanguinityBean.setTransferName(fineBusinessField.getTransferName());
                    return fieldConsanguinityBean;
                }).collect(Collectors.toList());
            }

            @Override
            public TableConsanguinityBean visit(FineDBBusinessTable table) throws Exception {
                DataBaseTableConsanguinityBean tableConsanguinityBean = new DataBaseTableConsanguinityBean();
                tableConsanguinityBean.setConnectionName(table.getConnectionName());
                tableConsanguinityBean.setDbTableName(table.getTableName());
                tableConsanguinityBean.setPackageId(fineBusinessPackage.getId());
                tableConsanguinityBean.setPackageName(fineBusinessPackage.getName());
                tableConsanguinityBean.setTableName(table.getName());
                tableConsanguinityBean.setTransferName(table.getTransferName());
                tableConsanguinityBean.setFields(createFields(table));
                return tableConsanguinityBean;
            }

            @Override
            public TableConsanguinityBean visit(FineSQLBusinessTable table) throws Exception {
                SqlTableConsanguinityBean tableConsanguinityBean = new SqlTableConsanguinityBean();
                tableConsanguinityBean.setConnectionName(table.getConnName());
                tableConsanguinityBean.setSql(table.getSql());
                tableConsanguinityBean.setPackageId(fineBusinessPackage.getId());
                tableConsanguinityBean.setPackageName(fineBusinessPackage.getName());
                tableConsanguinityBean.setTableName(table.getName());
                tableConsanguinityBean.setTransferName(table.getTransferName());
                tableConsanguinityBean.setFields(createFields(table));
                return tableConsanguinityBean;
            }

            @Override
            public TableConsanguinityBean visit(FineServerBusinessTable table) throws Exception {
                ServerTableConsanguinityBean tableConsanguinityBean = new ServerTableConsanguinityBean();
                tableConsanguinityBean.setServerTableName(table.getSourceName());
                tableConsanguinityBean.setPackageId(fineBusinessPackage.getId());
                tableConsanguinityBean.setPackageName(fineBusinessPackage.getName());
                tableConsanguinityBean.setTableName(table.getName());
                tableConsanguinityBean.setTransferName(table.getTransferName());
                tableConsanguinityBean.setFields(createFields(table));
                return tableConsanguinityBean;
            }

            @Override
            public TableConsanguinityBean visit(FineExcelBusinessTable table) throws Exception {
                ExcelTableConsanguinityBean tableConsanguinityBean = new ExcelTableConsanguinityBean();
                // The Excel name is taken from the attached file's name, not from the table.
                tableConsanguinityBean.setExcelName(table.getBaseAttach().getFileName());
                tableConsanguinityBean.setPackageId(fineBusinessPackage.getId());
                tableConsanguinityBean.setPackageName(fineBusinessPackage.getName());
                tableConsanguinityBean.setTableName(table.getName());
                tableConsanguinityBean.setTransferName(table.getTransferName());
                tableConsanguinityBean.setFields(createFields(table));
                return tableConsanguinityBean;
            }

            @Override
            public TableConsanguinityBean visit(FineOldETLTable fineOldETLTable) throws Exception {
                // Old ETL tables have no lineage bean. The caller catches this exception, logs it,
                // and the table becomes null.
                throw new UnsupportedOperationException("FineOldETLTable unsupport Report Consanguinity !");

            }
        };
    }

    /**
     * Gets this engine's map from table name to father table names, fetching it once through the
     * dependence supplier and then caching it. Each father is resolved like any other table, but
     * with a field predicate that accepts every field, so father tables list all their fields. A
     * father that is itself an analysis table is visited again, so the method recurses up the
     * chain.
     */
    private Set<TableConsanguinityBean> getAnalysisOriginTables(WidgetCellProvider provider, String currentTable) throws FineEngineException {
        TableNameDependenceInfo tableNameDependenceInfo;
        // Example: two analysis tables on the same engine cause only one supplier call, because
        // the second table reads the cached entry.
        if (engineDependenceInfoMap.containsKey(provider.getEngineVO().getName())) {
            tableNameDependenceInfo = engineDependenceInfoMap.get(provider.getEngineVO().getName());
        } else {
            tableNameDependenceInfo = provider.analysisTableCell().getTableDependenceSupplier().get();
            engineDependenceInfoMap.put(provider.getEngineVO().getName(), tableNameDependenceInfo);
        }


        Set<String> fatherTables = tableNameDependenceInfo.getTableFatherNamesMap().get(currentTable);
        if (CollectionUtils.isEmpty(fatherTables)) {
            return new HashSet<>();
        } else {
            // The results are collected into a set, so father beans that are equal under the
            // bean's equals are merged.
            return fatherTables.stream().map(fatherTable -> getTableConsanguinity(provider, fatherTable, (tableName, fieldId) -> true)).collect(Collectors.toSet());
        }
    }


}

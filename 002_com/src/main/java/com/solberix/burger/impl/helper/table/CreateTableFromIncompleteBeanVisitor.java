/*
 * Turns a possibly partial table configuration bean into a FineBusinessTable by double dispatch on
 * the bean type. Each visit looks up a stored table of the same name through the TableCell given
 * to the constructor, then either reuses it, cast to the subtype the visit expects, or builds a
 * new one. The bean's values are then laid over that table. Every visit that returns ends in
 * setBasicCommonProperties. Analysis beans are rejected, and old ETL beans only work when a stored
 * table already exists.
 */
package com.solberix.burger.impl.helper.table;

import com.solberix.burger.api.bean.configuration.table.AbstractBasicBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.DBTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.OldETLTableBean;
import com.solberix.burger.api.bean.configuration.table.ServerTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlTableBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class CreateTableFromIncompleteBeanVisitor implements BusinessTableBeanVisitor<FineBusinessTable> {


    /**
     * Source of stored tables; only getTableByName reads it, so every visit shares this one lookup
     * path.
     */
    private TableCell tableService;



    public CreateTableFromIncompleteBeanVisitor(TableCell tableService){
        this.tableService = tableService;
    }

    /**
     * Analysis beans are never converted; this visit always throws FineUnsupportException.
     */
    @Override
    public FineAnalysisTable visit(AnalysisTableBean tableBean) throws FineUnsupportException {
        throw new FineUnsupportException();
    }

    @Override
    public FineSQLBusinessTable visit(SqlTableBean tableBean) throws FineEngineException {
        String tableName = tableBean.getName();
        List<ParameterBean> paramSetting = tableBean.getParamSetting();
        String connectionName = tableBean.getConnectionName();
        String sql = tableBean.getSql();
        // The lookup skips authority checks, so any stored table with this name is found whatever
        // the user's rights.
        Optional<FineBusinessTable> tableOptional = getTableByName(tableName);
        // If a stored table with this name exists but is not a FineSQLBusinessTable, the cast
        // throws ClassCastException. Otherwise a new table is built from the bean's name,
        // connection, SQL, transfer name and the creator's user id.
        FineSQLBusinessTable businessTable = tableOptional.map(fineBusinessTable -> (FineSQLBusinessTable) fineBusinessTable)
                .orElseGet(() -> new FineSQLBusinessTable(tableBean.getName(), tableBean.getConnectionName(),
                sql, tableBean.getTransferName(), getUserIdByName(tableBean.getCreateBy())));
        // These setters also run on a freshly built table, where they repeat the constructor
        // values. On a stored table, an empty bean value keeps the stored one: a bean connection
        // of "" leaves a stored connection unchanged.
        if (!StringUtils.isEmpty(connectionName)) {
            businessTable.setConnName(connectionName);
        }
        // Only null keeps the stored parameters; an empty list replaces them.
        if (paramSetting != null) {
            businessTable.setParamSetting(paramSetting);
        }
        if(!StringUtils.isEmpty(sql)){
            businessTable.setSql(sql);
        }
        setBasicCommonProperties(tableBean, businessTable);
        return businessTable;
    }

    /**
     * Resolves a user name to its id through the cell provider, returning null when no user is
     * found or the user has no id.
     */
    private String getUserIdByName(String userName) {
        return SpiderCellCreator.getCellProvider()
                .userCellProvider()
                .userCell()
                .constructByUserName(userName)
                .getOptional()
                .flatMap(i -> Optional.ofNullable(i.getUserId()))
                .orElse(null);
    }


    @Override
    public FineDBBusinessTable visit(DBTableBean tableBean) throws FineEngineException {
        String tableName = tableBean.getName();
        Optional<FineBusinessTable> tableOptional = getTableByName(tableName);
        FineDBBusinessTable businessTable;
        // A new DB table gets only its name here; everything else comes from
        // setBasicCommonProperties.
        if (tableOptional.isPresent()) {
            businessTable = (FineDBBusinessTable) tableOptional.get();
        } else {
            businessTable = new FineDBBusinessTable();
            businessTable.setName(tableName);
        }
        setBasicCommonProperties(tableBean, businessTable);
        return businessTable;
    }

    @Override
    public FineExcelBusinessTable visit(ExcelTableBean tableBean) throws FineEngineException {
        String tableName = tableBean.getName();
        Optional<FineBusinessTable> tableOptional = getTableByName(tableName);
        FineExcelBusinessTable table =
                tableOptional.map(fineBusinessTable -> (FineExcelBusinessTable) fineBusinessTable)
                        .orElseGet(() -> new FineExcelBusinessTable(tableName));
        List<FineBusinessField> excelFields = tableBean.getExcelFields();
        // A null or empty field list keeps the stored table's Excel fields, so a bean without
        // fields cannot clear them.
        if (CollectionUtils.isNotEmpty(excelFields)) {
            table.setExcelFields(excelFields);
        }
        setBasicCommonProperties(tableBean, table);
        return table;
    }

    @Override
    public FineServerBusinessTable visit(ServerTableBean tableBean) throws FineEngineException {
        String tableName = tableBean.getName();
        Optional<FineBusinessTable> tableOptional = getTableByName(tableName);
        FineServerBusinessTable businessTable;
        if (tableOptional.isPresent()) {
            businessTable = (FineServerBusinessTable) tableOptional.get();
        } else {
            businessTable = new FineServerBusinessTable();
            businessTable.setName(tableName);
        }
        setBasicCommonProperties(tableBean, businessTable);
        return businessTable;
    }

    @Override
    public FineOldETLTable visit(OldETLTableBean tableBean) throws FineEngineException {
        String tableName = tableBean.getName();
        Optional<FineBusinessTable> tableOptional = getTableByName(tableName);
        // Old ETL tables cannot be built from a bean, so a missing stored table ends in
        // FineTableAbsentException rather than a new object.
        if (tableOptional.isPresent()) {
            FineOldETLTable businessTable = (FineOldETLTable) tableOptional.get();
            setBasicCommonProperties(tableBean, businessTable);
            return businessTable;
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }


    /**
     * An empty Optional means no stored table has this name, which the visits treat as "build a
     * new one".
     */
    private Optional<FineBusinessTable> getTableByName(String tableName) throws FineEngineException {
        return tableService.getSingleTableWithoutAuth(tableName);
    }


    /**
     * Overwrites transfer name, engine type, operators and memorize flag on the table
     * unconditionally, even when the bean holds null values, unlike the guarded setters in the SQL
     * and Excel visits.
     */
    private void setBasicCommonProperties(@NotNull AbstractBasicBusinessTableBean tableBean,
                                          @NotNull AbstractFineTable businessTable) {
        businessTable.setTransferName(tableBean.getTransferName());
        businessTable.setEngineType(tableBean.getEngineType());
        List<OperatorBean> operatorBeans = BeanCloneUtils.cloneBeans(tableBean.getOperators());
        // A null operator list from the clone step becomes an empty list, so the table is never
        // given null operators.
        businessTable.setOperatorBeans(null == operatorBeans ? Collections.emptyList() : operatorBeans);
        businessTable.setMemorize(tableBean.isMemorize());
    }
}

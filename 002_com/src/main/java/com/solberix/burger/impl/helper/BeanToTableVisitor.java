/*
 * Converts each kind of business-table configuration bean into the matching table value object.
 * SQL, database, Excel and server beans get a new table filled with their type-specific settings,
 * then the shared settings plus the memorize flag through setBasicCommonProperties. Old ETL beans
 * do not build a table: the existing one is fetched by name from the analysis table cell and the
 * bean's shared settings are laid over it. Analysis beans take only setCommonProperties, so
 * memorize is left unset, plus their own analysis settings. In every case the creator's user name
 * is resolved to a user id, and operator lists pass through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.impl.helper;

import com.solberix.burger.api.bean.configuration.table.AbstractBasicBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AbstractBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.DBTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.OldETLTableBean;
import com.solberix.burger.api.bean.configuration.table.ServerTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlTableBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class BeanToTableVisitor implements BusinessTableBeanVisitor<FineBusinessTable> {

    @Override
    public FineSQLBusinessTable visit(SqlTableBean tableBean) {
        // Type-specific values are set first; setBasicCommonProperties only writes shared fields,
        // so it does not overwrite them.
        FineSQLBusinessTable businessTable = new FineSQLBusinessTable();
        businessTable.setConnName(tableBean.getConnectionName());
        businessTable.setParamSetting(tableBean.getParamSetting());
        businessTable.setSql(tableBean.getSql());
        setBasicCommonProperties(tableBean, businessTable);
        return businessTable;
    }

    @Override
    public FineDBBusinessTable visit(DBTableBean tableBean) {
        FineDBBusinessTable businessTable = new FineDBBusinessTable();
        businessTable.setConnectionName(tableBean.getConnectionName());
        businessTable.setTableName(tableBean.getTableName());
        setBasicCommonProperties(tableBean, businessTable);
        return businessTable;
    }

    @Override
    public FineExcelBusinessTable visit(ExcelTableBean tableBean) {
        FineExcelBusinessTable table = new FineExcelBusinessTable();
        table.setExcelFields(tableBean.getExcelFields());
        table.setDataAnalysis(tableBean.isDataAnalysis());
        table.setAdditionalAttach(tableBean.getAdditionalAttach());
        table.setBaseAttach(tableBean.getBaseAttach());
        setBasicCommonProperties(tableBean, table);
        return table;
    }

    @Override
    public FineServerBusinessTable visit(ServerTableBean tableBean) {
        FineServerBusinessTable businessTable = new FineServerBusinessTable();
        businessTable.setParamSetting(tableBean.getParamSetting());
        // The server bean's table name is stored as the table's source name.
        businessTable.setSourceName(tableBean.getTableName());
        setBasicCommonProperties(tableBean, businessTable);
        return businessTable;
    }

    @Override
    public FineOldETLTable visit(OldETLTableBean tableBean) throws FineEngineException {
        String tableName = tableBean.getName();
        // Both the existence check and a present lookup result are required; failing either one
        // falls through to FineTableAbsentException, whose message names the table.
        if (SpiderCellCreator.getCellProvider().analysisTableCell().isTableExist(tableName)) {
            Optional<FineBusinessTable> tableWithoutAuth = SpiderCellCreator.getCellProvider().analysisTableCell().getSingleTableWithoutAuth(tableName);
            if (tableWithoutAuth.isPresent()) {
                // The stored table is treated as an old ETL table, and a stored table of another
                // type makes this cast throw ClassCastException.
                FineOldETLTable businessTable = (FineOldETLTable) tableWithoutAuth.get();
                setBasicCommonProperties(tableBean, businessTable);
                return businessTable;
            }
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }

    @Override
    public FineAnalysisTable visit(AnalysisTableBean tableBean) {
        FineAnalysisTable table = new FineAnalysisTable();
        // Uses setCommonProperties, not the basic variant, because the analysis bean is not a
        // basic bean; memorize is therefore not set here.
        setCommonProperties(tableBean, table);
        table.setFieldsMap(tableBean.getFieldsMap());
        table.setDataAnalysis(tableBean.isDataAnalysis());
        // Stamped with the conversion time, so converting the same bean at different moments gives
        // different update times.
        table.setLastUpdateTime(System.currentTimeMillis());
        table.setLimitType(tableBean.getLimitType());
        table.setSelected(tableBean.getSelected());
        table.setInheritPermissionAndRelation(tableBean.isInheritPermissionAndRelation());
        table.setExtractDataSetting(tableBean.getExtractDataSetting());
        table.setExtractData(tableBean.isExtractData());
        // The valid status is mapped through ValidStatusHelper rather than copied as is.
        table.setValidStatus(ValidStatusHelper.convert(tableBean.getValidStatus()));
        table.setResultToIdentifyNameMap(tableBean.getResultToIdentifyNameMap());
        return table;
    }

    private void setCommonProperties(@NotNull AbstractBusinessTableBean tableBean, @NotNull AbstractFineTable businessTable) {
        // Both id and name come from the bean's name, so every table converted here has an id
        // equal to its name.
        businessTable.setId(tableBean.getName());
        businessTable.setName(tableBean.getName());
        businessTable.setTransferName(tableBean.getTransferName());
        businessTable.setEngineType(tableBean.getEngineType());
        // Stores a user id looked up from the bean's creator name; when the lookup fails this
        // becomes null.
        businessTable.setCreateByWithId(getUserIdByName(tableBean.getCreateBy()));
        businessTable.setComment(tableBean.getComment());
        List<OperatorBean> operatorBeans = BeanCloneUtils.cloneBeans(tableBean.getOperators());
        // A null result from cloning becomes Collections.emptyList(), so the table never holds
        // null operators, but that list is immutable.
        businessTable.setOperatorBeans(null != operatorBeans ? operatorBeans : Collections.emptyList());
    }

    private void setBasicCommonProperties(@NotNull AbstractBasicBusinessTableBean tableBean, @NotNull AbstractFineTable businessTable) {
        setCommonProperties(tableBean, businessTable);
        // Memorize is only available on basic beans, which is why this step is kept apart from
        // setCommonProperties.
        businessTable.setMemorize(tableBean.isMemorize());
    }

    private String getUserIdByName(String userName) {
        // A FineEngineException from any step of the user lookup is logged as a warning with the
        // user name and turned into null, so the conversion carries on.
        try {
            return SpiderCellCreator.getCellProvider().userCellProvider().userCell().constructByUserName(userName).getInfo().getUserId();
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("get user id fail, user name: {}", userName);
            return null;
        }
    }
}

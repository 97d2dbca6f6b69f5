/*
 * Converts between the business-table form of an SQL table and the driver's SqlInfo entry.
 * createEntryInfo copies the connection name, SQL text and parameter settings into a new SqlInfo.
 * createBusinessTable goes the other way: it builds a FineSQLBusinessTable from the entry's alias,
 * data-source name, SQL, transfer name and creator, then adds parameter beans and common
 * properties. The two-argument variant also copies field information onto the table. Type 2 marks
 * SQL business tables in both match and getBusinessTableType.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.impl.helper.parameter.ParameterBeanConvertHelper;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;
import com.solberix.utils.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SqlDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {
    @Override
    public EntryInfo createEntryInfo(FineBusinessTable table) {
        FineSQLBusinessTable sqlBT = check(table);
        SqlInfo entryInfo = new SqlInfo();
        // Parameter settings become the default-value map that SqlDataSourceDriver later uses to
        // fill placeholders in the SQL.
        entryInfo.setDefaultValueMap(ParameterBeanConvertHelper.parseParamMapFromParameterBean(sqlBT.getParamSetting()));
        entryInfo.setDbName(sqlBT.getConnName());
        // The SQL is made to end with a newline, e.g. "select * from t" becomes "select * from
        // t\n"; null or empty SQL is stored unchanged.
        entryInfo.setSql(getSqlEndWithLineBreak(sqlBT.getSql()));
        return updateEntryinfoProperties(entryInfo, table);
    }

    /**
     * Rejects null tables and tables whose type is not 2 with a type exception before the cast.
     */
    private FineSQLBusinessTable check(FineBusinessTable businessTable) {
        if (!match(businessTable)) {
            throw DataSourceDriverHelper.createTypeException(businessTable, DefaultDriverTypes.SQL);
        }
        return (FineSQLBusinessTable) businessTable;
    }

    private String getSqlEndWithLineBreak(String oriSql) {
        if (!StringUtils.isEmpty(oriSql) && !oriSql.endsWith("\n")) {
            return oriSql + "\n";
        }
        return oriSql;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        FineBusinessTable fineBusinessTable = createBusinessTable(entryInfo);
        updateFields((AbstractFineTable) fineBusinessTable, entryInfo, fieldInfo);
        return fineBusinessTable;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        SqlEntryInfo sqlEntryInfo = SqlDataSourceDriver.check(entryInfo);
        FineSQLBusinessTable fineSQLBusinessTable = new FineSQLBusinessTable(sqlEntryInfo.getAlias(), sqlEntryInfo.getDataSourceName(), sqlEntryInfo.getSql(), TransferNameUtils.getTransferName(sqlEntryInfo), entryInfo.getCreatorName());
        fineSQLBusinessTable.setParamSetting(getParameterBeans(entryInfo));
        updateCommonProperties(fineSQLBusinessTable, sqlEntryInfo);
        return fineSQLBusinessTable;
    }

    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        return 2;// data_table_type是sql表的类型
    }

    @Override
    public boolean match(FineBusinessTable table) {
        // A null table never matches, so check reports a type exception instead of failing on a
        // null dereference.
        return null != table && 2 == table.getType();
    }

    public List<ParameterBean> getParameterBeans(EntryInfo entryInfo) {
        Map<String, Param> map = entryInfo.getDefaultValueMap();
        // An entry without a default-value map gets an empty parameter list rather than null.
        if (null == map) return Collections.emptyList();
        return ParameterBeanConvertHelper.createParameterBean(map.values());
    }

}

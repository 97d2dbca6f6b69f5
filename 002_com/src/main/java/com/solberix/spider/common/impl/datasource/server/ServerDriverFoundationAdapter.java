/*
 * Converts between a server business table and the TableDataInfo entry used by the server driver,
 * in both directions. createEntryInfo accepts only tables whose type is 5, the same value
 * getBusinessTableType reports, so a table built by createBusinessTable can be read back.
 * Parameter defaults come from two places: the parameters declared on the server table data,
 * looked up by source name through the provider factory, and the table's own parameter setting.
 * Each declared parameter's type is inferred from its default value.
 */
package com.solberix.spider.common.impl.datasource.server;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.impl.helper.parameter.ParameterBeanConvertHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamHelper;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;
import com.solberix.utils.MapBuilder;
import com.fr.base.TableData;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ParameterProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {
    @Override
    public EntryInfo createEntryInfo(FineBusinessTable fineBusinessTable) {
        FineServerBusinessTable fineServerBusinessTable = check(fineBusinessTable);
        TableDataInfo tableDataInfo = new TableDataInfo();
        tableDataInfo.setSourceName(fineServerBusinessTable.getSourceName());
        Map<String, Param> defaultValueMapFromSource = getDirectParamsBySourceName(fineServerBusinessTable.getSourceName());
        Map<String, Param> defaultValueMapFromBI = ParameterBeanConvertHelper.parseParamMapFromParameterBean(fineBusinessTable.getParamSetting());
        // Server defaults are added first and the table's parameter setting second, and the merged
        // map becomes the entry's default values.
        tableDataInfo.setDefaultValueMap(new MapBuilder().addAll(defaultValueMapFromSource).addAll(defaultValueMapFromBI).build());
        return updateEntryinfoProperties(tableDataInfo, fineBusinessTable);
    }

    private FineServerBusinessTable check(FineBusinessTable fineBusinessTable) {
        if (!match(fineBusinessTable)) {
            throw DataSourceDriverHelper.createTypeException(fineBusinessTable, DefaultDriverTypes.SERVER);
        }
        return (FineServerBusinessTable) fineBusinessTable;
    }

    /**
     * Looks up the table data by name and turns each declared parameter into a direct Param keyed
     * by its name. Only the table-data lookup is inside the try: any Throwable there is logged and
     * an empty map is returned, while an exception from getParameters reaches the caller. Null
     * entries are skipped, and a repeated name keeps the last parameter seen.
     */
    private Map<String, Param> getDirectParamsBySourceName(String sourceName) {
        Map<String, Param> defaultValueMap = new HashMap<>();
        TableData tableData = null;
        try {
            tableData = ProviderFactory.INSTANCE.getServerTableDataProvider().getTableData(
                    sourceName
            );
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "getting server table parameter failed");
        }
        if (null != tableData) {
            ParameterProvider[] parameters = ProviderFactory.INSTANCE.getServerTableDataProvider().getParameters(tableData);
            for (ParameterProvider parameter : parameters) {
                if (null != parameter) {
                    String paramName = parameter.getName();
                    Object paramValue = parameter.getValue();
                    ParamType paramType = getParamType(sourceName, paramName, paramValue);
                    Param param = ParamHelper.createDirectParam(paramName, paramType, paramValue);
                    defaultValueMap.put(paramName, param);
                }
            }
        }
        return defaultValueMap;
    }

    /**
     * Picks the type from the runtime class of the default value: an Integer 3 gives NUMBER, a
     * String gives STRING and a java.util.Date gives DATE. A null value or any other class, such
     * as Boolean true, falls back to STRING and logs an error naming the table and parameter.
     */
    private ParamType getParamType(String sourceName, String paramName, Object defaultValue) {
        if (null == defaultValue) {
            FineLoggerFactory.getLogger().error(
                    "server data param default value is null, cast to string value, table name: {}, param name: {}", sourceName, paramName);
            return ParamType.STRING;
        }
        if (defaultValue instanceof Number) {
            return ParamType.NUMBER;
        } else if (defaultValue instanceof String) {
            return ParamType.STRING;
        } else if (defaultValue instanceof Date) {
            return ParamType.DATE;
        } else {
            FineLoggerFactory.getLogger().error(
                    "server data param default value type not supported, cast to string value, table name: {}, param name: {}, value type is: {}",
                    sourceName, paramName, defaultValue.getClass());
            return ParamType.STRING;
        }
    }

    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        FineBusinessTable businessTable = this.createBusinessTable(entryInfo);
        // Fields from fieldInfo are applied after the table and its parameter setting are built;
        // the cast requires the created table to be an AbstractFineTable.
        updateFields((AbstractFineTable) businessTable, entryInfo, fieldInfo);
        return businessTable;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        TableDataInfo tableDataInfo = ServerDataSourceDriver.check(entryInfo);
        // The alias is used as the constructor's first argument and again as the table name, while
        // the source name links the table to its server table data.
        FineServerBusinessTable fineServerBusinessTable = new FineServerBusinessTable(
                tableDataInfo.getAlias(), tableDataInfo.getSourceName()
        );
        fineServerBusinessTable.setName(tableDataInfo.getAlias());
        // Every default value in the entry, whether it came from the server source or from an
        // earlier parameter setting, is written back as the table's parameter setting.
        fineServerBusinessTable.setParamSetting(ParameterBeanConvertHelper.createParameterBean(entryInfo.getDefaultValueMap().values()));
        updateCommonProperties(fineServerBusinessTable, tableDataInfo);
        return fineServerBusinessTable;
    }

    /**
     * Must stay equal to the value match tests, otherwise createEntryInfo would reject tables this
     * adapter created.
     */
    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        // business table type of server tables
        return 5;
    }

    public boolean match(FineBusinessTable fineBusinessTable) {
        // A null table does not match, so check routes it to the type exception.
        return null != fineBusinessTable && 5 == fineBusinessTable.getType();
    }

    public List<ParameterBean> getParameterBeans(EntryInfo entryInfo) {
        // Reads the parameters currently declared on the server source, not the defaults stored in
        // the entry, so values taken from a business table's parameter setting are not included.
        TableDataInfo tableDataInfo = ServerDataSourceDriver.check(entryInfo);
        return ParameterBeanConvertHelper.createParameterBean(getDirectParamsBySourceName(tableDataInfo.getSourceName()).values());
    }
}

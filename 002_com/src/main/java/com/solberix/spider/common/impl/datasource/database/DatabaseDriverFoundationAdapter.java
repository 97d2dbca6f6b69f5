/*
 * Maps between business tables of type 1 and database entries in both directions. Entry creation
 * copies the physical table name and connection name, asks the connection for its schema, and
 * leaves the remaining common properties to the inherited updater. Business-table creation goes
 * the other way and can also copy field information. The type test in match and the type number
 * returned for entries both use the same value, 1.
 */
package com.solberix.spider.common.impl.datasource.database;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;

public class DatabaseDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {
    @Override
    public EntryInfo createEntryInfo(FineBusinessTable table) {
        // Throws the DATABASE type exception when the table is null or not of type 1.
        FineDBBusinessTable dbBusinessTable = check(table);
        DatabaseEntryInfo entryInfo = new DatabaseEntryInfo();
        entryInfo.setDbTableName(dbBusinessTable.getTableName());
        entryInfo.setDbName(dbBusinessTable.getConnectionName());
        // The schema comes from the named connection, not from the table, so every creation builds
        // a new connection creator for this lookup.
        entryInfo.setSchema(getSchemaFromConnName(dbBusinessTable.getConnectionName()));
        return updateEntryinfoProperties(entryInfo, table);
    }

    private FineDBBusinessTable check(FineBusinessTable table) {
        if (!match(table)) {
            throw DataSourceDriverHelper.createTypeException(table, DefaultDriverTypes.DATABASE);
        }
        return (FineDBBusinessTable) table;
    }

    private String getSchemaFromConnName(String connName) {
        return new DbNameConnectionCreator(connName).getSchema();
    }

    /**
     * First builds the table from the entry, then copies the field info onto it; the cast assumes
     * the created table is an AbstractFineTable.
     */
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        FineBusinessTable businessTable = createBusinessTable(entryInfo);
        updateFields((AbstractFineTable) businessTable, entryInfo, fieldInfo);
        return businessTable;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        // Rejects entries that are not database entries before reading any fields.
        DatabaseEntryInfo databaseEntryInfo = DatabaseDataSourceDriver.check(entryInfo);
        FineDBBusinessTable fineDBBusinessTable = new FineDBBusinessTable(databaseEntryInfo.getAlias(),
                databaseEntryInfo.getDataSourceName(),
                databaseEntryInfo.getDbTableName(), TransferNameUtils.getTransferName(databaseEntryInfo));
        updateCommonProperties(fineDBBusinessTable, databaseEntryInfo);
        return fineDBBusinessTable;
    }

    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        // business table type of a database table
        return 1;
    }

    /**
     * A null table fails the match instead of throwing, so check turns it into the type exception.
     */
    public boolean match(FineBusinessTable table) {
        return null != table && 1 == table.getType();
    }
}

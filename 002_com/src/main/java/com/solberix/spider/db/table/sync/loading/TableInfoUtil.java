/*
 * Helpers that turn column names and types into table builders and TableInfo, read those names and
 * types from an entity's fields, and recreate a table under a new name from a builder. A
 * TableTypeInfo's names and types are paired by position, so the two lists must stay in step.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.spider.client.TableTypeInfo;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.BaseFieldsSchemaBuilder;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.lock.LockFacade;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class TableInfoUtil {
    /**
     * 拷贝表结构：先删除同名目标表，再按表结构创建目标表。
     *
     * @param db          DB
     * @param builder     表结构
     * @param copyName    目标表名
     * @param lockFacade  锁
     * @return WritableTable 写表
     */
    public static WritableTable copyTableStructure(DB db, TableBuilder builder, String copyName, LockFacade lockFacade) {
        // Deletes the table named copyName before createTable runs, so an existing table of that
        // name gives way to the new structure.
        db.deleteTable(copyName);
        try {
            return db.createTable(builder.setName(copyName));
        } finally {
            FineLoggerFactory.getLogger().debug("copy table {} succeed", copyName);
        }
    }

    /**
     * Columns keep the order of the entity's field list, each with that field's name and type.
     */
    public static TableTypeInfo getTableTypeInfo(Entity srcEntity) {
        List<Field> fields = srcEntity.getFields();
        TableTypeInfo.Builder builder = new TableTypeInfo.Builder();
        for (Field field : fields) {
            builder.appendColumn(field.getName(), field.getType());
        }
        return builder.build();
    }

    /**
     * 根据写入表的表名、列的Name、列的Type生成TableInfo
     */
    public static TableInfo buildTableInfo(String tableName, TableTypeInfo tableTypeInfo) {
        TableBuilder tableBuilder = Builders.table().setName(tableName);
        int size = tableTypeInfo.getColumnNames().size();
        for (int i = 0; i < size; i++) {
            tableBuilder.addColumn(tableTypeInfo.getColumnNames().get(i), tableTypeInfo.getColumnTypes().get(i));
        }
        // Relies on Builders.table() producing a BaseFieldsSchemaBuilder whose build() yields
        // TableInfo; otherwise the cast throws ClassCastException.
        return ((BaseFieldsSchemaBuilder<TableInfo, ?>) tableBuilder).build();
    }

    /**
     * 根据表名和每一列的ColumnName、ColumnType生成建表用的TableBuilder
     */
    public static TableBuilder createTableBuilder(String tableName, TableTypeInfo tableTypeInfo) {
        TableBuilder tableBuilder = Builders.table().setName(tableName);
        int size = tableTypeInfo.getColumnNames().size();
        // Pairs the i-th name with the i-th type. The loop runs over the name count, so the type
        // list must be at least that long.
        for (int i = 0; i < size; i++) {
            tableBuilder.addColumn(tableTypeInfo.getColumnNames().get(i), tableTypeInfo.getColumnTypes().get(i));
        }
        return tableBuilder;
    }
}

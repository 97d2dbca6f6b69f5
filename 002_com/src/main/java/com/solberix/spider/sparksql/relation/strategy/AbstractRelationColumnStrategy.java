/*
 * Decides, per right-hand table of a join, whether the result keeps one Long reference column or
 * every column of that table. The same decision then drives loading, result columns and the select
 * list. The decision comes from the subclass hook needsShrinkImpl and is memoised per table name,
 * so all three stay consistent for a name. Table metadata is read from the cache database once per
 * name.
 */
package com.solberix.spider.sparksql.relation.strategy;

import com.solberix.constant.Type;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.DataFrameManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRelationColumnStrategy implements RelationColumnStrategy {
    protected abstract boolean needsShrinkImpl(String tableName);

    /**
     * Shrink decisions keyed by the exact name passed in, so a dummy name and its stripped form
     * are separate entries.
     */
    private final Map<String, Boolean> needsShrinkInferredMap = new HashMap<>();

    Map<String, ReadableTable> tableCacheMap = new HashMap<>();
    private final DB db = ExecuteContext.getCacheDB();

    /**
     * Reads from the cache DB on first request and keeps the result; a null result is stored but
     * still triggers a fresh read next time.
     */
    private ReadableTable getTable(String tableName) {
        ReadableTable table = tableCacheMap.get(tableName);
        if (table == null) {
            table = db.readTable(tableName);
            tableCacheMap.put(tableName, table);
        }
        return table;
    }

    @Override
    public int getTableSectionSize(String tableName) {
        return getTable(tableName).getSuperSectionStores().size();
    }

    protected boolean tableExist(String tableName) {
        return db.exist(tableName);
    }

    @Override
    public void loadRightTable(String rightTableName) {
        // Shrunk tables are loaded through the builder with row index and mark enabled; other
        // tables are loaded as is.
        if (needsShrink(rightTableName)) {
            Builders.dataFrame(rightTableName)
                    .withRowIndex()
                    .withMark()
                    .load();
        } else {
            DataFrameManager.load(rightTableName);
        }
    }

    @Override
    public boolean needsShrink(String rightTableName) {
        Boolean needsShrink = needsShrinkInferredMap.get(rightTableName);

        if (needsShrink == null) {
            needsShrink = needsShrinkImpl(rightTableName);
            needsShrinkInferredMap.put(rightTableName, needsShrink);
        }
        return needsShrink;
    }

    @Override
    public void appendColumnForRightTable(String rightTableName, TableBuilder tableBuilder) {
        ReadableTable table = getTable(rightTableName);
        String tableNameStripped = DummyNameHelper.stripIfDummy(rightTableName);

        // A shrunk table yields a single Long column, e.g. table orders gives ##RF#orders, the
        // prefix OriginalSameRelationStrategy looks for; otherwise one column per source column
        // named like orders.id.
        if (needsShrink(rightTableName)) {
            tableBuilder.addColumn(
                    "##RF#" + tableNameStripped,
                    Type.Long
            );
        } else {
            for (ColumnInfo columnInfo : table.getTableInfo().getColumnList()) {
                tableBuilder.addColumn(
                        RelationColumnStrategy.getFieldNameInJoin(columnInfo.getName(), tableNameStripped),
                        columnInfo.getType()
                );
            }
        }
    }

    @Override
    public boolean canBuildIndex() {
        // Sees only names already passed through needsShrink, so it is meaningful after the right
        // tables are processed; with no decisions yet it returns true.
        return needsShrinkInferredMap.values().stream().noneMatch(b -> b);
    }

    @Override
    public void appendSelectSqlForRightTable(String rightTableName, StringBuilder sqlBuilder) {
        ReadableTable table = getTable(rightTableName);

        // Escapes the name as given, while result column names use the stripped name.
        String rightTableNameEscaped = EscapeUtil.getEscapeName(rightTableName);
        String rightTableNameDot = rightTableNameEscaped + ".";
        if (needsShrink(rightTableName)) {
            // Every appended item ends with ", ", so the caller must deal with the trailing
            // separator.
            sqlBuilder.append(rightTableNameDot).append("__row_index__").append(", ");
        } else {
            for (ColumnInfo columnInfo : table.getTableInfo().getColumnList()) {
                sqlBuilder.append(rightTableNameDot).append(EscapeUtil.getEscapeName(columnInfo.getName())).append(", ");
            }
        }
    }
}

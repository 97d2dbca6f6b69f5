/*
 * Builds the combined column list for a relation read, together with maps that record where each
 * combined name comes from. Left columns are renamed through
 * RelationColumnStrategy.getFieldNameInJoin with the left table name, after DummyNameHelper strips
 * it, and each renamed name is mapped back to its original. Right columns follow and are kept as
 * they are, unless their name starts with the related-field prefix. In that case every column of
 * the named table takes its place. All of this happens once in the constructor, and afterwards the
 * lookups used by RelationReadSection are plain map reads.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.relation.strategy.RelationColumnStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationTableMeta implements ColumnAwareInfo, Serializable {

    // map of the left fields
    private Map<String, String> leftFieldMap = new HashMap<String, String>();

    // map of the extended right fields
    private Map<String, TableField> expandedFieldMap = new HashMap<String, TableField>();

    /**
     * Order is fixed: all left columns first, then right columns in their original order, with
     * each expansion inserted where its related-field column stood. RelationReadSection relies on
     * this left-first layout for its index arithmetic.
     */
    private List<ColumnInfo> columnInfoList;

    public RelationTableMeta(TableInfo leftTableInfo, TableInfo relationTableInfo) {
        init(leftTableInfo, relationTableInfo);
    }

    private void init(TableInfo leftTableInfo, TableInfo relationTableInfo) {
        List<ColumnInfo> leftColumns = new ArrayList<ColumnInfo>();
        String leftTable = leftTableInfo.getTableName();
        String leftTableNameStripped = DummyNameHelper.stripIfDummy(leftTable);
        for (ColumnInfo columnInfo : leftTableInfo.getColumnList()) {
            String qualifiedFieldName = RelationColumnStrategy.getFieldNameInJoin(columnInfo.getName(), leftTableNameStripped);
            leftColumns.add(
                    Builders.column()
                            .setName(qualifiedFieldName)
                            .setType(columnInfo.getType())
                            .build()
            );
            // The key is the qualified name and the value the original; if two left columns
            // qualify to the same name, only the later entry survives.
            leftFieldMap.put(qualifiedFieldName, columnInfo.getName());
        }

        columnInfoList = new ArrayList<ColumnInfo>();
        columnInfoList.addAll(leftColumns);

        // init columnInfo of right table
        int relationColumnCount = relationTableInfo.getColumnCount();
        List<ColumnInfo> relationColumnInfoList = relationTableInfo.getColumnList();
        for (int i = 0; i < relationColumnCount; i++) {
            ColumnInfo columnInfo = relationColumnInfoList.get(i);
            String columnName = columnInfo.getName();
            // The related-field column itself is never added; only the columns of the table it
            // names appear in the combined list.
            if (columnName.startsWith("##RF#")) {
                initRightColumnWithRelatedField(columnName, i);
            } else {
                columnInfoList.add(columnInfo);
            }
        }
    }

    private void initRightColumnWithRelatedField(String relatedFieldName, int index) {
        // The table name is whatever follows the prefix, so for a column named ##RF#orders the
        // expanded table is orders.
        String expandTableName = relatedFieldName.substring("##RF#".length());
        // The table is read from the cache DB of ExecuteContext at construction time, so that
        // context must be available whenever this meta is built.
        ReadableTable readableTable = ExecuteContext.getCacheDB().readTable(expandTableName);
        // One ExpandInfo is shared by every field of this expansion and records the related-field
        // column's position in the right table.
        ExpandInfo expandInfo = new ExpandInfo(relatedFieldName, readableTable, index);
        for (ColumnInfo expandColumnInfo : readableTable.getTableInfo().getColumnList()) {
            String originalColumnName = expandColumnInfo.getName();
            String qualifiedFieldName = RelationColumnStrategy.getFieldNameInJoin(originalColumnName, expandTableName);
            columnInfoList.add(
                    Builders.column().setName(qualifiedFieldName).setType(expandColumnInfo.getType()).build()
            );
            // The stored field name is the unqualified one, which RelationReadSection uses to find
            // the target column in the expanded table's sections.
            expandedFieldMap.put(qualifiedFieldName, new TableField(originalColumnName, expandInfo));
        }
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return columnInfoList;
    }

    int getLeftTableColumnCount() {
        // Counts map entries, which equals the number of left columns only while their qualified
        // names are distinct.
        return leftFieldMap.size();
    }

    boolean isExtendField(String fieldName) {
        return expandedFieldMap.containsKey(fieldName);
    }

    String getOriginalFieldNameForLeft(String fieldName) {
        // Returns null for any name that is not a left column, and RelationReadSection treats an
        // empty result as not coming from the left.
        return leftFieldMap.get(fieldName);
    }

    TableField getTableFieldForExtendField(String fieldName) {
        return expandedFieldMap.get(fieldName);
    }

    public static class TableField implements Serializable {
        private String fieldName;
        private ExpandInfo expandInfo;

        private TableField(String fieldName, ExpandInfo expandInfo) {
            this.fieldName = fieldName;
            this.expandInfo = expandInfo;
        }

        public String getFieldName() {
            return fieldName;
        }

        public ExpandInfo getExpandInfo() {
            return expandInfo;
        }
    }

    public static class ExpandInfo implements Serializable {
        private String relationFieldName;
        private ReadableTable table;
        /**
         * Position of the related-field column in the right table's own column list, not in the
         * combined list.
         */
        private int index;

        public ExpandInfo(String relationFieldName, ReadableTable table, int index) {
            this.relationFieldName = relationFieldName;
            this.table = table;
            this.index = index;
        }

        public String getRelationFieldName() {
            return relationFieldName;
        }

        public ReadableTable getTable() {
            return table;
        }

        public int getIndex() {
            return index;
        }
    }
}

/*
 * Writes an info-level preview of the join caches about to be built, listing each table's schema
 * size and an estimated cost. Each join entity's tree is walked depth first, left before right,
 * adding one table entry per leaf and one relation entry per join after both of its children.
 * Table schemas go into schemaMap, which all entities handled by this analyzer share, and relation
 * entries read the left-side key columns back from it, which is why a join is recorded only after
 * its children. Each entity's text is appended even when its walk stopped partway.
 */
package com.solberix.spider.compute.join.common.impact;

import com.solberix.api.criterion.field.Field;
import com.solberix.config.DirectTableNameToDistributedFactory;
import com.solberix.constant.Type;
import com.solberix.exception.DSIgnoredException;
import com.solberix.spider.compute.join.struct.DualLinkInfo;
import com.solberix.spider.compute.join.struct.JoinInfo;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinImpactAnalyzer {
    private static final FineLoggerProvider LOGGER = FineLoggerFactory.getLogger();
    /**
     * Divisor that scales per-row costs times rows into millions.
     */
    private static final double IMPACT_LEVEL = 1000 * 1000;
    /**
     * Read once per analyzer; maps table names, with the dummy marker stripped, to display names,
     * and a name missing from the map prints as null.
     */
    private Map<String, String> spiderDisplayNameMap = DirectTableNameToDistributedFactory.transferAllToDirectTableName();
    private Map<String, FieldsSchema> schemaMap = new HashMap<>();

    /**
     * Does nothing unless info logging is on; if the loop still fails, the partial text is logged
     * as a warning instead.
     */
    public void logJoinImpact(List<DSJoinEntity> joinEntityList) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (LOGGER.isInfoEnabled()) {
                stringBuilder.append("[TableLoad] Join cache preview. Count: ").append(joinEntityList.size());
                int index = 1;
                for (DSJoinEntity joinEntity : joinEntityList) {
                    analyze(joinEntity, stringBuilder, index++);
                }
                LOGGER.info(stringBuilder.toString());
            }
        } catch (Exception e) {
            LOGGER.warn(e, "Failed to preview join cache:{}", stringBuilder);
        }
    }

    /**
     * Errors stay inside one entity so the others are still analyzed, and DSIgnoredException is
     * not logged again because addTableImpact has already warned about the missing table. The
     * finally appends whatever was gathered, and if formatting itself fails, a one-line fallback
     * naming the cache is written instead.
     */
    private void analyze(DSJoinEntity dsJoinEntity, StringBuilder stringBuilder, int index) {
        JoinImpact joinImpact = new JoinImpact(dsJoinEntity.getCacheName(), index);
        try {
            analyzeJoin(dsJoinEntity, true, joinImpact);
        } catch (Exception e) {
            if (!(e instanceof DSIgnoredException)) {
                LOGGER.warn(e, "Failed to preview join cache:{} {}", stringBuilder, dsJoinEntity);
            }
        } finally {
            try {
                joinImpact.buildString(stringBuilder);
            } catch (Throwable t) {
                stringBuilder.append(joinImpact.relationName).append(": ").append("Preview join cache build string failed. \n");
            }
        }
    }

    private void analyze(DSEntity dsEntity, boolean isLeft, JoinImpact outJoinImpact) {
        if (dsEntity instanceof DSJoinEntity) {
            analyzeJoin((DSJoinEntity) dsEntity, isLeft, outJoinImpact);
        } else {
            analyzeSingleTable(dsEntity, isLeft, outJoinImpact);
        }
    }

    /**
     * Passes isLeft only to the left child and always false to the right, so with the top call
     * passing true only the leftmost leaf table gets it: in ((A join B) join C), A is leftmost and
     * B and C are not.
     */
    private void analyzeJoin(DSJoinEntity dsJoinEntity, boolean isLeft, JoinImpact outJoinImpact) {
        analyze(dsJoinEntity.getLeftEntity(), isLeft, outJoinImpact);
        analyze(dsJoinEntity.getRightEntity(), false, outJoinImpact);
        outJoinImpact.addJoinRelation(dsJoinEntity.getJoinInfo());
    }

    private void analyzeSingleTable(DSEntity dsEntity, boolean isLeftMost, JoinImpact outJoinImpact) {
        outJoinImpact.addTableImpact(dsEntity, isLeftMost);
    }

    /**
     * Collects one join entity's tables and relations; tableCount numbers the tables from 1 in
     * visit order, and joinNameBuilder joins their display names with dashes.
     */
    private class JoinImpact {
        private List<JoinTableImpact> tableImpactList = new ArrayList<>();
        private List<JoinRelationImpact> relationImpactList = new ArrayList<>();
        private StringBuilder joinNameBuilder = new StringBuilder();
        private JoinTableImpact leftMostTableImpact = null;
        private String relationName;
        private int tableCount;
        private int index;

        private JoinImpact(String relationName, int index) {
            this.relationName = relationName;
            this.index = index;
        }

        /**
         * A right-hand table with listed fields takes its schema from those fields. The leftmost
         * table, or any table without fields, is read from the database, and only the leftmost one
         * is also counted, so every other entry keeps -1 rows. A table that cannot be read is
         * warned about and ends this entity's walk through DSIgnoredException.
         */
        private void addTableImpact(DSEntity dsEntity, boolean isLeftMost) {
            String originalSpiderName = dsEntity.getTableName();
            String spiderNameWithoutDummy = DummyNameHelper.stripIfDummy(originalSpiderName);
            String displayName = spiderDisplayNameMap.get(spiderNameWithoutDummy);
            if (joinNameBuilder.length() > 0) {
                joinNameBuilder.append(" - ");
            }
            joinNameBuilder.append(displayName);
            long rowCount = -1L;
            List<Field> fieldList = dsEntity.getFields();
            FieldsSchema schema;
            if (!isLeftMost && CollectionUtils.isNotEmpty(fieldList)) {
                schema = SchemaHelper.createSchemaFromDirectFields(fieldList);
            } else {
                try {
                    ReadableTable readableTable = dsEntity.getDB().readTable(spiderNameWithoutDummy);
                    schema = SchemaHelper.createSchema(readableTable.getTableInfo().getColumnList());
                    if (isLeftMost) {
                        rowCount = readableTable.getSuperSatellite().countRow().getTotalRowCount();
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().warn("[TableLoad] Table not exist: {} ({}) for {}", displayName, originalSpiderName, joinNameBuilder);
                    throw new DSIgnoredException();
                }
            }
            // Keyed by stripped name and shared across entities, so a later entity with the same
            // table replaces the earlier schema.
            schemaMap.put(spiderNameWithoutDummy, schema);
            JoinTableImpact joinTableImpact = new JoinTableImpact(originalSpiderName, displayName, schema, rowCount, ++tableCount);
            tableImpactList.add(joinTableImpact);
            if (isLeftMost) {
                leftMostTableImpact = joinTableImpact;
            }
        }

        private void addJoinRelation(JoinInfo joinInfo) {
            relationImpactList.add(new JoinRelationImpact(joinInfo));
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            buildString(stringBuilder);
            return stringBuilder.toString();
        }

        private void buildString(StringBuilder stringBuilder) {
            buildDetailedString(stringBuilder);
        }

        private void buildDetailedString(StringBuilder stringBuilder) {
            buildGeneralString(stringBuilder);
            for (JoinTableImpact tableImpact : tableImpactList) {
                stringBuilder.append("    ");
                tableImpact.buildString(stringBuilder);
                stringBuilder.append('\n');
            }
        }

        /**
         * The column count leaves out the leftmost table. Both impacts multiply the leftmost row
         * count by a per-row cost and divide by a million: row byte sizes 40 and 60 with 2,000,000
         * rows give DataImpact 200, and one String key plus one other key, 36 + 6, give
         * RelationImpact 84, so TotalImpact is 284. Without a leftmost entry the row count is -1.
         */
        private void buildGeneralString(StringBuilder stringBuilder) {
            int totalColumnCount = tableImpactList.stream().mapToInt(JoinTableImpact::getColumnCountForRelation).sum();
            long rowCount = leftMostTableImpact != null ? leftMostTableImpact.rowCount : -1L;
            double totalColumnsImpact = tableImpactList.stream().mapToLong(JoinTableImpact::getColumnsImpact).sum() * rowCount / IMPACT_LEVEL;
            double totalRelationImpact = relationImpactList.stream().mapToLong(JoinRelationImpact::getImpact).sum() * rowCount / IMPACT_LEVEL;
            double totalImpact = totalColumnsImpact + totalRelationImpact;

            stringBuilder.
                    append('\n').
                    append(index).append(". ").append(relationName).append('\n').
                    append(joinNameBuilder).append(" : ").append('\n').
                    append("CellCount: ").append(rowCount * totalColumnCount).append(' ').
                    append("RowCount: ").append(rowCount).append(' ').
                    append("ColumnCount: ").append(totalColumnCount).append(' ').
                    append('\n').
                    append("TotalImpact: ").append(totalImpact).append(' ').
                    append("DataImpact: ").append(totalColumnsImpact).append(' ').
                    append("RelationImpact: ").append(totalRelationImpact).append('\n');
        }

    }

    /**
     * One table in the preview; a row count above -1 marks the leftmost table, whose columns the
     * relation's column count skips and whose row count is printed.
     */
    private class JoinTableImpact {
        private String spiderName;
        private String displayName;
        private int columnsImpact;
        private long rowCount;
        private int columnCount;
        private int index;

        private JoinTableImpact(String spiderName, String displayName, FieldsSchema schema, long rowCount, int index) {
            this.spiderName = spiderName;
            this.displayName = displayName;
            this.rowCount = rowCount;
            columnCount = schema.getColumnCount();
            // Estimated bytes per row, used as this table's per-row data cost.
            columnsImpact = schema.estimateRowByteSize();
            this.index = index;
        }

        int getColumnsImpact() {
            return columnsImpact;
        }

        int getColumnCountForRelation() {
            if (isLeftMost()) {
                return 0;
            } else {
                return columnCount;
            }
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            buildString(stringBuilder);
            return stringBuilder.toString();
        }

        private boolean isLeftMost() {
            return rowCount > -1L;
        }

        private void buildString(StringBuilder stringBuilder) {
            stringBuilder.append(index).append(". ").append(displayName).append(" (").append(spiderName).append(") ");
            stringBuilder.append("impact: ").append(columnsImpact).append(' ');
            stringBuilder.append("columns: ").append(columnCount).append(' ');
            if (isLeftMost()) {
                stringBuilder.append("row: ").append(rowCount);
            }
        }
    }

    /**
     * Cost of one join's keys, taken from the left table's schema in schemaMap: 36 per String key
     * column and 6 for any other type.
     */
    private class JoinRelationImpact {
        private int impact;

        private JoinRelationImpact(JoinInfo joinInfo) {
            String leftTableName = joinInfo.getLeftTableName();
            leftTableName = DummyNameHelper.stripIfDummy(leftTableName);
            FieldsSchema schema = schemaMap.get(leftTableName);
            try {
                impact = joinInfo.getFieldLinkInfoList().stream().map(DualLinkInfo::getLeft).map(schema::getColumn).map(ColumnInfo::getType).mapToInt(t -> t == Type.String ? 36 : 6).sum();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "Join relation impact calculate failed");
            }
        }

        int getImpact() {
            return impact;
        }

    }

}

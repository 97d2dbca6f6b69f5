/*
 * Ranged partition over a join relation. Reads go through a RelationReadSection built from a left
 * section, with the original partition's section as the right side. Requested column names are
 * rewritten to the joined entities' names before the iterator opens them.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.compute.join.relation.RelationReadSection;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.direct.ExecuteContext;

import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class RangedSqlRelationPartition extends RangedSqlPartition {
    private final ReadableSection rightSection;
    private final String relationName;

    public RangedSqlRelationPartition(RangedSqlPartition rangedSqlPartition, String relationName, ReadableSection leftSection) {
        // The given partition's section becomes the right side, and leftSection becomes this
        // partition's own readableSection; the index and range are copied unchanged.
        this(rangedSqlPartition.index(), relationName, leftSection, rangedSqlPartition.readableSection, rangedSqlPartition.startRowInclusive, rangedSqlPartition.startShowRow, rangedSqlPartition.endShowRow);
    }

    private RangedSqlRelationPartition(int index, String relationName, ReadableSection leftSection, ReadableSection rightSection, long startRowInclusive, long startShowRow, long endShowRow) {
        super(index, leftSection, startRowInclusive, startShowRow, endShowRow);
        this.rightSection = rightSection;
        this.relationName = relationName;
    }

    @Override
    public AbstractSparkSqlInternalRowIterator createIterator(String[] columnNames, StructType schema, Filter[] filters) {
        RelationReadSection relationReadSection = new RelationReadSection(this.readableSection, rightSection);
        // Names must be rewritten before the iterator is built, because its constructor opens
        // column readers by name.
        columnNames = updateColumnNames(columnNames, relationName);
        return createIterator(relationReadSection, columnNames, schema, filters);
    }

    @Override
    protected RowFilterIterator createIterator(ColumnRandomReadable section, String[] columnNames, StructType schema, Filter[] filters) {
        FilterContext context = new FilterContext(schema, filters, section);
        // Uses the relation iterator, which skips by startShowRow only, instead of the plain
        // ranged iterator.
        return new RelationRowFilterRangedIterator(columnNames, context, startRowInclusive, startShowRow, endShowRow);
    }

    private String[] updateColumnNames(String[] columnNames, String relationName) {
        DB db = ExecuteContext.getCacheDB();
        JoinEntity joinEntity = JoinEntityManager.INSTANCE.getDirectJoinEntity(db, relationName);
        String[] newColumnNames = new String[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            // Only the first dot becomes an underscore, so t.a.b becomes t_a.b before the lookup
            // in the join entity.
            String columnName = columnNames[i].replaceFirst("\\.", "_");
            String originalName = joinEntity.getOriginFieldName(columnName);
            Entity entity = joinEntity.getOriginEntity(columnName);
            // Rebuilds the name from the origin entity's alias and the origin field name, joined
            // by a dot.
            newColumnNames[i] = entity.getAlias() + "." + originalName;
        }
        return newColumnNames;
    }
}

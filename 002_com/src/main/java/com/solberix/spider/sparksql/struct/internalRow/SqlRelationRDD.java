/*
 * RDD that reads a relation (join) table partition by partition. It pairs each sorted section of
 * the relation table with the section of the left table at the same index. Before filtering rows,
 * it rewrites the requested column names from their joined form to "alias.originalField" using the
 * join entity. Both tables are read from ExecuteContext's cached DB, not from dbOption.findDB.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.config.ClientConfig;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.compute.join.relation.RelationReadSection;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.spark.Partition;
import org.apache.spark.TaskContext;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

import scala.collection.Iterator;

public class SqlRelationRDD extends SqlRDD {

    public SqlRelationRDD(DBOption dbOption, String[] columnNames, Filter[] filters, StructType schema, SqlPartition[] partitions) {
        super(dbOption, columnNames, filters, schema, partitions);
    }

    @Override
    public Iterator<InternalRow> compute(Partition split, TaskContext context) {
        ClientConfig.INSTANCE.merge(dbOption.getPropertiesMap());
        // Unlike SqlRDD, the database comes from the execution cache. The relation and left tables
        // must be reachable there.
        DB db = ExecuteContext.getCacheDB();
        // The left table name is the text before the first "_R_". For example,
        // "orders_R_customers" gives "orders".
        String leftTableName = dbOption.getValue("relation").split("_R_")[0];
        ReadableTable leftTable = db.readTable(leftTableName);
        List<ReadableSection> leftTableSections = getReadSections(leftTable);
        ReadableTable relationTable = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName));
        List<ReadableSection> relationSections = getReadSections(relationTable);
        int index = split.index();
        // The pairing relies on both section lists having the same length and order after the
        // shared sort. Index N of one must belong with index N of the other.
        RelationReadSection readableSection = new RelationReadSection(leftTableSections.get(index), relationSections.get(index));
        // Must run before the FilterContext and iterator are built, because both read columnNames.
        updateColumnNames();
        FilterContext filterContext = new FilterContext(schema, filters, readableSection);
        AbstractSparkSqlInternalRowIterator iterator = new RowFilterIterator(columnNames, filterContext);
        context.addTaskCompletionListener(c -> {
        });
        return iterator;
    }

    /**
     * Turns each requested name into "entityAlias.originField". For example, "t.amount" becomes
     * "t_amount", which is looked up in the join entity; if that maps to alias "o" and field
     * "amt", the result is "o.amt".
     */
    private void updateColumnNames() {
        DB db = ExecuteContext.getCacheDB();
        JoinEntity joinEntity = JoinEntityManager.INSTANCE.getDirectJoinEntity(db, dbOption.getValue("relation"));
        String[] newColumnNames = new String[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            // Only the first dot is replaced, so "a.b.c" becomes "a_b.c".
            String columnName = columnNames[i].replaceFirst("\\.", "_");
            String originalName = joinEntity.getOriginFieldName(columnName);
            Entity entity = joinEntity.getOriginEntity(columnName);
            newColumnNames[i] = entity.getAlias() + "." + originalName;
        }
        columnNames = newColumnNames;
    }

    /**
     * Uses the same key as SqlRDD.compute so section order matches across tables and tasks.
     */
    private List<ReadableSection> getReadSections(ReadableTable readableTable) {
        return readableTable.getAllReadableSectionListOfSuper().stream().sorted((o1, o2) -> {
            String str1 = o1.getSectionInfo().getPartitionName() + o1.getName();
            String str2 = o2.getSectionInfo().getPartitionName() + o2.getName();
            return str1.compareTo(str2);
        }).collect(Collectors.toList());
    }
}

/*
 * Resolves the value to store for one row-index column of an incoming row. When the mapped column
 * points at a parent table, init opens a random-access reader on that column for every super
 * section of the parent, keyed by section id. getValue then decodes the record's packed
 * section/row value and looks up the parent's value. Otherwise getValue returns the record's own
 * field unchanged, and close releases any parent readers.
 */
package com.solberix.spider.sparksql.datasource.rowindex.write;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.helper.RowIndexHelper;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.rowindex.RowIndexReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.rowindex.MappedColumnInfo;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.types.StructType;

public class RowIndexValueService implements Closeable {
    private Map<Integer/*sectionId*/, ColReadService> parentServices;
    private String rowIndexName;
    private final StructType schema;

    /**
     * 根据rowIndex方式关联的列获取列数据转换到StoredColumn上
     */
    public RowIndexValueService(MappedColumnInfo mappedColumnInfo, DB db, StructType schema) {
        this.schema = schema;
        String sourceRowIndexName = mappedColumnInfo.getSourceRowIndexName();
        //有可能关联的是本表的索引列，此处为null
        String parentRowIndexName = mappedColumnInfo.getParentRowIndexName();

        ReadableTable readableTableSource;
        // A null parent name means the column refers to this table's own row index, so no readers
        // are opened and parentServices stays null.
        if (parentRowIndexName != null) {
            String parentTableName = RowIndexHelper.getSourceTableNameByRowIndexColName(parentRowIndexName);
            readableTableSource = db.readTable(parentTableName);
            init(readableTableSource, sourceRowIndexName, parentRowIndexName);
        } else {
            rowIndexName = sourceRowIndexName;
        }
    }

    private void init(ReadableTable readableTableSource, String columnName, String parentRowIndexName) {
        try {
            List<ReadableSection> readableSections = readableTableSource.getAllReadableSectionListOfSuper();
            parentServices = new HashMap<>(readableSections.size());
            readableSections.forEach(readableSection ->
                    parentServices.put(readableSection.getId(), ((RowIndexReadableSection) readableSection).getRowIndexColumnRandomRead(columnName)));
            rowIndexName = parentRowIndexName;
        } catch (Exception e) {
            // Readers already opened are closed before rethrowing, so a partial init does not
            // leave them open.
            if (parentServices != null) {
                CloseUtils.closeSafety(parentServices.values());
            }
            throw new RuntimeException("init SourceRowIndexColReadService error", e);
        }
    }

    public Object getValue(InternalRow record) {
        // The field read is the parent row-index column when a parent exists, otherwise the source
        // column; both are looked up by name in the schema.
        int index = schema.fieldIndex(rowIndexName);
        Object value = record.get(index, schema.apply(rowIndexName).dataType());

        if (parentServices == null) {
            return value;
        }
        //值为空时返回固定的空值标记
        if (value == null) {
            // A null reference is written as the fixed marker Long.MIN_VALUE + 7 instead of being
            // looked up.
            return Long.MIN_VALUE + 7;
        }
        long sectionRowValue = CastUtils.toLong(value);
        // The long packs a section id and a row number, which RowNumAnalyzeHelper splits apart. A
        // section id absent from the map makes get return null, and the lookup then throws.
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        int rowNum = RowNumAnalyzeHelper.getRow(sectionRowValue);
        //value判断有没有parent，有就在parentServices中找到对应的id，去取rowIndex，没有就是本身。
        return parentServices.get(sectionNum).getDetailValue(rowNum);
    }

    @Override
    public void close() throws IOException {
        if (parentServices != null) {
            CloseUtils.closeSafety(parentServices.values());
        }
    }

}

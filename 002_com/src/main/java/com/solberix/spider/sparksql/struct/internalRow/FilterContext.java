/*
 * Carries what a filtered scan needs: the Spark schema, the pushed-down filters and the column
 * source. It also holds a Closer that collects resources opened during the scan, so a single close
 * releases them all.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.utils.CloseUtils;
import com.fr.third.guava.io.Closer;

import java.io.Closeable;
import java.io.IOException;

import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class FilterContext implements Closeable {
    private StructType schema;
    private Filter[] filters;
    private ColumnRandomReadable readableSection;
    private Closer closer;

    public FilterContext(StructType schema, Filter[] filters, ColumnRandomReadable readableSection) {
        this.schema = schema;
        this.filters = filters;
        this.readableSection = readableSection;
        // The closer must exist before any register call, which is why the constructor creates it.
        init();
    }

    private void init() {
        closer = Closer.create();
    }

    public StructType getSchema() {
        return schema;
    }

    public Filter[] getFilters() {
        return filters;
    }

    public ColumnRandomReadable getReadableSection() {
        return readableSection;
    }

    public void register(Closeable close) {
        // Guava's Closer closes the registered resources in reverse order of registration when
        // this context closes.
        closer.register(close);
    }

    @Override
    public void close() throws IOException {
        CloseUtils.closeSafety(closer);
    }
}

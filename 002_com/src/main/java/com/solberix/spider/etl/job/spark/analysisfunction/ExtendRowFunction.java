/*
 * Spark mapPartitions function that wraps each partition's rows in an ExtendRowIterator, which
 * replaces grouped column values with a single group name and yields one output row per input row.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.impl.operator.group.CustomGroupColumnInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.spark.api.java.function.MapPartitionsFunction;
import org.apache.spark.sql.Row;

public class ExtendRowFunction implements MapPartitionsFunction<Row, Row>, Serializable {

    /**
     * Keyed by column position; serialized with the function when it is sent to executors.
     */
    private Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupInfo;

    public ExtendRowFunction(Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupInfo) {
        this.fieldIndex2CustomGroupInfo = fieldIndex2CustomGroupInfo;
    }

    @Override
    public Iterator<Row> call(Iterator<Row> input) throws Exception {
        return new ExtendRowIterator(fieldIndex2CustomGroupInfo, input);
    }
}

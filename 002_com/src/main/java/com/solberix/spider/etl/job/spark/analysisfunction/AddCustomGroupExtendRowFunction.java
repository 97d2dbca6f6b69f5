/*
 * Spark mapPartitions function that hands each partition's row iterator to
 * AddCustomGroupExtendRowIterator, which may emit several rows per input row, one for each
 * combination of custom groups the row falls in.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.impl.operator.group.CustomGroupColumnInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.spark.api.java.function.MapPartitionsFunction;
import org.apache.spark.sql.Row;

public class AddCustomGroupExtendRowFunction implements MapPartitionsFunction<Row, Row>, Serializable {

    /**
     * Keyed by column position in the row; it is serialized along with the function when Spark
     * ships it to executors.
     */
    private Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupInfo;

    public AddCustomGroupExtendRowFunction(Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupInfo) {
        this.fieldIndex2CustomGroupInfo = fieldIndex2CustomGroupInfo;

    }

    @Override
    public Iterator<Row> call(Iterator<Row> input) {
        return new AddCustomGroupExtendRowIterator(fieldIndex2CustomGroupInfo, input);
    }
}

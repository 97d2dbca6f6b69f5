/*
 * Adapts a streaming Spark SQL data model to the row-stream interface. The constructor takes the
 * column schema from the model's schema and opens its row iterator. getRow advances that iterator
 * and returns the current row's values, and close releases the iterator.
 */
package com.solberix.spider.etl.stream;

import com.solberix.spider.common.struct.datamodel.SparkSqlStreamDSDataModel;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.etl.common.AbstractSchemaRowStream;
import com.solberix.spider.sparksql.helper.SchemaHelper;

import java.io.IOException;

public class SparkStreamDataModelRowStream extends AbstractSchemaRowStream {
    private RowIterator rowIterator;

    public SparkStreamDataModelRowStream(SparkSqlStreamDSDataModel streamDataModel){
        super(
                SchemaHelper.analyzeSchema(
                        streamDataModel.schema()));
        rowIterator = streamDataModel.toRowIterator();
    }
    @Override
    public Object[] getRow() {
        if(rowIterator.next()){
            return rowIterator.getRow().getValues();
        }
        // A null return tells callers that the stream is exhausted.
        return null;
    }

    @Override
    public void close() throws IOException {
        rowIterator.close();
    }
}

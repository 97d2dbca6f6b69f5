/*
 * Binds the shared Spark iterator base to Catalyst InternalRow, the row type the RDDs here return.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.spider.sparksql.struct.abstraction.AbstractSparkSqlIterator;

import org.apache.spark.sql.catalyst.InternalRow;

public abstract class AbstractSparkSqlInternalRowIterator extends AbstractSparkSqlIterator<InternalRow> {
}

/*
 * Subclass of AbstractFormulaUdf that supplies only the result conversion, casting each evaluated
 * object to a Timestamp through CastUtils.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.CastUtils;

import java.sql.Timestamp;

public class TimestampFormulaUdf extends AbstractFormulaUdf<Timestamp> {

    @Override
    protected Timestamp translateType(Object eval) {
        return CastUtils.toTimestamp(eval);
    }
}

/*
 * Formula function that casts the result to Double with CastUtils. It returns null when NullUtils
 * reports the value null or isIllegal flags it.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

public class DoubleFormulaUdf extends AbstractFormulaUdf<Double> {


    @Override
    protected Double translateType(Object o) {
        Double result = CastUtils.toDouble(o);
        return NullUtils.isValueNull(result) || NullUtils.isIllegal(result.doubleValue()) ? null : result;
    }
}

package com.solberix.spider.sparksql.udf;

import java.math.BigDecimal;

import org.apache.spark.sql.api.java.UDF2;

public class NumTruncUdf implements UDF2<Number, Number, Double> {
    @Override
    public Double call(Number aDouble, Number scale) throws Exception {
        //if aDouble is null return null.
        if (aDouble == null) {
            return null;
        }

        int scaleValue = 0;//if scale is null, truncate to 0 decimal places.
        if (scale != null) {
            scaleValue = scale.intValue();
        }

        // ROUND_DOWN truncates toward zero: 3.789 at scale 2 gives 3.78, and -3.789 gives -3.78. A
        // negative scale cuts left of the point: 1234 at scale -2 gives 1200.
        BigDecimal res = BigDecimal.valueOf(aDouble.doubleValue()).setScale(scaleValue, BigDecimal.ROUND_DOWN);
        return res.doubleValue();
    }
}

/*
 * Formula function that renders the non-null evaluated result as a String with CastUtils.toString.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.CastUtils;

public class StringFormulaUdf extends AbstractFormulaUdf<String> {

    @Override
    protected String translateType(Object o) {
        return CastUtils.toString(o);
    }
}

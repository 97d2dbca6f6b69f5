/*
 * Declares the APPROX_COUNTD_AGG formula function with empty Chinese and English help texts and a
 * hump name for its description key; run returns -Double.MAX_VALUE whatever it is given.
 */
package com.fr.function;

/**
 * This function is used to Approx_Countd_Agg
 */
public class APPROX_COUNTD_AGG extends AbstractAggFunction {
    @Override
    public String getName() {
        return "APPROX_COUNTD_AGG";
    }

    @Override
    public String getEN() {
        return "";
    }

    @Override
    public String getCN() {
        return "";
    }

    @Override
    public Object run(Object[] objects) {
        return -Double.MAX_VALUE;
    }

    @Override
    protected String getHumpName() {
        return "Approx_Countd_Agg";
    }
}

/*
 * Registers PERCENTILE_AGG on the aggregate base under fixed names. run ignores its arguments and
 * returns the most negative finite double, and both help texts are empty.
 */
package com.fr.function;

public class PERCENTILE_AGG extends AbstractAggFunction {

    @Override
    public Object run(Object[] args) {return -Double.MAX_VALUE;}

    @Override
    public String getName() {
        return "PERCENTILE_AGG";
    }

    @Override
    protected String getHumpName() {
        return "Percentile_Agg";
    }

    public String getEN() {
        return "";
    }

    public String getCN() {
        return "";
    }
}

/*
 * Leaves ids unchanged in both methods, so variable-length ids are cut at their raw lengths
 * without padding.
 */
package com.solberix.spider.common.impl.datasource.conf.helper.operators;

/**
 * 多层级，例如省市，不定长
 */
public class DiffLengthOperator implements LengthOperator {


    @Override
    public String getFloorStringInLaw(String s) {
        return s;
    }

    @Override
    public String getFloorStringInLaw(String s, int[] lengths) {
        return s;
    }

}

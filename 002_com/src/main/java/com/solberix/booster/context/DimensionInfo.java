/*
 * Holds one dimension's sort direction, which stays ascending until an order sets it.
 */
package com.solberix.booster.context;

/**
 * 维度信息，维度的排序
 **/
public class DimensionInfo {

    private boolean isDefaultAsc = true;

    public DimensionInfo setDefaultAsc(boolean defaultAsc) {
        isDefaultAsc = defaultAsc;
        return this;
    }

    public boolean isDefaultAsc() {
        return isDefaultAsc;
    }
}

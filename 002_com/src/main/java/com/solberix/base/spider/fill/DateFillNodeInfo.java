/*
 * Value object holding the fill settings of one date dimension, set only in the constructor.
 * equals and hashCode cover all three fields, so DateFillInfo compares by value.
 */
package com.solberix.base.spider.fill;

import com.fr.stable.AssistUtils;

public class DateFillNodeInfo {
    /**
     * Picks the time group used for stepping and diffs.
     */
    private DateFillGroup dateType;
    /**
     * False only when the dimension's sort type was DESC.
     */
    private boolean isAsc;
    //如果是true，那么在填充日期的时候就按公式计算
    //否则去查日期的最大最小值在填补
    private boolean dateSortByItself;

    public DateFillNodeInfo(DateFillGroup dateType, boolean isAsc, boolean dateSortByItself) {
        this.dateType = dateType;
        this.isAsc = isAsc;
        this.dateSortByItself = dateSortByItself;
    }

    public DateFillGroup getDateType() {
        return dateType;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public boolean isDateSortByItself() {
        return dateSortByItself;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateFillNodeInfo
                && AssistUtils.equals(isAsc, ((DateFillNodeInfo) o).isAsc)
                && AssistUtils.equals(dateSortByItself, ((DateFillNodeInfo) o).dateSortByItself)
                && AssistUtils.equals(dateType, ((DateFillNodeInfo) o).dateType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dateType, isAsc, dateSortByItself);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

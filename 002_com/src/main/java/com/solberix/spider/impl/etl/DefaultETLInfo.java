/*
 * Value holder for one ETL run: the base table criteria, the remaining operators, an optional
 * target table name and a preview flag. The shorter constructors all delegate to the four-argument
 * one, which defaults the name to null and preview to false.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;

import java.util.List;

public class DefaultETLInfo implements ETLInfo {
    private BaseCriteria baseCriteria;
    private List<ETLOperator> operators;
    private boolean isPreview = false;
    private String tableName;

    public DefaultETLInfo(BaseCriteria baseCriteria, List<ETLOperator> operators) {
        this(baseCriteria, operators, null, false);
    }

    public DefaultETLInfo(BaseCriteria baseCriteria, List<ETLOperator> operators, String tableName) {
        this(baseCriteria, operators, tableName, false);
    }

    public DefaultETLInfo(BaseCriteria baseCriteria, List<ETLOperator> operators, boolean isPreview) {
        this(baseCriteria, operators, null, isPreview);
    }

    public DefaultETLInfo(BaseCriteria baseCriteria, List<ETLOperator> operators, String tableName, boolean isPreview) {
        this.baseCriteria = baseCriteria;
        this.operators = operators;
        this.isPreview = isPreview;
        this.tableName = tableName;
    }

    @Override
    public BaseCriteria getBasicTableCriteria() {
        return baseCriteria;
    }

    @Override
    public List<ETLOperator> getETLOperators() {
        return operators;
    }

    /**
     * The primitive flag is autoboxed, so this never returns null.
     */
    @Override
    public Boolean isPreview() {
        return isPreview;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    /**
     * Two infos are equal when their preview flags match and their criteria, operator lists and
     * table names are equal. A null field equals only null. Operator lists compare through
     * List.equals, element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultETLInfo)) return false;

        DefaultETLInfo that = (DefaultETLInfo) o;

        if (isPreview != that.isPreview) return false;
        if (baseCriteria != null ? !baseCriteria.equals(that.baseCriteria) : that.baseCriteria != null) return false;
        if (operators != null ? !operators.equals(that.operators) : that.operators != null) return false;
        return tableName != null ? tableName.equals(that.tableName) : that.tableName == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with multiplier 31, so equal infos hash alike.
        // For example, with every field null and preview true: 0, then 0, then 1, then 31.
        int result = baseCriteria != null ? baseCriteria.hashCode() : 0;
        result = 31 * result + (operators != null ? operators.hashCode() : 0);
        result = 31 * result + (isPreview ? 1 : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        return result;
    }
}

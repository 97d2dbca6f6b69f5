/*
 * Holds a paged preview query over one table: a table name, a keyword, an int pageIndex and an int
 * limit. Every field carries a JsonProperty equal to its own name, so renaming a Java field leaves
 * the JSON keys fixed. equals, hashCode and clone cover the same four fields.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class TableConfigPreviewRequestBean implements Bean {
    @JsonProperty("tableName")
    private String tableName;
    @JsonProperty("keyword")
    private String keyword;
    /**
     * A primitive, so a request without pageIndex leaves it at 0. That looks the same as an
     * explicit 0, and the two cases cannot be told apart here.
     */
    @JsonProperty("pageIndex")
    private int pageIndex;
    /**
     * A primitive like pageIndex, so a missing limit also reads as 0.
     */
    @JsonProperty("limit")
    private int limit;

    /**
     * Every field is either an immutable string or a primitive, so plain assignment already gives
     * a copy that cannot affect this bean.
     */
    @Override
    public TableConfigPreviewRequestBean clone() {
        TableConfigPreviewRequestBean tableConfigPreviewRequestBean = new TableConfigPreviewRequestBean();
        tableConfigPreviewRequestBean.setTableName(this.tableName);
        tableConfigPreviewRequestBean.setKeyword(this.keyword);
        tableConfigPreviewRequestBean.setLimit(this.limit);
        tableConfigPreviewRequestBean.setPageIndex(this.pageIndex);
        return tableConfigPreviewRequestBean;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Compares the two ints first and the strings after. hashCode lists the fields in a different
     * order but covers the same set.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TableConfigPreviewRequestBean &&
                AssistUtils.equals(this.pageIndex, ((TableConfigPreviewRequestBean) obj).pageIndex) &&
                AssistUtils.equals(this.limit, ((TableConfigPreviewRequestBean) obj).limit) &&
                AssistUtils.equals(this.tableName, ((TableConfigPreviewRequestBean) obj).tableName) &&
                AssistUtils.equals(this.keyword, ((TableConfigPreviewRequestBean) obj).keyword);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, keyword, pageIndex, limit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}

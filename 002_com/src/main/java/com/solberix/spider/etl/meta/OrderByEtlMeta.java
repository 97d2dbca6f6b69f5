/*
 * An immutable pair of a field name and an order type string, both set at construction. The values
 * are stored as given and are never checked.
 */
package com.solberix.spider.etl.meta;

/**
 * One sort key of an ETL step: the field and "asc" or "desc".
 */
public class OrderByEtlMeta {
    private final String fieldName;
    private final String orderType;

    public OrderByEtlMeta(String fieldName, String orderType) {
        this.fieldName = fieldName;
        this.orderType = orderType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getOrderType() {
        return orderType;
    }
}

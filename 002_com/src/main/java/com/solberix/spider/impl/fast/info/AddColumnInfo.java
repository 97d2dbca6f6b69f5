/*
 * Mutable holder that pairs a column name with its Type; both values can be replaced after
 * construction through the setters, and nothing checks them for null.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.constant.Type;

public class AddColumnInfo {
    protected String addColName;
    protected Type addColType;

    public AddColumnInfo(String addColName, Type addColType) {
        this.addColName = addColName;
        this.addColType = addColType;
    }

    public String getAddColName() {
        return addColName;
    }

    public void setAddColName(String addColName) {
        this.addColName = addColName;
    }

    public Type getAddColType() {
        return addColType;
    }

    public void setAddColType(Type addColType) {
        this.addColType = addColType;
    }
}

package com.solberix.common.api.datasource.model;

import com.solberix.api.model.DataModel;

/**
 * A DataModel that also maps between column numbers and column names.
 */
public interface PreviewDataModel extends DataModel {

    /**
     * 根据列号获取列名
     * @param columnIndex 列号
     * @return 列名
     */
    String getColumnName(int columnIndex);

    /**
     * 根据列名获取列号
     * @param fieldName 字段名
     * @return 列号
     */
    int getColumnIndex(String fieldName);
}

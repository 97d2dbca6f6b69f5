/*
 * A DataModel that can also hand out a whole column as a Columnar; gc returns the model itself
 * unless an implementation overrides it.
 */
package com.solberix.spider.model;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.DataModel;

public interface SpiderDataModel extends DataModel {
    /**
     * 获取数据模型的列
     * @param columnIndex 列
     * @return 对应列
     */
    Columnar getColumn(int columnIndex);

    default SpiderDataModel gc() {
        return this;
    }
}

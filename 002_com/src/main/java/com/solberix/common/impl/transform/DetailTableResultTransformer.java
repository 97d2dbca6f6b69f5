/*
 * Converts detail-table rows into lists of display values, using one DataTransformer per column
 * position. Rows come from either a BIDetailResult iterator or a 2D object array. Both paths build
 * a new outer list of row lists and call getDataString on the transformer whose index matches the
 * cell's column. The transformer list can be replaced through the setter between calls.
 */
package com.solberix.common.impl.transform;

import com.solberix.common.impl.transform.strategy.DataTransformer;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailTableResultTransformer {
    private List<DataTransformer> dataTransformers;

    public DetailTableResultTransformer(List<DataTransformer> dataTransformers) {
        this.dataTransformers = dataTransformers;
    }

    /**
     *
     * 将结果集进行格式转换
     * @param resultSet 原始数据的结果集
     * @return 返回处理格式后的值
     */
    public List<List<Object>> getFormattedData(BIDetailResult resultSet) {
        List<List<Object>> lists = new ArrayList<List<Object>>();
        // With no transformers the result set is not iterated at all, so its rows stay unconsumed
        // and an empty list comes back.
        if (CollectionUtils.isEmpty(dataTransformers)) {
            return lists;
        }
        while (resultSet.hasNext()) {
            List<BIDetailCell> cells = resultSet.next();
            List<Object> rowList = new ArrayList<Object>();
            // The column index picks the transformer, so a row must not have more cells than there
            // are transformers, or get(i) throws. Extra transformers beyond the row width are
            // simply unused.
            for (int i = 0; i < cells.size(); i ++) {
                rowList.add(dataTransformers.get(i).getDataString(cells.get(i).getData()));
            }
            lists.add(rowList);
        }
        return lists;
    }

    /**
     *
     * @param dataBeforeFormat 二维数组格式的原始数据List
     * @return 返回处理格式后的值
     */
    public List<List<Object>> getFormattedData(Object[][] dataBeforeFormat) {
        List<List<Object>> lists = new ArrayList<List<Object>>();
        if (CollectionUtils.isEmpty(dataTransformers)) {
            return lists;
        }
            // Same per-index pairing as the result-set path: each inner array may be no longer
            // than the transformer list. A null outer array is not checked here.
            for (Object[] objects : dataBeforeFormat){
                List<Object> rowList = new ArrayList<Object>();
                for (int i = 0; i < objects.length; i ++) {
                    rowList.add(dataTransformers.get(i).getDataString(objects[i]));
                }
                lists.add(rowList);
            }
        return lists;
    }

    public List<DataTransformer> getDataTransformers() {
        return dataTransformers;
    }

    /**
     * Replaces the list outright; later getFormattedData calls use the new one.
     */
    public void setDataTransformers(List<DataTransformer> dataTransformers) {
        this.dataTransformers = dataTransformers;
    }
}

/*
 * Filters a table's fields, sorts the fields that remain, and rebuilds each data row so its
 * columns follow the new field order. The constructor does all the work: the filter picks fields,
 * the comparator orders them, a position array maps each kept field to its column in the original
 * data, and every row is rebuilt from that array. The result is stored in a SimpleTableInfoBean
 * that getTableInfo returns. Each row must hold one value per original field, in the original
 * field order.
 */
package com.solberix.burger.impl.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.impl.helper.table.FineFieldFilter;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EngineDataCalculator {

    private Comparator<FineBusinessField> comparator;

    private SimpleTableInfoBean tableInfo = new SimpleTableInfoBean();

    public EngineDataCalculator(List<FineBusinessField> fields,
                                List<List<Object>> data,
                                Comparator<FineBusinessField> comparator,
                                FineFieldFilter filter) {
        this.comparator = comparator;
        // This runs after the comparator is assigned because sorting reads that field.
        calculator(fields, data, filter);
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    protected List<FineBusinessField> sortFields(List<FineBusinessField> fields) {
        fields.sort(comparator);
        return fields;
    }

    private void calculator(List<FineBusinessField> originalFields,
                            List<List<Object>> data,
                            FineFieldFilter filter) {
        List<FineBusinessField> calculatorFields = calculatorFields(originalFields, filter);
        List<List<Object>> finalData = getDataByFields(originalFields, calculatorFields, data);
        tableInfo.setFields(calculatorFields);
        tableInfo.setData(finalData);
    }

    /**
     * 根据过滤条件计算字段
     */
    private List<FineBusinessField> calculatorFields(List<FineBusinessField> fields, FineFieldFilter filter) {
        List<FineBusinessField> ret = filter.getFilterResult(fields);
        return sortFields(ret);
    }

    /**
     * 当前前端传递过来的fields已经发生变化
     * 当排序的时候，filter，前端字段发生变化，后端计算结果也需要进行相对应的行列转置
     */
    private List<List<Object>> getDataByFields(List<FineBusinessField> originalFields,
                                               List<FineBusinessField> calculatorFields,
                                               List<List<Object>> data) {
        // With no fields left there are no columns, so every row is dropped.
        if (CollectionUtils.isEmpty(calculatorFields)) {
            return new ArrayList<>();
        }
        //获得数据结果行列对应关系
        int[] sortArray = getMapArray(calculatorFields, originalFields);
        return getSortedData(data, sortArray);
    }

    /**
     * Entry i is the index in the second list of the field whose id matches the first list's i-th
     * field, and it stays 0 when nothing matches. Example: first list [C, A] and second list [A,
     * B, C] give [2, 0].
     */
    private int[] getMapArray(List<FineBusinessField> oriFields, List<FineBusinessField> sortedFields) {
        int columnLength = oriFields.size();
        int[] sortArray = new int[columnLength];
        for (int i = 0; i < columnLength; i++) {
            for (int j = 0; j < sortedFields.size(); j++) {
                if (CompareUtils.isEqual(sortedFields.get(j).getId(), oriFields.get(i).getId())) {
                    sortArray[i] = j;
                    break;
                }
            }
        }
        return sortArray;
    }

    /**
     * Each output row reads the original row at the mapped positions, so row [1, 2, 3] with map
     * [2, 0] becomes [3, 1].
     */
    private List<List<Object>> getSortedData(List<List<Object>> data, int[] sortArray) {
        List<List<Object>> ret = new ArrayList<>();
        for (List<Object> list : data) {
            List<Object> rowList = new ArrayList<>();
            for (int i = 0; i < sortArray.length; i++) {
                rowList.add(list.get(sortArray[i]));
            }
            ret.add(rowList);
        }
        return ret;
    }

    public SimpleTableInfoBean getTableInfo() {
        return tableInfo;
    }
}

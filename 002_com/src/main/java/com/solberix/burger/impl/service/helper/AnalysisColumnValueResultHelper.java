/*
 * Turns a column's values into one page of at most 100 distinct entries, or all of them when times
 * is zero or less, recording how many rows were taken and whether another page follows.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.response.configuration.data.AnalysisColumnValueResult;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AnalysisColumnValueResultHelper {
    /**
     * Page number counted from 1; zero or less means no paging.
     */
    private final int times;
    private final List<Object> values = new ArrayList<>();
    private boolean next;
    private int rowSize;

    public AnalysisColumnValueResultHelper(List<Object> data,
                                       int times) {
        this.times = times;
        init(getDataWithoutNull(data));
    }


    public AnalysisColumnValueResult createResult(){
        AnalysisColumnValueResult result = new AnalysisColumnValueResult();
        result.setNext(next);
        result.setRowSize(rowSize);
        result.setTimes(times);
        result.setValue(values);
        return result;
    }

    /**
     * Nulls become empty strings before de-duplication, so nulls and existing empty strings
     * collapse into one entry; first-seen order is kept.
     */
    private List<Object> getDataWithoutNull(List<Object> data) {
        return data.stream().map(
                d->{
                    if(d != null){
                        return d;
                    }
                    return "";
                }
        ).distinct().collect(Collectors.toList());
    }

    private void init(List<Object> data) {
        int size = data.size();
        next = false;
        if (times > 0) {
            int offset = times * 100;
            if (size < offset) {//最后一页，行数为剩余的数据量
                // For times 2 and 150 values, offset is 200 and rowSize is 100 + 150 - 200 = 50;
                // with 90 values it would be -10, and the copy loop would then add nothing.
                rowSize = 100 + size - offset;
            } else if (size == offset) {//刚好实在表的边界
                rowSize = 100;
            } else {//不是最后一页
                rowSize = 100;
                next = true;
            }
        } else {
            //获取全部
            rowSize = size;
        }
        createData(data);
    }

    private void createData(List<Object> data) {
        int offset = 0;
        if (times > 0) {
            // Page times starts at index (times - 1) * 100, so page 2 copies indexes 100 onward.
            offset = (times - 1) * 100;
        }
        for (int i = 0; i < rowSize; i++) {
            Object value = data.get(i + offset);
            values.add(value);
        }
    }
}

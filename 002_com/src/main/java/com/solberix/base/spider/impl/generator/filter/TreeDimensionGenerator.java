/*
 * Chooses which dimensions of a tree widget to query and which parent values to fix, all inside
 * the constructor. With type 0 it keeps at most two dimensions after the given parent path and
 * records each parent dimension with its value. With any other type it keeps every dimension.
 * getDirectFilter then turns the recorded parent values into belong filters on the table.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeDimensionGenerator {
    /**
     * A HashMap, so the filters from getDirectFilter come out in no fixed order.
     */
    private Map<Dimension, String> parentDimensionAndValueMap = new HashMap<>();
    private String[] parents;
    private List<Dimension> dimensions = new ArrayList<>();
    private List<Dimension> allDirectDimension;
    private int type;
    private String tableId;

    public TreeDimensionGenerator(String tableId, List<Dimension> allDirectDimension, String[] parents, int type) {
        this.allDirectDimension = allDirectDimension;
        this.tableId = tableId;
        this.parents = parents;
        this.type = type;
        init();
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }


    private void init() {
        modifyDirectDimension();
    }

    private void modifyDirectDimension() {
        // 只取父节点之后的至多两层维度，并记录各父维度的取值
        if (isQueryPartOfDimension()) {
            // Example: four dimensions d0 to d3 and parents [x] give length 1 and index min(3, 4)
            // = 3, so dimensions become [d1, d2] and d0 maps to x; null parents give length 0 and
            // dimensions [d0, d1].
            int length = parents == null ? 0 : parents.length;
            // 防止展开最后一级选中项时发生数组越界
            int index = Math.min(2 + length, allDirectDimension.size());
            for (int i = length; i < index; i++) {
                dimensions.add(allDirectDimension.get(i));
            }
            for (int i = 0; i < length; i++) {
                parentDimensionAndValueMap.put(allDirectDimension.get(i), parents[i]);
            }
        } else {
            dimensions.addAll(allDirectDimension);
        }
    }

    /**
     * type为0时只查询父节点之后的部分维度
     */
    private boolean isQueryPartOfDimension() {
        return type == 0;
    }

    public List<Filter> getDirectFilter() {
        List<Filter> filterList = new ArrayList<>();
        parentDimensionAndValueMap.forEach((dimension, value) -> {
            // Each parent value becomes a one-value StringBelongFilter on that dimension's field
            // id within tableId.
            Filter filter = new StringBelongFilter(new DefaultFieldFilterSource(dimension.getFieldId(), tableId),
                    CollectionUtils.list(value), 1);
            filterList.add(filter);
        });
        return filterList;
    }
}

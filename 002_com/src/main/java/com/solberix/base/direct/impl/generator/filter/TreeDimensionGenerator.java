/*
 * Splits a tree widget's dimensions into the levels to query and the parent levels already fixed
 * by chosen values, and turns those fixed parents into belong filters. All the splitting happens
 * in the constructor. For type 0, the dimensions after the parents are selected and each parent
 * dimension is paired with its value; any other type keeps every dimension. getDirectFilter then
 * builds one filter per parent pair.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeDimensionGenerator {
    /**
     * Pairs each parent dimension with its chosen value; being a HashMap, it does not keep level
     * order for the filters.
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
        if (isQueryPartOfDimension()) {
            int length = parents != null ? parents.length : 0;
            // Type 0 queries up to two dimensions after the parent levels. Example: five
            // dimensions and parents {"x"} query indexes 1 and 2 and map index 0 to "x"; null
            // parents give no pairs and query indexes 0 and 1.
            int index = Math.min(2 + length, allDirectDimension.size());
            for (int i = length; i < index; i++) {
                dimensions.add(allDirectDimension.get(i));
            }
            // Each parent value needs a dimension at the same index, so parents must not be longer
            // than allDirectDimension.
            for (int i = 0; i < length; i++) {
                parentDimensionAndValueMap.put(allDirectDimension.get(i), parents[i]);
            }
        } else {
            dimensions.addAll(allDirectDimension);
        }
    }

    private boolean isQueryPartOfDimension() {
        return type == 0;
    }

    public List<Filter> getDirectFilter(){
        List<Filter> filterList=new ArrayList<>();
                parentDimensionAndValueMap.forEach((dimension, value) -> {
            List<Object> filterValue = CollectionUtils.list(new Object[]{value});
            // When the value is the empty string, null is added as well, so the belong filter
            // matches both "" and null.
            if(isContainNull(filterValue)){
                filterValue.add(null);
            }
            // Each filter targets the dimension's field in tableId, with the value list and the
            // flag 1.
            Filter filter = new BelongFilter(new DefaultFieldFilterSource(dimension.getFieldId(),tableId),filterValue,1);
            filterList.add(filter);
        });
        return filterList;
    }


    private boolean isContainNull(List<Object> filterValue) {
        return CollectionUtils.contains(filterValue, "") && CollectionUtils.isNotContains(filterValue, null);
    }
}

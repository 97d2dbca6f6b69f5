/*
 * Computes column positions for detail widget execution.
 */
package com.solberix.widget.spider.impl.widget.parser.utils;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.list.IntList;

import java.util.List;

public class DetailWidgetExecuteUtils {


    /**
     * Returns the zero-based positions of used dimensions in list order. For example, flags
     * true,false,true give {0,2}, and an empty list gives an empty array.
     */
    public static int[] getIndexCols(List<Dimension> directDimensions) {
        IntList intList = new IntList();
        int index = 0;
        for (Dimension dimension : directDimensions) {
            if (dimension.isUsed()) {
                intList.add(index);
            }
            // The index advances for every dimension, so positions refer to the original list and
            // not the filtered one.
            index++;
        }
        return intList.toArray();
    }


}

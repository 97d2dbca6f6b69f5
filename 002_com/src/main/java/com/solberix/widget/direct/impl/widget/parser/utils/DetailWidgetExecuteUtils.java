/*
 * Computes the zero-based positions of the dimensions in a list that are marked as used.
 */
package com.solberix.widget.direct.impl.widget.parser.utils;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.list.IntList;

import java.util.List;

public class DetailWidgetExecuteUtils {
    public static int[] getIndexCols(List<Dimension> directDimensions) {
        IntList indexCols = new IntList();
        int index = 0;
        for (Dimension dimension : directDimensions) {
            if (dimension.isUsed()) {
                indexCols.add(index);
            }
            // Incremented for every dimension, used or not, so positions refer to the full list:
            // flags used, unused, used give {0, 2}, and an empty list gives an empty array.
            index++;
        }
        return indexCols.toArray();
    }

}

/*
 * Merges several DataModels into one columnar DataModel. It streams the rows of a
 * DataModelResultSet in fixed-size slices and collects them in a Product. merge and mergeUneven
 * differ only in the result set they build: one takes a single dimension count, the other takes
 * dimension index arrays per model. Both then share getDataModel, which hands each slice to the
 * default CompressTask and returns the Product's merged columns. useCompress decides both the
 * Product implementation and the slice implementation, so the two always match.
 */
package com.solberix.direct.utils;

import com.solberix.api.data.slice.CompressTask;
import com.solberix.api.data.slice.CompressTaskFactory;
import com.solberix.api.data.slice.Product;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.direct.impl.model.merge.DataModelResult;
import com.solberix.direct.impl.model.merge.DataModelResultSet;
import com.solberix.direct.impl.model.merge.DataModelResultSetImpl;
import com.solberix.direct.impl.model.merge.DataModelSliceResult;
import com.solberix.direct.impl.model.merge.UnevenDimDataModelResultSetImpl;
import com.solberix.impl.data.slice.ProductControllerImp;
import com.solberix.impl.data.slice.ProductImp;
import com.solberix.impl.data.slice.ProductNoCompressImp;
import com.solberix.impl.data.slice.SliceImp;
import com.solberix.impl.data.slice.SliceNoCompressImp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataModelMergeUtil {

    public static DataModel merge(List<DataModel> dataModelList, int dimensionSize, Type[] types, int[] targetOffset, boolean useCompress) {
        CompressTask compressTask = CompressTaskFactory.getDefaultTask();
        // The Product is created before any slice, because every slice is constructed against it.
        Product product = createProductChoosingCompress(types, useCompress);
        DataModelResultSet rs = DataModelResultSetImpl.create(dataModelList, dimensionSize, targetOffset);
        return getDataModel(types, useCompress, compressTask, product, rs);
    }

    public static DataModel mergeUneven(List<DataModel> dataModelList, List<Integer[]> dimensionIndexList, Type[] types, int[] targetOffset, boolean useCompress) {
        CompressTask compressTask = CompressTaskFactory.getDefaultTask();
        Product product = createProductChoosingCompress(types, useCompress);
        DataModelResultSet rs = UnevenDimDataModelResultSetImpl.create(dataModelList, dimensionIndexList, targetOffset);
        return getDataModel(types, useCompress, compressTask, product, rs);
    }

    /**
     * Gives each position the number of earlier positions holding the same value, counting from
     * zero. Example: targetIndex {2, 5, 2, 2, 5} yields {0, 0, 1, 2, 1}. An empty input yields an
     * empty array.
     */
    public static int[] getOffsetArray(int[] targetIndex) {
        int[] offset = new int[targetIndex.length];
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < targetIndex.length; i++) {
            if (map.containsKey(targetIndex[i])) {
                int newIndex = map.get(targetIndex[i]) + 1;
                offset[i] = newIndex;
                map.put(targetIndex[i], newIndex);
            } else {
                offset[i] = 0;
                map.put(targetIndex[i], 0);
            }
        }
        return offset;
    }

    private static Product createProductChoosingCompress(Type[] types, boolean useCompress) {
        Product product;
        if (useCompress) {
            // The product controller is bound to the calling thread, the one that later runs
            // getDataModel.
            product = ProductImp.create(types, ProductControllerImp.create(Thread.currentThread()));
        } else {
            product = ProductNoCompressImp.create(types, ProductControllerImp.create(Thread.currentThread()));
        }
        return product;
    }

    /**
     * Reads up to 10000 rows per slice from rs and numbers non-empty slices from zero in read
     * order. Each slice is counted on the product before the next read. The loop stops once a
     * slice is not limited by the maximum row count.
     */
    private static DataModel getDataModel(Type[] types, boolean useCompress, CompressTask compressTask, Product product, DataModelResultSet rs) {
        int index = 0;
        try {
            DataModelResult result;
            do {
                result = DataModelSliceResult.create(rs, 10000, types);
                // Empty slices are skipped without consuming an index, so slice indices stay
                // contiguous.
                if (result.getRowCount() > 0) {
                    if (useCompress) {
                        compressTask.addSlice(SliceImp.create(product, result.getColumnarData(), result.getValueTypes(), index));
                    } else {
                        compressTask.addSlice(SliceNoCompressImp.create(product, result.getColumnarData(), result.getValueTypes(), index));
                    }
                    index++;
                    product.addSliceCount();
                }
            } while (result.isLimitedByMaxRow());
            // getMerged is only called after every slice has been added and counted.
            DataModel dataModel = DataModelBuilder.buildColumnarDataModel(product.getMerged());
            return dataModel;
        } finally {
            // Slices are released in finally, so they are freed even when reading, slicing or
            // merging throws.
            product.releaseSlice();
        }
    }
}

/*
 * Merges a list of SpiderDataModel instances column by column into one array-backed model,
 * reporting memory use through MemHelper. reduceMerge registers and reports the inputs, delegates
 * to mergeInBatch, and releases them afterwards even on failure. mergeInBatch unions the same
 * column of every model, one column at a time, and stops with an OOM engine exception when
 * deltaReport rejects the growth.
 */
package com.solberix.spider.utils;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.mem.MemHelper;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class MergeUtils {

    public static SpiderDataModel reduceMerge(List<SpiderDataModel> dataModels, MemHelper helper) {
        helper.register(dataModels);
        helper.deltaReport(dataModels);
        SpiderDataModel mergedData;
        try {
            mergedData = mergeInBatch(dataModels, helper);
        } finally {
            helper.release(dataModels);
            // Clearing the caller's list drops its references to the merged inputs, so the caller
            // must not expect the list to still hold them.
            dataModels.clear();
        }
        return mergedData;
    }

    public static SpiderDataModel mergeInBatch(List<SpiderDataModel> dataModels, MemHelper helper) {
        if (EmptyUtils.isEmpty(dataModels)) {
            // A null or empty list yields an empty model without touching the helper.
            return ArraySpiderDataModel.empty();
        }
        // The column count comes from the first model, and every other model is read at the same
        // column indexes.
        Columnar[] merged = new Columnar[dataModels.get(0).getColumnSize()];
        try {
            helper.register(merged);
            for (int colIndex = 0; colIndex < merged.length; colIndex++) {
                List<Columnar> list = new ArrayList<>();
                for (SpiderDataModel data : dataModels) {
                    list.add(data.getColumn(colIndex));
                }
                merged[colIndex] = merge(list);
                if (!helper.deltaReport(merged)) {
                    helper.release(merged);
                    throw EngineExceptionHandlerManager.INSTANCE.handle(new OutOfMemoryError("[OOM] merge data model oom, size: " + dataModels.size()));
                }
            }
        } finally {
            // Releasing in finally runs on both normal and exceptional exit, so the helper's
            // tracking of the merged array ends before the model is built.
            helper.release(merged);
        }
        return ArraySpiderDataModel.array(merged);
    }

    static Columnar merge(List<Columnar> columnarList) {
        assert CollectionUtils.isNotEmpty(columnarList);
        Columnar first = columnarList.get(0);
        // The union is delegated to the first columnar, which receives the whole list including
        // itself.
        return first.unionForNew(columnarList);
    }
}

/*
 * Each execute method runs a caller-supplied way of getting a DataModel, uses or copies the
 * result, and then releases the resources registered on the current thread through the default
 * ResourceManager, even when an exception is thrown. The execute variants differ only in what they
 * return: nothing, a value the caller computes, or an array-backed copy of the rows, either all of
 * them or limited. getDataModelAndRetry does not release anything. Instead it repeats the supplier
 * after a version mismatch and runs a cleanup callback between attempts.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.utils.DataModelUtils;
import com.fr.common.annotations.Negative;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

@Negative(until = "2020-06-01")
public class FastResourceUtils {
    /**
     * The consumer must finish every read before it returns, because the finally block releases
     * the thread's resources right after.
     */
    public static void executeAndUse(Supplier<DataModel> howToGetDataModel, Consumer<DataModel> howToUseDataModel) {
        try {
            DataModel dataModel = howToGetDataModel.get();
            howToUseDataModel.accept(dataModel);
        } finally {
            ResourceManager.Default.get().release();
        }
    }

    /**
     * The function's result is computed before the release runs, so it must not be an object that
     * still reads from the DataModel after this method returns.
     */
    public static <T> T executeAndUseWithResult(Supplier<DataModel> howToGetDataModel, Function<DataModel, T> howToUseDataModel) {
        try {
            DataModel dataModel = howToGetDataModel.get();
            return howToUseDataModel.apply(dataModel);
        } finally {
            ResourceManager.Default.get().release();
        }
    }

    public static DataModel executeAndCuring(Supplier<DataModel> howToGetDataModel) {
        try {
            DataModel execute = howToGetDataModel.get();
            // The rows are copied into an ObjectDataModel here, before the finally block releases
            // the resources the source model reads from.
            return new ObjectDataModel(DataModelUtils.toArray(execute));
        } finally {
            ResourceManager.Default.get().release();
        }
    }

    public static DataModel executeAndCuringWithLimit(Supplier<DataModel> howToGetDataModel, int limit) {
        try {
            DataModel execute = howToGetDataModel.get();
            // Same as executeAndCuring, except that DataModelUtils.toLimitArray applies the given
            // limit while copying.
            return new ObjectDataModel(DataModelUtils.toLimitArray(execute, limit));
        } finally {
            ResourceManager.Default.get().release();
        }
    }

    /**
     * 可能发生版本异常，需要再次获得DataModel
     *
     * @param howToGetDataModel
     * @param howToClearIfInconsistent
     * @return
     */
    public static DataModel getDataModelAndRetry(Supplier<DataModel> howToGetDataModel, Runnable howToClearIfInconsistent) {
        try {
            return howToGetDataModel.get();
        } catch (InconsistentVersionException e) {
            // Each mismatch runs the cleanup and then makes a new recursive attempt. The method
            // returns only when the supplier succeeds or throws some other exception.
            howToClearIfInconsistent.run();
            return getDataModelAndRetry(howToGetDataModel, howToClearIfInconsistent);
        }
    }
}

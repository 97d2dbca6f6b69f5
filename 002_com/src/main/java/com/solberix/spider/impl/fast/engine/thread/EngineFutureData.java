/*
 * Wraps a pending DataModel computation together with its fields, blocks on the first getDataModel
 * call and caches the model for later calls. getDataModelFromFuture waits on the future and clears
 * it in finally, so the future is awaited at most once. Failures go through dealWithThrowable,
 * which logs them, passes two known exception types through unchanged and wraps anything else in
 * an EngineException.
 */
package com.solberix.spider.impl.fast.engine.thread;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.exception.DSFastDistinctMedianException;
import com.solberix.exception.EngineException;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.spider.impl.etl.EngineData;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * @description 基于异步线程计算的引擎Data
 */
public class EngineFutureData implements EngineData {
    private Future<DataModel> future;
    private Field[] fields;
    private DataModel dataModel;

    public EngineFutureData(Future<DataModel> future, Field[] fields) {
        this.future = future;
        this.fields = fields;
    }

    @Override
    public DataModel getDataModel() {
        if (dataModel == null) {
            dataModel = getDataModelFromFuture();
        }
        return dataModel;
    }

    private DataModel getDataModelFromFuture() {
        if (future == null) {
            // The future is null either when it was passed in as null or after an earlier wait
            // failed and cleared it; in both cases an empty data model comes back instead of an
            // error.
            return EmptyDataModel.create();
        }
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            // an interrupt carries no cause, so fall back to the exception itself
            throw dealWithThrowable(e.getCause() != null ? e.getCause() : e);
        } finally {
            future = null;
        }
    }

    /**
     * This returns the exception rather than throwing it so the caller can write throw. The two
     * casts hand back the original exception object, while any other cause keeps only its message
     * in the new EngineException.
     */
    private RuntimeException dealWithThrowable(Throwable e) {
        FineLoggerFactory.getLogger().error("engine data build error:" + e.getMessage(), e);
        if (e instanceof OutOfBoundsException) {
            return (OutOfBoundsException) e;
        }
        if (e instanceof DSFastDistinctMedianException) {
            return (DSFastDistinctMedianException) e;
        }
        return new EngineException("get sub dataModel error, " + e.getMessage());
    }

    @Override
    public Field[] getFields() {
        return fields;
    }

}

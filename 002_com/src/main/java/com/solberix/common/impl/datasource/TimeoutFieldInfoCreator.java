/*
 * Wraps another FieldInfoCreator so that create() runs under a time limit read from the system
 * config, while createOperatorFields() is delegated directly with no limit. The generic execute()
 * either runs the work on a fresh single-thread executor and waits for it, or, when the limit is
 * zero or negative, runs it on the caller's thread. In both modes failures other than
 * RuntimeEngineException are wrapped in FieldInfoCreatingFailEngineException, using
 * DataSourceDriverHelper's identifying message for the entry.
 */
package com.solberix.common.impl.datasource;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.common.api.datasource.field.OperatorFieldHolder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

public class TimeoutFieldInfoCreator implements FieldInfoCreator {
    private FieldInfoCreator creator;

    public TimeoutFieldInfoCreator(FieldInfoCreator creator) {
        this.creator = creator;
    }

    @Override
    public FieldInfo create(EntryInfo entryInfo, EntityCreateContext createContext) {
        return execute(info -> creator.create(info, createContext), entryInfo, DataSourceDriverHelper::createIdentifyMsg);
    }

    private <IN, OUT> OUT execute(Function<IN, OUT> function, IN in, Function<IN, String> inputIdentifyFunction) {
        long timeout = SystemConfigManager.getSystemConfig().getFieldInfoTimeoutSeconds();
        if (timeout > 0) {
            Callable<OUT> callable = () -> function.apply(in);
            // A new executor is made per call and shut down in the finally block; shutdown does
            // not interrupt a running task, which is why each failure branch first cancels the
            // task with interruption.
            ExecutorService executorService = ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory("field-info"));
            FutureTask<OUT> fieldInfoFutureTask = new FutureTask<>(callable);
            try {
                executorService.execute(fieldInfoFutureTask);
                // The limit is configured in seconds and converted to milliseconds; for example a
                // setting of 30 waits at most 30000 ms.
                return fieldInfoFutureTask.get(timeout * 1000, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                fieldInfoFutureTask.cancel(true);
                // Fully qualified because the imported TimeoutException is the
                // java.util.concurrent one; the engine's exception carries the input's identifying
                // message.
                throw new com.solberix.exception.TimeoutException(inputIdentifyFunction.apply(in), e);
            } catch (RuntimeEngineException e) {
                fieldInfoFutureTask.cancel(true);
                throw e;
            } catch (Exception e) {
                // Failures inside the task arrive wrapped in ExecutionException. An engine exception
                // is rethrown as is; others are reported with the input's identifying message.
                fieldInfoFutureTask.cancel(true);
                if (e instanceof ExecutionException && e.getCause() instanceof RuntimeEngineException) {
                    throw (RuntimeEngineException) e.getCause();
                }
                throw new FieldInfoCreatingFailEngineException(inputIdentifyFunction.apply(in), e);
            } finally {
                executorService.shutdown();
            }
        } else {
            try {
                // With no limit the work runs synchronously on the caller's thread, with the same
                // exception mapping minus the timeout case.
                return function.apply(in);
            } catch (RuntimeEngineException e) {
                throw e;
            } catch (Exception e) {
                throw new FieldInfoCreatingFailEngineException(inputIdentifyFunction.apply(in), e);
            }
        }
    }

    @Override
    public OperatorFieldHolder createOperatorFields(EntryInfo entryInfo, EntityCreateContext createContext) {
        // Operator fields are created by the wrapped creator directly, without the time limit.
        return this.creator.createOperatorFields(entryInfo, createContext);
    }
}

/*
 * Wraps another field-info creator so that creation can be bounded by the configured timeout.
 * create routes the call through execute, which either runs it on a fresh single-thread executor
 * and waits, or runs it inline when the timeout is not positive. Failures leave as engine
 * exceptions, carrying the entry's identify message when wrapped.
 */
package com.solberix.direct.common.impl.datasource;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.common.api.datasource.DataSourceDriverHelper;
import com.solberix.direct.common.api.datasource.field.FieldInfoCreator;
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
        // The lambda closes over createContext, so execute needs only the entry as input, which it
        // also hands to createIdentifyMsg for error text.
        return execute(info -> creator.create(info, createContext), entryInfo,
                DataSourceDriverHelper::createIdentifyMsg);
    }

    private <IN, OUT> OUT execute(Function<IN, OUT> function,
                                  IN in,
                                  Function<IN, String> inputIdentifyFunction) {
        long timeout = SystemConfigManager.getSystemConfig().getFieldInfoTimeoutSeconds();
        // Zero or a negative value disables the limit, and the inline branch below runs instead.
        if (timeout > 0) {
            Callable<OUT> callable = () -> function.apply(in);
            // A new executor per call; each failure branch cancels the task with interruption, and
            // finally always shuts the executor down.
            ExecutorService executorService = ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory("field-info"));
            FutureTask<OUT> fieldInfoFutureTask = new FutureTask<>(callable);
            try {
                executorService.execute(fieldInfoFutureTask);
                // The setting is in seconds, so a value of 30 waits 30000 ms.
                return fieldInfoFutureTask.get(timeout * 1000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                fieldInfoFutureTask.cancel(true);
                throw new com.solberix.exception.TimeoutException(inputIdentifyFunction.apply(in), e);
            } catch (RuntimeEngineException e) {
                fieldInfoFutureTask.cancel(true);
                throw e;
            } catch (Exception e) {
                fieldInfoFutureTask.cancel(true);
                // get reports a failure inside the task as an ExecutionException; an engine
                // exception cause is rethrown unwrapped, while anything else, including
                // interruption of the waiting thread, is wrapped.
                if (e instanceof ExecutionException && e.getCause() instanceof RuntimeEngineException) {
                    throw (RuntimeEngineException) e.getCause();
                }
                throw new FieldInfoCreatingFailEngineException(inputIdentifyFunction.apply(in), e);
            } finally {
                executorService.shutdown();
            }
        } else {
            try {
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
        // Delegates straight to the wrapped creator, so this path has no time limit and does not
        // pass through create above.
        return creator.createOperatorFields(entryInfo, createContext);
    }
}

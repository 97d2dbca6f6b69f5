/*
 * Asynchronous counterpart of the engine-data procedure. It submits the next procedure's query as
 * a task to the shared executor adapter and returns EngineFutureData. The fields are computed
 * right away from the criteria's projections, while the data model arrives later through the
 * Future. The class overrides realProcess, not process.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.etl.EngineData;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.fast.engine.thread.EngineFutureData;
import com.solberix.spider.impl.fast.engine.thread.FastEngineDataExecutorServiceAdapter;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class FastETLEngineFutureDataProcedure extends AbstractPipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, EngineData> {
    public FastETLEngineFutureDataProcedure() {
        super(null, Tag.make(new String[]{"engineData"}));
    }

    @Override
    public EngineData realProcess(BaseCriteria criteria) {
        // The task is submitted when this method is called, and the fields are derived on the
        // calling thread without waiting for the query.
        Future<DataModel> future = FastEngineDataExecutorServiceAdapter.INSTANCE.addTask(buildTask(criteria));
        return new EngineFutureData(future, FastETLUtils.getFieldsFromProjectionList(criteria.getProjections()));
    }

    private Callable<DataModel> buildTask(BaseCriteria criteria) {
        // this.next is read when the task runs, not when it is built, so the pipe must be linked
        // before the executor picks up the task.
        return () -> this.next.process(criteria);
    }
}

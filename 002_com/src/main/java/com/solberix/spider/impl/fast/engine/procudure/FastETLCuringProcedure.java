/*
 * Wraps another ETLContext procedure so that its work runs inside
 * FastResourceUtils.executeAndCuring, and returns the result that call produces.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.Procedure;
import com.solberix.spider.unsafe.FastResourceUtils;

public class FastETLCuringProcedure implements Procedure<ETLContext, DataModel> {

    private Procedure<ETLContext, DataModel> inner;

    public FastETLCuringProcedure(Procedure<ETLContext, DataModel> inner) {
        this.inner = inner;
    }

    @Override
    public DataModel process(ETLContext criteria) {
        // The lambda defers inner.process, so executeAndCuring controls when the inner work runs.
        return FastResourceUtils.executeAndCuring(() -> inner.process(criteria));
    }
}

/*
 * Runs the next procedure synchronously on the criteria and pairs the returned data model with the
 * fields derived from the criteria's projections. The pair is returned as EngineData, under the
 * "engineData" tag.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.etl.EngineData;
import com.solberix.spider.impl.etl.data.EngineDataImpl;
import com.solberix.spider.impl.etl.fast.FastETLUtils;

public class FastETLEngineDataProcedure extends AbstractPipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, EngineData> {

    public FastETLEngineDataProcedure() {
        // next starts as null and must be linked before process is called.
        super(null, Tag.make(new String[]{"engineData"}));
    }

    @Override
    public EngineData process(BaseCriteria criteria) {
        // Blocks until the downstream query finishes, in contrast to the future-based variant.
        DataModel dataModel = this.next.process(criteria);
        return new EngineDataImpl(dataModel, FastETLUtils.getFieldsFromProjectionList(criteria.getProjections()));
    }
}

/*
 * Rewrites the conditions of a criteria with a ConditionTransformer before passing it down the
 * pipe. The transformer can run sub-queries through the procedure that queryFuncSupplier returns.
 * process and handleTag apply the same rewrite, so the tag is computed for the same criteria that
 * is executed.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.ConditionTransformer;

import java.util.function.Supplier;

public class ConditionTransformPipeProcedure extends DataModelProcedure {
    private Supplier<Procedure<BaseCriteria, DataModel>> queryFuncSupplier;

    public ConditionTransformPipeProcedure(Supplier<Procedure<BaseCriteria, DataModel>> queryFuncSupplier) {
        // The next procedure starts as null and must be linked before process or handleTag is
        // called.
        super(null, Tag.make());
        this.queryFuncSupplier = queryFuncSupplier;
    }

    public DataModel process(BaseCriteria criteria){
        return this.next.process(this.nextCriteria(criteria));
    }

    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        return (new ConditionTransformer((baseCriteria) -> {
            // The supplier is called again for each sub-query the transformer issues.
            return (DataModel)((Procedure)this.queryFuncSupplier.get()).process(baseCriteria);
        })).apply(criteria);
    }

    public Tag handleTag(BaseCriteria c) {
        return this.next.handleTag(this.nextCriteria(c));
    }
}

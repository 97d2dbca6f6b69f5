/*
 * Execution strategies that a routing procedure picks by calling match on the criteria and then
 * process on the chosen constant. The single DELETION constant runs an immediate-delete procedure,
 * logs the deleted row count with the entity alias and elapsed milliseconds, and wraps the count
 * in a single-int data model.
 */
package com.solberix.spider.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.struct.datamodel.SingleIntDSValue;
import com.solberix.spider.compute.deletion.DeleteImmediateProcedure;
import com.fr.log.FineLoggerFactory;

public enum ExecuteProcedures implements StrategyProcedure<BaseCriteria, DataModel> {
    DELETION() {
        @Override
        public boolean match(BaseCriteria baseCriteria) {
            // Only delete criteria match, so any other criteria type has to be served by another
            // registered strategy.
            return baseCriteria instanceof DeleteCriteria;
        }

        @Override
        public DataModel process(BaseCriteria baseCriteria) {
            // The start time is taken just before the delete so the logged cost covers the
            // deletion call alone.
            long time = System.currentTimeMillis();
            TagProcedure<DeleteCriteria, Integer> procedure = new DeleteImmediateProcedure();
            Integer deletedCount = procedure.process((DeleteCriteria) baseCriteria);
            FineLoggerFactory.getLogger()
                    .info("\n========> Deleted {} row(s) from table: {}, cost: {}ms\n", deletedCount,
                            baseCriteria.getEntity().getAlias(), (System.currentTimeMillis() - time));
            // The deleted count returned by the delete procedure is the only content of the
            // result.
            return new SingleIntDSValue(deletedCount);
        }

        @Override
        public Tag handleTag(BaseCriteria baseCriteria) {
            return Tag.make();
        }
    }
}

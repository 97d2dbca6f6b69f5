/*
 * Runs a detail query for the paging path. BoosterConvertEntityFunction first rewrites the
 * criteria. DetailBoosterFunction then evaluates them, and DetailPageBuilder cuts the resulting
 * model to the requested page. The elapsed time is logged, and any failure is passed to
 * EngineExceptionHandlerManager.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.DetailPageBuilder;
import com.solberix.api.model.DataModel;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.bicriteria.page.DetailPageInfo;
import com.fr.log.FineLoggerFactory;

import java.util.Objects;
import java.util.function.Function;

public class DetailBoosterPlanFunction implements Function<BICriteria, DataModel> {

    private Function<BICriteria, BICriteria> convert = new BoosterConvertEntityFunction();
    private Function<BICriteria, ? extends DataModel> handle = new DetailBoosterFunction();

    @Override
    public DataModel apply(BICriteria biCriteria) {
        try {
            long time = System.currentTimeMillis();
            // Reassigns the parameter so the evaluation, the page info lookup and the logged id
            // all use the converted criteria, not the caller's.
            biCriteria = convert.apply(biCriteria);
            DataModel dataModel = handle.apply(biCriteria);
            // The Y page info must be a DetailPageInfo. Any other type throws ClassCastException,
            // which the catch below hands to the handler like any other error.
            dataModel = new DetailPageBuilder((DetailPageInfo) biCriteria.getYPageInfo()).getPage(dataModel);
            // The id is Objects.hash of a single value, that is 31 plus its hashCode, so equal
            // criteria log the same id.
            FineLoggerFactory.getLogger().info("\n[Spider-Paging] Page query(id:{}) cost {}ms\n",
                    Objects.hash(biCriteria), System.currentTimeMillis() - time);

            return dataModel;
        } catch (Throwable error) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(error);
        }
    }
}

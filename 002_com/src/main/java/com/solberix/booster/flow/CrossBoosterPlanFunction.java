/*
 * Top-level cross query: it converts join entities, runs the cross boost, logs the total time and
 * returns the Cross result.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.fr.log.FineLoggerFactory;

import java.util.Objects;
import java.util.function.Function;

public class CrossBoosterPlanFunction implements Function<BICriteria, Cross> {


    private Function<BICriteria, BICriteria> convert = new BoosterConvertEntityFunction();
    private Function<BICriteria, ? extends Cross> handle = new CrossBoosterFunction();

    @Override
    public Cross apply(BICriteria biCriteria) {
        try {
            long time = System.currentTimeMillis();
            biCriteria = convert.apply(biCriteria);
            Cross process = handle.apply(biCriteria);
            // The id is only the hash of the converted criteria, so different queries may log the
            // same id.
            FineLoggerFactory.getLogger().info("\n[Spider-Paging] Page query(id:{}) cost {}ms\n", Objects
                    .hash(biCriteria), System.currentTimeMillis() - time);
            return process;
        } catch (Throwable error) {
            // Catching Throwable, errors included, sends every failure out through the engine's
            // exception handler.
            throw EngineExceptionHandlerManager.INSTANCE.handle(error);
        }
    }
}

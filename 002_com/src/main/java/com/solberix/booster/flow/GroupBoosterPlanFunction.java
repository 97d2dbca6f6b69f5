/*
 * Runs a group query. BoosterConvertEntityFunction rewrites the criteria and GroupBoosterFunction
 * turns them into a Tree. The call is timed and logged, and any Throwable is handed to
 * EngineExceptionHandlerManager, whose result is thrown. Unlike the detail plan, no paging is
 * applied to the tree here.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.fr.log.FineLoggerFactory;

import java.util.Objects;
import java.util.function.Function;

public class GroupBoosterPlanFunction implements Function<BICriteria, Tree> {

    private Function<BICriteria, BICriteria> convert = new BoosterConvertEntityFunction();
    private Function<BICriteria, ? extends Tree> handle = new GroupBoosterFunction();

    @Override
    public Tree apply(BICriteria biCriteria) {
        try {
            long time = System.currentTimeMillis();
            // Conversion comes first because both the handler and the logged id read the converted
            // criteria.
            biCriteria = convert.apply(biCriteria);
            Tree tree = handle.apply(biCriteria);
            FineLoggerFactory.getLogger().info("\n[Spider-Paging] Page query(id:{}) cost {}ms\n",
                    Objects.hash(biCriteria), System.currentTimeMillis() - time);
            return tree;
        } catch (Throwable error) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(error);
        }
    }
}

/*
 * Assembles the processing chain for direct queries: an aggregate-formula refactoring step, then a
 * same-dimension step, ending in a routing step built from the registered strategy procedures. The
 * static block registers DirectSourceStrategyProcedure. directGroupProcedure reads the registry
 * afresh each time it builds a chain.
 */
package com.solberix.direct.impl.direct;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.base.procedure.DirectAggFromulaGroupProcedure;
import com.solberix.direct.impl.direct.base.procedure.DirectSameDimensionProcedure;
import com.solberix.direct.impl.direct.base.procedure.routing.DirectSourceStrategyProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.RoutingProcedure;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.procedure.tag.Tags;
import com.solberix.selector.api.DirectCriteria;

import java.util.ArrayList;
import java.util.List;

public class DirectProcedures {

    /**
     * Static registry shared for the class's lifetime; every chain built after a registration
     * reads it.
     */
    private static List<StrategyProcedure<DirectCriteria, DataModel>> registerProcedures = new ArrayList<>();

    static {
        registerAllDataModelProcedure(new DirectSourceStrategyProcedure());
    }

    static List<StrategyProcedure<DirectCriteria, DataModel>> getRegisterProcedures() {
        return registerProcedures;
    }

    public  synchronized static void registerAllDataModelProcedure(StrategyProcedure<DirectCriteria, DataModel> procedure) {
        // Inserting at index 0 puts the latest registration first, ahead of
        // DirectSourceStrategyProcedure, when the routing is built.
        registerProcedures.add(0, procedure);
    }

    private static RoutingProcedure<DirectCriteria, DataModel> defaultRoutingProcedure() {
        return registeredDataModelProcedure();
    }

    private static RoutingProcedure<DirectCriteria, DataModel> registeredDataModelProcedure() {
        RoutingProcedure<DirectCriteria, DataModel> routingProcedure = new RoutingProcedure<>();
        // Procedures are registered into a new RoutingProcedure in list order, newest first.
        for (StrategyProcedure<DirectCriteria, DataModel> procedure : registerProcedures) {
            routingProcedure.register(procedure);
        }

        return routingProcedure;
    }


    public static TagProcedure<DirectCriteria, DataModel> directGroupProcedure(){
        // Each call builds a new chain, so registrations made earlier take effect in chains built
        // later.
        return ProcedureBuilderFactory
                .begin(refactoring()).link(sameMap())
                .end(defaultRoutingProcedure());

    }

    public static DirectAggFromulaGroupProcedure refactoring(){
        return new DirectAggFromulaGroupProcedure(Tags.REFACTORING);
    }
    public static DirectSameDimensionProcedure sameMap(){
        return new DirectSameDimensionProcedure(Tags.SAMEMAP);
    }
}

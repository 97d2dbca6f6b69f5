/*
 * Builds one routing procedure per BI result shape: group tree, cross table, detail model, text
 * tree and tree-controller tree. Each router has a single route whose predicate accepts any
 * criteria, so routing always lands on the matching chain from BIProcedures. Every call builds a
 * new router and, through BIProcedures, new procedure instances, so no two callers share a chain.
 */
package com.solberix.direct.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.bi.procedure.BIProcedures;
import com.solberix.procedure.routing.RoutingProcedure;

public class BIRouter {
    public static RoutingProcedure<BICriteria, Tree> getGroup() {
        RoutingProcedure<BICriteria, Tree> router = new RoutingProcedure<>();
        // The predicate ignores its argument, so every criteria is sent to the group chain; the
        // other four methods follow the same one-route pattern.
        router.register(par -> true, BIProcedures.BIGroupProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, Cross> getCross() {
        RoutingProcedure<BICriteria, Cross> router = new RoutingProcedure<>();
        router.register(par -> true, BIProcedures.BICrossProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, DataModel> getDetail() {
        RoutingProcedure<BICriteria, DataModel> router = new RoutingProcedure<>();
        router.register(par -> true, BIProcedures.BIDetailProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, Tree> getText() {
        RoutingProcedure<BICriteria, Tree> router = new RoutingProcedure<>();
        router.register(par -> true, BIProcedures.BITextProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, Tree> getTreeController() {
        RoutingProcedure<BICriteria, Tree> router = new RoutingProcedure<>();
        router.register(par -> true, BIProcedures.BITreeControllerProcedure());
        return router;
    }
}

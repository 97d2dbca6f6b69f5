/*
 * Builds a RoutingProcedure for each kind of BI table. Each getter creates a new router. For
 * group, cross and detail it first registers a booster strategy, but only when ENGINE_USE_PAGE is
 * true. It then registers a predicate that accepts every criteria, mapped to the matching
 * BIProcedures chain. Text and tree-controller routers have only the catch-all route. The config
 * flag is read on each call, so a change affects only routers built after it.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.booster.api.BoosterFactory;
import com.solberix.booster.api.CrossBoosterStrategy;
import com.solberix.booster.api.DetailBoosterStrategy;
import com.solberix.booster.api.GroupBoosterStrategy;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.procedure.routing.RoutingProcedure;

public class BIRouter {
    public static RoutingProcedure<BICriteria, Tree> getGroup() {
        RoutingProcedure<BICriteria, Tree> router = new RoutingProcedure<>();
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ENGINE_USE_PAGE)) {
            // The booster route is registered before the catch-all. The fallback accepts every
            // criteria, so when routes are tried in registration order it must stay last for the
            // booster ever to be chosen.
            router.register(new GroupBoosterStrategy(), new BoosterFactory().groupTable());
        }
        // The catch-all predicate returns true for any input, so every criteria has a route to the
        // full group chain.
        router.register(criteria -> true, BIProcedures.BIGroupProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, Cross> getCross() {
        RoutingProcedure<BICriteria, Cross> router = new RoutingProcedure<>();
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ENGINE_USE_PAGE)) {
            router.register(new CrossBoosterStrategy(), new BoosterFactory().crossTable());
        }
        router.register(criteria -> true, BIProcedures.BICrossProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, DataModel> getDetail() {
        RoutingProcedure<BICriteria, DataModel> router = new RoutingProcedure<>();
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ENGINE_USE_PAGE)) {
            router.register(new DetailBoosterStrategy(), new BoosterFactory().detailTable());
        }
        router.register(criteria -> true, BIProcedures.BIDetailProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, Tree> getText() {
        RoutingProcedure<BICriteria, Tree> router = new RoutingProcedure<>();
        router.register(criteria -> true, BIProcedures.BITextProcedure());
        return router;
    }

    public static RoutingProcedure<BICriteria, Tree> getTreeController() {
        RoutingProcedure<BICriteria, Tree> router = new RoutingProcedure<>();
        router.register(criteria -> true, BIProcedures.BITreeControllerProcedure());
        return router;
    }
}

/*
 * Picks the process-builder handler for an entity from a static, ordered registry of creator and
 * matcher pairs. createHandler tests the matchers in registration order, constructs a handler only
 * for the first match, and returns empty when none matches.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.base.tuple.Pair;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.common.source.EtlEntitySourceAllHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;

public enum EtlProcessBuilderSourceEntityFactory {
    INSTANCE;

    private interface HandlerCreator extends BiFunction<Entity, Supplier<EtlSourceBuilder>, EtlProcessBuilderEntityHandler> {
    }

    private interface HandlerMatcher extends Predicate<Entity> {
    }

    /**
     * Order is priority: an entity accepted by several matchers gets the handler registered first.
     */
    private static final List<Pair<HandlerCreator, HandlerMatcher>> handlers;

    static {
        handlers = new ArrayList<>();
        register(EtlProcessBuilderAnalysisEntityHandler::new, entity -> entity instanceof AbstractAnalysisEntity);
        register(EtlProcessBuilderDSSourceEntityHandler::new, EtlEntitySourceAllHandler::isSpiderSingleDSTable);
        register(EtlProcessBuilderDirectSourceEntityHandler::new, DSEntityFacade::isDirectSingleTable);
        // JoinEntity is registered last, so its handler is used only when none of the three tests
        // above accepts the entity.
        register(EtlProcessBuilderJoinEntityHandler::new, entity -> entity instanceof JoinEntity);
    }

    /**
     * Appends to the end of the list, so handlers registered here rank below all four built-in
     * ones.
     */
    public static void register(HandlerCreator creator, HandlerMatcher matcher) {
        handlers.add(new Pair<>(creator, matcher));
    }

    public Optional<EtlProcessBuilderEntityHandler> createHandler(Entity entity, Supplier<EtlSourceBuilder> supplier) {
        return handlers.stream()
                .filter(pair -> pair.getSecond().test(entity))
                .map(Pair::getFirst)
                .map(creator -> creator.apply(entity, supplier))
                .findFirst();
    }

}

/*
 * Global registry of stream creation strategies, held in one static list and consulted in
 * registration order.
 */
package com.solberix.spider.impl.strategy;

import com.solberix.api.criterion.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class StreamDataModelCreationStrategyFactory {

    private static List<StreamDataModelCreationStrategy> streamDataModelCreationStrategies = new ArrayList<>();

    public static void register(StreamDataModelCreationStrategy streamDataModelCreationStrategy) {
        streamDataModelCreationStrategies.add(streamDataModelCreationStrategy);
    }

    public static StreamDataModelCreationStrategy getStrategyByEntity(Entity entity) {
        // The first registered strategy whose match accepts the entity wins. If none does, a new
        // FakeStreamDataModelCreation is returned, and it accepts everything.
        return streamDataModelCreationStrategies.stream().filter(s->s.match(entity)).findFirst().orElse(new FakeStreamDataModelCreation());
    }
}

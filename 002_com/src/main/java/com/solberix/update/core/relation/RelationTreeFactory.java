/*
 * Lazily creates a single RelationTreeFactory, which builds relation trees through a registered
 * strategy chosen by the fixed name CUSTOMPATH. The static block registers the custom-path
 * strategy when the class loads, and register adds further strategies to the shared list.
 */
package com.solberix.update.core.relation;

import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.relation.strategy.AllPathRelationTreeCreatorStrategy;
import com.solberix.update.core.relation.strategy.CustomSelectPathRelationTreeCreatorStrategy;
import com.solberix.update.core.relation.strategy.RelationTreeCreatorStrategy;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class RelationTreeFactory {
    private static RelationTreeFactory instance;
    private static List<RelationTreeCreatorStrategy> strategies = new ArrayList<>();
    private static String strategyStr = "CUSTOMPATH";

    static {
        register(new CustomSelectPathRelationTreeCreatorStrategy());

    }

    private RelationTreeFactory() {
    }

    public static RelationTreeFactory getInstance() {
        // Double-checked, so the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (RelationTreeFactory.class) {
                if (instance == null) {
                    instance = new RelationTreeFactory();
                }
            }
        }
        return instance;
    }


    public List<RelationTree> create(String tableId, RelationConfigWrapper relationConfiguration) {
        RelationTreeCreatorStrategy strategy = findStrategy(strategyStr);
        return strategy.process(tableId, relationConfiguration);
    }

    /**
     * Returns the first registered strategy whose match accepts the name, so registration order
     * decides ties. With no match it logs an error and falls back to a new all-path strategy.
     */
    private RelationTreeCreatorStrategy findStrategy(String strategyName) {
        for (RelationTreeCreatorStrategy strategy : strategies) {
            if (strategy.match(strategyName)) {
                return strategy;
            }
        }
        FineLoggerFactory.getLogger().error("can not found strategy");
        return new AllPathRelationTreeCreatorStrategy();//兜底策略
    }


    public static void register(RelationTreeCreatorStrategy strategy) {
        strategies.add(strategy);
    }
}

/*
 * Reads the client config once at class load, in the form Name or Name;count, and keeps a supplier
 * of matching strategies. Unknown or failing input falls back to SectionShrinkRelationStrategy
 * with its default limit of 1.
 */
package com.solberix.spider.sparksql.relation.strategy;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

import java.util.function.Supplier;

/**
 * 提供默认策略
 */
public class RelationColumnStrategyFactory {
    private static Supplier<RelationColumnStrategy> supplier;
    static {
        try {
            String config = ClientConfig.INSTANCE.get(ClientPropertyKey.SPIDER_RELATION_COLUMN_STRATEGY);
            // Limit 2 keeps everything after the first semicolon as one part, e.g. SectionShrink;3
            // gives a section limit of 3, and plain SectionShrink keeps 1.
            String[] nodes = config.split(";", 2);

            String strategyName = nodes[0];
            Strategy strategy = Strategy.valueOf(strategyName);

            switch (strategy) {
                case SectionShrink:
                    int sectionNum = 1;
                    if (nodes.length > 1) {
                        sectionNum = Integer.parseInt(nodes[1]);
                    }
                    supplier = defaultStrategy(sectionNum);
                    break;
                case AllExpand:
                    supplier = AllExpandRelationStrategy::new;
                    break;
                default:
                    break;
            }
        } catch (Throwable ignore) {
        }

        // A missing value, unknown name or bad number throws inside the try and is swallowed,
        // leaving the supplier null so this default applies.
        if (supplier == null) {
            supplier = defaultStrategy();
        }
    }

    private static Supplier<RelationColumnStrategy> defaultStrategy(int sectionNum) {
        return (() -> new SectionShrinkRelationStrategy(sectionNum));
    }

    private static Supplier<RelationColumnStrategy> defaultStrategy() {
        return SectionShrinkRelationStrategy::new;
    }

    public static RelationColumnStrategy getStrategy() {
        // Every call builds a new instance, so memoised decisions and table caches are not shared
        // between callers.
        return supplier.get();
    }

    private enum Strategy{AllExpand, SectionShrink,}
}

/*
 * Chooses the estimation strategy once, when the class loads, from client configuration. Every
 * call then builds a new estimator of that kind.
 */
package com.solberix.spider.db.table.estimate;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

import java.util.function.Supplier;

public class TableEstimateFactory {
    private static Supplier<TableEstimate> tableEstimateSupplier;

    static {
        String SPIDER_TABLE_ESTIMATE_STRATEGY = ClientConfig.INSTANCE.get(ClientPropertyKey.SPIDER_TABLE_ESTIMATE_STRATEGY);
        // valueOf accepts only the exact constant names FIXED or SAMPLE; any other value throws
        // and fails class initialisation.
        TableEstimateType tableEstimateType = TableEstimateType.valueOf(SPIDER_TABLE_ESTIMATE_STRATEGY);
        switch (tableEstimateType) {
            case FIXED:
                tableEstimateSupplier = FixedSizeTableEstimate::new;
                break;
            case SAMPLE:
                tableEstimateSupplier = SampleTableEstimate::new;
                break;
            default:
        }
    }

    public static TableEstimate defaultStrategy() {
        // A fresh instance on each call, so callers share no estimator state.
        return tableEstimateSupplier.get();
    }
}

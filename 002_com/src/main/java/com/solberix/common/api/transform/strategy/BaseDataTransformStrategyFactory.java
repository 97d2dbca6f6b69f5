/*
 * Static factory that gives a new DataTransformer or table strategy instance on every call. It is
 * the only place here where the concrete date and number strategies are built.
 */
package com.solberix.common.api.transform.strategy;

import com.solberix.common.impl.transform.strategy.DataTransformer;
import com.solberix.common.impl.transform.strategy.TableDateDataStrategy;
import com.solberix.common.impl.transform.strategy.TableNumberDataStrategy;
import com.solberix.utils.date.FineDateFormat;

import java.util.List;

public class BaseDataTransformStrategyFactory {
    /**
     * Wraps whatever strategy list it is given, including an empty one; nothing is cached or
     * reused between calls.
     */
    public static DataTransformer getDataTransformer(List<DataTransformStrategy> strategies) {
        return new DataTransformer(strategies);
    }

    public static TableDateDataStrategy getTableDateDataStrategy(FineDateFormat type) {
        return new TableDateDataStrategy(type);
    }

    public static TableNumberDataStrategy getTableNumberDataStrategy() {
        return new TableNumberDataStrategy();
    }
}

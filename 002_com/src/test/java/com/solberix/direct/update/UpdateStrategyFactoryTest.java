/*
 * Checks that the strategy factory keeps one strategy per key. The anonymous
 * LogicOperationUpdateStrategy is keyed ("LogicOperation", 1), and a LogicFunctionUpdateStrategy
 * is registered after it. Only the first one must survive.
 */
package com.solberix.direct.update;

import com.solberix.direct.update.stragety.FunctionUpdateStrategy;
import com.solberix.direct.update.stragety.function.LogicFunctionUpdateStrategy;
import com.solberix.direct.update.stragety.function.LogicOperationUpdateStrategy;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class UpdateStrategyFactoryTest {

    @After
    public void clearStrategies() {
        // The registry is static. Without this clear, strategies registered in one test would
        // still be there in the next, and the singleton-list assertion would see them.
        UpdateStrategyFactory.clear();
    }

    @Test
    public void strategiesUnderOneKeyKeepOnlyTheHeavierOne() {
        FunctionUpdateStrategy heavier = new LogicOperationUpdateStrategy() {
            @Override
            public StrategyKey key() {
                return new DefaultStrategyKey("LogicOperation", 1);
            }
        };
        // Registered first, so the test also shows that registering a later strategy under the
        // same key does not push this one out.
        UpdateStrategyFactory.register(heavier);
        UpdateStrategyFactory.register(new LogicFunctionUpdateStrategy());

        assertEquals(Collections.singletonList(heavier), new ArrayList<FunctionUpdateStrategy>(UpdateStrategyFactory.getStrategies()));
    }
}

/*
 * Picks an engine for a criteria by asking every engine from the provider for a cost and keeping
 * the lowest non-negative one. setEngineProvider must be called before pickEngine, and at least
 * one engine must be registered.
 */
package com.solberix.spider.engine.plan;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.engine.base.Engine;
import com.solberix.spider.engine.base.EngineManager;
import com.solberix.spider.engine.base.EngineProvider;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class SimpleStrategy implements Strategy{

    /**
     * Equals Long.MAX_VALUE minus one, so a neutral bid still beats the starting minCost in
     * pickEngine and wins when no engine bids lower.
     */
    public static final long COST_NEUTRAL = 9223372036854775806L;
    /**
     * pickEngine treats every negative cost as unsupported, not only this value.
     */
    public static final long COST_UNSUPPORTED = -1L;
    public static final long COST_PRIOR = 0;

    private EngineProvider engineProvider;

    public List<Engine> getEngines(){
        return engineProvider.getEngines();
    }

    @Override
    public void setEngineProvider(EngineManager engineProvider) {
        this.engineProvider = engineProvider;
    }

    @Override
    public String getName() {
        return "simple";
    }

    @Override
    public Engine pickEngine(BaseCriteria criteria) {
        List<Engine> engines = getEngines();
        checkEngines(engines);
        long minCost = Long.MAX_VALUE;
        int index = -1;
        for(int i = 0; i<engines.size();i ++){
            long engineCost = engines.get(i).computeCost(criteria);
            // Strict less-than keeps the earliest engine on ties. For example, two engines both at
            // COST_NEUTRAL resolve to the lower index.
            if(engineCost >= 0 && engineCost < minCost ){
                minCost = engineCost;
                index = i;
            }
        }
        if(index != -1){
            return engines.get(index);
        }else {
            FineLoggerFactory.getLogger().error("criteriahandler:["
                    +criteria+"]\n缺少支持的执行引擎");
        }
        return null;
    }

    /**
     * An empty engine list throws, unlike a list where no engine supports the criteria.
     */
    private void checkEngines(List<Engine> engines) {
        if(engines.size() == 0){
            throw new RuntimeException("请先注册执行引擎");
        }
    }
}

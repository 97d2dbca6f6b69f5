/*
 * Default pack that SpiderExecManager starts with. It pairs an engine with a strategy predicate
 * for both the default and the fast ETL path, and adds a stream engine. Each accessor returns a
 * new instance on every call, so callers never share engine objects through this pack.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.spider.common.criteria.StreamCriteria;
import com.solberix.spider.impl.SpiderDefaultExecEngine;
import com.solberix.spider.impl.SpiderDefaultExecStrategy;
import com.solberix.spider.impl.SpiderFastEtlExecEngine;
import com.solberix.spider.impl.SpiderFastEtlExecStrategy;
import com.solberix.spider.impl.SpiderStreamExecEngine;

import java.util.function.Function;
import java.util.function.Predicate;

public class DefaultSpiderExecEnginePack implements SpiderExecEnginePack {
    @Override
    public Function<BaseCriteria, DataModel> defaultEngine() {
        return new SpiderDefaultExecEngine();
    }

    @Override
    public Predicate<BaseCriteria> defaultStrategy() {
        return new SpiderDefaultExecStrategy();
    }

    @Override
    public Function<BaseCriteria, DataModel> fastEtlEngine() {
        return new SpiderFastEtlExecEngine();
    }

    @Override
    public Predicate<BaseCriteria> fastEtlStrategy() {
        return new SpiderFastEtlExecStrategy();
    }

    @Override
    public Function<StreamCriteria, StreamDataModel> streamEngine() {
        // Unlike the other two engines, this one takes StreamCriteria and yields a
        // StreamDataModel.
        return new SpiderStreamExecEngine();
    }
}

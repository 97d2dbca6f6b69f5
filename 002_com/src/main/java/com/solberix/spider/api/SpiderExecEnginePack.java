/*
 * Bundle of execution engines and strategy predicates that SpiderExecManager delegates to; putting
 * in another pack changes all five accessors at once.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.spider.common.criteria.StreamCriteria;

import java.util.function.Function;
import java.util.function.Predicate;

public interface SpiderExecEnginePack {
    Function<BaseCriteria, DataModel> defaultEngine();

    Predicate<BaseCriteria> defaultStrategy();

    Function<BaseCriteria, DataModel> fastEtlEngine();

    Predicate<BaseCriteria> fastEtlStrategy();

    Function<StreamCriteria, StreamDataModel> streamEngine();
}

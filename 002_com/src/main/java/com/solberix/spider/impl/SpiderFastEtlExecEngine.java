/*
 * Works the same way as SpiderDefaultExecEngine, except that the final step after all
 * transformations is SpiderAnalysisExecFunction.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.spider.unsafe.SpiderAnalysisExecFunction;

import java.util.function.Function;

public class SpiderFastEtlExecEngine extends SpiderDefaultExecEngine {
    @Override
    protected Function<BaseCriteria, DataModel> getExecFunction() {
        return new SpiderAnalysisExecFunction();
    }
}

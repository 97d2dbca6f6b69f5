/*
 * Turns an analysis entity into the dive sink that supplies its data.
 */
package com.solberix.spider.etl.job.common.source;

import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;

public interface AnalysisEntitySinkProcessor {
    DiveSink getDiveSink(AbstractAnalysisEntity abstractAnalysisEntity);
}

/*
 * Builds the analysis processing procedure by handing a new AnalysisStrategy and a new
 * SourceProcedure to AbstractStrategyProcedure, typed over BaseCriteria and DataModel.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

/**
 * @Class com.solberix.spider.common.impl.datasource.analysis.AnalysisStrategyProcedure
 * @Description 分析加工处理器
 **/
public class AnalysisStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public AnalysisStrategyProcedure() {
        // Each instance creates its own strategy and source procedure objects.
        super(new AnalysisStrategy(), new SourceProcedure());
    }
}

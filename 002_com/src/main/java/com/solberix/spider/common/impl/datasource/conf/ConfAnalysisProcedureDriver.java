/*
 * Routes analysis query criteria to one of two source procedures. The strategy procedure tests the
 * criteria's entity: a circle entity goes to the circle procedure, and anything AnalysisStrategy
 * accepts goes to the analysis procedure. Any other criteria makes both process and handleTag
 * throw UnsupportedEngineException.
 */
package com.solberix.spider.common.impl.datasource.conf;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.routing.Strategy;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.impl.datasource.analysis.AnalysisStrategy;

public class ConfAnalysisProcedureDriver implements ProcedureDriver {
    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        // A new strategy procedure, with its own procedure instances, is returned on each call.
        return new ConfAnalysisStrategyProcedure();
    }

    private static class CircleStrategy implements Strategy<BaseCriteria> {
        @Override
        public boolean match(BaseCriteria criteria) {
            // Matches only when the criteria's entity is an AbstractCircleEntity.
            return criteria.getEntity() instanceof AbstractCircleEntity;
        }
    }

    public static class ConfAnalysisStrategyProcedure implements StrategyProcedure<BaseCriteria, DataModel> {
        private CircleStrategy circleStrategy = new CircleStrategy();
        private AnalysisStrategy analysisStrategy = new AnalysisStrategy();
        /**
         * Two separate SourceProcedure instances keep the circle path and the analysis path apart.
         */
        private SourceProcedure circleProcudure = new SourceProcedure();
        private SourceProcedure analysisProcudure = new SourceProcedure();


        @Override
        public DataModel process(BaseCriteria baseCriteria) {
            // The circle test runs first, so criteria that both strategies accept are processed as
            // circle criteria.
            if (circleStrategy.match(baseCriteria)) {
                return circleProcudure.process(baseCriteria);
            }
            if (analysisStrategy.match(baseCriteria)) {
                return analysisProcudure.process(baseCriteria);
            }
            throw new UnsupportedEngineException("unsupport basecriteria");
        }

        @Override
        public boolean match(BaseCriteria baseCriteria) {
            // True exactly for the criteria that process and handleTag route to one of the
            // procedures.
            return circleStrategy.match(baseCriteria) || analysisStrategy.match(baseCriteria);
        }

        @Override
        public Tag handleTag(BaseCriteria baseCriteria){
            // Uses the same order as process, so the tag comes from the procedure that would also
            // process these criteria.
            if (circleStrategy.match(baseCriteria)) {
                return circleProcudure.handleTag(baseCriteria);
            }
            if (analysisStrategy.match(baseCriteria)) {
                return   analysisProcudure.handleTag(baseCriteria);
            }
            throw new UnsupportedEngineException("unsupport basecriteria");
        }
    }
}

/*
 * Static factories for the procedures used by direct queries. The nested Bitmap group builds plans
 * that first pass criteria through a build-condition plugin and then route them to a bitmap-build
 * strategy. Its two plans differ only in the constructor reference handed to BuildBitmap.
 */
package com.solberix.spider.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.spider.engine.base.EngineProcedure;
import com.solberix.spider.index.build.BuildBitmap;
import com.solberix.spider.index.build.BuildConditionProcedure;
import com.solberix.spider.index.build.list.ParallelBuildProcedure;
import com.solberix.spider.index.build.set.DataSetBuildProcedure;

public class Procedures {

    /**
     * Each call returns a new engine procedure instance; nothing is cached or shared between
     * callers.
     */
    public static TagProcedure<BaseCriteria, DataModel> getEngineProcedure() {
        return new EngineProcedure();
    }

    public static class Bitmap {

        /**
         * Each call builds a fresh plan, so registering more procedures on the returned plan does
         * not affect plans returned to other callers.
         */
        public static PlanProcedure getDataSetBuildPlanProcedure() {
            PlanProcedure planProcedure = new PlanProcedure();
            planProcedure.registerPluginProcedure(new BuildConditionProcedure());
            planProcedure.registerExecuteProcedure(
                    new BuildBitmap(DataSetBuildProcedure::new));
            return planProcedure;
        }

        public static PlanProcedure getLocalBuildPlanProcedure() {
            PlanProcedure planProcedure = new PlanProcedure();
            planProcedure.registerPluginProcedure(new BuildConditionProcedure());
            // Identical to the data-set plan except that BuildBitmap receives the
            // ParallelBuildProcedure constructor in place of DataSetBuildProcedure.
            planProcedure.registerExecuteProcedure(
                    new BuildBitmap(ParallelBuildProcedure::new));
            return planProcedure;
        }
    }


}

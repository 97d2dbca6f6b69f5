/*
 * Builds the procedures that run an ETL. Each chain takes its input and creates a job helper for
 * it. The helper builds the operator process, then the process is either sunk into a data model
 * and executed, or sunk into the info's table and executed. The two save chains share one private
 * save path and differ only in how they report the outcome: a synchronous result object, or a
 * future computed in the background. Every call returns a new lambda, and no state is kept between
 * runs.
 */
package com.solberix.spider.impl.etl.procedure;

import com.solberix.api.model.DataModel;
import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.spider.impl.etl.ETLIntermediateResult;
import com.solberix.spider.impl.etl.ETLIntermediateResultBuildProcessHelper;
import com.solberix.spider.impl.etl.ETLProcessBuilderHelperImpl;
import com.solberix.spider.impl.etl.result.ETLProcedureResult;
import com.solberix.spider.impl.etl.result.ETLResult;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.fr.log.FineLoggerFactory;

/**
 * The chains that run an ETL: the operators are built onto the process of the base table (see
 * ETLProcessBuilderHelperImpl), then the process is sunk into a data model (query, preview) or
 * saved as a table (save, save in the background).
 */
public class ETLProcedures {

    /**
     * @return the chain computing the ETL result as a data model
     */
    public static Procedure<ETLInfo, DataModel> etlChain() {
        // The calls must stay in this order: the job is created from the info, the operators are
        // built onto it, the sink is set, and only then is it executed. The lambda is not run
        // until the procedure is applied.
        return etlInfo -> ETLProcessBuilderHelperImpl.createDataModelJob(etlInfo)
                .etlProcessBuilder()
                .sinkToDataModel()
                .executeWithDataModel();
    }

    /**
     * @return the chain computing the first rows of the ETL result (the info says preview)
     */
    public static Procedure<ETLInfo, DataModel> etlPreview() {
        // Returns the very same chain as etlChain; the row restriction of a preview comes from the
        // ETLInfo passed in, not from a different pipeline.
        return etlChain();
    }

    /**
     * @return the chain computing the operators on an intermediate result
     */
    public static Procedure<ETLIntermediateResult, DataModel> etlCacheChain() {
        // Same build, sink and execute steps as etlChain, but the process starts from an
        // intermediate result through its own helper instead of from the base table.
        return intermediateResult -> ETLIntermediateResultBuildProcessHelper.create(intermediateResult)
                .etlProcessBuilder()
                .sinkToDataModel()
                .executeWithDataModel();
    }

    /**
     * @return the chain saving the ETL result into the info's table; a failure is logged and
     * given as a fail result
     */
    public static Procedure<ETLInfo, ETLResult> etlSaveChain() {
        return etlInfo -> {
            // Only a RuntimeException is turned into a fail result. An Error from the save
            // propagates to the caller.
            try {
                return ETLProcedureResult.createSuccessResult(save(etlInfo));
            } catch (RuntimeException e) {
                // The table name is read from the info for the log, so a failure report names the
                // table that was being written.
                FineLoggerFactory.getLogger().error(e, "etl save of table {} failed", etlInfo.getTableName());
                return ETLProcedureResult.createFailResult();
            }
        };
    }

    /**
     * @return the chain saving the ETL result into the info's table in the background
     */
    public static Procedure<ETLInfo, Future<TableSavedInfo>> etlSaveChainAsync() {
        // The save runs inside FutureFactory.supplyAsync, so the caller gets the future at once
        // and any failure is not caught here the way etlSaveChain catches it.
        return etlInfo -> FutureFactory.supplyAsync(() -> save(etlInfo));
    }

    /**
     * Shared by both save chains: builds the save-table job, sinks it into the info's table name
     * and returns what execute reports about the saved table.
     */
    private static TableSavedInfo save(ETLInfo etlInfo) {
        return ETLProcessBuilderHelperImpl.createSaveTableJob(etlInfo)
                .etlProcessBuilder()
                .sinkToTable(etlInfo.getTableName())
                .execute();
    }
}

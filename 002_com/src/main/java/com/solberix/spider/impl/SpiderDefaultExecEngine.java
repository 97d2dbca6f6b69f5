/*
 * Runs a BaseCriteria query and returns a DataModel. Criteria with no projections get an empty
 * model at once. Criteria that SparkSQLBranch matches go to SparkSQLBranch::query. All other
 * criteria pass through a function chain that checks the condition count, transforms joins and
 * conditions, removes aliases and then executes. Both paths go through logAndQuery, which logs the
 * criteria, a query id, the elapsed time and a truncated preview of the result. Subclasses change
 * only the last execution step, through getExecFunction.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.algorithm.SpiderExecFunction;
import com.solberix.spider.utils.BaseCriteriaPrinter;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ConditionCountChecker;
import com.solberix.utils.DataModelPrintUtils;
import com.solberix.utils.DataModelUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Objects;
import java.util.function.Function;

/**
 * 默认引擎, 所有查询, 不用ANALYSIS用SPIDER
 *
 */
public class SpiderDefaultExecEngine implements Function<BaseCriteria, DataModel> {
    /**
     * Bounds for the debug preview of the result: at most 20 rows and 10 columns are printed.
     */
    private static final int PRINT_DATA_MODEL_ROW_LIMIT = 20;
    private static final int PRINT_DATA_MODEL_COL_LIMIT = 10;

    @Override
    public DataModel apply(BaseCriteria baseCriteria) {
        // Short-circuits before any branch choice or logging, so an empty projection list never
        // reaches Spark SQL or the chain.
        if (CollectionUtils.isEmpty(baseCriteria.getProjections())) {
            return DataModelUtils.empty();
        }
        if (SparkSQLBranch.match(baseCriteria)) {
            FineLoggerFactory.getLogger().info("query use spark sql");
            return logAndQuery(baseCriteria, SparkSQLBranch::query);
        } else {
            return logAndQuery(baseCriteria, getFunction());
        }
    }

    private Function<BaseCriteria, DataModel> getFunction() {
        // The chain is built anew on every query, and the condition limit is read from
        // ClientConfig each time. Each andThen feeds the previous output into the next step, so
        // the condition-count check runs on the untouched criteria and execution runs on the fully
        // transformed one.
        return new ConditionCountChecker(ClientConfig.INSTANCE.getInt(ClientPropertyKey.QUERY_CONDITION_COUNT_RESTRICTION))
                .andThen(new JoinTransformer())
                .andThen(new ConditionTransformer(this))
                .andThen(new RemoveAliasFunction())
                .andThen(getExecFunction());
    }

    /**
     * Hook for the final execution step, which runs after all transformations.
     * SpiderFastEtlExecEngine overrides it.
     */
    protected Function<BaseCriteria, DataModel> getExecFunction() {
        return new SpiderExecFunction();
    }

    private DataModel logAndQuery(BaseCriteria baseCriteria, Function<BaseCriteria, DataModel> function) {
        FineLoggerFactory.getLogger().info(BaseCriteriaPrinter.print(baseCriteria));
        // Objects.hash with one argument equals 31 + baseCriteria.hashCode(). The id only ties the
        // "choose" and "cost" log lines together, and distinct criteria can share it.
        int id = Objects.hash(baseCriteria);
        FineLoggerFactory.getLogger().info("Query(id:{}) choose {}", id, this.getClass().getSimpleName());
        // The timing covers only function.apply. If that call throws, the cost line and the result
        // preview are skipped.
        long time = System.currentTimeMillis();
        DataModel dataModel = function.apply(baseCriteria);
        FineLoggerFactory.getLogger().info("Query(id:{}) by {} cost: {}ms", id, this.getClass().getSimpleName(), System.currentTimeMillis() - time);
        FineLoggerFactory.getLogger().debug(DataModelPrintUtils.print(dataModel, PRINT_DATA_MODEL_ROW_LIMIT, PRINT_DATA_MODEL_COL_LIMIT));
        return dataModel;
    }
}

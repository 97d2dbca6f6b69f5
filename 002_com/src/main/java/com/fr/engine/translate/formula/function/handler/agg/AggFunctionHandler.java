/*
 * Maps each aggregate formula name to a jOOQ aggregate expression over its argument field. Each
 * constant carries the name that getFunctionKey turns into a FunctionKey and overrides one
 * handleResult overload. The argument-count and legality checks come from the default handle in
 * BasicAggFunctionHandler, and for a one-field call that path reaches the single-field overload.
 */
package com.fr.engine.translate.formula.function.handler.agg;

import com.fr.engine.translate.formula.function.FunctionKey;

import org.jooq.Field;
import org.jooq.impl.DSL;

public enum AggFunctionHandler implements BasicAggFunctionHandler {
    SUM_AGG("SUM_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.sum(para);
        }
    },
    MAX_AGG("MAX_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.max(para);
        }
    },
    MIN_AGG("MIN_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.min(para);
        }
    },
    COUNT_AGG("COUNT_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.count(para);
        }
    },
    COUNTD_AGG("COUNTD_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.countDistinct(para);
        }
    },
    /**
     * Uses the population standard deviation, not the sample form; VAR_AGG below likewise uses the
     * population variance.
     */
    STDEV_AGG("STDEV_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.stddevPop(para);
        }
    },
    VAR_AGG("VAR_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.varPop(para);
        }
    },
    SUM_SQUARE("SUM_SQUARE") {
        @Override
        public Field handleResult(Field para) {
            // Squares each value before summing, so the values 1, 2 and 3 give 1 + 4 + 9 = 14.
            return DSL.sum(DSL.power(para, 2));
        }
    },
    AVG_AGG("AVG_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.avg(para);
        }
    },
    MEDIAN_AGG("MEDIAN_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.median(para);
        }
    },
    /**
     * Expects two fields, because the inherited handle compares the argument count with 1 +
     * getParaLength() = 2.
     */
    PERCENTILE_AGG("PERCENTILE_AGG") {
        @Override
        public Field handleResult(Field[] paras) {
            // paras[1] is the percentile fraction and paras[0] is the expression ordered within
            // the group, so swapping them changes the meaning.
            return DSL.percentileCont(paras[1]).withinGroupOrderBy(paras[0]);
        }

        @Override
        public int getParaLength() {
            return 1;
        }
    },
    APPROX_COUNTD_AGG("APPROX_COUNTD_AGG") {
        @Override
        public Field handleResult(Field para) {
            return DSL.approximateDistinctCount(para);
        }
    };

    private final String functionName;

    AggFunctionHandler(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public FunctionKey getFunctionKey() {
        // A new FunctionKey is built from the stored name on every call.
        return FunctionKey.create(functionName);
    }


}

/*
 * Static helpers that build ETLOperatorMatcher instances. They include single-type checks, the
 * narrower add-column and filter matchers, and and/or combinators. Two presets, spiderStream and
 * spiderReduce, are built from these parts.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.stable.ArrayUtils;

public class ETLOperatorMatcherFactory {

    /**
     * These type-only lambdas, unlike AddColumnMatcher and FilterMatcher, do no null check and no
     * instanceof check, so a null operator makes getETLType throw.
     */
    public static ETLOperatorMatcher group() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.GROUP);
    }

    public static ETLOperatorMatcher period() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.PERIOD);
    }

    public static ETLOperatorMatcher select() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.SELECT_TABLE);
    }

    public static ETLOperatorMatcher dataModel() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.DATA_MODEL);
    }

    public static ETLOperatorMatcher filter() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.FILTER);
    }

    public static ETLOperatorMatcher limit() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.LIMIT);
    }

    public static ETLOperatorMatcher join() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.JOIN);
    }

    public static ETLOperatorMatcher union() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.UNION);
    }

    public static ETLOperatorMatcher order() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.ORDER);
    }

    public static ETLOperatorMatcher fieldSetting() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.FIELD_SETTING);
    }

    public static ETLOperatorMatcher addColumn() {
        return etlOperator -> CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.ADD_COLUMN);
    }


    /**
     * Filters whose field conditions contain formulas are still accepted here.
     */
    public static ETLOperatorMatcher simpleFilterWithFormula() {
        return SimpleFilterMatcher.supportFormula();
    }

    public static ETLOperatorMatcher addFormulaColumn() {
        return new AddFormulaColumnMatcher();
    }

    public static ETLOperatorMatcher addOneToOneGroupColumn() {
        return new AddOneToOneCustomGroupMatcher();
    }

    /**
     * Negates the helper, so any operator that is not a period summary group matches, including
     * operators that are not groups at all.
     */
    public static ETLOperatorMatcher noPeriodGroup() {
        return etlOperator -> !FastETLUtils.isPeriodSummaryGroup(etlOperator);
    }


    /**
     * Empty input gives a matcher that is always false, the same result the container itself would
     * give for an empty list.
     */
    public static ETLOperatorMatcher and(ETLOperatorMatcher... etlOperatorMatcherList) {
        if (ArrayUtils.isEmpty(etlOperatorMatcherList)) {
            return alwaysFalse();
        }
        return ETLOperatorMatcherContainer.and(CollectionUtils.list(etlOperatorMatcherList));
    }

    public static ETLOperatorMatcher or(ETLOperatorMatcher... etlOperatorMatcherList) {
        if (ArrayUtils.isEmpty(etlOperatorMatcherList)) {
            return alwaysFalse();
        }
        return ETLOperatorMatcherContainer.or(CollectionUtils.list(etlOperatorMatcherList));
    }

    public static ETLOperatorMatcher alwaysFalse() {
        return etlOperator -> false;
    }

    /**
     * Matches if any one part matches: a select, a limit, an expression add-column, a one-to-one
     * custom group add-column, or a filter made only of field conditions, formulas allowed.
     */
    public static ETLOperatorMatcher spiderStream() {
        return or(select(), limit(), addFormulaColumn(), addOneToOneGroupColumn(), simpleFilterWithFormula());
    }

    /**
     * Needs both tests: the type must be GROUP and the operator must not be a period summary
     * group.
     */
    public static ETLOperatorMatcher spiderReduce() {
        return and(group(), ETLOperatorMatcherFactory.noPeriodGroup());
    }
}

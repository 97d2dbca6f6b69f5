/*
 * Turns a period operator into a MemPeriodInfo and applies it with handler.period. The operator's
 * projection list and dependent-column list pass through unchanged. Its compute mode and time
 * level are mapped onto the engine's own enums by two switch methods. A value with no mapping
 * raises UnsupportedEngineException, so the handler is never called with an unmapped mode or
 * level.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.ETLPeriodOperator;
import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.impl.operator.group.SummaryComputeMode;
import com.solberix.spider.etl.meta.periodvalue.PeriodType;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.info.MemPeriodInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

public class FastETLPeriodDriver extends AbstractFastETLDriver {

    public FastETLPeriodDriver() {
        super(ETLOperatorMatcherFactory.period());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLPeriodOperator etlPeriodOperator = (ETLPeriodOperator) etlOperator;
        return handler.period(buildMemPeriodInfo(etlPeriodOperator));
    }

    private MemPeriodInfo buildMemPeriodInfo(ETLPeriodOperator etlPeriodOperator) {
        return new MemPeriodInfo(
                etlPeriodOperator.getProjectionList(),
                etlPeriodOperator.getDependColumnList(),
                getPeriodType(etlPeriodOperator.getSummaryComputeMode()),
                getSummaryDateGroupType(etlPeriodOperator.getPeriodTimeLevel()));
    }

    private SummaryDateGroupType getSummaryDateGroupType(PeriodTimeLevel periodTimeLevel) {
        // A null time level is allowed and passed on as null instead of being rejected.
        if (periodTimeLevel == null) {
            return null;
        }
        switch (periodTimeLevel) {
            case WEEKDAY:
                return SummaryDateGroupType.WEEKDAY;
            case YEAR:
                return SummaryDateGroupType.YEAR;
            case MONTH:
                return SummaryDateGroupType.MONTH;
            // SEASON maps to QUARTER and DAY maps to DAY_OF_MONTH; the other cases map to a
            // constant of the same name.
            case SEASON:
                return SummaryDateGroupType.QUARTER;
            case WEEK_COUNT:
                return SummaryDateGroupType.WEEK_COUNT;
            case DAY:
                return SummaryDateGroupType.DAY_OF_MONTH;
            // Any PeriodTimeLevel constant not listed above is rejected here.
            default:
                throw new UnsupportedEngineException("not supported periodTimeLevel type " + periodTimeLevel.toString());
        }
    }

    private PeriodType getPeriodType(SummaryComputeMode summaryComputeMode) {
        // Unlike the time level, the mode gets no null check, so a null mode makes the switch
        // throw NullPointerException.
        switch (summaryComputeMode) {
            // MOM modes map to THIS_YEAR_* and YOY modes map to LAST_YEAR_*, each keeping its kind
            // of rate, value or increment; for example, YOY_RATE becomes LAST_YEAR_RATE.
            case MOM_RATE:
                return PeriodType.THIS_YEAR_RATE;
            case MOM_VALUE:
                return PeriodType.THIS_YEAR_VALUE;
            case MOM_INCREMENT:
                return PeriodType.THIS_YEAR_INCREMENT;
            case YOY_RATE:
                return PeriodType.LAST_YEAR_RATE;
            case YOY_VALUE:
                return PeriodType.LAST_YEAR_VALUE;
            case YOY_INCREMENT:
                return PeriodType.LAST_YEAR_INCREMENT;
            default:
                throw new UnsupportedEngineException("not supported period type " + summaryComputeMode.toString());
        }
    }
}

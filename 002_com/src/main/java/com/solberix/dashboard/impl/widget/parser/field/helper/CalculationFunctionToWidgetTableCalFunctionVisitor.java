/*
 * Turns widget target calculation settings into engine table calculation functions through the
 * visitor's two visit methods. For parameterless types, each numeric code maps to one
 * TableCalFunctions factory, and any unmapped code throws UnsupportedEngineException. For a custom
 * period, the period info is turned into a current filter and a contrast filter on the real date
 * field, and its period type becomes a compare operator. The cell held here resolves the info's
 * field id to the real field id before filters are built.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.TrueFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.targets.table.function.CustomDateFunctionSetting;
import com.solberix.base.api.widget.targets.table.function.DateCompareFunction;
import com.solberix.base.api.widget.targets.table.function.FilterDateFunctionSetting;
import com.solberix.base.api.widget.targets.table.function.TableCalFunctions;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.CustomPeriodInfoBean;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetCalculationTypeVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetCustomPeriod;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetNoParamCalculationType;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.impl.widget.parser.filter.DateFilterTranslator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.parser.FalseSingleDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.NullDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;

import java.util.Calendar;

public class CalculationFunctionToWidgetTableCalFunctionVisitor implements WidgetTargetCalculationTypeVisitor<WidgetTableCalFunction> {

    /**
     * Used only to map a period's configured field id to the real field id and, from that, its
     * table id.
     */
    private ConfigWidgetCell configCell;

    public CalculationFunctionToWidgetTableCalFunctionVisitor(ConfigWidgetCell configCell) {
        this.configCell = configCell;
    }

    @Override
    public WidgetTableCalFunction visit(WidgetTargetNoParamCalculationType type) {
        // Codes 5 to 8, 36, 42 and any code below 1 or above 43 have no case and reach the default
        // branch.
        int calculationType = type.getType();
        switch (calculationType) {
            case 1:
                return TableCalFunctions.yoyValue();
            case 2:
                // 按环比值算
                return TableCalFunctions.momValue();
            case 3:
                return TableCalFunctions.yoyRate();
            case 4:
                return TableCalFunctions.momRate();
            case 9:
                return TableCalFunctions.accumulate();
            case 10:
                return TableCalFunctions.groupAccumulate();
            case 11:
                return TableCalFunctions.currentDimensionPercent();
            case 12:
                return TableCalFunctions.currentTargetPercent();
            case 13:
                return TableCalFunctions.allSum();
            case 14:
                return TableCalFunctions.allAvg();
            case 15:
                return TableCalFunctions.allMax();
            case 16:
                return TableCalFunctions.allMin();
            case 17:
                return TableCalFunctions.groupSum();
            case 18:
                return TableCalFunctions.groupAvg();
            case 19:
                return TableCalFunctions.groupMax();
            case 20:
                return TableCalFunctions.groupMin();
            case 21:
                return TableCalFunctions.rankAsc();
            case 22:
                return TableCalFunctions.rankDesc();
            case 23:
                return TableCalFunctions.groupRankAsc();
            case 24:
                return TableCalFunctions.groupRankDesc();
            case 25:
                return TableCalFunctions.yoyYearValue();
            case 26:
                return TableCalFunctions.yoyQuarterValue();
            case 27:
                return TableCalFunctions.yoyMonthValue();
            case 28:
                return TableCalFunctions.yoyWeekValue();
            case 29:
                return TableCalFunctions.yoyWeekdayValue();
            case 30:
                return TableCalFunctions.yoyYearRate();
            case 31:
                return TableCalFunctions.yoyQuarterRate();
            case 32:
                return TableCalFunctions.yoyMonthRate();
            case 33:
                return TableCalFunctions.yoyWeekRate();
            case 34:
                return TableCalFunctions.yoyWeekdayRate();
            case 35:
                return TableCalFunctions.groupCurrentTargetPercent();
            case 37:
                return TableCalFunctions.yoyYearDValue();
            case 38:
                return TableCalFunctions.yoyQuarterDValue();
            case 39:
                return TableCalFunctions.yoyMonthDValue();
            case 40:
                return TableCalFunctions.yoyWeekDValue();
            case 41:
                return TableCalFunctions.yoyWeekdayDValue();
            case 43:
                return TableCalFunctions.momDValue();
            default:
                // Unknown codes fail at once, with the code in the message.
                throw new UnsupportedEngineException("calculationType error : " + calculationType);
        }
    }

    @Override
    public WidgetTableCalFunction visit(WidgetTargetCustomPeriod type) {
        CustomPeriodInfoBean info = type.getInfo();
        // The date setting and the operator are derived separately from the same info and passed
        // to one custom period function.
        return TableCalFunctions.customPeriodFunction(translateCustomPeriodInfo(info), translatePeriodType(info.getPeriodType()));
    }

    /**
     * Builds two filters on one field source. The first comes from the current bounds and the
     * second from the contrast bounds. A date range gives two range filters; otherwise each side
     * becomes a single-day filter from its left value alone.
     */
    private CustomDateFunctionSetting translateCustomPeriodInfo(CustomPeriodInfoBean info) {
        if (info == null) {
            return null;
        }
        String realFieldId = configCell.getRealFieldId(info.getFieldId());
        // The table id is taken from the resolved real field id, not from the configured one.
        String tableId = FieldIdUtils.getTableIdByFieldID(realFieldId);
        DefaultFieldFilterSource filterSource = new DefaultFieldFilterSource(realFieldId, tableId);
        if (info.isDateRange()) {
            Filter startFilter = buildPeriodFilter(filterSource, info.getCurrentLeft(), info.getCurrentRight());
            Filter endFilter = buildPeriodFilter(filterSource, info.getContrastLeft(), info.getContrastRight());
            return new FilterDateFunctionSetting(startFilter, endFilter);
        }
        Filter startFilter = buildPeriodFilter(filterSource, info.getCurrentLeft());
        Filter endFilter = buildPeriodFilter(filterSource, info.getContrastLeft());
        return new FilterDateFunctionSetting(startFilter, endFilter);
    }

    /**
     * An unusable date gives a TrueFilter, which places no limit on that side. A false or null
     * slot value, or one without a left calendar, counts as unusable. Otherwise the filter matches
     * the left calendar's millis at DATE grouping.
     */
    private Filter buildPeriodFilter(FilterSource filterSource, DateValueWrapperBean<?> wrapperBean) {
        SingleDateSlotValue value = DateFilterTranslator.translateDateFilterBean(wrapperBean);
        if (value instanceof FalseSingleDateSlotValue
                || value instanceof NullDateSlotValue) {
            return new TrueFilter(filterSource);
        }
        Calendar left = value.getLeft();
        if (left == null) {
            return new TrueFilter(filterSource);
        }
        return new DateEqualFilter(filterSource, left.getTimeInMillis(), DateWidgetGroup.Type.DATE);
    }

    /**
     * The range runs from the lower edge of the left bean's slot to the upper edge of the right
     * bean's slot. Both beans are translated by DateFilterTranslator before their edges are read.
     */
    private Filter buildPeriodFilter(FilterSource filterSource, DateValueWrapperBean<?> left, DateValueWrapperBean<?> right) {
        SingleDateSlotValue leftValue = DateFilterTranslator.translateDateFilterBean(left);
        SingleDateSlotValue rightValue = DateFilterTranslator.translateDateFilterBean(right);
        Long leftBounds = DateFilterTranslator.getTimeMillsFromCalender(leftValue.getLeft());
        Long rightBounds = DateFilterTranslator.getTimeMillsFromCalender(rightValue.getRight());
        return new DateBelongRangeFilter(filterSource, leftBounds, rightBounds);
    }

    /**
     * Maps 1 to VALUE, 2 to RATE and 3 to D_VALUE. Any other period type throws.
     */
    private DateCompareFunction.Operator translatePeriodType(int periodType) {
        switch (periodType) {
            case 1:
                return DateCompareFunction.Operator.VALUE;
            case 2:
                return DateCompareFunction.Operator.RATE;
            case 3:
                return DateCompareFunction.Operator.D_VALUE;
            default:
                throw new UnsupportedEngineException("unsupported period type " + periodType);
        }
    }
}

/*
 * Reads the current selection of each control widget and turns it into a ControllerValue that
 * later visitors convert. String, string-list and number widgets give arrays of selected strings.
 * Date widgets give millis or year, month and quarter fields, and interval widgets give both ends.
 * For inverse selection the value is the widget's full value list minus the selected entries, with
 * the full list got by running the widget's query through ControllerWidgetBeanExecuteUtils. If the
 * widget uses a custom list, its assist values are used instead. A missing selection, a missing
 * year or a failed query gives an EmptyControllerValue.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberSelectedValue;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.impl.widget.parser.filter.DateFilterTranslator;
import com.solberix.dashboard.impl.widget.visitor.AbstractFineWidgetVisitor;
import com.solberix.spider.common.api.structure.value.parser.DateGroup;
import com.solberix.spider.common.api.structure.value.parser.DateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Calendar;
import java.util.List;

public class ControllerWidgetValueVisitor extends AbstractFineWidgetVisitor<ControllerValue>{
    public ControllerWidgetValueVisitor() {
        // The base visitor is given an EmptyControllerValue when this visitor is constructed.
        super(getEmpty());
    }

    @Override
    public ControllerValue visit(FineStringControlWidget widget) throws FineEngineException {
        StringSelectedValue value = widget.getSelectedValue();
        if (value == null) {
            return getEmpty();
        }
        // A normal selection returns the chosen values directly; only an inverse selection needs
        // the full value list.
        if (!isSelectInverse(value.getType())) {
            return new StringArrayControllerValue(value.getValue());
        } else {
            // A custom widget already holds the values to use in its assist list, so no query is
            // run.
            if (widget.isUseCustom()) {
                return new StringArrayControllerValue(value.getAssist());
            }
            // The query returns null on any failure, and that gives an empty value. On success,
            // values [a, b, c] with [b] selected inversely give [a, c].
            List<String> list = ControllerWidgetBeanExecuteUtils.execute(widget);
            if (list == null) {
                return getEmpty();
            }
            List<String> noSelectedValue = ControllerWidgetBeanExecuteUtils.getNoSelectedValue(list, value.getValue());
            return new StringArrayControllerValue(noSelectedValue);
        }
    }

    @Override
    public ControllerValue visit(FineStringListControlWidget widget) throws FineEngineException {
        // Follows the same rules as the single string widget, but the query runs through the list
        // widget's executor call.
        StringSelectedValue value = widget.getSelectedValue();
        if (value == null) {
            return getEmpty();
        }
        if (!isSelectInverse(value.getType())) {
            return new StringArrayControllerValue(value.getValue());
        } else {
            if (widget.isUseCustom()) {
                return new StringArrayControllerValue(value.getAssist());
            }
            List<String> list = ControllerWidgetBeanExecuteUtils.execute(widget);
            if (list == null) {
                return getEmpty();
            }
            List<String> noSelectedValue = ControllerWidgetBeanExecuteUtils.getNoSelectedValue(list, value.getValue());
            return new StringArrayControllerValue(noSelectedValue);
        }
    }

    @Override
    public ControllerValue visit(FineNumberControlWidget widget) throws FineEngineException {
        NumberSelectedValue value = widget.getSelectedValue();
        if (value == null) {
            return getEmpty();
        }
        if (!isSelectInverse(value.getType())) {
            // Unlike the string widgets, number widgets check the list for null and pass it
            // through CollectionUtils.copy.
            List<String> list = value.getValue();
            if (list == null) {
                return getEmpty();
            }
            return new NumberArrayControllerValue(CollectionUtils.copy(list));
        } else {
            if (widget.isUseCustom()) {
                List<String> list = value.getAssist();
                if (list == null) {
                    return getEmpty();
                }
                return new NumberArrayControllerValue(CollectionUtils.copy(list));
            }
            List<String> stringList = ControllerWidgetBeanExecuteUtils.execute(widget);
            if (stringList == null) {
                return getEmpty();
            }
            List<String> list = ControllerWidgetBeanExecuteUtils.getNoSelectedValue(stringList, value.getValue());
            // The numbers stay as strings here, and getNoSelectedValue has already built a new
            // list.
            return new NumberArrayControllerValue(list);
        }
    }

    @Override
    public ControllerValue visit(FineYearControlWidget widget) throws FineEngineException {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        // A null year, or one that NullUtils marks as null, means nothing was picked and gives an
        // empty value.
        Integer groupValue = slotValue.getGroupValue(DateGroup.YEAR);
        if(isNull(groupValue)){
            return getEmpty();
        }
        return new DateYearControllerValue(groupValue);
    }

    @Override
    public ControllerValue visit(FineMonthControlWidget widget) throws FineEngineException {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        return parseYearMonth(slotValue);
    }

    /**
     * Builds the most precise value the slot holds. No year gives empty, a year without a month
     * gives the whole year, and both give a year-month: year 2021 with month 3 gives
     * DateYearMonthControllerValue(2021, 3).
     */
    private ControllerValue parseYearMonth(SingleDateSlotValue slotValue) {
        Integer year = slotValue.getGroupValue(DateGroup.YEAR);
        Integer month = slotValue.getGroupValue(DateGroup.MONTH);
        if(isNull(year)){
            return getEmpty();
        }
        if(isNull(month)){
            return new DateYearControllerValue(year);
        }
        return new DateYearMonthControllerValue(year, month);
    }

    @Override
    public ControllerValue visit(FineQuarterControlWidget widget) throws FineEngineException {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        Integer year = slotValue.getGroupValue(DateGroup.YEAR);
        Integer season = slotValue.getGroupValue(DateGroup.QUARTER);
        if(isNull(year)){
            return getEmpty();
        }
        // A quarter widget with only a year picked falls back to a whole-year value.
        if(isNull(season)){
            return new DateYearControllerValue(year);
        }
        return new DateYearSeasonControllerValue(year, season);
    }

    @Override
    public ControllerValue visit(FineDateControlWidget widget) throws FineEngineException {
        DateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        // Only the slot's left bound is used. Its millis become the picked day, which the date
        // range visitor later widens to a full day.
        Calendar left = slotValue.getLeft();
        if(left==null){
            return getEmpty();
        }
        return new DateControllerValue(left.getTimeInMillis());
    }

    @Override
    public ControllerValue visit(FineDatePaneControlWidget widget) throws FineEngineException {
        DateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        Calendar left = slotValue.getLeft();
        if(left==null){
            return getEmpty();
        }
        // The show-time flag is kept with the millis so the range can later be one second instead
        // of one day.
        return new DatePaneControllerValue(left.getTimeInMillis(), widget.isShowTime());
    }

    @Override
    public ControllerValue visit(FineYearMonthIntervalControlWidget widget) throws FineEngineException {
        DateRangeValueBean value = widget.getSelectedValue();
        if (value == null) {
            return getEmpty();
        }
        SingleDateSlotValue start = DateFilterTranslator.translateDateFilterBean(value.getStart());
        SingleDateSlotValue end = DateFilterTranslator.translateDateFilterBean(value.getEnd());
        // Each end is parsed on its own, so either end can be empty, a year or a year-month
        // regardless of the other.
        return new YearMonthIntervalControllerValue(parseYearMonth(start), parseYearMonth(end));
    }

    @Override
    public ControllerValue visit(FineDateIntervalControlWidget widget) throws FineEngineException {
        DateRangeValueBean value = widget.getSelectedValue();
        if (value == null) {
            return getEmpty();
        }
        DateSlotValue start = DateFilterTranslator.translateDateFilterBean(value.getStart());
        DateSlotValue end = DateFilterTranslator.translateDateFilterBean(value.getEnd());
        Calendar startCalender = start.getLeft();
        Calendar endCalender = end.getLeft();
        // The value is empty only when both ends are missing; a single missing end is kept as an
        // open side.
        if(startCalender==null&&endCalender==null){
            return getEmpty();
        }
        // A missing end is stored as 0 millis with its flag false. Readers must check the flag,
        // because 0 is also a valid instant.
        long startMills = startCalender==null?0:startCalender.getTimeInMillis();
        long endMills = endCalender==null?0:endCalender.getTimeInMillis();
        return new DateIntervalControllerValue(startCalender!=null,startMills,endCalender!=null,endMills);
    }

    private boolean isNull(Integer i){
        // Treats a null Integer and the NullUtils null marker alike as missing.
        return i == null || NullUtils.isNull(i.intValue());
    }

    // selection type 2 means inverse selection
    private static boolean isSelectInverse(int selectionType) {
        // Type 2 means inverse selection: the result is every value except the chosen ones.
        return CompareUtils.isEqual(Integer.valueOf(selectionType), Integer.valueOf(2));
    }

    private static ControllerValue getEmpty() {
        return new EmptyControllerValue();
    }
}

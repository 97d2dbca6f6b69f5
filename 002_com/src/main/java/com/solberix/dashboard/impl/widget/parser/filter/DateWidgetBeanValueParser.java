/*
 * Parses a date widget bean into a single DateSlotValue; the widget is a panel with one date or an
 * interval with two, and may carry a dynamic offset. The constructor runs the whole parse, so
 * getSlotValue only returns the stored result. parseOffset must run before parseDateWidget,
 * because the containers built there capture the offset field. A NumberFormatException from any
 * numeric text replaces the result with FalseSingleDateSlotValue.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateDynamicValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBeanValue;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetInterval;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetPanel;
import com.solberix.spider.common.api.structure.value.parser.DateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.DoubleDateSlotContainer;
import com.solberix.spider.common.api.structure.value.parser.DynamicDateValue;
import com.solberix.spider.common.api.structure.value.parser.FalseSingleDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.NullDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotContainer;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.data.NullUtils;

public class DateWidgetBeanValueParser {
    private DateWidgetBeanValue dateWidgetBeanValue;
    /**
     * Raw offset bean from the widget bean; when it is null, parseOffset leaves offset null as
     * well.
     */
    private DateDynamicValueBean dateRangeOffset;
    private DateSlotValue slotValue;
    /**
     * Built by parseOffset and handed to every container that parseDateWidget creates; null means
     * no offset.
     */
    private DynamicDateValue offset;


    /**
     * A null bean leaves both inputs null, so the result is a NullDateSlotValue with a null
     * offset.
     */
    public DateWidgetBeanValueParser(DateWidgetBean dateWidgetBean) {
        if (dateWidgetBean != null) {
            this.dateWidgetBeanValue = dateWidgetBean.getWidget();
            this.dateRangeOffset = dateWidgetBean.getOffset();
        }
        parse();
    }

    public DateSlotValue getSlotValue() {
        return slotValue;
    }

    /**
     * The catch covers both steps. If parseOffset throws, offset stays null, because it is
     * assigned only at its end, and the widget is never parsed.
     */
    private void parse() {
        try {
            parseOffset();
            parseDateWidget();
        } catch (NumberFormatException e) {
            slotValue = new FalseSingleDateSlotValue();
        }
    }

    /**
     * The local shadows the field and is copied into it only at the end; a widget of any class
     * other than panel or interval falls through to NullDateSlotValue.
     */
    private void parseDateWidget() {
        DateSlotValue slotValue = new NullDateSlotValue();
        if (!NullUtils.isNull(dateWidgetBeanValue)) {
            if (dateWidgetBeanValue instanceof DateWidgetPanel) {
                slotValue = parseDateWidgetPanel((DateWidgetPanel) dateWidgetBeanValue);
            } else if (dateWidgetBeanValue instanceof DateWidgetInterval) {
                slotValue = parseDateWidgetInterval((DateWidgetInterval) dateWidgetBeanValue);
            }
        }
        this.slotValue = slotValue;
    }

    private DateSlotValue parseDateWidgetPanel(DateWidgetPanel dateWidgetBeanValue) {
        if (null == dateWidgetBeanValue.getValue()) {
            return new NullDateSlotValue();
        }
        SingleDateSlotValue singleDateSlotValue = DateFilterTranslator.translateDateFilterBean(dateWidgetBeanValue.getValue());
        // Null and false single values are returned bare, without the offset container.
        if (isNullValue(singleDateSlotValue)) {
            return singleDateSlotValue;
        }
        return new SingleDateSlotContainer(singleDateSlotValue, offset);
    }

    private boolean isNullValue(DateSlotValue singleDateSlotValue) {
        return singleDateSlotValue instanceof NullDateSlotValue || singleDateSlotValue instanceof FalseSingleDateSlotValue;
    }

    private DateSlotValue parseDateWidgetInterval(DateWidgetInterval dateWidgetBeanValue) {
        if (null == dateWidgetBeanValue.getValue()) {
            return new NullDateSlotValue();
        }
        // translateDateFilterBean already returns a NullDateSlotValue for a missing start or end.
        // Unlike the panel case, such ends are still wrapped together with the offset.
        SingleDateSlotValue left = DateFilterTranslator.translateDateFilterBean(dateWidgetBeanValue.getValue().getStart());
        SingleDateSlotValue right = DateFilterTranslator.translateDateFilterBean(dateWidgetBeanValue.getValue().getEnd());
        return new DoubleDateSlotContainer(left, right, offset);
    }

    /**
     * Copies the same fields as createDynamicDate except workDay, and adds period, which
     * DateFilterTranslator.isPeriodValue reads back from a container's offset.
     */
    private void parseOffset() {
        DynamicDateValue dateValue = null;
        if (!NullUtils.isNull(dateRangeOffset)) {
            dateValue = new DynamicDateValue();
            dateValue.setYear(DateFilterTranslator.parseInt(dateRangeOffset.getYear()));
            dateValue.setQuarter(DateFilterTranslator.parseInt(dateRangeOffset.getQuarter()));
            dateValue.setMonth(DateFilterTranslator.parseInt(dateRangeOffset.getMonth()));
            dateValue.setWeek(DateFilterTranslator.parseInt(dateRangeOffset.getWeek()));
            dateValue.setDay(DateFilterTranslator.parseInt(dateRangeOffset.getDay()));
            dateValue.setPosition(dateRangeOffset.getPosition());
            dateValue.setPeriod(dateRangeOffset.getPeriod());
        }
        this.offset = dateValue;

    }
}

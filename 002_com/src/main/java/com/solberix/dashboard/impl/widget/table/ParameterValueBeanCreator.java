/*
 * Collects, for every other widget in a dashboard, the parameter values that its control sets,
 * keyed by parameter name. getParameter walks the widget map and skips the widget whose id equals
 * widgetId. It asks UsedParameterControllerWidgetVisitor whether each remaining widget really
 * binds parameters, and only then runs an anonymous collecting visitor over it. That visitor
 * writes into the shared widgetParameterValueBeanMap: string controls yield a string value bean,
 * single time controls a time bean with a parameter group, and interval controls one interval bean
 * per start or end name. A failure in one widget is logged and does not stop the others.
 */
package com.solberix.dashboard.impl.widget.table;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.AbstractStringWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.AbstractTimeControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateIntervalControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DatePaneControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.MonthControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.QuarterControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearMonthIntervalWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetStringParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetTimeIntervalParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetTimeParameterValueBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

/**
 * 收集参数联动操作的Bean
 */
public class ParameterValueBeanCreator {
    /**
     * Widgets by id; read here but never changed.
     */
    private Map<String, WidgetBean> widgetBeanMap;
    /**
     * Result map from parameter name to value bean, filled by the collecting visitor. It is
     * created once per instance, so a second getParameter call adds into and returns the same map.
     */
    private Map<String, WidgetParameterValueBean> widgetParameterValueBeanMap;
    /**
     * Id of the widget the parameters are collected for; that widget itself is left out of the
     * result.
     */
    private String widgetId;

    public ParameterValueBeanCreator(Map<String, WidgetBean> widgetBeanMap, String widgetId) {
        this.widgetBeanMap = widgetBeanMap;
        this.widgetParameterValueBeanMap = new HashMap<>();
        this.widgetId = widgetId;
    }

    /**
     * An empty widget map gives a fresh empty map rather than the field. When two widgets name the
     * same parameter, the one visited later replaces the earlier entry, following the iteration
     * order of widgetBeanMap.
     */
    public Map<String, WidgetParameterValueBean> getParameter() {
        if (CollectionUtils.isEmptyMap(widgetBeanMap)) {
            return new HashMap<>();
        }
        widgetBeanMap.forEach((key, value) -> {
            // The try sits inside the loop, so an exception from one widget is logged with that
            // widget's key and the rest are still processed. Such an exception can be an index
            // error from a too short interval parameter list.
            try {
                // The usage check runs first and short-circuits, so widgets that are not parameter
                // controls, or have no parameter names, never reach the collector. The collector's
                // return value is ignored; its work is the side effect on the map.
                if (!CompareUtils.isEqual(key, widgetId) && value.accept(new UsedParameterControllerWidgetVisitor()).booleanValue()) {
                    value.accept(getWidgetSelectParameterVisitor());
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "Parse Parameter {} Error !", key);
            }
        });
        return widgetParameterValueBeanMap;
    }

    /**
     * Builds a new collector for each widget; it holds no state of its own and writes to the outer
     * map.
     */
    private WidgetBeanVisitor<Optional<?>> getWidgetSelectParameterVisitor() {
        return new AbstractWidgetBeanVisitor<Optional<?>>() {

            @Override
            public Optional<?> visit(StringControlWidgetBean stringControlWidgetBean) {
                selectSingleParameter(stringControlWidgetBean.getParameterValue(), createStringParameterValueBean(stringControlWidgetBean));
                return Optional.empty();
            }

            @NotNull
            private WidgetStringParameterValueBean createStringParameterValueBean(AbstractStringWidgetBean stringControlWidgetBean) {
                WidgetStringParameterValueBean widgetStringParameterValueBean = new WidgetStringParameterValueBean();
                widgetStringParameterValueBean.setValue(stringControlWidgetBean.getValue());
                widgetStringParameterValueBean.setType(stringControlWidgetBean.getType());
                return widgetStringParameterValueBean;
            }

            @NotNull
            private WidgetTimeParameterValueBean createTimeParameterValueBean(AbstractTimeControlBean<DateValueWrapperBean<?>> stringControlWidgetBean, int group) {
                WidgetTimeParameterValueBean widgetTimeParameterValueBean = new WidgetTimeParameterValueBean();
                widgetTimeParameterValueBean.setValue(stringControlWidgetBean.getValue());
                widgetTimeParameterValueBean.setParameterGroup(group);
                widgetTimeParameterValueBean.setType(stringControlWidgetBean.getType());
                return widgetTimeParameterValueBean;
            }

            @Override
            public Optional<?> visit(YearControlBean yearControlBean) {
                selectSingleParameter(yearControlBean.getParameterValue(), createTimeParameterValueBean(yearControlBean, 6));
                return Optional.empty();
            }

            @Override
            public Optional<?> visit(MonthControlBean monthControlBean) {
                // Month controls carry two parameter names: with parameterValue ["y", "m"], "y"
                // maps to a bean of group 6 and "m" to one of group 8, both holding the same
                // value.
                selectMultiParameter(monthControlBean, this::createTimeParameterValueBean, 6, 8);
                return Optional.empty();
            }

            // Only the first name in the list is used and any further names are ignored; a null
            // first name records nothing.
            private void selectSingleParameter(List<String> parameterValue, WidgetParameterValueBean value) {
                String firstElement = CollectionUtils.getFirstElement(parameterValue);
                if (Objects.nonNull(firstElement)) {
                    widgetParameterValueBeanMap.put(firstElement, value);
                }
            }

            @Override
            public Optional<?> visit(QuarterControlWidgetBean quarterControlWidgetBean) {
                selectMultiParameter(quarterControlWidgetBean, this::createTimeParameterValueBean, 6, 7);
                return Optional.empty();
            }

            @Override
            public Optional<?> visit(DateControlBean dateControlBean) {
                selectSingleParameter(dateControlBean.getParameterValue(), createTimeParameterValueBean(dateControlBean, 0));
                return Optional.empty();
            }

            // Pairs the i-th parameter name with the i-th group. The list length must equal the
            // number of groups; otherwise an error naming the widget is logged and nothing is
            // recorded. A null name skips only its own slot, so the remaining names keep their
            // group: [null, "q"] for a quarter control records only "q" with group 7.
            private <E> void selectMultiParameter(AbstractTimeControlBean<E> timeControlBean, BiFunction<AbstractTimeControlBean<E>, Integer, WidgetParameterValueBean>
                    function, Integer... groups) {
                List<String> parameterValue = timeControlBean.getParameterValue();
                if (parameterValue.size() != groups.length) {
                    FineLoggerFactory.getLogger().error("widget {} parameterValue length is error ! ",
                            timeControlBean.getName());
                } else {
                    for (int i = 0; i < parameterValue.size(); i++) {
                        if (Objects.nonNull(parameterValue.get(i))) {
                            widgetParameterValueBeanMap.put(parameterValue.get(i), function
                                    .apply(timeControlBean, groups[i]));
                        }
                    }
                }
            }

            @Override
            public Optional<?> visit(DatePaneControlBean datePaneControlBean) {
                selectSingleParameter(datePaneControlBean.getParameterValue(), createTimeParameterValueBean(datePaneControlBean, 0));
                // Unlike the other cases this returns the base visitor's result for this bean;
                // getParameter ignores the value either way.
                return super.visit(datePaneControlBean);
            }

            @Override
            public Optional<?> visit(DateIntervalControlBean dateIntervalControlBean) {
                // Expects at least two names, start then end, both with group 0; a shorter list
                // throws an index error that getParameter catches and logs.
                List<String> parameterValue = dateIntervalControlBean.getParameterValue();
                selectStart(dateIntervalControlBean, parameterValue.get(0), 0);
                selectEnd(dateIntervalControlBean, parameterValue.get(1), 0);
                return Optional.empty();
            }

            @Override
            public Optional<?> visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
                // Expects four names in the order start with group 6, start with group 8, end with
                // group 6, end with group 8; each null name is skipped on its own.
                List<String> parameterValue = yearMonthIntervalWidgetBean.getParameterValue();
                selectStart(yearMonthIntervalWidgetBean, parameterValue.get(0), 6);
                selectStart(yearMonthIntervalWidgetBean, parameterValue.get(1), 8);
                selectEnd(yearMonthIntervalWidgetBean, parameterValue.get(2), 6);
                selectEnd(yearMonthIntervalWidgetBean, parameterValue.get(3), 8);
                return Optional.empty();
            }

            // Records a new range bean on which only the start of the control's current value is
            // set. If the control has no value, the entry is still recorded, with a null start.
            private void selectStart(AbstractTimeControlBean<DateRangeValueBean> dateIntervalControlBean, String
                    monthStart, int group) {
                if (Objects.nonNull(monthStart)) {
                    DateRangeValueBean value = dateIntervalControlBean.getValue();
                    DateValueWrapperBean<?> start = Objects.isNull(value) ? null : value.getStart();
                    DateRangeValueBean dateRangeValueBean = new DateRangeValueBean();
                    dateRangeValueBean.setStart(start);
                    widgetParameterValueBeanMap.put(monthStart, createTimeIntervalParameterValueBean(dateRangeValueBean
                            , dateIntervalControlBean.getType(), group));
                }
            }

            @NotNull
            private WidgetTimeIntervalParameterValueBean createTimeIntervalParameterValueBean(DateRangeValueBean value, int type, int group) {
                WidgetTimeIntervalParameterValueBean widgetTimeIntervalParameterValueBean = new WidgetTimeIntervalParameterValueBean();
                widgetTimeIntervalParameterValueBean.setValue(value);
                widgetTimeIntervalParameterValueBean.setType(type);
                widgetTimeIntervalParameterValueBean.setParameterGroup(group);
                return widgetTimeIntervalParameterValueBean;
            }

            // Mirror of selectStart that sets only the end of the range.
            private void selectEnd(AbstractTimeControlBean<DateRangeValueBean> dateIntervalControlBean, String monthEnd, int group) {
                if (Objects.nonNull(monthEnd)) {
                    DateRangeValueBean value = dateIntervalControlBean.getValue();
                    DateValueWrapperBean<?> end = Objects.isNull(value) ? null : value.getEnd();
                    DateRangeValueBean dateRangeValueBean = new DateRangeValueBean();
                    dateRangeValueBean.setEnd(end);
                    widgetParameterValueBeanMap.put(monthEnd, createTimeIntervalParameterValueBean(dateRangeValueBean
                            , dateIntervalControlBean.getType(), group));
                }
            }

            @Override
            public Optional<?> visit(ListLabelWidgetBean listLabelWidgetBean) {
                selectSingleParameter(listLabelWidgetBean.getParameterValue(), createStringParameterValueBean(listLabelWidgetBean));
                return Optional.empty();
            }

            @Override
            public Optional<?> visit(StringListControlWidgetBean stringListControlWidgetBean) {
                selectSingleParameter(stringListControlWidgetBean.getParameterValue(), createStringParameterValueBean(stringListControlWidgetBean));
                return Optional.empty();
            }
        };
    }
}

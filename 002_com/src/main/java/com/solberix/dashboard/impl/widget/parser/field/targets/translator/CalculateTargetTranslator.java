/*
 * Converts a FineTarget whose widget bean field holds a formula calculation into one or two direct
 * targets. The calculation is rendered to a formula string with FieldToFieldIdVisitor. For
 * calculation type 0 it emits one FormulaTarget under the common id. Otherwise it emits an unused
 * base FormulaTarget under a derived id, plus a CalculateTarget that points at it and carries the
 * calculation function. Metric, summary, table id and filter translator come from the inherited
 * fields, and the flags here are read in this class's own init.
 */
package com.solberix.dashboard.impl.widget.parser.field.targets.translator;

import com.solberix.base.api.widget.targets.AbstractTarget;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.FieldToFieldIdVisitor;
import com.solberix.dashboard.impl.widget.parser.field.helper.FineTargetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class CalculateTargetTranslator extends AbstractTargetTranslator {

    /**
     * calculationType decides between one and two targets, used decides whether tree filters and
     * sort are attached, useBaseFilter gates base filters, and second is copied onto every target.
     */
    private WidgetTargetCalculationType calculationType;
    private boolean used;
    private boolean useBaseFilter;
    private boolean second;

    public CalculateTargetTranslator(FineTarget fineTarget, WidgetContext context) {
        super(fineTarget, context);
        // This private init runs only after the superclass constructor has finished, so these
        // fields are still unset during superclass construction.
        init();
    }

    private void init() {
        calculationType = FineTargetHelper.getCalculationType(fineTarget);
        second = FineTargetHelper.getIsSecond(fineTarget);
        used = FineTargetHelper.isUsed(fineTarget);
        useBaseFilter = FineTargetHelper.isUseBaseFilter(fineTarget);
    }

    @Override
    public List<Target> parseFineTarget() {
        List<Target> directTargets = new ArrayList<>();
        // Returns a fresh list, which is empty when the calculation is not of formula type.
        directTargets.addAll(createDirectTarget());
        return directTargets;
    }

    private List<Target> createDirectTarget() {
        List<Target> directTargets = new ArrayList<>();
        final WidgetBeanField widgetBeanField = fineTarget.getWidgetBeanField();
        WidgetBeanFieldValue calculate = widgetBeanField.getCalculate();
        String value = "";
        final FieldToFieldIdVisitor visitor = new FieldToFieldIdVisitor();
        try {
            // If rendering throws, the error is only logged at debug level and value keeps its
            // initial value.
            value = calculate.accept(visitor);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage());
        }
        int type = calculate.getType();
        // Only formula calculations produce targets; any other calculation type leaves the list
        // empty.
        if (WidgetFieldTranslatorHelper.isFormula(type)) {
            directTargets.addAll(createTarget(value));
        }
        return directTargets;
    }

    private List<Target> createTarget(String value) {
        List<Target> directTargets = new ArrayList<>();
        // Type 0 yields a single formula target that carries the common id, the configured metric
        // and the used flag.
        if (calculationType.getType() == 0) {
            directTargets.add(createFormulaDirectTarget(second, commonId, value, metricType, used));
        } else {
            // 非普通计算时，先生成一个未使用的基础公式指标，再生成基于它的计算指标
            String id = WidgetFieldTranslatorHelper.createBaseTargetId(commonId);
            // The base target is always built with AUTO metric and used set to false, so
            // setTreeFilterAndSort skips it. Only the CalculateTarget, which keeps the common id,
            // gets tree filters and sort when used is set.
            directTargets.add(createFormulaDirectTarget(second, id, value, WidgetMetricType.AUTO, false));
            directTargets.add(createCalculateDirectTarget(commonId, id, second));
        }
        return directTargets;
    }

    private FormulaTarget createFormulaDirectTarget(boolean second, String id, String formula,
                                                    WidgetMetricType metric, boolean used) {
        FormulaTarget formulaDirectTarget = new FormulaTarget();
        setCommonInfo(formulaDirectTarget, id, used);
        formulaDirectTarget.setSummaryType(summaryType);
        formulaDirectTarget.setFormula(DirectFormulaUtils.replaceEqualSign(formula));
        formulaDirectTarget.setSecond(second);
        String fieldName = fineTarget.getWidgetBeanField().getName();
        // Base target ids come from the raw formula string, while the stored formula has had
        // replaceEqualSign applied.
        formulaDirectTarget.setBaseTargetIds(widgetContext.getWidgetCellProvider().formula().getFieldIdsFromFormula(formula));
        formulaDirectTarget.setMetricType(metric);
        formulaDirectTarget.setTableId(tableId);
        // Base filters are set only on formula targets; the calculate target built below never
        // receives them.
        setBaseFilter(formulaDirectTarget, fineTarget);
        setTreeFilterAndSort(formulaDirectTarget, used);
        return formulaDirectTarget;
    }

    private CalculateTarget createCalculateDirectTarget(String id, String baseTargetId, boolean second) {
        CalculateTarget calculateDirectTarget = new CalculateTarget();
        // Unlike the formula target, this takes used from the field rather than from a parameter.
        setCommonInfo(calculateDirectTarget, id, used);
        calculateDirectTarget.setMetricType(this.metricType);
        calculateDirectTarget.setBaseTargetId(baseTargetId);
        calculateDirectTarget.setSecond(second);
        calculateDirectTarget.setTableId(tableId);
        calculateDirectTarget.setSummaryType(summaryType);
        ConfigWidgetCell configCell = widgetContext.getWidgetCellProvider().getConfigWidgetCell();
        // The function is derived from the cell's config together with the calculation type.
        calculateDirectTarget.setFunction(WidgetFieldTranslatorHelper.getCalculateFunction(configCell, calculationType));
        setTreeFilterAndSort(calculateDirectTarget, used);
        return calculateDirectTarget;
    }

    private void setCommonInfo(AbstractTarget target, String id, boolean used) {
        target.setId(id);
        target.setUsed(used);
    }

    private void setTreeFilterAndSort(AbstractTarget target, boolean used) {
        if (used) {
            // Tree filters and sort are attached only to targets marked as used.
            List<FilterBean> filterBeans = WidgetFieldTranslatorHelper.getFilterBeansFromFilters(fineTarget.getFilters());
            target.setTreeFilters(filterTranslator.translateTreeFilter(filterBeans));
            target.setSort(WidgetFieldTranslatorHelper.getDirectDimensionSort(this.fineTarget, widgetContext.getWidgetCellProvider()));
        }
    }

    private void setBaseFilter(AbstractTarget target, FineTarget fineTarget) {
        List<FineFilter> detailFilters = fineTarget.getDetailFilters();
        // Base filters need both a non-null detail filter list and the useBaseFilter flag; the
        // filters actually translated come from DirectWidgetHelper.getDetailFilters, not from the
        // list checked here.
        if (detailFilters != null && useBaseFilter) {
            List<FilterBean> filterBeans = WidgetFieldTranslatorHelper.getFilterBeansFromFilters(DirectWidgetHelper.getDetailFilters(fineTarget));
            target.setBaseFilters(filterTranslator.translateBaseFilter(filterBeans));
        }
    }

}

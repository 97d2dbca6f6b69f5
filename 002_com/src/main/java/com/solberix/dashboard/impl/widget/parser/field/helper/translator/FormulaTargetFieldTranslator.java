/*
 * Turns a widget bean field whose calculation is a formula into a FormulaTarget. translate renders
 * the field's calculation to a string with FieldToFieldIdVisitor. createFormulaTarget then builds
 * the target from that string, adding the table id, the base filters and the field ids found in
 * the formula, all taken from the WidgetContext.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.FieldToFieldIdVisitor;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.fr.log.FineLoggerFactory;

public class FormulaTargetFieldTranslator extends TargetFieldTranslator {

    public FormulaTargetFieldTranslator() {
        // Passes the formula judge to the superclass, so this translator is meant for fields that
        // have a non-null calculation of formula type.
        super(WidgetFieldJudges.formulaFieldJudge());
    }

    @Override
    public Target translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
        String accept = "";
        // If the visitor call throws, for example because getCalculate returned null, only a
        // warning is logged and accept keeps its initial value, so a target is still produced.
        try {
            accept = widgetBeanField.getCalculate().accept(new FieldToFieldIdVisitor());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Field {} Calculation is null !", getFieldName(widgetBeanField));
        }
        return createFormulaTarget(widgetBeanField, accept, widgetContext);
    }

    private Target createFormulaTarget(WidgetBeanField field, String formula, WidgetContext widgetContext) {
        FormulaTarget formulaDirectTarget = new FormulaTarget();
        formulaDirectTarget.setId(field.getId());
        // The stored formula has replaceEqualSign applied, while the base target ids below are
        // read from the unchanged formula string.
        formulaDirectTarget.setFormula(DirectFormulaUtils.replaceEqualSign(formula));
        // Targets built here always get NONE_SUMMARY and start with used set to false.
        formulaDirectTarget.setSummaryType(WidgetSummaryType.NONE_SUMMARY);
        formulaDirectTarget.setUsed(false);
        formulaDirectTarget.setTableId(widgetContext.getTableId());
        formulaDirectTarget.setBaseTargetIds(widgetContext.getWidgetCellProvider().formula().getFieldIdsFromFormula(formula));
        formulaDirectTarget.setBaseFilters(WidgetFieldTranslatorHelper.getBaseFilters(field, widgetContext));
        return formulaDirectTarget;
    }


}

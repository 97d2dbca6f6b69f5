/*
 * Translates calculated bean fields, selected by the formula field judge, into FormulaDimension
 * objects. FieldToFieldIdVisitor turns the calculation value into formula text. The cell
 * provider's formula parser then extracts from that text the field ids the formula refers to,
 * which become the base target ids.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.FieldToFieldIdVisitor;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.fr.log.FineLoggerFactory;

public class FormulaDimensionFieldTranslator extends DimensionFieldTranslator {
    public FormulaDimensionFieldTranslator() {
        super(WidgetFieldJudges.formulaFieldJudge());
    }

    @Override
    public Dimension translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
        // If the visitor throws, the error is logged at debug level only and the dimension is
        // still built from this initial empty formula.
        String value = "";
        try {
            FieldToFieldIdVisitor visitor = new FieldToFieldIdVisitor();
            value = widgetBeanField.getCalculate().accept(visitor);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage());
        }
        return createCalculateDimension(widgetBeanField, value, widgetContext);
    }

    private Dimension createCalculateDimension(WidgetBeanField field, String formula, WidgetContext widgetContext) {
        FormulaDimension formulaDirectDimension = new FormulaDimension();
        formulaDirectDimension.setId(field.getId());
        formulaDirectDimension.setTableId(widgetContext.getTableId());
        // The stored formula goes through replaceEqualSign, but the base target ids on the next
        // line are read from the unmodified text.
        formulaDirectDimension.setFormula(DirectFormulaUtils.replaceEqualSign(formula));
        formulaDirectDimension.setBaseTargetIds(widgetContext.getWidgetCellProvider().formula().getFieldIdsFromFormula(formula));
        // Created unused, like the other translated fields.
        formulaDirectDimension.setUsed(false);
        formulaDirectDimension.setBaseFilters(WidgetFieldTranslatorHelper.getBaseFilters(field, widgetContext));
        return formulaDirectDimension;
    }
}

/*
 * Dispatches each widget bean field to the first registered translator that accepts it, producing
 * either dimensions or targets. Two static lists, filled once when the class loads, hold the
 * target and dimension translators. getDimensions and getTargets walk the input fields in order,
 * pick one translator per field, translate it with the shared WidgetContext and collect the
 * results in input order.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetBeanFieldTranslator {

    /**
     * Registration order is the match order: because of findFirst, an earlier translator wins
     * whenever more than one accepts the same field.
     */
    private static List<TargetFieldTranslator> targetTranslators = new ArrayList<>();
    private static List<DimensionFieldTranslator> dimensionTranslators = new ArrayList<>();
    static {
        targetTranslators.add(new CommonTargetFieldTranslator());
        targetTranslators.add(new FormulaTargetFieldTranslator());
        targetTranslators.add(new CountTargetFieldTranslator());

        dimensionTranslators.add(new CommonDimensionFieldTranslator());
        dimensionTranslators.add(new FormulaDimensionFieldTranslator());
        dimensionTranslators.add(new CountDimensionFieldTranslator());
    }

    public static List<Dimension> getDimensions(List<WidgetBeanField> widgetBeanFields, WidgetContext widgetContext) {
        List<Dimension> directDimensions = new ArrayList<>();
        for (WidgetBeanField field : widgetBeanFields) {
            // A field that no translator accepts throws EngineException, which aborts the whole
            // call rather than skipping that field; an empty input list returns an empty list.
            DimensionFieldTranslator dimensionFieldTranslator = dimensionTranslators.stream().filter(translator -> translator.accept(field)).findFirst().orElseThrow(
                    () -> new EngineException("Not fount WidgetFieldTranslator to field " + field.getTransferName())
            );
            Dimension translate = dimensionFieldTranslator.translate(field, widgetContext);
            // Results go through putIfNotNull because translate is declared as possibly returning
            // null.
            CollectionUtils.putIfNotNull(directDimensions, translate);
        }
        return directDimensions;
    }

    public static List<Target> getTargets(List<WidgetBeanField> widgetBeanFields, WidgetContext widgetContext) {
        List<Target> directTargets = new ArrayList<>();
        for (WidgetBeanField field : widgetBeanFields) {
            // Same dispatch as getDimensions, but over the target translators.
            TargetFieldTranslator targetFieldTranslator = targetTranslators.stream().filter(translator -> translator.accept(field)).findFirst().orElseThrow(
                    () -> new EngineException("Not fount WidgetFieldTranslator to field " + field.getTransferName())
            );
            Target translate = targetFieldTranslator.translate(field, widgetContext);
            CollectionUtils.putIfNotNull(directTargets, translate);
        }
        return directTargets;
    }
}

/*
 * Substitutes the current values of controller widgets into the formulas of formula dimensions and
 * formula targets, then drops those controller ids from the base ids. The constructor takes the
 * controller widget map and the date slot values from a WidgetContext and builds three
 * ControllerValueReplace strategies: date, number and string. For each base id,
 * replaceTimeControllerValue passes the formula to a strategy that accepts the id. Ids that no
 * strategy accepts leave the formula unchanged. The formula is rewritten against the full base id
 * list before that list is filtered.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class FormulaWithControllerValueReplacer {

    private Map<String, FineWidget> fineWidgetMap;
    /**
     * Strategies consulted for every base id; the accept check of each decides whether it rewrites
     * that id.
     */
    private List<ControllerValueReplace> getters = new ArrayList<>();


    public FormulaWithControllerValueReplacer(WidgetContext widgetContext) {
        fineWidgetMap = widgetContext.getControllerWidgetMap();
        getters.add(new DateControllerValueReplacer(widgetContext.getDateSlotValueMap()));
        getters.add(new NumberControllerValueReplacer(fineWidgetMap));
        getters.add(new StringControllerValueReplacer(fineWidgetMap));
    }

    public void replaceFormulaDimension(FormulaDimension dimension) {
        String formula = dimension.getFormula();
        List<String> baseTargetIds = dimension.getBaseTargetIds();
        String changedFormula = replaceTimeControllerValue(formula, baseTargetIds);
        List<String> changedBaseTargetIds = getChangedBaseTargetIds(baseTargetIds);
        dimension.setBaseTargetIds(changedBaseTargetIds);
        dimension.setFormula(changedFormula);
    }

    public void replaceFormulaTarget(FormulaTarget target) {
        String formula = target.getFormula();
        List<String> baseTargetIds = target.getBaseTargetIds();
        String changedFormula = replaceTimeControllerValue(formula, baseTargetIds);
        List<String> changedBaseTargetIds = getChangedBaseTargetIds(baseTargetIds);
        target.setBaseTargetIds(changedBaseTargetIds);
        target.setFormula(changedFormula);
    }

    private List<String> getChangedBaseTargetIds(List<String> baseTargetIds) {
        List<String> changedBaseTargetIds = new ArrayList<>();
        for (String baseId : baseTargetIds) {
            // When the controller map is null, no id passes this test and the result is an empty
            // list. Otherwise only ids that are not controller widgets are kept; for example, [a,
            // c1, b] with c1 a controller gives [a, b].
            if (fineWidgetMap != null && !fineWidgetMap.containsKey(baseId)) {
                changedBaseTargetIds.add(baseId);
            }
        }
        return changedBaseTargetIds;
    }

    public String replaceTimeControllerValue(String formula, List<String> baseTargetIds) {
        for (String baseId : baseTargetIds) {
            // findAny picks one accepting strategy. The number and string strategies accept
            // different widget type codes.
            Optional<ControllerValueReplace> any = getters.stream().filter(value -> value.accept(baseId)).findAny();
            if (any.isPresent()) {
                formula = any.get().replace(baseId, formula);
            }
        }
        return formula;
    }


}

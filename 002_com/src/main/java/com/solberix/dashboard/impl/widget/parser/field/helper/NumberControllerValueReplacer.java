/*
 * Fills in the value of a number controller widget wherever its placeholder appears in a formula.
 * accept matches ids whose widget in the shared map has type code 39. replace swaps each literal
 * "${id}" for the value that ControllerWidgetGetValueVisitor reads from that widget.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.parser.filter.visitor.ControllerWidgetGetValueVisitor;

import java.util.Map;

public class NumberControllerValueReplacer implements ControllerValueReplace {

    private Map<String, FineWidget> fineWidgetMap;

    public NumberControllerValueReplacer(Map<String, FineWidget> fineWidgetMap) {
        this.fineWidgetMap = fineWidgetMap;
    }

    @Override
    public boolean accept(String targetId) {
        if (fineWidgetMap != null && fineWidgetMap.containsKey(targetId)) {
            int widgetType = fineWidgetMap.get(targetId).getType();
            return widgetType == 39;
        }
        return false;
    }

    @Override
    public String replace(String targetId, String formula) {
        try {
            return formula.replace("${" +
                    targetId + "}", getValue(targetId));
        } catch (Exception e) {
            // Any failure leaves the formula unchanged. This includes a null value, which makes
            // String.replace throw.
            return formula;
        }
    }

    private String getValue(String targetId) throws Exception {
        FineWidget fineWidget = fineWidgetMap.get(targetId);
        return fineWidget.accept(new ControllerWidgetGetValueVisitor());
    }
}

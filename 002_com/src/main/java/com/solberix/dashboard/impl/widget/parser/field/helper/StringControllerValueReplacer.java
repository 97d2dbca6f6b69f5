/*
 * Fills in the value of a string controller widget, in quotes, wherever its placeholder appears in
 * a formula. accept matches ids whose widget has type code 59, 32 or 37. replace reads the value
 * through ControllerWidgetGetValueVisitor, rewrites the formula with quote handling, and returns
 * the formula unchanged on any exception.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.parser.filter.visitor.ControllerWidgetGetValueVisitor;
import com.fr.base.Utils;

import java.util.Map;
import java.util.stream.IntStream;

public class StringControllerValueReplacer implements ControllerValueReplace {
    private Map<String, FineWidget> fineWidgetMap;

    public StringControllerValueReplacer(Map<String, FineWidget> widgetBeanMap) {
        this.fineWidgetMap = widgetBeanMap;
    }

    @Override
    public boolean accept(String targetId) {
        if (fineWidgetMap != null && fineWidgetMap.containsKey(targetId)) {
            int widgetType = fineWidgetMap.get(targetId).getType();
            return widgetType == 59 || widgetType == 32 || widgetType == 37;
        }
        return false;
    }

    @Override
    public String replace(String targetId, String formula) {
        try {
            return replace(formula, targetId, getValue(targetId));
        } catch (Exception e) {
            return formula;
        }
    }

    private String replace(String formula, String baseID, String value) {
        // Example: for a"${x}" the split gives [a, ${x}]. Piece 0 lies outside the quotes and
        // piece 1 inside them, so piece 1 gets the escaped form. One quote is put back between the
        // two pieces, and the single trailing quote is appended after the loop.
        int quotationCount = getEndDoubleQuotationMarkCount(formula);
        // split drops trailing empty pieces, so quotes at the very end are lost here. They are
        // counted beforehand so they can be restored at the end.
        String[] split = formula.split("\"");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String temp;
            // Pieces at odd indexes lie between a pair of double quotes, that is, inside a string
            // literal. There the value is wrapped in two backslashes and a quote on each side;
            // outside a literal it is wrapped in plain quotes.
            if ((i + 1) % 2 == 0) {
                String valueReplacement = "\\\\\"" +
                        value + "\\\\\"";
                temp = Utils.replaceAllString(split[i], "${" + baseID + "}", valueReplacement);
            } else {
                temp = Utils.replaceAllString(split[i], "${" + baseID + "}", "\"" + value + "\"");
            }
            builder.append(temp);
            if (i != split.length - 1) {
                //补回被split吃掉的引号
                builder.append("\"");
            }
        }
        //要补回尾部被刚才吃掉的引号
        IntStream.range(0, quotationCount).forEach(index -> builder.append("\""));
        return builder.toString();
    }

    private int getEndDoubleQuotationMarkCount(String str) {
        if (str.endsWith("\"")) {
            return 1 + getEndDoubleQuotationMarkCount(str.substring(0, str.length() - 1));
        }
        return 0;
    }

    private String getValue(String targetId) throws FineEngineException {
        FineWidget fineWidget = fineWidgetMap.get(targetId);
        return fineWidget.accept(new ControllerWidgetGetValueVisitor());
    }
}

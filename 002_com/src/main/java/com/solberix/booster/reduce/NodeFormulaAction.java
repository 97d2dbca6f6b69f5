/*
 * Wires a node's formula value to its inputs by looking up, for each parameter name, the summary
 * value at the mapped index in the same container.
 */
package com.solberix.booster.reduce;

import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.booster.summary.FormulaValue;
import com.solberix.booster.summary.SummaryContainer;
import com.solberix.booster.summary.SummaryValue;

import java.util.HashMap;
import java.util.Map;

class NodeFormulaAction implements NodeAction<Void> {

    private Map<String, Integer> map;
    private int index;

    NodeFormulaAction(Map<String, Integer> map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public void actionPerform(Node node) {
        SummaryContainer container = node.getSummaryContainer();
        Map<String, SummaryValue> valueParas = new HashMap<>();
        for (String key : map.keySet()) {
            valueParas.put(key, container.get(map.get(key)));
        }
        // The slot at index must already hold a FormulaValue, as NodeAddFormulaAction places it,
        // or the cast fails.
        FormulaValue formulaValue = (FormulaValue) container.get(index);
        formulaValue.setParas(valueParas);
    }
}

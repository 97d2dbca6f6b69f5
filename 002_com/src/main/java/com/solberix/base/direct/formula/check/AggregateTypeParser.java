/*
 * Classifies a parsed formula node as aggregate and/or constant. parse() keeps the names whose
 * value in aggFieldMap is true and passes them, with an empty second map, to JudgeAggNodeCollector
 * to check functionNode. It then copies likeAggNoDual() into aggregate and isDual() into constant
 * on a new Property.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.base.direct.formula.check.verifier.visitor.JudgeAggNodeCollector;
import com.solberix.base.direct.formula.check.verifier.visitor.JudgeResult;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AggregateTypeParser {
    private FormulaNode functionNode;
    private Map<String, Boolean> aggFieldMap;

    public AggregateTypeParser(FormulaNode functionNode, Map<String, Boolean> aggFieldMap) {
        this.functionNode = functionNode;
        this.aggFieldMap = aggFieldMap;
    }

    public Property parse() {
        Property property = new Property();
        // A null map is treated as empty, which leaves aggList empty; the replacement is stored in
        // the field, so later calls see the empty map. Values are unboxed, so each must be
        // non-null.
        aggFieldMap = aggFieldMap == null ? new HashMap<>() : aggFieldMap;
        List<String> aggList = new ArrayList<>();
        for(Map.Entry<String,Boolean> entry:aggFieldMap.entrySet()){
            if(entry.getValue()){
                aggList.add(entry.getKey());
            }
        }
        JudgeResult judgeResult = new JudgeAggNodeCollector(aggList, new HashMap<>()).check(functionNode);
        property.setAggregate(judgeResult.likeAggNoDual());
        property.setConstant(judgeResult.isDual());
        return property;
    }

    public class Property {
        private boolean aggregate = false;
        private boolean constant = false;

        public boolean isAggregate() {
            return aggregate;
        }

        public boolean isConstant() {
            return constant;
        }

        public void setAggregate(boolean aggregate) {
            this.aggregate = aggregate;
        }

        public void setConstant(boolean constant) {
            this.constant = constant;
        }
    }
}

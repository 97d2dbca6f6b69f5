/*
 * Normalises the unit argument of three-argument DATESUBDATE calls before the context updates the
 * call's children. The third child's name is checked against the unit letters w, d, h, m and s.
 * When none of them matches, the call is rebuilt with the day constant as its unit. Calls with any
 * other argument count pass to updateChild unchanged.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.DefaultConstantNode;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.StringUtils;

import java.util.List;

public class DateSubDateUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final List<String> paras = new ListBuilder<String>()
            .add("w").add("d").add("h").add("m").add("s").build();
    private static final ConstantNode DAY = new DefaultConstantNode("d");

    private static final String FUNCTION_NAME = "DATESUBDATE";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public DateSubDateUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }


    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() == 3) {
            FunctionNode finalFunctionNode = functionNode;
            // The lambda parameter shadows the field of the same name and holds one unit letter at
            // a time, which endsWithIgnoreCase tests against the third child's name.
            boolean isInParaList = paras.stream().anyMatch((paras) ->
                    StringUtils.endsWithIgnoreCase(paras, finalFunctionNode.getChildrenNode(2).getName()));
            // an unknown unit falls back to days
            if (!isInParaList) {
                // The rebuilt node keeps the first two children as they are and the original root
                // flag; only the unit is swapped.
                functionNode = new DefaultFunctionNode(
                        list(functionNode.getChildrenNode(0), functionNode.getChildrenNode(1), DAY),
                        FUNCTION_NAME, functionNode.isRoot());
            }
        }
        return context.updateChild(functionNode);
    }
}

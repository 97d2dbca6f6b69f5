/*
 * Walks a parsed formula tree and builds a jOOQ Field. Variables map to the SQL text given in
 * paraMap, constants become inlined literals, and function nodes combine two children with +, -, *
 * or /. Each visit also stores its Field's rendered text in the inherited result. Because the root
 * node's visit runs last, result ends up holding the SQL of the whole expression.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;

import java.math.BigDecimal;
import java.util.Map;

import org.jooq.Field;
import org.jooq.impl.DSL;

public class DefaultFormulaJooqVisitor extends AbstractFormulaParserVisitor<Field, String> {
    private Map<String, String> paraMap;

    public DefaultFormulaJooqVisitor(Map<String, String> paraMap) {
        this.paraMap = paraMap;
    }

    @Override
    public Field visit(FunctionNode functionNode) {
        // Both children are visited before the operator is checked, and only the first two
        // children are used.
        Field field1 = functionNode.getChildrenNode(0).accept(this);
        Field field2 = functionNode.getChildrenNode(1).accept(this);
        String s = functionNode.getOperator().getName();
        Field resultField;
        if ("+".equals(s)) {
            resultField = field1.plus(field2);
        } else if ("-".equals(s)) {
            resultField = field1.minus(field2);
        } else if ("*".equals(s)) {
            resultField = field1.multiply(field2);
        } else if ("/".equals(s)) {
            resultField = field1.divide(field2);
        } else {
            // Any operator other than the four arithmetic ones fails with
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }
        result = resultField.toString();
        return resultField;
    }

    @Override
    public Field visit(VariableNode variableNode) {
        // A mapped name becomes a plain SQL field built from its mapped text. An unmapped name is
        // used as raw field text.
        if (paraMap.containsKey(variableNode.getName())) {
            Field field = DSL.field(paraMap.get(variableNode.getName()));
            result = field.toString();
            return field;
        } else {
            result = variableNode.getName();
            return DSL.field(variableNode.getName());
        }
    }

    @Override
    public Field visit(ConstantNode constantNode) {
        Field field = constantField(constantNode.getConstant());
        result = field.toString();
        return field;
    }

    private static Field constantField(Object constant) {
        if (constant instanceof Number) {
            return DSL.inline(constant);
        }
        String text = String.valueOf(constant);
        // Non-numeric constants are tried as decimals first: text " 12 " trims to 12 and inlines
        // as a number, while "abc" fails to parse and is inlined as a string literal.
        try {
            return DSL.inline(new BigDecimal(text.trim()));
        } catch (NumberFormatException e) {
            return DSL.inline(text);
        }
    }
}

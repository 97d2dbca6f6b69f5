/*
 * Walks a parsed formula tree and builds a jOOQ field for each node: constants become bind values,
 * variables come from paraMap or their own value, and function nodes pass their converted
 * arguments to the handler registered for the function name.
 */
package com.fr.engine.translate.formula.function;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.fr.engine.translate.formula.function.handler.FunctionTranslateHandlerManager;
import com.fr.stable.Primitive;

import java.util.Map;

import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * 解析Jooq
 *
 */
public class JooqFormulaParseVisitor implements FormulaNodeVisitor<Field> {
    private Map<String, Field> paraMap;

    public JooqFormulaParseVisitor(Map<String, Field> paraMap) {
        this.paraMap = paraMap;
    }

    @Override
    public Field visit(ConstantNode constantNode) {
        return DSL.val(constantNode.getConstant());
    }

    @Override
    public Field visit(VariableNode variableNode) {
        // A name present in paraMap always wins over the node's own value; otherwise that value is
        // bound as an Object-typed parameter, with the Primitive.NULL marker turned into SQL null.
        return paraMap.containsKey(variableNode.getName()) ? paraMap.get(variableNode.getName()) : DSL.val(nullSafe(variableNode.getValue()), Object.class);
    }

    private Object nullSafe(Object object) {
        return Primitive.NULL.equals(object) ? null : object;
    }

    @Override
    public Field visit(FunctionNode functionNode) {
        Field[] paras = new Field[functionNode.getChildrenSize()];
        for (int i = 0; i < functionNode.getChildrenSize(); i++) {
            FormulaNode childrenNode = functionNode.getChildrenNode(i);
            paras[i] = childrenNode.accept(this);
        }
        // Children are converted first, left to right, so each handler receives finished fields in
        // argument order.
        return FunctionTranslateHandlerManager.INSTANCE.getHandler(FunctionKey.create(functionNode.getName())).handle(paras);
    }
}

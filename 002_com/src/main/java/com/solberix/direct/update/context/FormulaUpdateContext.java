/*
 * Services a strategy gets while rewriting: dispatching a node or its children, inferring a node's
 * type, and a non-throwing type check.
 */
package com.solberix.direct.update.context;

import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.parse.node.FormulaNode;

public interface FormulaUpdateContext {
    FormulaNode update(FormulaNode node);

    FormulaNode updateChild(FormulaNode node);

    CheckType type(FormulaNode node);

    boolean check(FormulaNode node);
}

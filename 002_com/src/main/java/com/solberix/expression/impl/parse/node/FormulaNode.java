/*
 * The common type of every node in a parsed formula tree, visited through accept.
 */
package com.solberix.expression.impl.parse.node;

import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

public interface FormulaNode {
    boolean isRoot();

    //FormulaNode 公式名字
    String getName();

    <T> T accept(FormulaNodeVisitor<T> visitor);
}

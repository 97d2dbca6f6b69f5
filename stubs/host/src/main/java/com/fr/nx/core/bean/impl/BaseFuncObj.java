// Stand-in for the host platform: a formula translated by the formula processor.
package com.fr.nx.core.bean.impl;

import com.fr.stable.script.Node;

public class BaseFuncObj {

    private final String formula;
    private final Node node;

    public BaseFuncObj(String formula, Node node) {
        this.formula = formula;
        this.node = node;
    }

    public String getFormula() {
        return formula;
    }

    public Node getNode() {
        return node;
    }

    @Override
    public String toString() {
        return formula;
    }
}

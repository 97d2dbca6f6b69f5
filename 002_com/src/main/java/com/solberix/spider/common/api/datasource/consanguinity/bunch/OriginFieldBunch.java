/*
 * Base of a tree of lineage steps: each node holds the end fields it yields and the child bunches
 * it was built from. accept hands the node to the visitor method for its concrete kind, so a
 * visitor walks the tree by recursing into getChildrenBunches from each visit.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an analysis table's lineage: the fields it ends with and the bunches (inputs) it
 * was made from.
 */
public abstract class OriginFieldBunch {
    private List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
    private final List<OriginFieldBunch> childrenBunches;

    protected OriginFieldBunch(List<OriginFieldBunch> childrenBunches) {
        this.childrenBunches = childrenBunches == null ? new ArrayList<OriginFieldBunch>() : childrenBunches;
    }

    public List<FieldEndNode> getFieldEndNodes() {
        return fieldEndNodes;
    }

    public void setFieldEndNodes(List<FieldEndNode> fieldEndNodes) {
        this.fieldEndNodes = fieldEndNodes == null ? new ArrayList<FieldEndNode>() : fieldEndNodes;
    }

    public List<OriginFieldBunch> getChildrenBunches() {
        return childrenBunches;
    }

    public abstract <T> T accept(OriginFieldBunchVisitor<T> visitor);
}

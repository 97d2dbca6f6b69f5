/*
 * Static factory for the hyper executors, all taking HyperCriteria. Each call builds a new
 * instance, so callers never share one. Four methods return executors that produce a Tree, and
 * crossDirectExecutor alone returns one that produces a Cross.
 */
package com.solberix.direct.api;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.execute.CrossDirectHyperExecutor;
import com.solberix.direct.impl.direct.execute.GroupDirectHyperExecutor;
import com.solberix.direct.impl.direct.execute.MaxMinDirectHyperExecutor;
import com.solberix.direct.impl.direct.execute.TextDirectHyperExecutor;
import com.solberix.direct.impl.direct.execute.TreeControlDirectHyperExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class DirectExecutorFactory {
    /**
     * Callers see only the DirectExecutor interface, so the concrete class can be swapped here
     * without touching them.
     */
    public static DirectExecutor<Tree, HyperCriteria> groupDirectExecutor() {
        return new GroupDirectHyperExecutor();
    }

    public static DirectExecutor<Cross, HyperCriteria> crossDirectExecutor() {
        return new CrossDirectHyperExecutor();

    }

    public static DirectExecutor<Tree, HyperCriteria> textDirectExecutor() {
        return new TextDirectHyperExecutor();

    }

    public static DirectExecutor<Tree, HyperCriteria> maxMinExecutor() {
        return new MaxMinDirectHyperExecutor();
    }

    public static DirectExecutor<Tree, HyperCriteria> treeExecutor() {
        return new TreeControlDirectHyperExecutor();
    }
}

/*
 * Runs HyperCriteria through the executors supplied by DirectExecutorFactory. Group and cross
 * queries first go through HyperCriteriaParser, which returns both the criteria to execute and an
 * index array. The result is then wrapped in FilterSummaryTree or FilterSummaryCross with that
 * index. Text, max-min and tree queries take no CriteriaProperty, skip parsing and return the
 * executor's result unchanged.
 */
package com.solberix.base.direct.api;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.formula.hyper.HyperCriteriaParser;
import com.solberix.base.direct.impl.model.FilterSummaryCross;
import com.solberix.base.direct.impl.model.FilterSummaryTree;
import com.solberix.direct.api.DirectExecutorFactory;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class DirectEngineExecutor {


    public static Tree executeGroup(HyperCriteria criteria, CriteriaProperty property) {
        HyperCriteriaParser.ParseResult parse = new HyperCriteriaParser(criteria, property).parse();
        // Only the parsed criteria reach the executor; the index from the same parse result goes
        // into the wrapper.
        Tree tree = DirectExecutorFactory.groupDirectExecutor().execute(parse.getParseCriteria());
        int[] index = parse.getIndex();
        return new FilterSummaryTree(tree, index);

    }

    public static Cross executeCross(HyperCriteria criteria, CriteriaProperty property) {
        HyperCriteriaParser.ParseResult parse = new HyperCriteriaParser(criteria, property).parse();
        Cross tree = DirectExecutorFactory.crossDirectExecutor().execute(parse.getParseCriteria());
        int[] index = parse.getIndex();
        return new FilterSummaryCross(tree, index);

    }

    public static Tree executeText(HyperCriteria criteria) {
        return DirectExecutorFactory.textDirectExecutor().execute(criteria);
    }

    public static Tree executeMaxMin(HyperCriteria criteria) {
        return DirectExecutorFactory.maxMinExecutor().execute(criteria);
    }

    public static Tree executeTree(HyperCriteria criteria) {
        return DirectExecutorFactory.treeExecutor().execute(criteria);
    }

}

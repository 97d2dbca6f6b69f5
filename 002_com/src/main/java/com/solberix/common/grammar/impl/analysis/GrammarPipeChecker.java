/*
 * Drives the red mark check of an operator list. Each operator is dispatched by type to a step
 * checker built with the previous step's result and the shared context, and that checker's output
 * becomes the next step's input. The first operator without a checker stops the chain, and from
 * there on each operator gets an empty result bean, so the returned list still has one entry per
 * operator. hasMissInfo summarizes such a list.
 */
package com.solberix.common.grammar.impl.analysis;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.impl.analysis.pipe.AddNewColumnOperatorBeanGrammarChecker;
import com.solberix.common.grammar.impl.analysis.pipe.FilterColumnOperatorBeanGrammarChecker;
import com.solberix.common.grammar.impl.analysis.pipe.GroupColumnOperatorBeanGrammarChecker;
import com.solberix.common.grammar.impl.analysis.pipe.SelectFieldOperatorBeanGrammarChecker;
import com.solberix.common.grammar.impl.exception.GrammarCheckException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the step checkers over an operator list, each step on the columns the previous one left.
 * Checked steps: field selection, grouping, filtering and added columns. The columns after any
 * other step (joins, unions, field settings, sorts, ...) are not followed, so that step and all
 * later ones report nothing rather than false findings.
 */
public class GrammarPipeChecker {
    private final GrammarPipeCheckContext context;

    public GrammarPipeChecker(GrammarPipeCheckContext context) {
        this.context = context;
    }

    /**
     * One result per operator, in order; start is what the first operator reads.
     */
    public List<GrammarCheckResultBean> check(List<OperatorBean> operators, GrammarPipeCheckResult start) throws GrammarCheckException {
        List<GrammarCheckResultBean> results = new ArrayList<>();
        // Null operators give an empty list, and a null start is replaced by an empty result.
        if (null == operators) {
            return results;
        }
        GrammarPipeCheckResult pre = null == start ? GrammarPipeCheckResult.createEmpty() : start;
        // Once false it stays false: later supported steps are not checked, because their input
        // columns are unknown.
        boolean followed = true;
        for (OperatorBean operator : operators) {
            // For example, [select, join, filter] gives select's bean, then empty beans for both
            // join and filter, even though filter has a checker.
            GrammarPipeCheckResult current = followed ? checkStep(operator, pre) : null;
            if (null == current) {
                followed = false;
                results.add(new GrammarCheckResultBean());
                continue;
            }
            results.add(current.getGrammarCheckResultBean());
            // Only a followed step's output becomes the input of the next step.
            pre = current;
        }
        return results;
    }

    /**
     * Null for a step whose columns are not followed.
     */
    private GrammarPipeCheckResult checkStep(OperatorBean operator, GrammarPipeCheckResult pre) throws GrammarCheckException {
        // The first matching type wins, so a bean that is an instance of several checked types
        // goes to the earliest branch.
        if (operator instanceof SelectFieldBean) {
            return new SelectFieldOperatorBeanGrammarChecker(pre, context).check((SelectFieldBean) operator);
        }
        if (operator instanceof GroupBean) {
            return new GroupColumnOperatorBeanGrammarChecker(pre, context).check((GroupBean) operator);
        }
        if (operator instanceof FilterOperatorBean) {
            return new FilterColumnOperatorBeanGrammarChecker(pre, context).check((FilterOperatorBean) operator);
        }
        if (operator instanceof AddNewColumnBean) {
            return new AddNewColumnOperatorBeanGrammarChecker(pre, context).check((AddNewColumnBean) operator);
        }
        // Null marks the step as not followed, and check turns that into an empty bean.
        return null;
    }

    public static boolean hasMissInfo(List<GrammarCheckResultBean> results) {
        // Returns true as soon as any non-null entry reports missing info; an empty list gives
        // false.
        for (GrammarCheckResultBean result : results) {
            if (null != result && result.isMissInfo()) {
                return true;
            }
        }
        return false;
    }
}

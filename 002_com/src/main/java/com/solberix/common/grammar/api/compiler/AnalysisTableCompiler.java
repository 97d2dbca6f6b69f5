/*
 * Turns an analysis table bean into its list of invalid-operator entries. It builds a
 * GrammarPipeChecker with the given context, runs it over the bean's operators starting from an
 * empty result, and wraps each per-operator result in an InvalidOperatorBean. The internal
 * GrammarCheckException is rethrown as FineGrammarCheckException, so callers see only that
 * exception type.
 */
package com.solberix.common.grammar.api.compiler;

import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.common.exception.conf.grammar.FineGrammarCheckException;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.common.grammar.impl.analysis.GrammarPipeChecker;
import com.solberix.common.grammar.impl.exception.GrammarCheckException;

import java.util.ArrayList;
import java.util.List;

/**
 * Grammar (red mark) check of a self-service dataset: one entry per operator with what that
 * step finds missing. See GrammarPipeChecker for the steps followed.
 */
public class AnalysisTableCompiler {
    private final AnalysisTableBean bean;
    private final GrammarPipeCheckContext context;

    public AnalysisTableCompiler(AnalysisTableBean bean, GrammarPipeCheckContext context) {
        this.bean = bean;
        this.context = context;
    }

    public List<InvalidOperatorBean> grammarCheck() throws FineGrammarCheckException {
        List<InvalidOperatorBean> result = new ArrayList<>();
        // A null bean gives an empty list, not an exception.
        if (null == bean) {
            return result;
        }
        try {
            // Starting empty means the first operator sees no columns. The results keep operator
            // order, including the blank entries for steps that are not followed.
            for (GrammarCheckResultBean info : new GrammarPipeChecker(context).check(bean.getOperators(), GrammarPipeCheckResult.createEmpty())) {
                InvalidOperatorBean invalid = new InvalidOperatorBean();
                invalid.setInvalidInfo(info);
                result.add(invalid);
            }
        } catch (GrammarCheckException e) {
            throw new FineGrammarCheckException(e, e.getMessage());
        }
        return result;
    }
}

/*
 * Checks a filter operator step of a pipeline. It runs the missing-field visitor and then the
 * formula visitor over the operator's top-level filter beans, skipping null entries. It then
 * builds the new result on the previous step's fields. New misses are first reconciled with the
 * previous step's misses by field id and then merged in, while the formula findings replace any
 * earlier formula list. A null operator, or one without filters, just passes the previous fields
 * through.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFormulateInfo;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FilterColumnOperatorBeanGrammarChecker extends AbstractOperatorBeanGrammarPipeChecker<FilterOperatorBean> {

    public FilterColumnOperatorBeanGrammarChecker(GrammarPipeCheckResult preResult, GrammarPipeCheckContext context) {
        super(preResult, context);
    }

    @Override
    public GrammarPipeCheckResult check(FilterOperatorBean operatorBean) {
        if (null != operatorBean && CollectionUtils.isNotEmpty(operatorBean.getValue())) {
            List<FilterBean> filterBeans = operatorBean.getValue();
            // Both visitors check against the previous step's field set, which is also the base of
            // the returned result.
            FilterBeanMissFieldVisitor missFieldVisitor = new FilterBeanMissFieldVisitor(preResult.getFieldInfo(), context.getService());
            List<MissFieldInfo> newMissFieldInfos = filterBeans.stream()
                    .filter(Objects::nonNull)
                    .map(i -> i.<List<MissFieldInfo>>accept(missFieldVisitor))
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());
            FilterBeanMissFormulateVisitor missFormulateVisitor = new FilterBeanMissFormulateVisitor(preResult.getFieldInfo(), context.getService());
            List<MissFormulateInfo> missFormulateInfos = filterBeans.stream()
                    .filter(Objects::nonNull)
                    .map(i -> i.<List<MissFormulateInfo>>accept(missFormulateVisitor))
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());
            GrammarPipeCheckResult currentCheckResult = getCurrentCheckResult(newMissFieldInfos, missFormulateInfos);
            checkDuplicateFields(currentCheckResult);
            return currentCheckResult;
        } else {
            return cloneResultFields(preResult);
        }
    }

    /**
     * 将当前的缺失列结果加到之前的结果，生成新的结果
     */
    private GrammarPipeCheckResult getCurrentCheckResult(List<MissFieldInfo> newMissFieldInfos, List<MissFormulateInfo> missFormulateInfos) {
        // The merged miss list is set on the cloned result. The formula list is replaced rather
        // than appended, so only this step's formula problems are reported.
        GrammarPipeCheckResult result = cloneResultFields(preResult);
        result.getGrammarCheckResultBean().setMissFieldInfo(mergeMissFields(result.getGrammarCheckResultBean().getMissFieldInfo(), updateMissFieldsByPre(newMissFieldInfos)));
        result.getGrammarCheckResultBean().setMissFormulateInfo(new ArrayList<>(missFormulateInfos));
        return result;
    }


    /**
     * When the previous step recorded misses, each new miss is swapped for the earlier entry with
     * the same field id. A field already reported upstream therefore keeps its original record,
     * for example a type change, instead of a fresh plain miss. With no earlier misses the list is
     * returned unchanged.
     */
    private List<MissFieldInfo> updateMissFieldsByPre(List<MissFieldInfo> fieldInfo) {
        if (null != preResult && null != preResult.getGrammarCheckResultBean()
                && CollectionUtils.isNotEmpty(preResult.getGrammarCheckResultBean().getMissFieldInfo())) {
            return fieldInfo.stream().map(i -> updateMissFieldByPre(preResult.getGrammarCheckResultBean().getMissFieldInfo(), i))
                    .collect(Collectors.toList());
        } else {
            return fieldInfo;
        }
    }

    /**
     * Linear search in which the first matching previous entry wins, so with duplicate ids the
     * earliest is used. Example: previous misses [t.a as a type change] and new miss t.a as normal
     * give back the type-change entry.
     */
    private static MissFieldInfo updateMissFieldByPre(Collection<MissFieldInfo> preMissFieldInfos, MissFieldInfo fieldInfo) {
        for (MissFieldInfo pre : preMissFieldInfos) {
            if (CompareUtils.isEqual(pre.getFieldId(), fieldInfo.getFieldId())) {
                return pre;
            }
        }
        return fieldInfo;
    }
}

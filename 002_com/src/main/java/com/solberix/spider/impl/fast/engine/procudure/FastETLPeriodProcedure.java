/*
 * Splits each group operator that has period summaries into a plain group operator, followed by
 * one period operator for each distinct pair of summary compute mode and period time level. Every
 * other operator passes through unchanged and keeps its place, because each input maps to a list
 * and flatMap keeps that order. A single AliasChecker per call supplies the period operator names,
 * so naming state is shared across all group operators of one context.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.ETLPeriodOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.fast.engine.utils.PeriodInfo;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FastETLPeriodProcedure implements Procedure<ETLContext, ETLContext> {

    private static final String PERIOD_OPERATOR_NAME = "periodOperator";

    @Override
    public ETLContext process(ETLContext etlContext) {
        AliasChecker aliasChecker = new AliasChecker();
        List<ETLOperator> etlOperatorList = etlContext.getETLOperatorList().stream()
                .map(etlOperator -> expandGroupOperator(aliasChecker, etlOperator))
                .flatMap((List<ETLOperator> etlOperators) -> etlOperators.stream())
                .collect(Collectors.toList());
        return new ETLContext.Builder(etlContext).setETLOperatorList(etlOperatorList).build();
    }

    private List<ETLOperator> expandGroupOperator(AliasChecker aliasChecker, ETLOperator etlOperator) {
        // isGroup is evaluated first, so isPeriodSummaryGroup only sees group operators and the
        // cast below cannot fail.
        if (isGroup(etlOperator) && FastETLUtils.isPeriodSummaryGroup(etlOperator)) {
            ETLGroupOperator etlGroupOperator = (ETLGroupOperator) etlOperator;
            List<Projection> groupProjectionList = getGroupProjectionList(etlGroupOperator);
            // aliases of the period summaries, grouped by compute mode and time level
            Map<PeriodInfo, List<String>> periodMap = etlGroupOperator.getSummaryBeans()
                    .stream()
                    .filter(SummaryBean::isNeedSummaryCompute)
                    .collect(
                            Collectors.toMap(
                                    this::buildPeriodInfo,
                                    summaryBean -> CollectionUtils.list(summaryBean.getAggregateFunctionProjection().getAlias()),
                                    (list1, list2) ->
                                            new ListBuilder()
                                                    .addAll(list1)
                                                    .addAll(list2)
                                                    .build()
                            )
                    );
            // Summaries that do not need summary compute are left out of the map. Summaries whose
            // PeriodInfo keys are equal, by PeriodInfo's own equality, have their aliases
            // concatenated. Each entry becomes one period operator that shares the group
            // projections. Collectors.toMap promises no entry order, so the period operators may
            // come out in any order.
            List<ETLOperator> etlPeriodOperators = periodMap.entrySet().stream()
                    .map(entry ->
                            buildETLPeriodOperator(
                                    aliasChecker,
                                    groupProjectionList,
                                    entry.getKey(),
                                    entry.getValue()
                            )
                    ).collect(Collectors.toList());
            // Example: summaries a and b with mode M and level L, c with mode N and level L, and d
            // needing no compute give a group operator holding all four as simple summaries, then
            // one period operator over [a, b] and one over [c].
            return new ListBuilder()
                    .add(getNoPeriodGroupOperator(etlGroupOperator))
                    .addAll(etlPeriodOperators)
                    .build();
        }
        return CollectionUtils.list(etlOperator);
    }

    private List<Projection> getGroupProjectionList(ETLGroupOperator etlGroupOperator) {
        // Only the projection of each group is kept, and this same list is passed to every period
        // operator built from this group operator.
        return etlGroupOperator.getGroups()
                .stream()
                .map(Group::getProjection)
                .collect(Collectors.toList());
    }

    private ETLPeriodOperator buildETLPeriodOperator(
            AliasChecker aliasChecker,
            List<Projection> groupProjectionList,
            PeriodInfo periodInfo,
            List<String> dependNameList) {
        // Every period operator asks for the same base name, so any difference between their names
        // comes from the checker.
        String operatorName = aliasChecker.getAlias(PERIOD_OPERATOR_NAME);
        return new ETLPeriodOperator(
                operatorName,
                groupProjectionList,
                dependNameList,
                periodInfo.getSummaryComputeMode(),
                periodInfo.getPeriodTimeLevel()
        );
    }

    private PeriodInfo buildPeriodInfo(SummaryBean summaryBean) {
        // Only the compute mode and the time level form the key; other summary settings do not
        // split operators.
        return new PeriodInfo(
                summaryBean.getSummaryComputeMode(),
                summaryBean.getPeriodTimeLevel()
        );
    }

    private ETLGroupOperator getNoPeriodGroupOperator(ETLGroupOperator etlGroupOperator) {
        // Every summary, including one that needs no summary compute, is rebuilt as a simple
        // summary from its aggregate projection, so the group keeps no period settings. The name,
        // groups and group beans are reused as they are.
        List<SummaryBean> summaryBeans = etlGroupOperator.getSummaryBeans()
                .stream()
                .map(summaryBean -> SummaryBean.createSimple(summaryBean.getAggregateFunctionProjection()))
                .collect(Collectors.toList());
        return new ETLGroupOperator(
                etlGroupOperator.getName(),
                summaryBeans,
                etlGroupOperator.getGroups(),
                etlGroupOperator.getGroupBeans()
        );
    }

    private boolean isGroup(ETLOperator etlOperator) {
        return etlOperator instanceof ETLGroupOperator;
    }

}

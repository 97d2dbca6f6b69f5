/*
 * Turns an ETL context into a FastETLInfo. The leading select table operator is split off as the
 * base criteria, and ETLMergeInfo merges the remaining operators against it under a group strategy
 * chosen for that criteria. The result pairs the merged base criteria with a copy of the context
 * whose operator list is replaced by the merged list.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.api.SpiderExecManager;
import com.solberix.spider.impl.etl.DefaultETLInfo;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.spider.impl.fast.engine.FastETLInfo;
import com.solberix.spider.impl.fast.engine.FastETLInfoImpl;
import com.solberix.spider.impl.fast.engine.strategy.ETLNoGroupStrategy;
import com.solberix.spider.impl.fast.engine.strategy.FastETLGroupStrategy;
import com.solberix.spider.impl.strategy.etl.ETLGroupStrategy;
import com.solberix.spider.impl.strategy.etl.ETLMergeInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public class FastETLMergeProcedure implements Procedure<ETLContext, FastETLInfo> {

    @Override
    public FastETLInfo process(ETLContext etlContext) {
        ETLInfo etlInfo = buildETLInfo(etlContext);
        ETLInfo mergedInfo = merge(etlInfo);
        return buildFastETLInfo(mergedInfo, etlContext);
    }


    private FastETLInfo buildFastETLInfo(ETLInfo etlInfo, ETLContext etlContext) {
        ETLContext context = new ETLContext.Builder(etlContext).setETLOperatorList(etlInfo.getETLOperators()).build();
        return new FastETLInfoImpl(etlInfo.getBasicTableCriteria(), context);
    }

    private ETLInfo merge(ETLInfo etlInfo) {
        // The strategy is chosen from the base criteria as it stands before the merge.
        return merge(etlInfo, getETLGroupStrategy(etlInfo.getBasicTableCriteria()));
    }

    private ETLInfo merge(ETLInfo etlInfo, ETLGroupStrategy groupStrategy) {
        ETLMergeInfo etlMergeInfo = new ETLMergeInfo(
                etlInfo, groupStrategy
        );
        return etlMergeInfo.getETLInfo();
    }

    private ETLGroupStrategy getETLGroupStrategy(BaseCriteria criteria) {
        // Criteria accepted by the engine's fast ETL predicate get the spider group strategy; any
        // other criteria get a strategy without grouping.
        if (SpiderExecManager.fastEtlStrategy().test(criteria)) {
            return FastETLGroupStrategy.spider();
        } else {
            return new ETLNoGroupStrategy();
        }
    }

    private ETLInfo buildETLInfo(ETLContext etlContext) {
        List<ETLOperator> etlOperators = etlContext.getETLOperatorList();
        // An empty list, or a first operator that is not a select table, throws
        // UnsupportedOperationException, so the source table must come first. Example: [select T,
        // filter F, group G] gives the base criteria of T and the remaining list [F, G].
        if (CollectionUtils.isEmpty(etlOperators) || !isSelectTableOperator(CollectionUtils.getFirstElement(etlOperators))) {
            throw new UnsupportedOperationException();
        }

        ETLSelectTableOperator etlSelectTableOperator = (ETLSelectTableOperator) CollectionUtils.getFirstElement(etlOperators);
        return new DefaultETLInfo(etlSelectTableOperator.getBaseCriteria(), removeFirstElementList(etlOperators));
    }

    private List<ETLOperator> removeFirstElementList(List<ETLOperator> etlOperatorList) {
        // Works on a copy, so the context's own list stays unchanged; the check above guarantees
        // that index 0 exists.
        List<ETLOperator> newETLOperatorList = new ArrayList<ETLOperator>(etlOperatorList);
        newETLOperatorList.remove(0);
        return newETLOperatorList;
    }


    private boolean isSelectTableOperator(ETLOperator etlOperator) {
        // Both the declared ETL type and the runtime class must match, so the cast in buildETLInfo
        // cannot throw.
        return CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.SELECT_TABLE) && etlOperator instanceof ETLSelectTableOperator;
    }
}

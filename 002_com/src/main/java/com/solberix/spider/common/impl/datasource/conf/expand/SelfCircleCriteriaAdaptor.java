/*
 * Rewrites a criteria so that circle tables get expanded, and returns it unchanged when no table
 * in the operator's table map ends with a circle operator. When one does, it builds a
 * DefaultOriginSelfCircleTableChecker over the operator's tables and fields.
 * SelfCircleExpandStrategyFactory then chooses a strategy for the criteria's entity, and the
 * method returns what SelfCircleExpandHelper.expand produces.
 */
package com.solberix.spider.common.impl.datasource.conf.expand;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.base.spider.cricle.SelfCircleExpandHelper;
import com.solberix.base.spider.cricle.SelfCircleExpandStrategy;
import com.solberix.base.spider.cricle.SelfCircleExpandStrategyFactory;
import com.solberix.common.api.datasource.criteria.BaseCriteriaAdaptor;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.impl.datasource.conf.helper.CircleContextParseUtils;

import java.util.Map;

public class SelfCircleCriteriaAdaptor implements BaseCriteriaAdaptor {

    @Override
    public BaseCriteria adapt(BaseCriteria baseCriteria, CriteriaAdaptorProperty operator) {
        if (hasCircleEntryInfo(operator.getTables())) {
            DefaultOriginSelfCircleTableChecker checker = new DefaultOriginSelfCircleTableChecker(operator.getTables(), operator.getFields());
            SelfCircleExpandStrategy strategy = new SelfCircleExpandStrategyFactory(checker).getStrategy(baseCriteria.getEntity());
            return new SelfCircleExpandHelper(baseCriteria, strategy).expand();
        }
        return baseCriteria;
    }

    private boolean hasCircleEntryInfo(Map<String, EntryInfo> tables) {
        // Uses the same detection as the checker, CircleContextParseUtils.getCircleBean, so an
        // entry counted here is also recorded by the checker, provided it has field info.
        return tables.entrySet().stream().anyMatch(entry ->
                CircleContextParseUtils.getCircleBean(entry.getValue()).isPresent());
    }
}

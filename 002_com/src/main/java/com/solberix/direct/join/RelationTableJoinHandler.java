/*
 * Join engine that builds a new JoinedCriteriaCreator with the given AliasCreator on every call
 * and returns its joined criteria.
 */
package com.solberix.direct.join;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.update.AliasCreator;
import com.solberix.api.procedure.relation.JoinEngine;

/**
 * 关联表引擎，对关联表类型进行执行处理
 */
public class RelationTableJoinHandler implements JoinEngine {


    @Override
    public BaseCriteria createJoinedCriteria(BaseCriteria baseCriteria, AliasCreator aliasCreator) {
        return new JoinedCriteriaCreator(aliasCreator).create(baseCriteria);
    }
}

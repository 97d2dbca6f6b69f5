/*
 * Passes criteria whose entity is a join entity to DSEntityFacade for rewriting and returns all
 * other criteria unchanged.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;

import java.util.function.Function;

/**
 * 对实体为关联实体的查询进行转换
 */
public class JoinTransformer implements Function<BaseCriteria, BaseCriteria> {

    @Override
    public BaseCriteria apply(BaseCriteria criteria) {
        if (criteria.getEntity() instanceof JoinEntity) {
            return DSEntityFacade.transformJoinCriteria(criteria);
        }
        return criteria;
    }
}

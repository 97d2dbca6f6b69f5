/*
 * Accepts criteria whose entity, or every entity of a join, is a SpiderEntity or
 * SpiderLimitEntity. Unlike the default strategy, a join may mix these two classes.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderLimitEntity;

import java.util.function.Predicate;

/**
 *  FastETL,只支持SpiderEntity和SpiderLimitEntity
 */
public class SpiderFastEtlExecStrategy implements Predicate<BaseCriteria> {
    @Override
    public boolean test(BaseCriteria baseCriteria) {
        if (baseCriteria.getEntity() instanceof JoinEntity) {
            // allMatch on an empty stream is true, so a join with no entities passes.
            return ((JoinEntity) baseCriteria.getEntity()).getEntities().stream().allMatch(this::isSpiderSupportEntity);
        }
        return isSpiderSupportEntity(baseCriteria.getEntity());
    }

    private boolean isSpiderSupportEntity(Entity entity) {
        return entity instanceof SpiderEntity || entity instanceof SpiderLimitEntity;
    }
}

package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;

/**
 * Predicate that decides whether a handler applies to a given entity.
 */
public interface EntityHandler {
    boolean match(Entity entity);
}

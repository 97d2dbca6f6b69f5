/*
 * Declares one result-producing callback per table kind. DirectEntityUtils.accept picks the
 * overload at runtime, and visit(Entity) is the catch-all for tables matching none of the others,
 * null included.
 */
package com.fr.engine.translate.v2.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;

public interface DirectEntityVisitor<T> {
    T visit(MultipleEntity entity);

    T visit(BaseCriteria entity);

    T visit(AbstractSqlEntity entity);

    T visit(ComplexEntity entity);

    T visit(RecursiveEntity entity);

    T visit(Entity entity);
}

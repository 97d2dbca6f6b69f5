/*
 * Tests whether an entity tree satisfies a caller-supplied matcher, descending through wrappers
 * when the entity itself does not match. Relation entities defer to their primary entity, and join
 * entities need their root and every joined entity to match. Fast-ETL analysis entities defer to
 * the entity read by their leading select-table operator, and any other entity that fails the
 * matcher gives false.
 */
package com.solberix.spider.impl.etl.fast;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;

import java.util.List;

public class BaseEntityUtils {


    public static boolean isMatch(Entity entity, BaseEntityMatcher matcher) {

        // A direct match ends the walk before any descent, so a matching wrapper never has its
        // children inspected.
        if (matcher.match(entity)) {
            return true;
        }

        if (CompareUtils.isEqual(entity.getEntityType(), RelationEntity.DRIVER_TYPE)) {
            return isMatch((RelationEntity) entity, matcher);

        }

        if (CompareUtils.isEqual(entity.getEntityType(), JoinEntity.DRIVER_TYPE)) {
            return isMatch((JoinEntity) entity, matcher);
        }

        if (FastETLEntityUtils.isFastETLEntity(entity)) {
            return isMatch((AbstractAnalysisEntity) entity, matcher);
        }

        return false;
    }

    /**
     * An entity with no ETL operators counts as a match. Otherwise the walk continues only when
     * the select matcher accepts the first operator, so a fast-ETL entity starting with any other
     * operator is rejected.
     */
    private static boolean isMatch(AbstractAnalysisEntity entity, BaseEntityMatcher matcher) {

        if (CollectionUtils.isEmpty(entity.getEtlOperators())) {
            return true;
        }

        ETLOperator firstElement = CollectionUtils.getFirstElement(entity.getEtlOperators());
        if (!ETLOperatorMatcherFactory.select().isMatch(firstElement)) {
            return false;
        }

        ETLSelectTableOperator etlSelectTableOperator = (ETLSelectTableOperator) firstElement;
        return isMatch(etlSelectTableOperator.getBaseCriteria().getEntity(), matcher);
    }

    private static boolean isMatch(RelationEntity entity, BaseEntityMatcher matcher) {
        return isMatch(entity.getPrimaryEntity(), matcher);
    }

    private static boolean isMatch(JoinEntity entity, BaseEntityMatcher matcher) {
        List<Entity> entityList = new ListBuilder()
                .add(entity.getRootEntity())
                .addAll(entity.getEntities())
                .build();

        // The root is checked first, and allMatch stops at the first failing sub-entity.
        return entityList.stream().allMatch(subEntity -> isMatch(subEntity, matcher));
    }

    public interface BaseEntityMatcher {
        boolean match(Entity entity);
    }
}

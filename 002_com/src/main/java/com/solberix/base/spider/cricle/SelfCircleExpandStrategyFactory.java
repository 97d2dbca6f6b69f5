/*
 * Chooses how self-referencing (circle) conditions in a query entity are expanded by inspecting
 * the entity tree with the checker passed in. An entity the checker recognises as an origin
 * self-circle table gets a single-table strategy built from its resolved table. Relation and join
 * entities get their own strategies, and a limit wrapper is unwrapped and inspected through its
 * delegate. Anything else falls back to an empty strategy.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.impl.criterion.entity.DefaultLimitEntity;

/**
 * 自关联展开策略工厂
 * <p>
 * 生成合适的展开策略
 */
public class SelfCircleExpandStrategyFactory {
    /**
     * 校验自关联表检查器
     */
    private OriginSelfCircleTableChecker checker;

    /**
     * 构造方法：自关联表检查器
     *
     * @param checker 自关联表检查器
     */
    public SelfCircleExpandStrategyFactory(OriginSelfCircleTableChecker checker) {
        this.checker = checker;
    }

    /**
     * 获取展开策略
     *
     * @param entity
     * @return
     */
    public SelfCircleExpandStrategy getStrategy(Entity entity) {
        // The origin check runs before the type checks, so an entity that is both an origin
        // self-circle table and a relation or join is handled as a single table.
        if (isOriginSelfCircleEntity(entity)) {
            return new SingleSelfCircleExpandStrategy(getOriginSelfCircleTable(entity));
        } else if (isRelationEntity(entity)) {
            return getStrategy((RelationEntity) entity);
        } else if (isJoinEntity(entity)) {
            return getStrategy((JoinEntity) entity);
        } else if (isLimitEntity(entity)) {
            // This recurses through the public overload, so the delegate is classified again from
            // the top; nested limit wrappers are unwrapped one at a time.
            return getStrategy(((DefaultLimitEntity) entity).getDelegate());
        }
        return getEmptyStrategy();
    }

    /**
     * 获取原始自关联实体
     *
     * @param entity
     * @return
     */
    private AbstractCircleEntity getOriginSelfCircleTable(Entity entity) {
        return checker.getOriginSelfCircleTable(entity);
    }

    /**
     * 获取相关展开策略
     *
     * @param entity
     * @return
     */
    private SelfCircleExpandStrategy getStrategy(JoinEntity entity) {
        // Only the join's direct child entities are tested; an empty child list yields no match
        // and so the empty strategy.
        boolean hasCircleEntity = entity.getEntities().stream().anyMatch(this::isOriginSelfCircleEntity);
        return hasCircleEntity ? new JoinSelfCircleExpandStrategy(entity, checker) : getEmptyStrategy();
    }

    /**
     * 获取关联展开策略
     *
     * @param entity RelationEntity
     * @return SelfCircleExpandStrategy
     */
    private SelfCircleExpandStrategy getStrategy(RelationEntity entity) {
        // Relations are not pre-checked here: every relation entity gets a relation strategy,
        // which receives the checker for its own decisions.
        return new RelationSelfCircleExpandStrategy(entity, checker);
    }

    /**
     * limit实体
     *
     * @param entity Entity
     * @return
     */
    private boolean isLimitEntity(Entity entity) {
        return entity instanceof DefaultLimitEntity;
    }

    /**
     * 关联实体
     *
     * @param relationEntity
     * @return
     */
    private boolean isRelationEntity(Entity relationEntity) {
        return relationEntity instanceof RelationEntity;
    }

    /**
     * join实体
     *
     * @param joinEntity
     * @return
     */
    private boolean isJoinEntity(Entity joinEntity) {
        return joinEntity instanceof JoinEntity;
    }

    /**
     * 是否为原始自关联实体
     *
     * @return
     */
    private boolean isOriginSelfCircleEntity(Entity entity) {
        return checker.isOriginSelfCircle(entity);
    }

    /**
     * 获得空策略
     *
     * @return
     */
    private SelfCircleExpandStrategy getEmptyStrategy() {
        return new EmptySelfCircleExpandStrategy();
    }
}

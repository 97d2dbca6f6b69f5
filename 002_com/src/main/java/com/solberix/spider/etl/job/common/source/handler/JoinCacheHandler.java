/*
 * Tries to serve a join entity from a join cache before the table-by-table join fallback. When
 * every entity's alias equals its table name, the join entity is turned into a direct join entity
 * and given to a newly supplied source builder. Otherwise, or when that builder returns null, the
 * result is empty.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.utils.CompareUtils;
import com.fr.third.guava.annotations.VisibleForTesting;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * 基于JoinEntity，构建EtlProcessBuilder
 */
class JoinCacheHandler {

    private final JoinEntity joinEntity;
    private final Supplier<EtlSourceBuilder> sourceBuilderSupplier;

    JoinCacheHandler(JoinEntity joinEntity, Supplier<EtlSourceBuilder> supplier) {
        this.joinEntity = joinEntity;
        this.sourceBuilderSupplier = supplier;
    }

    Optional<EtlProcessBuilder> handle() {
        //如果发现多路径，则直接返回空，走兜底方案
        if (hasMultiRoute()) return Optional.empty();
        DSJoinEntity dsJoinEntity = JoinEntityManager.INSTANCE.transformDirectJoinEntity(joinEntity);
        // A null from joinCacheSource becomes empty, which sends the caller to its fallback join.
        return Optional.ofNullable(sourceBuilderSupplier.get().joinCacheSource(dsJoinEntity));
    }

    @VisibleForTesting
    boolean hasMultiRoute() {
        return joinEntity.getEntities().stream().anyMatch(entity -> !CompareUtils.isEqual(entity.getAlias(), entity.getTableName()));
    }
}

/*
 * Handles any Entity by handing it to the factory-chosen handler for its concrete type, and fails
 * with DSUnsupportedException when none matches. Also offers static tests for Spider data-source
 * tables.
 */
package com.solberix.spider.etl.job.common.source;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.common.source.handler.AbstractEtlProcessBuilderEntityHandler;

import java.util.function.Supplier;

public class EtlEntitySourceAllHandler extends AbstractEtlProcessBuilderEntityHandler<Entity> {

    public EtlEntitySourceAllHandler(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        super(entity, sourceBuilderSupplier);
    }

    public static boolean isSpiderSingleDSTable(Entity entity) {
        // A DSJoinEntity counts as a DS table but not as a single one, and null gives false.
        return isSpiderDSTable(entity) && !(entity instanceof DSJoinEntity);
    }

    public static boolean isSpiderDSTable(Entity entity) {
        return entity instanceof DSEntity;
    }

    @Override
    public EtlProcessBuilder handle() {
        return buildFromEntityEnsured(entity, sourceBuilderSupplier);
    }
}

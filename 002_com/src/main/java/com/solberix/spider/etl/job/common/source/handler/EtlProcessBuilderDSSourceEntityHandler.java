/*
 * Turns a Spider data-source entity into a table source that points at the entity's table inside
 * its database.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;

import java.util.function.Supplier;

public class EtlProcessBuilderDSSourceEntityHandler extends AbstractEtlProcessBuilderEntityHandler<DSEntity> {

    EtlProcessBuilderDSSourceEntityHandler(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        // Throws ClassCastException if the entity is not a DSEntity.
        super((DSEntity) entity, sourceBuilderSupplier);
    }

    @Override
    public EtlProcessBuilder handle() {
        // Only names are passed here, and no table is read.
        TableLocation tableLocation = new TableLocation(entity.getDB().getDBName(), entity.getTableName());
        return sourceBuilderSupplier.get().tableSource(tableLocation);
    }
}

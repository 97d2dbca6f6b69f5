/*
 * Turns a SourceEntity into a stream source by wrapping it in a SourceEntityRowStream.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.common.SourceEntityRowStream;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;

import java.util.function.Supplier;

public class EtlProcessBuilderDirectSourceEntityHandler extends AbstractEtlProcessBuilderEntityHandler<SourceEntity> {
    EtlProcessBuilderDirectSourceEntityHandler(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        // Throws ClassCastException if the entity is not a SourceEntity.
        super((SourceEntity) entity, sourceBuilderSupplier);
    }


    @Override
    public EtlProcessBuilder handle() {
        // Every handle() call creates a new row stream and asks the supplier for a builder.
        return sourceBuilderSupplier.get().streamSource(createRowStream(entity));
    }

    private RowStream createRowStream(SourceEntity entity) {
        return new SourceEntityRowStream(entity);
    }
}

/*
 * Decides which entities can be exported as a stream, and builds the stream model and exporter for
 * them. Support is checked recursively. A relation entity follows its primary entity, a spider
 * entity is supported, a join entity is supported only if every member is, and anything else is
 * not.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderExecManager;
import com.solberix.spider.common.criteria.StreamCriteria;
import com.solberix.spider.db.builder.Builders;

import java.util.List;

public class DistributeStreamExportDriver implements StreamExportDataSourceDriver {
    @Override
    public boolean isSupportStreamExporter(Entity entity) {
        if (entity instanceof RelationEntity) {
            Entity primaryEntity = ((RelationEntity) entity).getPrimaryEntity();
            return isSupportStreamExporter(primaryEntity);
        } else if (entity instanceof SpiderEntity) {
            return true;
        } else if (entity instanceof JoinEntity) {
            // Example: a join of two spider entities returns true. A join with one non-spider
            // member returns false when the loop reaches that member. An empty member list returns
            // true because the loop never fails.
            List<Entity> entities = ((JoinEntity) entity).getEntities();
            for (Entity value : entities) {
                if (!isSupportStreamExporter(value)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public StreamDataModel createStreamDataModel(BaseCriteria baseCriteria) {
        // Turns the base criteria into stream criteria with the spider builders, then runs them on
        // the spider stream engine.
        StreamCriteria streamCriteria = Builders.streamQuery(baseCriteria).build();
        return SpiderExecManager.streamEngine().apply(streamCriteria);
    }

    @Override
    public DetailExporter createExport(ExportInfo exportInfo, int[] indexCols) {
        return new DSStreamExporterImp(exportInfo, indexCols);
    }
}

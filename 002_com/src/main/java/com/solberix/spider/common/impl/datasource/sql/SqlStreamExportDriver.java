/*
 * Provides streaming export for SQL-backed entities. isSupportStreamExporter walks the entity tree
 * to decide support. createStreamDataModel runs the criteria through a new
 * StreamDataModelSqlExecutor, and createExport builds a StreamExporterImp. isSupportExportCriteria
 * rejects criteria whose ordering contains a date filter.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.impl.datasource.export.date.DateFilterHandler;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.spider.common.impl.datasource.sql.executor.StreamDataModelSqlExecutor;

import java.util.List;

public class SqlStreamExportDriver implements StreamExportDataSourceDriver {
    /**
     * A relation entity is judged by its primary entity, a join entity only when every member is
     * supported, and a SQL entity is accepted directly; anything else is unsupported. For example,
     * a join of two SQL entities is supported, one with a non-SQL member is not, and an empty join
     * returns true.
     */
    public boolean isSupportStreamExporter(Entity entity) {
        if (entity instanceof RelationEntity) {
            Entity primaryEntity = ((RelationEntity) entity).getPrimaryEntity();
            return isSupportStreamExporter(primaryEntity);
        } else if (entity instanceof AbstractSqlEntity) {
            return true;
        } else if (entity instanceof JoinEntity) {
            List<Entity> entities = ((JoinEntity) entity).getEntities();
            for (int i = 0; i < entities.size(); i++) {
                if (!isSupportStreamExporter(entities.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public StreamDataModel createStreamDataModel(BaseCriteria baseCriteria) {
        return new StreamDataModelSqlExecutor().execute(baseCriteria);
    }

    public DetailExporter createExport(ExportInfo exportInfo, int[] indexCols) {
        return new StreamExporterImp(exportInfo, indexCols);
    }

    public boolean isSupportExportCriteria(BaseCriteria criteria) {
        return !new DateFilterHandler(criteria).isOrderContainsDateFilter(criteria.getOrders());
    }
}

/*
 * The capability a driver offers for streamed exports. It says which entities and criteria it can
 * stream, then builds either a row exporter from an ExportInfo or a stream data model from a
 * criteria.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.StreamDataModel;

/**
 * The part of a data source that streams rows for exports, so big detail tables are written out
 * without holding all rows.
 */
public interface StreamExportDataSourceDriver {

    boolean isSupportStreamExporter(Entity entity);

    /**
     * Whether the criteria can be exported as a stream once the entity is supported; the default
     * accepts any criteria.
     */
    default boolean isSupportExportCriteria(BaseCriteria criteria) {
        return true;
    }

    DetailExporter createExport(ExportInfo exportInfo, int[] indexCols);

    StreamDataModel createStreamDataModel(BaseCriteria baseCriteria);
}

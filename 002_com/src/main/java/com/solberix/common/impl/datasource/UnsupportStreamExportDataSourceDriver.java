/*
 * Stream export driver for sources that support none of it: both support checks always answer
 * false, and both factory methods throw UnsupportedEngineException whatever their arguments.
 */
package com.solberix.common.impl.datasource;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.exception.UnsupportedEngineException;

public class UnsupportStreamExportDataSourceDriver implements StreamExportDataSourceDriver {
    @Override
    public boolean isSupportStreamExporter(Entity entity) {
        return false;
    }

    @Override
    public StreamDataModel createStreamDataModel(BaseCriteria baseCriteria) {
        // Thrown unconditionally, so this driver never produces a stream data model.
        throw new UnsupportedEngineException();
    }

    @Override
    public DetailExporter createExport(ExportInfo exportInfo, int[] indexCols) {
        // Likewise unconditional; the export info and column indexes are ignored.
        throw new UnsupportedEngineException();
    }

    @Override
    public boolean isSupportExportCriteria(BaseCriteria criteria) {
        return false;
    }
}

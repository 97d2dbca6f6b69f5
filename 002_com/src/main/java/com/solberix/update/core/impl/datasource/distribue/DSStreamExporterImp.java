/*
 * Stream exporter for the distributed driver. It builds stream data models through the stream
 * driver held by the export info, leaves criteria as they are, and uses the pass-through criteria
 * and model transfer.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.common.api.datasource.export.BaseCriteriaAndDataModelTransfer;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.impl.datasource.export.AbstractStreamExporter;

public class DSStreamExporterImp extends AbstractStreamExporter {
    public DSStreamExporterImp(ExportInfo exportInfo, int[] indexCols) {
        super(exportInfo, indexCols);
    }


    @Override
    protected StreamDataModel createStreamDataModel(BaseCriteria baseCriteria) {
        // The data model comes from whichever StreamExportDataSourceDriver the export info
        // carries.
        return exportInfo.getStreamExportDataSourceDriver().createStreamDataModel(baseCriteria);
    }

    @Override
    protected BaseCriteria convertJoinEntry2SQlCriteria(BaseCriteria criteria) {
        // Criteria go to the stream model as received; join entries are not rewritten into SQL
        // criteria here.
        return criteria;
    }

    @Override
    protected BaseCriteriaAndDataModelTransfer getBaseCriteriaAndDataModelTransfer(BaseCriteria baseCriteria) {
        return new DSSBaseCriteriaAndDataModelTransfer(baseCriteria);
    }
}

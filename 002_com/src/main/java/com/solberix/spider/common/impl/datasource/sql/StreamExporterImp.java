/*
 * A stream exporter that gets its data model by asking the driver stored in the inherited
 * exportInfo to build one from the given criteria; the export info and column indexes are passed
 * to AbstractStreamExporter.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.impl.datasource.export.AbstractStreamExporter;

public class StreamExporterImp extends AbstractStreamExporter {
    public StreamExporterImp(ExportInfo exportInfo, int[] indexCols) {
        super(exportInfo, indexCols);
    }

    protected StreamDataModel createStreamDataModel(BaseCriteria primCNoDateSQl) {
        return exportInfo.getStreamExportDataSourceDriver().createStreamDataModel(primCNoDateSQl);
    }
}

/*
 * Creates a detail exporter by delegating entirely to the given stream driver's createExport,
 * passing the export info and index columns through unchanged.
 */
package com.solberix.widget.spider.impl.excel.stream;

import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;

public class StreamExporterFactory {
    public static DetailExporter createStreamExporter(final StreamExportDataSourceDriver driver, final ExportInfo exportInfo, final int[] indexCols) {
        return driver.createExport(exportInfo, indexCols);
    }
}

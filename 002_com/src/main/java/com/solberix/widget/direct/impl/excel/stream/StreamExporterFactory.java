/*
 * Static entry point that delegates to the stream driver's createExport, passing export info and
 * function index columns unchanged and returning whatever the driver produces.
 */
package com.solberix.widget.direct.impl.excel.stream;

import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;

public class StreamExporterFactory {

    public static DetailExporter createStreamExporter(
            StreamExportDataSourceDriver driver,
            ExportInfo exportInfo,
            int[] functionIndexCols) {
        return driver.createExport(exportInfo, functionIndexCols);
    }
}

/*
 * Widget result that only carries a DetailExporter and hands it back unchanged through
 * getDetailExporter.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.base.api.result.WidgetResult;
import com.solberix.common.api.datasource.export.DetailExporter;

public class DetailExportWidgetResult implements WidgetResult {

    private DetailExporter detailExporter;

    public DetailExportWidgetResult(DetailExporter detailExporter) {
        this.detailExporter = detailExporter;
    }

    public DetailExporter getDetailExporter() {
        return detailExporter;
    }


}

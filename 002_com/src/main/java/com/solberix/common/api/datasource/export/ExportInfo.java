/*
 * Holds what a streamed export needs. The two criteria are fixed at construction. The widget
 * criteria and the streaming driver are set later through setters and stay null until then.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.bicriteria.BICriteria;

/**
 * What a streamed export runs: the criteria with the calculated columns, the criteria sent to the
 * source without them, the criteria of the widget and the driver that streams the rows.
 */
public class ExportInfo {

    private final BaseCriteria baseCriteria;
    private final BaseCriteria primCriteria;
    private BICriteria biCriteria;
    /**
     * Null until setStreamExportDataSourceDriver is called, so readers must check it before
     * streaming.
     */
    private StreamExportDataSourceDriver streamExportDataSourceDriver;

    public ExportInfo(BaseCriteria baseCriteria, BaseCriteria primCriteria) {
        this.baseCriteria = baseCriteria;
        this.primCriteria = primCriteria;
    }

    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }

    public BaseCriteria getPrimCriteria() {
        return primCriteria;
    }

    public BICriteria getBiCriteria() {
        return biCriteria;
    }

    public void setBiCriteria(BICriteria biCriteria) {
        this.biCriteria = biCriteria;
    }

    public StreamExportDataSourceDriver getStreamExportDataSourceDriver() {
        return streamExportDataSourceDriver;
    }

    public void setStreamExportDataSourceDriver(StreamExportDataSourceDriver streamExportDataSourceDriver) {
        this.streamExportDataSourceDriver = streamExportDataSourceDriver;
    }
}

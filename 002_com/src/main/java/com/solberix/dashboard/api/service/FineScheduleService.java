/*
 * Renders a scheduled export into a caller-supplied OutputStream as Excel, PDF or PNG. Each format
 * is driven by a BIScheduleExportContext that carries the report, user, widget, export type and
 * filter.
 */
package com.solberix.dashboard.api.service;

import com.solberix.dashboard.api.structure.BIScheduleExportContext;
import com.solberix.foundation.api.service.FineService;

import java.io.OutputStream;

public interface FineScheduleService extends FineService {
    void buildExcel(OutputStream outputStream, BIScheduleExportContext biWidgetExportContext) throws Exception;

    void buildPdf(OutputStream outputStream, BIScheduleExportContext biWidgetExportContext) throws Exception;

    void buildPNG(OutputStream outputStream, BIScheduleExportContext biWidgetExportContext) throws Exception;
}

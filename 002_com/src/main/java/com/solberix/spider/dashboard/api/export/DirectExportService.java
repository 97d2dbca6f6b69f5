package com.solberix.spider.dashboard.api.export;

/**
 * Exports dashboard or widget data into a workbook. The same service as the engine's
 * com.fr.engine.bi.service.DirectExportService, which it extends, so either name can hold an
 * exporter.
 */
public interface DirectExportService extends com.fr.engine.bi.service.DirectExportService {
}

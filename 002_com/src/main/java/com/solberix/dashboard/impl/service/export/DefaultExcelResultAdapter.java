/*
 * Sends an already built streaming workbook to the browser as an xlsx download, passing the
 * response stream through the plugin export handlers first.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.excel.utils.ExportType;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.OutputStream;

/**
 * Writes a workbook to the response as "name.xlsx"; the workbook's temporary files are removed
 * afterwards.
 */
public class DefaultExcelResultAdapter implements ExcelResultAdapter {

    private final SXSSFWorkbook workbook;
    private final String fileName;

    public DefaultExcelResultAdapter(SXSSFWorkbook workbook, String fileName) {
        this.workbook = workbook;
        this.fileName = fileName;
    }

    @Override
    public void export(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The name is encoded for the request's browser and used in both the plain and the UTF-8
        // filename parameters.
        String name = FineExportUtils.getEncodedFileName(fileName, req);
        res.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        res.setHeader("Content-Disposition", "attachment;filename=\"" + name + ".xlsx\";filename*=UTF-8''" + name + ".xlsx");
        try {
            // Plugins may wrap the response stream, so the workbook is written to what they
            // return, not to the response directly.
            OutputStream out = ExportHandleUtils.handleOutputStream(res.getOutputStream(), ExportType.WIDGET_EXCEL);
            workbook.write(out);
            out.flush();
        } finally {
            // Dispose runs even if writing fails; afterwards the flushed rows are gone, so the
            // same adapter cannot write the workbook again.
            workbook.dispose();
        }
    }

    @Override
    public SXSSFWorkbook getSXSSFWorkbook() {
        return workbook;
    }

    public String getFileName() {
        return fileName;
    }
}

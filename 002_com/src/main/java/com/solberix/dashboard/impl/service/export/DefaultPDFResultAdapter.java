/*
 * Turns one rendered image of the dashboard into a PDF and streams it to the response as a
 * download, through the plugin export handlers.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.excel.utils.ExportType;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.graphics.builder.PdfBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

/**
 * Writes a picture of the dashboard to the response as a one-page "name.pdf".
 */
public class DefaultPDFResultAdapter implements PDFResultAdapter {

    private final BufferedImage image;
    private final String fileName;

    public DefaultPDFResultAdapter(BufferedImage image, String fileName) {
        this.image = image;
        this.fileName = fileName;
    }

    @Override
    public void export(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String name = FineExportUtils.getEncodedFileName(fileName, req);
        FineExportUtils.setPDFContent(res, name, false);
        // Plugins may wrap the stream for GLOBAL_PDF exports, and PdfBuilder writes into whatever
        // they return.
        OutputStream out = ExportHandleUtils.handleOutputStream(res.getOutputStream(), ExportType.GLOBAL_PDF);
        new PdfBuilder().build(image, out);
        // The stream is flushed here but not closed.
        out.flush();
    }
}

/*
 * Wraps an XLSX ExcelWriter from ExcelFactory and forwards row, sheet and merged-region appends to
 * it. getOutPutStream then writes the workbook out and disposes and closes both the workbook and
 * the stream, so it must be called last.
 */
package com.solberix.dashboard.excel.executor;

import com.solberix.dashboard.excel.ExcelWriter;
import com.solberix.dashboard.excel.TableRangeAddress;
import com.solberix.dashboard.excel.bean.ExcelCellBean;
import com.solberix.dashboard.excel.factory.ExcelFactory;
import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.v2.org.apache.poi.openxml4j.util.ZipSecureFile;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class DefaultExcelWriterExecutor implements ExcelWriterExecutor {
    private final ExcelWriter writer;
    private final OutputStream outputStream;

    public DefaultExcelWriterExecutor(OutputStream outputStream, String fileName, String sheetName) throws IOException {
        this.outputStream = outputStream;
        this.writer = ExcelFactory.getWriter(outputStream, fileName, sheetName);
    }

    @Override
    public void appendData(List<ExcelCellBean> data) {
        writer.writeRow(data);
    }

    @Override
    public void appendSheet(String sheetName) {
        writer.appendSheet(sheetName);
    }

    @Override
    public void appendAddress(List<TableRangeAddress> tableRangeAddressList) {
        writer.appendMergedRegion(tableRangeAddressList);
    }

    @Override
    public OutputStream getOutPutStream() {
        // Sets POI's process-wide minimum inflate ratio to zero, which turns off that zip ratio
        // check for every later read in the process.
        ZipSecureFile.setMinInflateRatio(0);
        SXSSFWorkbook workbook = writer.getWorkbook();
        try {
            // A null stream skips the write, and the method returns null.
            if (outputStream != null) {
                workbook.write(outputStream);

                return outputStream;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            workbook.dispose();
            try {
                workbook.close();
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            }
            IOUtils.close(outputStream);
        }
        return outputStream;
    }

    @Override
    public SXSSFWorkbook getWorkBook() {
        return writer.getWorkbook();
    }
}

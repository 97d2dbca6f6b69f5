/*
 * Each of the two helpers that read an uploaded workbook, the data helper and the structure
 * helper, gets a loader that builds a new in-memory workbook whose header row is merged across its
 * two cells. Each helper reads twice, and every read must throw FineExcelHeaderException. Because
 * the workbook is rebuilt on every load, the second read sees the same bytes as the first.
 */
package com.solberix.common.excel.impl.data;

import com.fr.third.v2.org.apache.poi.ss.usermodel.Row;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Sheet;
import com.fr.third.v2.org.apache.poi.ss.util.CellRangeAddress;
import com.fr.third.v2.org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.exception.conf.table.FineExcelHeaderException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.fail;

/**
 * Reading an uploaded Excel file: a workbook whose header row has merged cells is refused, and
 * stays refused when it is read again.
 */
public class ExcelReadJobTest {

    @Test
    public void aMergedHeaderIsRefusedOnTheSecondReadToo() throws Exception {
        DefaultExcelDataHelper dataHelper = new DefaultExcelDataHelper(excelItem -> mergedHeaderWorkbook("merged-data"));
        ExcelStructureHelper structureHelper = new ExcelStructureHelper(excelItem -> mergedHeaderWorkbook("merged-structure"));
        for (int read = 1; read <= 2; read++) {
            // Reaching fail means the read accepted the merged header. Only
            // FineExcelHeaderException is caught, so any other error also fails the test.
            try {
                dataHelper.getData(ExcelItem.create(), -1);
                fail("data read " + read + " took the merged header");
            } catch (FineExcelHeaderException expected) {
            }
            try {
                structureHelper.getExcelSheetStructureDataByExcelItem(ExcelItem.create());
                fail("structure read " + read + " took the merged header");
            } catch (FineExcelHeaderException expected) {
            }
        }
    }

    private static ExcelReadItem mergedHeaderWorkbook(final String id) {
        final byte[] content;
        // The workbook is written to a byte array once, and both resources are closed. openStream
        // then returns a new ByteArrayInputStream over that array on each call, so every read
        // starts at the first byte.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet("sales");
            Row header = sheet.createRow(0);
            header.createCell(0).setCellValue("product");
            header.createCell(1).setCellValue("amount");
            sheet.createRow(1).createCell(0).setCellValue("Tea");
            // Merges row 0 across columns 0 and 1, which covers exactly the two header cells and
            // leaves the data row below unmerged.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
            workbook.write(out);
            content = out.toByteArray();
        } catch (Exception e) {
            // A failure while building the workbook is rethrown as an unchecked exception, so this
            // method needs no throws clause.
            throw new IllegalStateException(e);
        }
        return new ExcelReadItem() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getFileName() {
                return "sales.xlsx";
            }

            @Override
            public InputStream openStream() {
                return new ByteArrayInputStream(content);
            }
        };
    }
}

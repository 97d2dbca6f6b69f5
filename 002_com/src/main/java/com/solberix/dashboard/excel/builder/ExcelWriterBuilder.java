/*
 * Collects Excel output settings into one WriteWorkbook through chained setters, then hands that
 * workbook to a new ExcelWriter in build.
 */
package com.solberix.dashboard.excel.builder;

import com.solberix.dashboard.excel.ExcelTypeEnum;
import com.solberix.dashboard.excel.ExcelWriter;
import com.solberix.dashboard.excel.book.WriteWorkbook;

import java.io.OutputStream;

/**
 * Excel writer builder
 *
 */
public class ExcelWriterBuilder {

    /**
     * Created once per builder, and every setter changes this same instance, so calling build
     * twice gives two writers that share it.
     */
    private WriteWorkbook writeWorkbook;

    public ExcelWriterBuilder() {
        writeWorkbook = new WriteWorkbook();
    }

    /**
     * Each setter returns this, so the calls can be chained in any order before build.
     */
    public ExcelWriterBuilder stream(OutputStream outputStream) {
        writeWorkbook.setOutputStream(outputStream);
        return this;
    }

    public ExcelWriterBuilder sheetName(String name) {
        writeWorkbook.setSheetName(name);
        return this;
    }

    public ExcelWriterBuilder fileName(String fileName) {
        writeWorkbook.setFileName(fileName);
        return this;
    }

    public ExcelWriterBuilder type(ExcelTypeEnum typeEnum) {
        writeWorkbook.setExcelType(typeEnum);
        return this;
    }

    public ExcelWriter build() {
        return new ExcelWriter(writeWorkbook);
    }
}

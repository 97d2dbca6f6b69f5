/*
 * Builds an ExcelWriter for a stream, file name and sheet name through a fresh ExcelWriterBuilder
 * each call. The type is always XLSX, so callers cannot choose another format here.
 */
package com.solberix.dashboard.excel.factory;

import com.solberix.dashboard.excel.ExcelTypeEnum;
import com.solberix.dashboard.excel.ExcelWriter;
import com.solberix.dashboard.excel.builder.ExcelWriterBuilder;

import java.io.OutputStream;

/**
 * Excel writer factory
 */
public class ExcelFactory {

    public static ExcelWriter getWriter(OutputStream outputStream, String fileName, String sheetName) {

        return ExcelFactory.write().stream(outputStream).fileName(fileName).sheetName(sheetName).type(ExcelTypeEnum.XLSX).build();

    }

    private static ExcelWriterBuilder write() {
        return new ExcelWriterBuilder();
    }

}

/*
 * Settings for writing one workbook, filled through setters before writing: the target stream, the
 * first sheet name, the file name and the format.
 */
package com.solberix.dashboard.excel.book;

import com.solberix.dashboard.excel.ExcelTypeEnum;
import java.io.OutputStream;

/**
 * 要写的工作簿的设置: where it goes, the first sheet name, the file name and the format.
 */
public class WriteWorkbook {

    /**
     * The stream is only held here; this class never opens or closes it.
     */
    private OutputStream outputStream;
    private String sheetName;
    private String fileName;
    /**
     * Defaults to XLSX when setExcelType is never called; passing null replaces the default with
     * null.
     */
    private ExcelTypeEnum excelType = ExcelTypeEnum.XLSX;

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ExcelTypeEnum getExcelType() {
        return excelType;
    }

    public void setExcelType(ExcelTypeEnum excelType) {
        this.excelType = excelType;
    }

}

/*
 * Implemented by ExcelAttachmentSource: getResource gives the base file and getAdditionResources
 * the appended ones.
 */
package com.solberix.spider.common.api.structure.entryinfo.excel;

import java.util.List;

/**
 * The files of an Excel table: the base file and the files appended to it.
 */
public interface ExcelSource {

    ExcelItem getResource();

    List<ExcelItem> getAdditionResources();
}

/*
 * An unchecked exception that adds no fields, message or constructors to RuntimeException, so
 * throwing it needs no throws clause.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.excel;

public class ExcelFileNotFoundException extends RuntimeException {
}

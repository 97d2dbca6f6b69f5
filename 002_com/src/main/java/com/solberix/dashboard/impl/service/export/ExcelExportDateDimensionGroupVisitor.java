/*
 * Maps each date dimension grouping to the Excel number-format pattern used for exported cells.
 * Callers get a pattern by dispatching the grouping through the visitor instead of switching on
 * it.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.api.widget.dimension.DateDimensionGroupVisitor;

public class ExcelExportDateDimensionGroupVisitor implements DateDimensionGroupVisitor<String> {
  /**
   * Shared pattern for groupings whose value is a plain whole number: no thousands separator and
   * at least one digit, so zero prints as 0.
   */
  private static final String INT_FORMAT = "###0";

  @Override
  public String visitYMD() {
    // Groupings that combine several date parts return a date pattern of their own, while the
    // single-part groupings below all share INT_FORMAT.
    return "yyyy-MM-dd";
  }

  @Override
  public String visitY() {
    return INT_FORMAT;
  }

  @Override
  public String visitS() {
    return INT_FORMAT;
  }

  @Override
  public String visitM() {
    return INT_FORMAT;
  }

  @Override
  public String visitW() {
    return INT_FORMAT;
  }

  @Override
  public String visitD() {
    return INT_FORMAT;
  }

  @Override
  public String visitWEEK_COUNT() {
    return INT_FORMAT;
  }

  @Override
  public String visitHOUR() {
    return INT_FORMAT;
  }

  @Override
  public String visitMINUTE() {
    return INT_FORMAT;
  }

  @Override
  public String visitSECOND() {
    return INT_FORMAT;
  }

  @Override
  public String visitYS() {
    return "yyyy-ss";
  }

  @Override
  public String visitYM() {
    return "yyyy-MM";
  }

  @Override
  public String visitYW() {
    return "yyyy-ww";
  }

  @Override
  public String visitYMDH() {
    return "yyyy-MM-dd hh";
  }

  @Override
  public String visitYMDHM() {
    return "yyyy-MM-dd hh:mm";
  }

  @Override
  public String visitYMDHMS() {
    return "yyyy-MM-dd hh:mm:ss";
  }

  @Override
  public String visitMONTH_DAY() {
    return "MM-dd";
  }
}

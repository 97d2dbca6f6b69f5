/*
 * View of the sheets read from one item, with a factory that wraps an ExcelReadResult so callers
 * get a list rather than null.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.common.excel.api.reader.result.ExcelReadResult;

import java.util.Collections;
import java.util.List;

/**
 * The sheets of one read Excel item.
 */
public interface ExcelData {

    List<ExcelReadResult.Sheet> getSheets();

    /**
     * Wraps a read result; a null result has no sheets.
     */
    static ExcelData create(final ExcelReadResult result) {
        return new ExcelData() {
            @Override
            public List<ExcelReadResult.Sheet> getSheets() {
                // Evaluated on every call: it returns the result's own list when present, and an
                // empty list for a null result or a null sheet list.
                return null == result || null == result.getSheets() ? Collections.<ExcelReadResult.Sheet>emptyList() : result.getSheets();
            }

            @Override
            public String toString() {
                return "ExcelData{" + getSheets() + '}';
            }
        };
    }
}

/*
 * Builds a string column by appending, for each row number passed to add, the detail value the
 * read service returns for that row.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.StringColumnar;

public class StringSeqDetailCol implements DetailCol {
    private ColReadService<String> service;
    private StringColumnar columnar;

    public StringSeqDetailCol(ColReadService<String> service) {
        this.service = service;
        columnar = StringColumnar.empty();
    }

    @Override
    public void add(int row) {
        // Values land in call order, so column position follows add calls, not row numbers.
        columnar.addString(service.getDetailValue(row));
    }

    @Override
    public Columnar getColumnar() {
        return columnar;
    }
}

/*
 * Contract for one aggregate per group. Rows go in through mapAccept as raw values or through
 * reduceAccept as partial results. The result is read through whichever typed getter fits, and
 * copyWith makes a fresh accumulator for a given group count.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.mem.CalculateMemory;
import com.solberix.spider.restriction.MemoryConstants;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface SummaryValue extends CalculateMemory {
    void mapAccept(ColReadService service, int row);

    void reduceAccept(ColReadService service, int row);

    boolean getBool();

    double getDouble();

    String getString();

    Date getDate();

    Time getTime();

    Timestamp getTimestamp();

    Columnar createEmptyColumnar(Type type);

    SummaryValue copyWith(int groupCount);

    SummaryValue get();

    @Override
    default int getBasicBytes() {
        return MemoryConstants.CLASS_BASIC_BYTES;
    }

    default int getDeltaBytes() {
        return 0;
    }
}

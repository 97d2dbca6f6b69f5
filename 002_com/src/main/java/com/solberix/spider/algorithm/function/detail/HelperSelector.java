/*
 * Picks, by column type, which DetailHelper gathers a column's detail values, and creates the
 * OrderLimitHelper used by top-N queries. String, Date, Time and Timestamp columns get their own
 * helpers. Every other type goes to PrimitiveSeqHelper, which reads typed values from the
 * ColReadService and appends them to a plain column of the matching kind. That helper's
 * constructor and its add method switch on the same type, so the column it creates accepts the
 * adder it calls.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.common.struct.columnar.BoolColumnar;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;
import com.solberix.spider.common.struct.columnar.FloatColumnar;
import com.solberix.spider.common.struct.columnar.IntColumnar;
import com.solberix.spider.common.struct.columnar.LongColumnar;

/**
 * Picks the collector of a column by its type.
 */
public class HelperSelector {

    /**
     * Every call returns a new helper, so the column a helper builds holds only the rows added to
     * that helper.
     */
    public static DetailHelper selectDetail(ColReadService service) {
        switch (service.getType()) {
            case String:
                return new StringSeqHelper(service);
            case Date:
                return new DateSeqHelper(service);
            case Time:
                return new TimeSeqHelper(service);
            case Timestamp:
                return new TimestampSeqHelper(service);
            // Bool, Int, Long, Float, Double and any type not named above all land here.
            default:
                return new PrimitiveSeqHelper(service);
        }
    }

    public static OrderLimitHelper selectOrderLimit(ColReadService service) {
        // Every call creates a new helper with an empty value list, so each column of a query
        // needs its own call.
        return new OrderLimitHelper(service);
    }

    /**
     * Collects numbers and booleans straight into a column of the service's type.
     */
    private static class PrimitiveSeqHelper implements DetailHelper {
        private final ColReadService service;
        private final Columnar columnar;

        PrimitiveSeqHelper(ColReadService service) {
            this.service = service;
            switch (service.getType()) {
                case Bool:
                    columnar = BoolColumnar.empty();
                    break;
                case Int:
                    columnar = IntColumnar.empty();
                    break;
                case Long:
                    columnar = LongColumnar.empty();
                    break;
                case Float:
                    columnar = FloatColumnar.empty();
                    break;
                // Any other type gets a double column, and add falls to addDouble through the same
                // default, so the two stay matched.
                default:
                    columnar = DoubleColumnar.empty();
            }
        }

        @Override
        public void add(int row) {
            // This must take the same branch as the constructor did, or the column would be given
            // a value of another kind. That holds only while the service reports the same type.
            switch (service.getType()) {
                case Bool:
                    columnar.addBool(service.getBoolDetailValue(row));
                    break;
                case Int:
                    columnar.addInt(service.getIntDetailValue(row));
                    break;
                case Long:
                    columnar.addLong(service.getLongDetailValue(row));
                    break;
                case Float:
                    columnar.addFloat(service.getFloatDetailValue(row));
                    break;
                default:
                    columnar.addDouble(service.getDoubleDetailValue(row));
            }
        }

        @Override
        public Columnar getColumn() {
            return columnar;
        }
    }
}

/*
 * Turns cumulative add-column settings into a window total dimension over a schema. Both entry
 * points look up the value column and the sort columns by name. They then build a row frame from
 * an unbounded start to the current row, so each row covers every earlier row up to and including
 * itself. The two differ only in partitioning: one uses the configured group fields, the other
 * treats the whole input as one window.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.criterion.projection.window.frame.CurrentRowFrameSection;
import com.solberix.impl.criterion.projection.window.frame.FrameUnits;
import com.solberix.impl.criterion.projection.window.frame.TotalValueFrame;
import com.solberix.impl.criterion.projection.window.frame.UnboundedFrameSection;
import com.solberix.impl.operator.addcolumn.AbstractCumulativeColumnInfo;
import com.solberix.impl.operator.addcolumn.CumulativeInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.CumulativeInGroupColumnInfo;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.TotalDimension;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CumulativeHelper {

    public static TotalDimension handleCumulativeInGroup(CumulativeInGroupColumnInfo columnInfo, Schema schema, String addColumnName) {
        Dimension dimension = schema.getColumnByName(columnInfo.getFieldName());
        List<Dimension> partitionDimensions = columnInfo.getGroupFields().stream()
                .map(schema::getColumnByName)
                .collect(Collectors.toList());
        List<Order> orders = getOrders(columnInfo, schema);
        // Example: with ordered values 3, 5, 2 in one partition, the frames cover {3}, {3,5} and
        // {3,5,2}.
        TotalValueFrame frame = new TotalValueFrame(FrameUnits.ROW, new UnboundedFrameSection(), new CurrentRowFrameSection());
        return BaseDimensions.total(partitionDimensions, orders, dimension, frame, addColumnName);
    }

    public static TotalDimension handleCumulativeInAll(CumulativeInAllColumnInfo columnInfo, Schema schema, String addColumnName) {
        Dimension dimension = schema.getColumnByName(columnInfo.getFieldName());
        List<Order> orders = getOrders(columnInfo, schema);
        TotalValueFrame frame = new TotalValueFrame(FrameUnits.ROW, new UnboundedFrameSection(), new CurrentRowFrameSection());
        // An empty partition list makes the whole input a single window.
        return BaseDimensions.total(new ArrayList<>(), orders, dimension, frame, addColumnName);
    }

    /**
     * Each sort pair holds a column name and an order code; pairs with code 0 are dropped so they
     * add no ordering, while codes 1 and 2 become ascending and descending.
     */
    private static List<Order> getOrders(AbstractCumulativeColumnInfo columnInfo, Schema schema) {
        return columnInfo.getSorts().stream()
                .filter(pair -> pair.getSecond() != 0)
                .map(pair -> BaseDimRestrictions.orderBy(schema.getColumnByName(pair.getFirst()), getOrderType(pair.getSecond())))
                .collect(Collectors.toList());
    }

    private static OrderType getOrderType(int type) {
        if (type == 1) {
            return OrderType.ASC;
        } else if (type == 2) {
            return OrderType.DESC;
        } else if (type == 0) {
            return OrderType.NO_ORDER;
        }
        // Any code outside 0 to 2 is rejected with an exception.
        throw new IllegalArgumentException("[DIRECT_ETL] illegal order argument: " + type);
    }
}

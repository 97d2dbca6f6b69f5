/*
 * Sorts a data model by turning each order of the criteria into a result column, sorting an array
 * of row indexes with SimpleSortOperation, and wrapping the model in a RowOffsetDataModel that
 * reads rows through those indexes. Orders whose projection matches no column are dropped before
 * sorting.
 */
package com.solberix.impl.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.operation.sort.SortInfo;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.impl.datamodel.operation.sort.SimpleSortInfo;
import com.solberix.impl.datamodel.operation.sort.SimpleSortOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the data model by the query's orders; an order on a projection that is not a column of the
 * result is left out.
 */
public class SortOperation implements DataModelOperation {

    @Override
    public DataModel operate(BaseCriteria criteria, DataModel dataModel) {
        List<Order> orders = criteria.getOrders();
        if (orders == null || orders.isEmpty() || dataModel == null) {
            return dataModel;
        }
        List<Integer> columns = new ArrayList<Integer>();
        List<OrderType> types = new ArrayList<OrderType>();
        for (Order order : orders) {
            // The column is the projection's position in the criteria's projections, so the data
            // model's columns are taken to follow that list's order.
            int column = column(order.getProjection(), criteria.getProjections());
            if (column >= 0) {
                columns.add(column);
                types.add(order.getType());
            }
        }
        // When no order matches a column, nothing is sorted and the same model is returned.
        if (columns.isEmpty()) {
            return dataModel;
        }
        int[] sortColumns = new int[columns.size()];
        for (int i = 0; i < sortColumns.length; i++) {
            sortColumns[i] = columns.get(i);
        }
        SortInfo sortInfo = SimpleSortInfo.create(sortColumns, types.toArray(new OrderType[0]));
        // Rows start as 0..n-1, boxed because sortWithIndexs takes an Integer array; the sorted
        // order of this array becomes the row mapping of the wrapper.
        Integer[] rows = new Integer[dataModel.getRowSize()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        new SimpleSortOperation().sortWithIndexs(dataModel, sortInfo, rows);
        int[] rowIndex = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            rowIndex[i] = rows[i];
        }
        return RowOffsetDataModel.create(dataModel, rowIndex);
    }

    /**
     * Looks the projection up first by equals, then by a matching non-null name; returns -1 when
     * there are no projections or neither lookup matches.
     */
    private static int column(Projection projection, List<Projection> projections) {
        if (projections == null) {
            return -1;
        }
        int index = projections.indexOf(projection);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < projections.size(); i++) {
            if (projections.get(i).getName() != null && projections.get(i).getName().equals(projection.getName())) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Removes repeated projections before a query runs, then expands the returned columns back to the
 * original projection order. For each original projection, cleanCriteria records the index of its
 * first occurrence. rebuildDataModel uses that mapping to copy columns and then clears it, so the
 * two calls must be made in that order on one instance.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.ColumnarDataModel;

import java.util.ArrayList;
import java.util.List;

class ColumnarDataClean {

    /**
     * For each original projection, the position of its first equal projection in the deduplicated
     * list.
     */
    private int[] dupColIndex;
    private int dupCount = 0;

    public BaseCriteria cleanCriteria(BaseCriteria criteria) {
        if (!isDuplicated(criteria)) {
            return criteria;
        }
        // Groups, orders, conditions and having conditions are deduplicated too, keeping first
        // occurrences in their order.
        return new BaseCriteriaBuilder(criteria)
                .setProjections(cleanDuplicate(criteria.getProjections()))
                .setGroups(cleanDuplicate(criteria.getGroups()))
                .setOrders(cleanDuplicate(criteria.getOrders()))
                .setConditions(cleanDuplicate(criteria.getConditions()))
                .setHavingConditions(cleanDuplicate(criteria.getHavingConditions()))
                .build();
    }

    public DataModel rebuildDataModel(DataModel dataModel) {
        if (dataModel instanceof ColumnarDataModel) {
            ColumnarDataModel columnarDataModel = (ColumnarDataModel) dataModel;
            BaseColumnar[] columnars = columnarDataModel.getColumnars();
            if (null != columnars) {
                // Example: projections A, B, A give dupColIndex 0, 1, 0 and dupCount 1. The query
                // returns two columns, and the new array of three holds column 0, column 1, column
                // 0.
                BaseColumnar[] newColumnars = new BaseColumnar[columnars.length + dupCount];
                for (int i = 0; i < newColumnars.length; i++) {
                    // An index past the returned columns leaves that slot null rather than
                    // throwing.
                    if (dupColIndex[i] < columnars.length) {
                        newColumnars[i] = columnars[dupColIndex[i]];
                    }
                }
                restore();
                return ColumnarDataModel.create(newColumnars);
            }
            restore();
            return dataModel;

        }
        return dataModel;
    }

    private boolean isDuplicated(BaseCriteria criteria) {
        boolean isDup = false;
        List<Projection> compressProjection = new ArrayList<Projection>();
        dupColIndex = new int[criteria.getProjections().size()];
        for (int i = 0; i < criteria.getProjections().size(); i++) {
            Projection thisProjection = criteria.getProjections().get(i);
            if (!compressProjection.contains(thisProjection)) {
                compressProjection.add(thisProjection);
                dupColIndex[i] = compressProjection.indexOf(thisProjection);
            } else {
                isDup = true;
                dupCount++;
                dupColIndex[i] = dupColIndex[i] = compressProjection.indexOf(thisProjection);
            }
        }
        return isDup;
    }


    private void restore() {
        dupColIndex = null;
        dupCount = 0;
    }

    /**
     * Keeps the first of each group of equal elements, in order; null or empty lists are returned
     * unchanged.
     */
    private <T> List<T> cleanDuplicate(List<T> list) {
        if (null == list || list.isEmpty()) {
            return list;
        }
        List<T> result = new ArrayList<T>();
        for (T t : list) {
            if (!result.contains(t)) {
                result.add(t);
            }
        }
        return result;
    }
}

/*
 * Turns a grouped table result into flat rows, one per position of a BIGroupNodeIterator walking
 * the result's root node. Construction resolves the widget's dimension and target column lists
 * once. Each next() advances the node walk, and getRow() then builds cells for the current
 * position. Each row holds the dimension cells first, then the target cells, both in column-list
 * order.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.helper.result.ColumnInfoHelper;
import com.solberix.dashboard.impl.helper.result.data.BIResultCellValue;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultCell;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultDimensionCell;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultTargetCell;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRowImpl;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BIGroupResultRowIterator implements BIResultRowIterator {
    private TableWidget widget;
    private BITableResult result;
    private List<ColumnInfo> dimensions;
    private List<ColumnInfo> targets;
    /**
     * Shared cursor: next() moves it and both cell builders read from it, so a row reflects
     * whatever position the last next() call left it at.
     */
    private BIGroupNodeIterator iterator;

    public BIGroupResultRowIterator(TableWidget widget, BITableResult result) {
        this.widget = widget;
        this.result = result;
        init();
    }


    //doesn't judge the row size of widget and result
    private void init() {
        // The widget must be an AbstractTableWidget, otherwise this cast throws ClassCastException
        // during construction.
        ColumnInfoHelper helper = new ColumnInfoHelper((AbstractTableWidget) widget);
        this.dimensions = helper.getDimensionColumnInfoList();
        this.targets = helper.getTargetColumnInfoList();
        this.iterator = new BIGroupNodeIterator(result.getNode());
    }

    @Override
    public boolean next() {
        return iterator.next();
    }


    @Override
    public BIResultRow getRow() {
        List<BIResultCell> list = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(list, buildDimensionCell());
        CollectionUtils.putAllIfNotNull(list, buildTargetCell());
        return new BIResultRowImpl(list);
    }

    private List<BIResultCell> buildDimensionCell() {
        List<Object> values = iterator.getDimensionValueList();
        // The node must supply exactly one value per dimension column; any difference in count
        // throws.
        if (values.size() != dimensions.size()) {
            throw new EngineException("unmatched dimension size in BIGroupResultRowIterator");
        }
        List<BIResultCell> list = new ArrayList<>();
        for (int i = 0; i < dimensions.size(); i++) {
            list.add(new BIResultDimensionCell(dimensions.get(i), new BIResultCellValue(values.get(i))));
        }
        return list;
    }

    private List<BIResultCell> buildTargetCell() {
        Number[] numbers = iterator.getTargetList();
        // Unlike dimensions, extra target numbers are allowed and ignored: with 3 target columns
        // and 4 numbers, only numbers[0] to numbers[2] become cells, while 2 numbers would throw.
        if (numbers.length < targets.size()) {
            throw new EngineException("unmatched target size in BIGroupResultRowIterator");
        }
        List<BIResultCell> list = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            list.add(new BIResultTargetCell(targets.get(i), new BIResultCellValue(numbers[i])));
        }
        return list;
    }
}

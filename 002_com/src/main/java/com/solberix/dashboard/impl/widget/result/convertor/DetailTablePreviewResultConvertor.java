/*
 * Turns one page of a detail-table engine result into a preview: a header built from the widget's
 * used columns, then one row per result row, each cell paired with the used column at the same
 * index and built by toItem. The used-column list is computed once per call and shared by the
 * header and the rows, so header index c and cell index c name the same column. Paging flags and
 * counts are copied from the engine result only when one is given.
 */
package com.solberix.dashboard.impl.widget.result.convertor;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.structure.result.preview.detail.DetailHeaderItem;
import com.solberix.dashboard.api.structure.result.preview.detail.DetailPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.detail.DetailValueItem;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.transform.FineDataTransformUtils;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细表的预览结果: a header item per used column, then each row of the page with every value and
 * its text as the column shows it. Columns the user may not see show "***".
 */
public class DetailTablePreviewResultConvertor implements ResultConvert<BIDetailResult, DetailPreViewResult> {

    /**
     * Written as both value and text of a cell whose column lacks authority, so neither the raw
     * value nor its formatted text reaches the preview.
     */
    private static final String NO_AUTH_VALUE = "***";

    private final FineDetailWidget widget;
    private final Parameters parameters;

    public DetailTablePreviewResultConvertor(FineDetailWidget widget, Parameters parameters) {
        this.widget = widget;
        this.parameters = parameters;
    }

    @Override
    public DetailPreViewResult convert(BIDetailResult engineResult) throws FineEngineException {
        DetailPreViewResult preview = new DetailPreViewResult();
        List<FineDimension> columns = getUsedColumns();
        List<DetailHeaderItem> header = new ArrayList<DetailHeaderItem>();
        for (FineDimension column : columns) {
            DetailHeaderItem item = new DetailHeaderItem();
            item.setdId(column.getId());
            // A display name wins only when it is non-null and non-empty; e.g. display name "" and
            // text "Amount" gives "Amount".
            item.setText(column.getDisplayName() != null && !column.getDisplayName().isEmpty() ? column.getDisplayName() : column.getText());
            header.add(item);
        }
        preview.setHeader(header);
        List<List<DetailValueItem>> items = new ArrayList<List<DetailValueItem>>();
        // A null result still yields a preview with the header and an empty item list; the paging
        // flags and counts are then not set here.
        if (engineResult != null) {
            while (engineResult.hasNext()) {
                List<BIDetailCell> cells = engineResult.next();
                List<DetailValueItem> row = new ArrayList<DetailValueItem>();
                // A row is as wide as its cells, not as the header: with 3 used columns and 4
                // cells, cell 3 gets a null column and toItem shows its value unformatted.
                for (int c = 0; c < cells.size(); c++) {
                    FineDimension column = c < columns.size() ? columns.get(c) : null;
                    row.add(toItem(cells.get(c).getData(), column));
                }
                items.add(row);
            }
            preview.setHasNext(engineResult.hasNextPage());
            preview.setHasPrevious(engineResult.hasPreviousPage());
            preview.setTotalColumn(engineResult.columnSize());
            preview.setRow(engineResult.totalRowSize());
            preview.setSize(engineResult.rowSize());
        }
        preview.setItems(items);
        return preview;
    }

    private DetailValueItem toItem(Object value, FineDimension column) {
        DetailValueItem item = new DetailValueItem();
        // A hidden column returns early with neither the raw value nor the formatted text; a null
        // column means the cell lies past the used columns.
        if (column != null && !column.isAuthority()) {
            item.setValue(NO_AUTH_VALUE);
            item.setText(NO_AUTH_VALUE);
            return item;
        }
        item.setValue(value);
        // Without a column the text is the value's toString, or "" for null; with one, the
        // column's detail-widget formatting is used.
        item.setText(column == null ? (value == null ? "" : value.toString())
                : FineDataTransformUtils.formatDetailWidgetData(value, (FineDimensionAndTarget) column));
        return item;
    }

    private List<FineDimension> getUsedColumns() {
        // Keeps only dimensions flagged as used, in list order, which becomes the column order of
        // header and rows; a null dimension list gives no columns.
        List<FineDimension> used = new ArrayList<FineDimension>();
        if (widget.getDimensionList() != null) {
            for (FineDimension dimension : widget.getDimensionList()) {
                if (dimension.isUsed()) {
                    used.add(dimension);
                }
            }
        }
        return used;
    }
}

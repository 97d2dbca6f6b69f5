/*
 * Builds a plain dimension for every field of one table, reading the fields from the widget's
 * entity cell.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.impl.widget.utils.FineIdCreatorFactory;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.widget.api.cell.WidgetCellProvider;

import java.util.List;
import java.util.stream.Collectors;

public class DashBoardDetailTableManager {
    private String tableId;
    private WidgetCellProvider widgetCellProvider;

    public DashBoardDetailTableManager(String tableId, WidgetCellProvider widgetCellProvider) {
        this.tableId = tableId;
        this.widgetCellProvider = widgetCellProvider;
    }

    /**
     * Makes one CommonDimension per field, in the order the entity cell returns the fields; each
     * call generates new dimension ids.
     */
    public List<Dimension> getDirectDimensionList() {
        List<Field> fields = widgetCellProvider.getEntityCell().getFieldsByTableId(tableId);

        return fields.stream().map(x -> createDirectDimension(x.getID(), x.getName(), tableId)).collect(Collectors.toList());
    }

    /**
     * The dimension is marked used, has no group and gets a newly generated id each time it is
     * created.
     */
    private Dimension createDirectDimension(String id, String originalFieldName, String tableId) {
        CommonDimension directDimension = new CommonDimension();
        directDimension.setFieldId(id);
        directDimension.setUsed(true);
        directDimension.setTableId(tableId);
        directDimension.setGroup(null);
        directDimension.setId(FineIdCreatorFactory.getFineIdCreator().create());
        return directDimension;
    }
}

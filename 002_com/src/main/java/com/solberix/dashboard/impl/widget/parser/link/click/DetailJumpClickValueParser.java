/*
 * Turns a click on one row of a detail table into a LinkClickValue. The constructor stores the
 * clicked page, row and clicked dimension and field. parse() rebuilds the detail widget so it
 * carries its own dimensions plus the table's direct dimensions at the clicked page, then runs the
 * detail query. It reads the clicked row's cell for each used dimension, then keeps date and
 * common dimensions as clicked values keyed by position. Any failure while querying is logged and
 * leaves the value map short or empty, but parse still returns a value carrying the clicked
 * dimension info.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.api.model.DataModel;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.builder.DetailWidgetBuilder;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.dashboard.api.bean.widget.link.DetailJumpClickValue;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DetailJumpClickValueParser {
    private final LinkComponentWidget linkComponentWidget;
    /**
     * Page of the clicked row; it is set as the page index of the rebuilt widget, so the query
     * returns only that page.
     */
    private final int page;
    /**
     * Row index used directly against the data model of the fetched page.
     */
    private final int row;
    private final DimensionInfo clickDimensionInfo;

    public DetailJumpClickValueParser(LinkComponentWidget linkComponentWidget, DetailJumpClickValue clicked) {
        this.linkComponentWidget = linkComponentWidget;
        this.page = clicked.getPageCount();
        this.row = clicked.getRowIndex();
        // The two-argument constructor marks this info as click-calculated (true).
        this.clickDimensionInfo = new DimensionInfo(clicked.getdId(), clicked.getFieldId());
    }

    /**
     * Values must be read first, because the click value is built by filtering and re-indexing
     * that ordered map.
     */
    public LinkClickValue parse() {
        LinkedHashMap<Dimension, Object> valueMap = getValueListByPageAndRowFromTable();
        return createDetailClickValueImpl(valueMap);
    }

    private DetailClickValueImpl createDetailClickValueImpl(LinkedHashMap<Dimension, Object> valueMap) {
        Map<Integer, ClickedValue> clickValueMap = new HashMap<>();
        // A mutable counter is needed inside the lambda; it advances only for kept dimensions, so
        // keys stay contiguous. For example, [date, formula, common] yields keys 0 and 1.
        AtomicInteger index = new AtomicInteger(0);
        valueMap.forEach((dimension, object) -> {
            if (isDimensionClickValueActive(dimension)) {
                // The varargs wrap the single cell value as a one-element array.
                clickValueMap.put(index.getAndIncrement(), createClickValue(dimension.getId(), dimension.getFieldId(), object));
            }
        });
        return new DetailClickValueImpl(clickValueMap, clickDimensionInfo);
    }

    /***使用不会被剔除的维度***/
    private boolean isDimensionClickValueActive(Dimension directDimension) {
        // Date and common dimensions are kept and formula dimensions are dropped.
        return directDimension.accept(new DimensionVisitor<Boolean>() {
            @Override
            public Boolean visit(DateDimension dateDimension) {
                return true;
            }

            @Override
            public Boolean visit(CommonDimension commonDimension) {
                return true;
            }

            @Override
            public Boolean visit(FormulaDimension formulaDimension) {
                return false;
            }
        });
    }

    private ClickedValue createClickValue(String dID, String fieldId, Object... values) {
        return new ClickedValueImp(dID, fieldId, values);
    }

    /**
     * Returns dimensions in widget order mapped to their cell in the clicked row; the
     * LinkedHashMap keeps that order for the re-indexing step.
     */
    private LinkedHashMap<Dimension, Object> getValueListByPageAndRowFromTable() {
        LinkedHashMap<Dimension, Object> map = new LinkedHashMap<>();
        try {
            DetailWidget detailWidget = getAllDimensionDetailWidget();
            //获取dataModel
            FineLoggerFactory.getLogger().info("get detail jump dataModel ");
            WidgetCellProvider widgetCellProvider = linkComponentWidget.getWidgetCellProvider();
            EntityGenerator entityGenerator = widgetCellProvider.getEntityCell().getEntityGenerator(linkComponentWidget.getParameterContext(), linkComponentWidget.getFineAuthorityUser());
            DataModel dataModel = widgetCellProvider.getWidgetExecutorCell().widgetExecutor().detail(detailWidget, entityGenerator).execute();
            List<Dimension> dimensions = detailWidget.getDimensions();
            if (!NullUtils.isNull(dataModel) && CollectionUtils.isNotEmpty(dimensions)) {
                // The column index advances only for used dimensions, so the k-th used dimension
                // reads column k. For example, [A used, B unused, C used] reads columns 0 and 1.
                int index = 0;
                for (Dimension dimension : dimensions) {
                    if (!isUseLessDimension(dimension)) {
                        Object value = dataModel.getObject(row, index++);
                        map.put(dimension, value);
                        FineLoggerFactory.getLogger().info("detail jump dataModel filedName : {}  value : {}", dimension.getFieldId(), value);
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return map;
    }

    /***clone it instead of change its property***/
    private DetailWidget getAllDimensionDetailWidget() {
        AbstractComponentWidget delegate = linkComponentWidget.getDelegate();
        // Only a detail-widget delegate can be re-queried this way; any other type fails here.
        if (!(delegate instanceof DetailWidget)) {
            throw new UnsupportedEngineException("detail jump clicked value should match detail widget");
        } else {
            DetailWidget detailWidget = (DetailWidget) delegate;
            DashBoardDetailTableManager manager = new DashBoardDetailTableManager(detailWidget.getTableId(), linkComponentWidget.getWidgetCellProvider());
            // The new dimension list is the widget's own dimensions followed by the table's direct
            // dimensions.
            return new DetailWidgetBuilder(detailWidget).setDimensions(new ListBuilder<Dimension>()
                    .addAll(detailWidget.getDimensions())
                    .addAll(manager.getDirectDimensionList()).build())
                    .setPageIndex(page).build();
        }
    }

    private boolean isUseLessDimension(Dimension directDimension) {
        // Null entries and dimensions not marked used are skipped, and take no column index.
        return directDimension == null || !directDimension.isUsed();
    }

}

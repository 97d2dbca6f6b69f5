/*
 * Builds a cross engine widget whose dimensions lie on two axes, Y for rows and X for columns.
 * Each axis list is parsed once and cached. createDimensions joins the two lists Y first, then X.
 * Row and column expanders come from each axis's header expand setting plus the widget's expand
 * list. create only makes a CrossWidget and runs the shared update.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.expander.FineExpander;
import com.solberix.dashboard.impl.widget.parser.expander.ExpanderParseUtils;
import com.solberix.dashboard.impl.widget.parser.utils.FineExpanderParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CrossWidgetCreator extends AbstractCrossWidgetCreator {
    public CrossWidgetCreator(CrossTableWidget tableWidget) {
        super(tableWidget);
    }

    @Override
    protected Expander createRowExpander() {
        // The row expander pairs the bean's header expand setting with the Y dimensions, so rows
        // follow the Y axis.
        List<Boolean> headerExpander = ExpanderParseUtils.parseHeaderExpander(fineWidget.getValue().getHeaderExpand(), getDirectYDimension());
        List<FineExpander> fineExpanderList = fineWidget.getRowExpand();
        return new FineExpanderParser(fineExpanderList, headerExpander).parse();
    }

    @Override
    protected Expander createColExpander() {
        // Columns use the cross header expand setting against the X dimensions.
        List<Boolean> headerExpander = ExpanderParseUtils.parseHeaderExpander(fineWidget.getValue().getCrossHeaderExpand(), getDirectXDimension());
        List<FineExpander> fineExpanderList = fineWidget.getColExpand();
        return new FineExpanderParser(fineExpanderList, headerExpander).parse();
    }

    @Override
    public List<Dimension> getDirectXDimension() {
        // Parsed on the first call and reused afterwards, so later changes to the widget's fine
        // dimensions are not seen by this creator.
        if (directXDimensions == null) {
            directXDimensions = parseFineDimensionList(getFineXDimension());
        }
        return directXDimensions;
    }

    @Override
    public List<Dimension> getDirectYDimension() {
        if (directYDimensions == null) {
            directYDimensions = parseFineDimensionList(getFineYDimension());
        }
        return directYDimensions;
    }

    @Override
    public List<Dimension> createDimensions() {
        // Y dimensions precede X here, matching the order in getAllFineDimensions; putAllIfNotNull
        // skips a null axis list.
        if (directDimensions == null) {
            directDimensions = new ArrayList<>();
            CollectionUtils.putAllIfNotNull(directDimensions, getDirectYDimension());
            CollectionUtils.putAllIfNotNull(directDimensions, getDirectXDimension());
        }
        return directDimensions;
    }

    @Override
    protected List<FineDimension> getAllFineDimensions() {
        List<FineDimension> dimensionList = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(dimensionList, getFineYDimension());
        CollectionUtils.putAllIfNotNull(dimensionList, getFineXDimension());
        return dimensionList;
    }

    @Override
    public CrossWidget create() throws FineEngineException {
        CrossWidget widget = new CrossWidget();
        super.update(widget);
        return widget;
    }
}

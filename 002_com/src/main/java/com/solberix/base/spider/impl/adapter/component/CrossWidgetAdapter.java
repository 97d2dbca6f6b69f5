/*
 * Adapts a cross-table widget, which has row and column dimensions besides its main dimensions and
 * targets, into the generator set of the base group adapter. registerGenerators first builds the
 * target and dimension generators and keeps them in inherited fields. It then chains the row and
 * column split dimension generators, followed by the order, group, filter and BI-filter
 * generators, several of which share the same parsers. Rows map to the Y side and columns to the X
 * side throughout: in the split generators, the expanders and the X/Y dimension getters. Separate
 * page info for each axis is set only by the four-argument constructor.
 */
package com.solberix.base.spider.impl.adapter.component;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.adapter.AbstractGroupAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.dimension.SplitDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.spider.impl.generator.group.GroupGroupGenerator;
import com.solberix.base.spider.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.spider.impl.generator.targets.GroupTargetGenerator;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;

import java.util.ArrayList;
import java.util.List;

public class CrossWidgetAdapter extends AbstractGroupAdapter {
    /**
     * Set once in the constructor; every generator and getter below reads from this widget.
     */
    private CrossWidget directCrossWidget;

    public CrossWidgetAdapter(CrossWidget directCrossWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.directCrossWidget = directCrossWidget;
    }

    /**
     * Delegates to the two-argument constructor, then stores paging for the column (X) and row (Y)
     * axes in inherited fields.
     */
    public CrossWidgetAdapter(CrossWidget directCrossWidget, PageInfo xPageInfo, PageInfo yPageInfo, EntityGenerator entityGenerator) {
        this(directCrossWidget, entityGenerator);
        this.xPageInfo = xPageInfo;
        this.yPageInfo = yPageInfo;
    }

    @Override
    protected void registerGenerators() {
        // Target parsing is tied to the widget's table id and to this adapter's session.
        TargetParserProperty targetParserProperty = new TargetParserProperty(getWidget().getTableId()).setSession(getDirectSession());

        // Both generators are assigned to fields before the chain. The order, filter and BI-filter
        // generators below take targetGenerator's parser, and the group generator takes the BI
        // dimensions from dimensionGenerator's parser.
        this.targetGenerator = new GroupTargetGenerator(
                getProjectionParser(),
                directCrossWidget.getTargets(),
                targetParserProperty);

        this.dimensionGenerator = new GroupDimensionGenerator(
                directCrossWidget.getDimensions(),
                getProjectionParser());

        // Row dimensions feed the Y split generator and column dimensions the X one, and both
        // parse with the same dimension parser; the filter generator also receives the widget's
        // filters through getDirectFilter.
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addYDimensionGenerator(new SplitDimensionGenerator(
                        directCrossWidget.getRowDimensions(),
                        getDimensionParser()))
                .addXDimensionGenerator(new SplitDimensionGenerator(
                        directCrossWidget.getColDimensions(),
                        getDimensionParser()))
                .addTargetGenerator(targetGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(
                        directCrossWidget.getDimensions(),
                        directCrossWidget.getTargets(),
                        getDimensionParser(),
                        targetGenerator.getTargetParser()))
                .addGroupGenerator(new GroupGroupGenerator(dimensionGenerator.getDimensionParser().getBiDimensions()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable,
                        getDimensionParser(),
                        targetGenerator.getTargetParser())
                        .add(getDirectFilter()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(
                        getDimensionParser(),
                        targetGenerator.getTargetParser(),
                        directCrossWidget.getDimensions(),
                        directCrossWidget.getTargets()));
    }

    /**
     * Copies the widget's filter list, so the filter generator works on its own list. The
     * ArrayList copy constructor throws NullPointerException if getFilters returns null.
     */
    private List<Filter> getDirectFilter() {
        return new ArrayList<Filter>(directCrossWidget.getFilters());
    }

    @Override
    public CrossWidget getWidget() {
        return directCrossWidget;
    }

    @Override
    public List<Target> getDirectTargets() {
        return directCrossWidget.getTargets();
    }

    @Override
    public List<Dimension> getDirectDimensions() {
        return getWidget().getDimensions();
    }

    /**
     * Columns drive the X expander and rows the Y expander, matching getXDimensions and
     * getYDimensions.
     */
    @Override
    protected void parseExpander() {
        this.xExpander = directCrossWidget.getColExpander();
        this.yExpander = directCrossWidget.getRowExpander();
    }

    public List<Dimension> getXDimensions() {
        return getWidget().getColDimensions();
    }

    public List<Dimension> getYDimensions() {
        return getWidget().getRowDimensions();
    }

    public WidgetProperty getWidgetConf() {
        return getWidget().getWidgetProperty();
    }
}

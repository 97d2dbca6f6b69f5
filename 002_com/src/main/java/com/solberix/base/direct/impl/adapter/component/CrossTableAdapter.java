/*
 * Adapts a cross table widget for query building by feeding its shared dimensions, row dimensions,
 * column dimensions, targets, sort settings and filters into generators on the inherited
 * generators collection. Columns map to the X axis and rows to the Y axis throughout, both for the
 * split dimension generators and for the expanders. The four-argument constructor also stores a
 * page setting for each axis. The target and dimension generators are built first because the
 * order, group, filter and BI filter generators all take parsers from them.
 */
package com.solberix.base.direct.impl.adapter.component;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.adapter.AbstractGroupAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.dimension.SplitDimensionGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.direct.impl.generator.group.GroupGroupGenerator;
import com.solberix.base.direct.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.direct.impl.generator.targets.GroupTargetGenerator;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;

import java.util.ArrayList;
import java.util.List;

public class CrossTableAdapter extends AbstractGroupAdapter {

    /**
     * The widget every accessor and generator reads from; it is set once in the constructor.
     */
    private CrossWidget directCrossWidget;

    public CrossTableAdapter(CrossWidget directCrossWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.directCrossWidget = directCrossWidget;
    }

    /**
     * Column paging goes to xPageInfo and row paging to yPageInfo, matching the column-to-X and
     * row-to-Y mapping used in registerGenerators and parseExpander.
     */
    public CrossTableAdapter(CrossWidget directCrossWidget, PageInfo xPageInfo, PageInfo yPageInfo, EntityGenerator entityGenerator) {
        this(directCrossWidget, entityGenerator);
        this.xPageInfo = xPageInfo;
        this.yPageInfo = yPageInfo;
    }

    @Override
    protected void registerGenerators() {
        // This property carries the widget's table id and the adapter's session into the target
        // generator.
        TargetParserProperty targetParserProperty = new TargetParserProperty(getWidget().getTableId())
                .setSession(getDirectSession());
        targetGenerator = new GroupTargetGenerator(
                getProjectionParser(),
                directCrossWidget.getTargets(),
                targetParserProperty);
        dimensionGenerator = new GroupDimensionGenerator(directCrossWidget.getDimensions(), getProjectionParser());
        // The Y generator splits on row dimensions and the X generator on column dimensions. The
        // group generator groups by the dimensions the main dimension parser resolved, not by the
        // raw widget list. The order, filter and BI filter generators all share the target
        // generator's parser.
        generators.addDimensionGenerator(dimensionGenerator)
                .addYDimensionGenerator(new SplitDimensionGenerator(directCrossWidget.getRowDimensions(), getDimensionParser()))
                .addXDimensionGenerator(new SplitDimensionGenerator(directCrossWidget.getColDimensions(), getDimensionParser()))
                .addTargetGenerator(targetGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(directCrossWidget.getDimensions(), directCrossWidget.getTargets(), getDimensionParser(), targetGenerator.getTargetParser()))
                .addGroupGenerator(new GroupGroupGenerator(dimensionGenerator.getDimensionParser().getDimensions()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, getDimensionParser(), targetGenerator.getTargetParser()).add(getDirectFilter()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(getDimensionParser(), targetGenerator.getTargetParser(), directCrossWidget.getDimensions(), directCrossWidget.getTargets()));    }

    /**
     * Returns a new list holding the widget's filters, so the caller works on a list separate from
     * the widget's own.
     */
    private List<Filter> getDirectFilter() {
        return new ArrayList<>(directCrossWidget.getFilters());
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

    @Override
    protected void parseExpander() {
        // X expansion comes from the column expander and Y expansion from the row expander.
        this.xExpander = directCrossWidget.getColExpander();
        this.yExpander = directCrossWidget.getRowExpander();
    }


    /**
     * 获取X轴的直接维度
     */
    public List<Dimension> getXDimensions() {
        return getWidget().getColDimensions();
    }

    /**
     * 获取Y轴的直接维度
     */
    public List<Dimension> getYDimensions() {
        return getWidget().getRowDimensions();
    }

    public WidgetProperty getWidgetConf() {
        return getWidget().getWidgetProperty();
    }
}

/*
 * Adapts a summary widget into the group adapter's generators: a dimension and a target generator,
 * then order, group, filter and BI-filter generators built from their parsers. Dimensions and
 * targets are cached from the widget at construction and reused by registerGenerators.
 * getDirectDimensions and the BI-filter generator, however, read the widget again. Only the row
 * (Y) expander and Y page info are set here.
 */
package com.solberix.base.spider.impl.adapter.component;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.adapter.AbstractGroupAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.spider.impl.generator.group.GroupGroupGenerator;
import com.solberix.base.spider.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.spider.impl.generator.targets.GroupTargetGenerator;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;

import java.util.List;

public class GroupWidgetAdapter extends AbstractGroupAdapter {
    private AbstractSummaryWidget summaryDirectWidget;
    private List<Dimension> directDimensions;
    /**
     * Cached at construction; getDirectTargets returns this list rather than reading the widget
     * again.
     */
    private List<Target> directTargets;

    public GroupWidgetAdapter(AbstractSummaryWidget summaryDirectWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.summaryDirectWidget = summaryDirectWidget;
        init(summaryDirectWidget);
    }

    /**
     * Paging is stored for the Y axis only; no X page info is set by this adapter.
     */
    public GroupWidgetAdapter(AbstractSummaryWidget summaryDirectWidget, PageInfo pageInfo, EntityGenerator entityGenerator) {
        this(summaryDirectWidget, entityGenerator);
        this.yPageInfo = pageInfo;
    }

    private void init(AbstractSummaryWidget directTableWidget) {
        this.directDimensions = directTableWidget.getDimensions();
        this.directTargets = directTableWidget.getTargets();
    }

    @Override
    protected void registerGenerators() {

        // Target parsing is bound to the widget's table id and this adapter's session.
        TargetParserProperty targetParserProperty = new TargetParserProperty(getWidget().getTableId()).setSession(getDirectSession());

        // Both generators are stored in inherited fields before the chain, because each generator
        // added after them is built from the dimension parser, the target parser or the BI
        // dimensions.
        this.dimensionGenerator = new GroupDimensionGenerator(directDimensions, getProjectionParser());
        this.targetGenerator = new GroupTargetGenerator(getProjectionParser(), directTargets, targetParserProperty);

        // Generators are added in the order dimension, target, order, group, filter, BI-filter.
        // The BI-filter generator takes its dimensions and targets from the widget rather than
        // from the cached fields.
        this.generators
                .addDimensionGenerator(this.dimensionGenerator)
                .addTargetGenerator(this.targetGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(
                        directDimensions,
                        directTargets,
                        getDimensionParser(),
                        getTargetParser()))
                .addGroupGenerator(new GroupGroupGenerator(getDimensionParser().getBiDimensions()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, getDimensionParser(), getTargetParser()).add(getDirectFilters()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(getDimensionParser(), getTargetParser(), summaryDirectWidget.getDimensions(), summaryDirectWidget.getTargets()));
    }


    /**
     * Returns the widget's own list with no null check or copy, unlike the detail adapter.
     */
    private List<Filter> getDirectFilters() {
        return summaryDirectWidget.getFilters();
    }

    @Override
    public Widget getWidget() {
        return summaryDirectWidget;
    }

    @Override
    public List<Dimension> getDirectDimensions() {
        return getWidget().getDimensions();
    }

    @Override
    protected void parseExpander() {
        // Only the row expander is set; xExpander keeps whatever value it inherits.
        yExpander = summaryDirectWidget.getRowExpander();
    }


    @Override
    public List<Target> getDirectTargets() {
        return directTargets;
    }

}

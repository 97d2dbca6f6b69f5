/*
 * Adapts a summary widget with dimensions and targets into a grouped query on a single axis.
 * Dimensions and targets are captured from the widget at construction. registerGenerators then
 * turns them into dimension, target, order, group, filter and BI filter generators on the
 * inherited generators collection. Only the Y axis is configured: the extra constructor sets
 * yPageInfo, and parseExpander sets just the row expander.
 */
package com.solberix.base.direct.impl.adapter.component;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.adapter.AbstractGroupAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.direct.impl.generator.group.GroupGroupGenerator;
import com.solberix.base.direct.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.direct.impl.generator.targets.GroupTargetGenerator;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;

import java.util.List;

public class GroupWidgetAdapter extends AbstractGroupAdapter {

    private AbstractSummaryWidget summaryDirectWidget;
    /**
     * Cached by init and used by the dimension, target and order generators, while
     * getDirectDimensions reads the widget again.
     */
    private List<Dimension> directDimensions;
    private List<Target> directTargets;

    public GroupWidgetAdapter(AbstractSummaryWidget summaryDirectWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.summaryDirectWidget = summaryDirectWidget;
        init(summaryDirectWidget);
    }

    public GroupWidgetAdapter(AbstractSummaryWidget summaryDirectWidget, PageInfo pageInfo, EntityGenerator entityGenerator) {
        this(summaryDirectWidget, entityGenerator);
        this.yPageInfo = pageInfo;
    }

    private void init(AbstractSummaryWidget directTableWidget) {
        directDimensions = directTableWidget.getDimensions();
        directTargets = directTableWidget.getTargets();
    }

    @Override
    protected void registerGenerators() {
        // The table id and the adapter session reach the target generator through this property.
        TargetParserProperty targetParserProperty = new TargetParserProperty(getWidget().getTableId())
                .setSession(getDirectSession());
        // Both generators are assigned to the inherited fields before the chain below asks for
        // dimension and target parsers.
        dimensionGenerator = new GroupDimensionGenerator(directDimensions, getProjectionParser());
        targetGenerator = new GroupTargetGenerator(
                getProjectionParser(),
                directTargets,
                targetParserProperty);
        generators.addDimensionGenerator(dimensionGenerator)
                .addTargetGenerator(targetGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(directDimensions, directTargets, getDimensionParser(), getTargetParser()))
                .addGroupGenerator(new GroupGroupGenerator(getDimensionParser().getDimensions()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, getDimensionParser(), getTargetParser()).add(getDirectFilters()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(getDimensionParser(), getTargetParser(), summaryDirectWidget.getDimensions(), summaryDirectWidget.getTargets()));
    }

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
        // Only the row expander is read; xExpander is not set here.
        this.yExpander = summaryDirectWidget.getRowExpander();
    }

    @Override
    public List<Target> getDirectTargets() {
        return directTargets;
    }

}

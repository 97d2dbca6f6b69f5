/*
 * Adapts a tree label control widget into query generators. It registers a GroupDimensionGenerator
 * over the widget's dimensions, plus order, group, base filter and group BI filter generators.
 * Unlike the tree adapter, it uses the widget's dimensions directly, with no derived dimensions or
 * direct filter, and it also fixes the y expander to a NodeAllExpander.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.base.direct.impl.adapter.AbstractBIAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.direct.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;

public class TreeLabelControllerAdapter extends AbstractBIAdapter {
    private TreeLabelControlWidget labelWidget;
    private GroupDimensionGenerator dimensionGenerator;

    public TreeLabelControllerAdapter(TreeLabelControlWidget labelWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.labelWidget = labelWidget;
    }

    @Override
    protected void parseExpander() {
        this.yExpander = new NodeAllExpander();
    }

    /**
     * dimensionGenerator is assigned first so every getDimensionParser call in the chain finds it
     * set. The target parser gets an empty list and the widget's table id.
     */
    @Override
    protected void registerGenerators() {
        dimensionGenerator = new GroupDimensionGenerator(labelWidget.getDimensions(), getProjectionParser());
        this.generators.addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(labelWidget.getDimensions(), new ArrayList<>(), getDimensionParser(), null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, getDimensionParser()).add(labelWidget.getFilters()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(
                        getDimensionParser(),
                        new TargetParser(getProjectionParser(), new ArrayList<>(),new TargetParserProperty(getWidget().getTableId())),
                        labelWidget.getDimensions(),
                        labelWidget.getTargets()));
    }

    @Override
    public TreeLabelControlWidget getWidget() {
        return labelWidget;
    }

    /**
     * Returns the widget's tree options, typed as DirectTreeLabelOptions.
     */
    public DirectTreeLabelOptions getTreeLabelOptions() {
        return getWidget().getTreeOptions();
    }

    /**
     * Calls getCriteria() when the generator is unset; the next line dereferences
     * dimensionGenerator, so that call must assign it.
     */
    private DimensionParser getDimensionParser() {
        if (NullUtils.isNull(dimensionGenerator)) {
            getCriteria();
        }
        return dimensionGenerator.getDimensionParser();
    }
}

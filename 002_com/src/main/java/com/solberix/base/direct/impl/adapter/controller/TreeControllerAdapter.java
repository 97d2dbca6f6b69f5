/*
 * Adapts a tree widget into query generators. A TreeDimensionGenerator first derives the working
 * dimensions and a direct filter from the widget's table id, dimensions and tree options. A
 * GroupDimensionGenerator over those derived dimensions then drives the order, group, filter and
 * BI filter generators. The y expander is fixed to expand every node, and the dimension parser is
 * fetched through getCriteria when no generator exists yet.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.TreeWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.direct.impl.adapter.AbstractBIAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.TreeDimensionGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.direct.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeControllerAdapter extends AbstractBIAdapter {
    private TreeWidget treeWidget;
    private GroupDimensionGenerator dimensionGenerator;

    public TreeControllerAdapter(TreeWidget directTreeWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.treeWidget = directTreeWidget;
    }

    @Override
    public TreeWidget getWidget() {
        return this.treeWidget;
    }

    /**
     * The derived dimensions, not the widget's raw list, go to the dimension, order and BI filter
     * generators, and the tree's direct filter is added after the widget's own filters.
     * dimensionGenerator is assigned before the chain, so every getDimensionParser call inside it
     * finds the field already set.
     */
    @Override
    protected void registerGenerators() {
        List<Dimension> allDirectDimension = treeWidget.getDimensions();
        TreeOptions options = getTreeOptions();
        TreeDimensionGenerator treeDimensionGenerator =
                new TreeDimensionGenerator(getWidget().getTableId(),
                        allDirectDimension,
                        options.getParents(),
                        options.getTreeType());
        List<Dimension> dimensions = treeDimensionGenerator.getDimensions();
        dimensionGenerator = new GroupDimensionGenerator(dimensions, getProjectionParser());
        this.generators.addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(dimensions, new ArrayList<>(), getDimensionParser(), null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, getDimensionParser()).add(treeWidget.getFilters())
                        .add(treeDimensionGenerator.getDirectFilter()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(
                        getDimensionParser(),
                        new TargetParser(getProjectionParser(), new ArrayList<>(), new TargetParserProperty(getWidget().getTableId())),
                        dimensions,
                        treeWidget.getTargets()));
    }

    @Override
    protected void parseCustomGroup() {
        this.customGroupInfo = getDimensionParser().getCustomInfo();
    }

    /**
     * Sets the y expander to a NodeAllExpander, whatever the widget's options are.
     */
    @Override
    protected void parseExpander() {
        this.yExpander = new NodeAllExpander();
    }

    /**
     * Reads tree options from the widget; registerGenerators takes their parents and tree type.
     */
    public TreeOptions getTreeOptions() {
        return getWidget().getTreeOptions();
    }

    /**
     * When dimensionGenerator is still null, getCriteria() is called first. The return line
     * dereferences the field, so that call must leave it assigned or a NullPointerException
     * follows.
     */
    private DimensionParser getDimensionParser() {
        if (NullUtils.isNull(dimensionGenerator)) {
            getCriteria();
        }
        return dimensionGenerator.getDimensionParser();
    }
}

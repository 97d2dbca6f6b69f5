/*
 * Builds criteria for a tree widget. A TreeDimensionGenerator takes the table id, the widget's
 * dimensions and the tree options (parents and tree type). It derives both the dimension list and
 * an extra direct filter. The derived dimensions, not the widget's raw ones, then drive the group
 * dimension generator, ordering, grouping and target filtering. Y expansion is fixed to
 * NodeAllExpander. getDimensionParser calls getCriteria when dimensionGenerator is still unset,
 * then reads the parser from that field.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.TreeWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.spider.impl.adapter.AbstractBIAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.TreeDimensionGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.spider.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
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
        return treeWidget;
    }

    @Override
    protected void registerGenerators() {
        List<Dimension> allDirectDimension = treeWidget.getDimensions();
        // The options must be non-null here, since parents and tree type are read from them right
        // away.
        TreeOptions options=getTreeOptions();
        TreeDimensionGenerator treeDimensionGenerator = new TreeDimensionGenerator(getWidget().getTableId(),
                allDirectDimension,
                options.getParents(),
                options.getTreeType());
        // Every generator below uses this derived list, so changes to the tree options reach
        // ordering, grouping and target filters only through TreeDimensionGenerator.
        List<Dimension> dimensions = treeDimensionGenerator.getDimensions();

        // Set before the chain so each getDimensionParser call below finds the field non-null and
        // reads its parser without calling getCriteria.
        dimensionGenerator = new GroupDimensionGenerator(dimensions, this.getProjectionParser());
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(dimensions, new ArrayList<>(), this.getDimensionParser(), null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(this.widgetTable, this.getDimensionParser())
                        .add(treeWidget.getFilters())
                        .add(treeDimensionGenerator.getDirectFilter())
                )

                .addBIFilterGenerator(new GroupBIFilterGenerator(
                        getDimensionParser(),
                        new TargetParser(this.getProjectionParser(), new ArrayList<>(), new TargetParserProperty(getWidget().getTableId())),
                        dimensions,
                        treeWidget.getTargets()
                ));
    }

    @Override
    protected void parseCustomGroup() {
        this.customGroupInfo = this.getDimensionParser().getCustomInfo();
    }


    /**
     * Replaces the Y expander with one that expands all nodes, so no per-node expansion state is
     * consulted.
     */
    @Override
    protected void parseExpander() {
        this.yExpander = new NodeAllExpander();
    }


    public TreeOptions getTreeOptions() {
        return getWidget().getTreeOptions();
    }


    /**
     * Lazy access: when the field is null it calls getCriteria first and expects the field to be
     * set afterwards; otherwise it reads the parser of the current generator.
     */
    private DimensionParser getDimensionParser() {
        if (NullUtils.isNull(dimensionGenerator)) {
            getCriteria();
        }
        return dimensionGenerator.getDimensionParser();
    }

}

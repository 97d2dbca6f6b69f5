/*
 * Builds criteria for a tree label control widget. The widget's dimensions are used as given to
 * build a group dimension generator. Its projections drive grouping, and its parser drives
 * ordering, the base filter and the target filter. Y expansion is fixed to NodeAllExpander.
 * getDimensionParser calls getCriteria when dimensionGenerator is still unset, then reads the
 * parser from that field.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.base.spider.impl.adapter.AbstractBIAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.spider.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;

public class TreeLabelControllerAdapter extends AbstractBIAdapter {


    /**
     * The widget supplies dimensions, filters, targets, table id and tree options for every
     * generator and accessor here.
     */
    private TreeLabelControlWidget labelWidget;
    private GroupDimensionGenerator dimensionGenerator;

    public TreeLabelControllerAdapter(TreeLabelControlWidget labelWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.labelWidget = labelWidget;
    }

    @Override
    protected void parseExpander() {
        // Every node is expanded along Y, matching the tree adapter's choice.
        this.yExpander = new NodeAllExpander();
    }

    @Override
    protected void registerGenerators() {
        // Assigned before the chain so the getDimensionParser calls below read this generator's
        // parser instead of triggering getCriteria.
        dimensionGenerator = new GroupDimensionGenerator(labelWidget.getDimensions(),this.getProjectionParser());
        this.generators.addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(labelWidget.getDimensions(),new ArrayList<>(),getDimensionParser(),null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(this.widgetTable,this.getDimensionParser())
                        .add(labelWidget.getFilters()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(
                        getDimensionParser(),
                        new TargetParser(this.getProjectionParser(),new ArrayList<>(),new TargetParserProperty(getWidget().getTableId())),
                        labelWidget.getDimensions(),
                        labelWidget.getTargets()));
    }


    @Override
    public TreeLabelControlWidget getWidget() {
        return labelWidget;
    }


    /**
     * Returns the widget's tree options as typed by the widget; nothing here adds to or changes
     * them.
     */
    public DirectTreeLabelOptions getTreeLabelOptions() {
        return getWidget().getTreeOptions();
    }


    /**
     * When the field is still null it calls getCriteria first and expects the field to be filled
     * by then; later calls reuse the same generator's parser.
     */
    private DimensionParser getDimensionParser() {
        if (NullUtils.isNull(dimensionGenerator)) {
            getCriteria();
        }
        return dimensionGenerator.getDimensionParser();
    }

}

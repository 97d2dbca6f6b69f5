/*
 * Adapts a string control widget into query generators. registerGenerators builds one
 * GroupDimensionGenerator from the widget's dimensions, then registers dimension, order, group,
 * filter and BI filter generators on the inherited generators chain. The first projection feeds
 * the injected keyword filter function, and the first parsed dimension feeds the selected-values
 * filter. The private lookups read state set during registration, so getProjection, getBIDimension
 * and getDimensionParser only give results once the dimension generator is assigned and
 * registered.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.StringWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.direct.impl.adapter.AbstractBIAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.AbstractFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.SelectValuesFilterGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.direct.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.function.Function;

public class StringControllerAdapter extends AbstractBIAdapter {
    private StringWidget stringControlWidget;
    private GroupDimensionGenerator dimensionGenerator;
    /**
     * Builds an extra filter from the first projection, which is null when there are no
     * projections; the two-argument constructor supplies a function that ignores its input and
     * always returns EmptyFilterGenerator.getInstance().
     */
    private Function<Projection, AbstractFilterGenerator> keywordsFilterGenerator;

    public StringControllerAdapter(StringWidget directStringWidget, EntityGenerator entityGenerator) {
        this(directStringWidget, entityGenerator, projection -> EmptyFilterGenerator.getInstance());
    }

    public StringControllerAdapter(StringWidget directStringWidget, EntityGenerator entityGenerator, Function<Projection, AbstractFilterGenerator> keywordsFilterGenerator) {
        super(entityGenerator);
        this.stringControlWidget = directStringWidget;
        this.keywordsFilterGenerator = keywordsFilterGenerator;
    }

    /**
     * Reads the parser from the registered dimension generator, so it must run after
     * addDimensionGenerator. Returns null when that parser is not a GroupDimensionParser, and
     * parseCustomGroup dereferences the result without a check.
     */
    private GroupDimensionParser getDimensionParser() {
        DimensionParser dimensionParser = this.generators.getDimensionGenerator().getDimensionParser();
        if (dimensionParser instanceof GroupDimensionParser) {
            return (GroupDimensionParser) dimensionParser;
        }
        return null;
    }

    @Override
    public Widget getWidget() {
        return this.stringControlWidget;
    }

    /**
     * Order matters here. dimensionGenerator is assigned before the chain so its projections and
     * parser exist. addDimensionGenerator runs before the later arguments in the chain are
     * evaluated, which lets getDimensionParser find the generator just registered. The target
     * parser starts with an empty list and the widget's table id.
     */
    @Override
    protected void registerGenerators() {
        // 初始化dimensionGenerator
        this.dimensionGenerator = new GroupDimensionGenerator(this.stringControlWidget.getDimensions(), getProjectionParser());

        // 注册各个Generator
        this.generators.addDimensionGenerator(this.dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(this.stringControlWidget.getDimensions(), new ArrayList<>(), getDimensionParser(), null))
                .addGroupGenerator(new SimpleGroupGenerator(this.dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(this.widgetTable, this.dimensionGenerator.getDimensionParser()).add(this.stringControlWidget.getFilters()))
                .addFilterGenerator(this.keywordsFilterGenerator.apply(getProjection()))
                .addBIFilterGenerator(new SelectValuesFilterGenerator(this.stringControlWidget.getSelectedValues(), getBIDimension()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(getDimensionParser(), new TargetParser(getProjectionParser(), new ArrayList<>(), new TargetParserProperty(getWidget().getTableId())), this.stringControlWidget.getDimensions(), this.stringControlWidget.getTargets()));

    }

    /**
     * Returns the first projection, or null when the list is empty; for projections [p1, p2] the
     * keyword filter receives p1.
     */
    private Projection getProjection() {
        if (CollectionUtils.isEmpty(this.dimensionGenerator.getProjections())) {
            return null;
        }
        return this.dimensionGenerator.getProjections().get(0);
    }

    /**
     * Checks the projection list for emptiness but returns the first BIDimension from the
     * dimension parser; returns null when there are no projections.
     */
    private BIDimension getBIDimension() {

        if (CollectionUtils.isEmpty(this.dimensionGenerator.getProjections())) {
            return null;
        }
        return this.dimensionGenerator.getDimensionParser().getDimensions().get(0);
    }

    /**
     * Copies custom group info from the group dimension parser; when the parser is not a
     * GroupDimensionParser, getDimensionParser returns null and this line throws a
     * NullPointerException.
     */
    @Override
    protected void parseCustomGroup() {
        this.customGroupInfo = getDimensionParser().getCustomInfo();
    }

    /**
     * Passes the widget's times value through unchanged.
     */
    public int getTimes() {
        return stringControlWidget.getTimes();
    }
}

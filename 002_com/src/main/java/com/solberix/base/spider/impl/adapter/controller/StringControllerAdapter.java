/*
 * Turns a string control widget into query criteria by registering generators on the inherited
 * generator chain. A GroupDimensionGenerator built from the widget's dimensions is the hub. Its
 * projections feed grouping and the keyword filter function, and its first BI dimension feeds the
 * selected-values filter. The parser held by the registered dimension generator feeds ordering and
 * target filtering. registerGenerators must assign dimensionGenerator before getProjection and
 * getBIDimension run, since both read that field.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.StringWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.spider.impl.adapter.AbstractBIAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.empty.EmptyFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.AbstractFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.SelectValuesFilterGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.spider.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.function.Function;

public class StringControllerAdapter extends AbstractBIAdapter {
    private StringWidget stringControlWidget;
    private GroupDimensionGenerator dimensionGenerator;
    /**
     * Maps the first dimension projection (null when there is none) to one more filter generator;
     * the two-argument constructor supplies a function that ignores its input.
     */
    private Function<Projection, AbstractFilterGenerator> keywordsFilterGenerator;

    public StringControllerAdapter(StringWidget directStringWidget, EntityGenerator entityGenerator) {
        // no keyword filtering by default
        this(directStringWidget, entityGenerator, projection -> EmptyFilterGenerator.getInstance());
    }

    public StringControllerAdapter(StringWidget directStringWidget, EntityGenerator entityGenerator, Function<Projection, AbstractFilterGenerator> keywordsFilterGenerator) {
        super(entityGenerator);
        this.stringControlWidget = directStringWidget;
        this.keywordsFilterGenerator = keywordsFilterGenerator;
    }


    /**
     * Reads the parser through generators rather than the dimensionGenerator field, so it only
     * works once a dimension generator has been added there; any other parser type yields null.
     */
    private GroupDimensionParser getDimensionParser() {
        DimensionParser dimensionParser = generators.getDimensionGenerator().getDimensionParser();
        if (dimensionParser instanceof GroupDimensionParser) {
            return (GroupDimensionParser) dimensionParser;
        } else {
            return null;
        }
    }

    @Override
    public Widget getWidget() {
        return stringControlWidget;
    }

    @Override
    protected void registerGenerators() {
        // Assigned first because the chain below and the getProjection and getBIDimension helpers
        // read this field.
        dimensionGenerator = new GroupDimensionGenerator(stringControlWidget.getDimensions(), this.getProjectionParser());
        // The chain is evaluated left to right, with each receiver evaluated before the next
        // call's arguments, so addDimensionGenerator runs before getDimensionParser is evaluated
        // for the order and BI filter generators.
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(stringControlWidget.getDimensions(), new ArrayList<>(), this.getDimensionParser(), null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(this.widgetTable, dimensionGenerator.getDimensionParser())
                        .add(stringControlWidget.getFilters())
                )
                .addFilterGenerator(keywordsFilterGenerator.apply(getProjection()))

                .addBIFilterGenerator(new SelectValuesFilterGenerator(stringControlWidget.getSelectedValues(), getBIDimension()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(
                        getDimensionParser(),
                        new TargetParser(this.getProjectionParser(), new ArrayList<>(), new TargetParserProperty(getWidget().getTableId())),
                        stringControlWidget.getDimensions(),
                        stringControlWidget.getTargets()
                ));
    }


    /**
     * Only the first projection is used; with projections [p0, p1] the keyword filter function
     * receives p0, and with an empty list it receives null.
     */
    private Projection getProjection() {
        if (CollectionUtils.isEmpty(dimensionGenerator.getProjections())) {
            return null;
        }
        return dimensionGenerator.getProjections().get(0);
    }

    /**
     * The guard checks the projection list, but the value comes from the parser's BI dimension
     * list, index 0; the result pairs with the widget's selected values in
     * SelectValuesFilterGenerator.
     */
    private BIDimension getBIDimension() {
        if (CollectionUtils.isEmpty(dimensionGenerator.getProjections())) {
            return null;
        }
        return dimensionGenerator.getDimensionParser().getBiDimensions().get(0);
    }


    /**
     * Goes through getDimensionParser, so it needs the dimension generator already registered and
     * its parser to be a GroupDimensionParser.
     */
    @Override
    protected void parseCustomGroup() {
        this.customGroupInfo = this.getDimensionParser().getCustomInfo();
    }

    /**
     * Passes the widget's times value through unchanged.
     */
    public int getTimes() {
        return stringControlWidget.getTimes();
    }
}

/*
 * Adapts a number control widget into a dimension-only grouped query. It registers a group
 * dimension generator, an order generator with no targets, and a group generator on the dimension
 * projections. It also adds base and keyword filters, plus BI filters for selected values and
 * group conditions. No target generator is registered; where a target parser is needed, it gets
 * null or a parser over an empty target list. Keyword and selected-value filtering use only the
 * first projection and the first BI dimension.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.spider.impl.adapter.AbstractBIAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.KeywordFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.SelectValuesFilterGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.spider.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;

public class NumberControllerAdapter extends AbstractBIAdapter {
    private NumberControlWidget numberControlWidget;
    private GroupDimensionGenerator dimensionGenerator;

    public NumberControllerAdapter(NumberControlWidget numberWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.numberControlWidget = numberWidget;
    }

    /**
     * Returns the registered dimension parser cast to GroupDimensionParser, or null when it is
     * another kind. It reads the generator from generators, so it works only after
     * addDimensionGenerator has run.
     */
    private GroupDimensionParser getDimensionParser() {
        DimensionParser dimensionParser = generators.getDimensionGenerator().getDimensionParser();
        if (dimensionParser instanceof GroupDimensionParser) {
            return (GroupDimensionParser) dimensionParser;
        }
        return null;
    }


    @Override
    public Widget getWidget() {
        return numberControlWidget;
    }

    @Override
    protected void registerGenerators() {
        // Built and stored in the field before the chain, because the keyword and selected-value
        // filters read its projections and parser through getProjection and getBIDimension.
        dimensionGenerator = new GroupDimensionGenerator(
                numberControlWidget.getDimensions(),
                getProjectionParser());
        // The dimension generator is added first. Java evaluates the later arguments in the chain
        // only after each earlier add call returns, so every getDimensionParser call below finds
        // it.
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(
                        numberControlWidget.getDimensions(),
                        new ArrayList<>(),
                        getDimensionParser(),
                        null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable,
                        dimensionGenerator.getDimensionParser())
                        .add(numberControlWidget.getFilters()))
                .addFilterGenerator(new KeywordFilterGenerator(getProjection(), numberControlWidget.getKeywords()))
                .addBIFilterGenerator(new SelectValuesFilterGenerator(
                        numberControlWidget.getSelectedValues(),
                        getBIDimension()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(getDimensionParser(),
                        new TargetParser(getProjectionParser(),
                                new ArrayList<>(),
                                new TargetParserProperty(getWidget().getTableId())),
                        numberControlWidget.getDimensions(),
                        numberControlWidget.getTargets()));
    }

    /**
     * Returns the dimension generator's first projection, or null when it has none; the keyword
     * filter is built on that single projection.
     */
    private Projection getProjection() {
        if (CollectionUtils.isEmpty(dimensionGenerator.getProjections())) {
            return null;
        }
        return dimensionGenerator.getProjections().get(0);
    }

    /**
     * Returns null when the projection list is empty; otherwise it returns the first BI dimension
     * from the dimension parser.
     */
    private BIDimension getBIDimension() {
        if (CollectionUtils.isEmpty(dimensionGenerator.getProjections())) {
            return null;
        }
        return dimensionGenerator.getDimensionParser().getBiDimensions().get(0);
    }

    /**
     * Passes the widget's times value through unchanged.
     */
    public int getTimes() {
        return numberControlWidget.getTimes();
    }
}

/*
 * Adapts a number control widget into a grouped query over its dimensions, with keyword and
 * selected-value filtering. registerGenerators builds one GroupDimensionGenerator and derives
 * everything else from it. The first projection feeds the keyword filter, the first parsed
 * dimension feeds the selected-values filter, and its parser feeds ordering, the base filter and
 * the group BI filter. Ordering receives an empty target list and no target parser.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.direct.impl.adapter.AbstractBIAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.GroupBIFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.KeywordFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.SelectValuesFilterGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;
import com.solberix.base.direct.impl.generator.order.GroupBIOrderGenerator;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;

public class NumberControllerAdapter extends AbstractBIAdapter {

    private NumberControlWidget numberControlWidget;
    private GroupDimensionGenerator dimensionGenerator;

    public NumberControllerAdapter(NumberControlWidget numberWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.numberControlWidget = numberWidget;
    }


    private GroupDimensionParser getDimensionParser() {
        // Returns the registered dimension generator's parser only when it is a
        // GroupDimensionParser, otherwise null. It needs a dimension generator to be registered
        // already.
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
        // This generator is registered first, so the getDimensionParser calls later in the chain
        // find it.
        dimensionGenerator = new GroupDimensionGenerator(numberControlWidget.getDimensions(), getProjectionParser());
        generators.addDimensionGenerator(dimensionGenerator)
                .addBIOrderGenerator(new GroupBIOrderGenerator(numberControlWidget.getDimensions(), new ArrayList<>(), getDimensionParser(), null))
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, dimensionGenerator.getDimensionParser()).add(numberControlWidget.getFilters()))
                .addFilterGenerator(new KeywordFilterGenerator(getProjection(), numberControlWidget.getKeywords()))
                .addBIFilterGenerator(new SelectValuesFilterGenerator(numberControlWidget.getSelectedValues(), getBIDimension()))
                .addBIFilterGenerator(new GroupBIFilterGenerator(getDimensionParser(), new TargetParser(
                        getProjectionParser(),
                        new ArrayList<>(),
                        new TargetParserProperty(getWidget().getTableId())), numberControlWidget.getDimensions(), numberControlWidget.getTargets()));

    }

    private Projection getProjection() {
        // Returns null when the dimension generator produced no projections; otherwise it returns
        // the first, so only one dimension drives keyword matching.
        if (CollectionUtils.isEmpty(dimensionGenerator.getProjections())) {
            return null;
        }
        return dimensionGenerator.getProjections().get(0);
    }

    private BIDimension getBIDimension() {
        // Emptiness is checked on the projections, and the result is the first dimension the
        // parser resolved.
        if (CollectionUtils.isEmpty(dimensionGenerator.getProjections())) {
            return null;
        }
        return dimensionGenerator.getDimensionParser().getDimensions().get(0);
    }

    public int getTimes() {
        return numberControlWidget.getTimes();
    }
}

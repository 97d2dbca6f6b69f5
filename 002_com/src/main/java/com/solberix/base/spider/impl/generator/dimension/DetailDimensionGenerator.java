/*
 * Dimension generator for detail views that only supplies a DetailDimensionParser, built from the
 * projection parser and dimensions; parsing, re-running and projection lookup come from
 * AbstractDimensionGenerator.
 */
package com.solberix.base.spider.impl.generator.dimension;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.dimension.DetailDimensionParser;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.List;

public class DetailDimensionGenerator extends AbstractDimensionGenerator {

    public DetailDimensionGenerator(List<Dimension> Dimensions, ProjectionParser projectionParser) {
        super(Dimensions, projectionParser);
    }


    @Override
    protected void initDimensionParser() {
        this.dimensionParser = new DetailDimensionParser(projectionParser, dimensions);
    }

}

/*
 * Dimension generator whose parser is a DetailDimensionParser built over the stored projection
 * parser and dimension list. Parsing, the resulting dimensions and the projections all come from
 * the inherited steps.
 */
package com.solberix.base.direct.impl.generator.dimension;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.dimension.DetailDimensionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.List;

public class DetailDimensionGenerator extends AbstractDimensionGenerator {

    public DetailDimensionGenerator(List<Dimension> Dimensions, ProjectionParser projectionParser) {
        super(Dimensions, projectionParser);
    }

    @Override
    protected void initDimensionParser() {
        dimensionParser = new DetailDimensionParser(projectionParser, dimensions);
    }
}

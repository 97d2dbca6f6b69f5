/*
 * Produces a list of BI dimensions by handing the work to a DimensionParser, which each subclass
 * builds in initDimensionParser(). create() runs parse() and returns the parser's dimensions.
 * getDimensionParser() first calls the inherited generate() while the parser still holds no
 * dimensions, and getProjections() then reads the base projections from that parser.
 */
package com.solberix.base.direct.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.generator.AbstractGenerator;
import com.solberix.base.direct.impl.generator.ProjectionGenerator;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractDimensionGenerator extends AbstractGenerator<List<BIDimension>> implements ProjectionGenerator {

    protected List<Dimension> dimensions;
    protected ProjectionParser projectionParser;

    protected DimensionParser dimensionParser;

    public AbstractDimensionGenerator(List<Dimension> dimensions, ProjectionParser projectionParser) {
        this.dimensions = dimensions;
        this.projectionParser = projectionParser;
        // This is called from inside the constructor, so a subclass field assigned after
        // super(...) is still unset when the subclass version runs.
        initDimensionParser();
    }

    protected abstract void initDimensionParser();

    public DimensionParser getDimensionParser() {
        if (hasNotInitParser()) {
            generate();
        }
        return dimensionParser;
    }

    /**
     * An empty dimension list counts as not yet parsed, so a parser whose parse yields nothing
     * triggers generate() again on every call.
     */
    private boolean hasNotInitParser() {
        return CollectionUtils.isEmpty(dimensionParser.getDimensions());
    }

    @Override
    protected List<BIDimension> create() {
        dimensionParser.parse();
        return dimensionParser.getDimensions();
    }

    @Override
    public List<Projection> getProjections() {
        return getDimensionParser().getBaseProjections();
    }
}

/*
 * Base for generators that turn widget dimensions into a list of BIDimension objects through a
 * DimensionParser, and that also hand out that parser's base projections. Each subclass chooses
 * the parser in initDimensionParser, which the constructor calls only after storing dimensions and
 * projectionParser, so an override can build from both. getDimensionParser, and through it
 * getProjections, runs generate() whenever the parser holds no BI dimensions yet; create() parses
 * and returns the parser's own list.
 */
package com.solberix.base.spider.impl.generator.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.generator.AbstractGenerator;
import com.solberix.base.spider.impl.generator.ProjectionGenerator;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractDimensionGenerator extends AbstractGenerator<List<BIDimension>> implements ProjectionGenerator {
    protected List<Dimension> dimensions;
    protected ProjectionParser projectionParser;
    protected DimensionParser dimensionParser;

    public AbstractDimensionGenerator(List<Dimension> dimensions, ProjectionParser projectionParser) {
        this.dimensions = dimensions;
        this.projectionParser = projectionParser;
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
     * An empty BI dimension list is read as "not parsed yet", so if parsing really yields no
     * dimensions, every later call runs generate() again.
     */
    private boolean hasNotInitParser() {
        return CollectionUtils.isEmpty(dimensionParser.getBiDimensions());
    }

    @Override
    protected List<BIDimension> create() {
        dimensionParser.parse();
        return dimensionParser.getBiDimensions();
    }

    @Override
    public List<Projection> getProjections() {
        return getDimensionParser().getBaseProjections();
    }
}

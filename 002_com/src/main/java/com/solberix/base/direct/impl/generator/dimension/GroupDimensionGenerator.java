/*
 * Dimension generator backed by a GroupDimensionParser. It also stores a string-to-string map,
 * which is empty by default and kept for subclasses. getDimensionParser() narrows the inherited
 * result to the group parser type.
 */
package com.solberix.base.direct.impl.generator.dimension;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDimensionGenerator extends AbstractDimensionGenerator {
    protected Map<String, String> multiFieldIndexMap;

    public GroupDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser, Map<String, String> multiFieldIndexMap) {
        super(directDimensions, projectionParser);
        this.multiFieldIndexMap = multiFieldIndexMap;
        // This runs after the super constructor has already built a parser, so once
        // multiFieldIndexMap is set, a second GroupDimensionParser replaces the first.
        initDimensionParser();
    }

    public GroupDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser) {
        this(directDimensions, projectionParser, new HashMap<String, String>());
    }

    @Override
    protected void initDimensionParser() {
        dimensionParser = new GroupDimensionParser(projectionParser, dimensions);
    }

    @Override
    public GroupDimensionParser getDimensionParser() {
        // The cast holds as long as subclasses keep this initDimensionParser(), which always
        // assigns a GroupDimensionParser.
        return (GroupDimensionParser) super.getDimensionParser();
    }
}

/*
 * Generator that groups on dimensions without regard to their type, using a GroupDimensionParser.
 * getDimensionParser is narrowed to return that type, and a string-to-string map is kept from
 * construction, an empty HashMap by default.
 */
package com.solberix.base.spider.impl.generator.dimension;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不考虑类型的 维度
 */
public class GroupDimensionGenerator extends AbstractDimensionGenerator {

    protected Map<String, String> multiFieldIndexMap;

    public GroupDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser, Map<String, String> multiFieldIndexMap) {
        super(directDimensions, projectionParser);
        this.multiFieldIndexMap = multiFieldIndexMap;
        // The super constructor has already built a parser; this call builds a fresh
        // GroupDimensionParser after multiFieldIndexMap is assigned.
        initDimensionParser();
    }


    public GroupDimensionGenerator(List<Dimension> directDimensions, ProjectionParser projectionParser) {
        this(directDimensions, projectionParser, new HashMap<>());
    }

    @Override
    protected void initDimensionParser() {
        this.dimensionParser = new GroupDimensionParser(projectionParser, dimensions);
    }

    @Override
    public GroupDimensionParser getDimensionParser() {
        // The cast holds as long as initDimensionParser assigns a GroupDimensionParser, as it does
        // here and in the date subclasses, which do not override it.
        return (GroupDimensionParser) super.getDimensionParser();
    }
}

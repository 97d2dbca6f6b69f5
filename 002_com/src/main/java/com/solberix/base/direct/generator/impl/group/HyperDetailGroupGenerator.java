/*
 * Wraps a DetailDirectTranslator built at construction from the widget dimensions and projection
 * parser. create translates and returns that translator's groups. getGroupDirectTranslator uses an
 * empty group list as the sign that generation has not happened yet.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.impl.group.DetailDirectTranslator;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class HyperDetailGroupGenerator extends HyperAbstractGroupGenerator {
    private DetailDirectTranslator detailDirectTranslator;

    public HyperDetailGroupGenerator(List<Dimension> widgetDimensions, ProjectionParser projectionParser) {
        this.detailDirectTranslator = new DetailDirectTranslator(widgetDimensions, projectionParser);
    }


    /**
     * Calls the inherited generate before returning when the translator has no groups yet. If
     * translation itself yields no groups, the check stays true, so every call runs generate
     * again.
     */
    public DetailDirectTranslator getGroupDirectTranslator() {
        if (hasNotInitTranslator()){
            generate();
        }
        return detailDirectTranslator;
    }

    private boolean hasNotInitTranslator() {
        return CollectionUtils.isEmpty(this.detailDirectTranslator.getGroups());
    }

    @Override
    protected List<com.solberix.selector.api.projection.Dimension> create() {
        this.detailDirectTranslator.translate();
        return this.detailDirectTranslator.getGroups();
    }
}

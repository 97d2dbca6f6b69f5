/*
 * Wraps a GroupDirectTranslator built from widget dimensions, filter-widget dimensions and a
 * projection parser. create translates and returns its groups. getGroupDirectTranslator runs
 * generate first whenever the group list is still empty. The translator is protected so that the
 * date subclasses can translate and read it themselves.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class HyperGroupGroupGenerator extends HyperAbstractGroupGenerator {
    /**
     * Shared with subclasses. The date generators call translate on it directly inside their own
     * create.
     */
    protected GroupDirectTranslator groupDirectTranslator;

    public HyperGroupGroupGenerator(List<Dimension> widgetDimensions, List<Dimension> filterWidgetDimensions, ProjectionParser projectionParser) {
        groupDirectTranslator = new GroupDirectTranslator(widgetDimensions, filterWidgetDimensions, projectionParser);
    }



    /**
     * An empty group list triggers generate on every call, including after a translation that
     * produced nothing.
     */
    public GroupDirectTranslator getGroupDirectTranslator() {
        if (hasNotInitTranslator()){
            generate();
        }
        return groupDirectTranslator;
    }

    private boolean hasNotInitTranslator() {
        return CollectionUtils.isEmpty(this.groupDirectTranslator.getGroups());
    }

    @Override
    protected List<com.solberix.selector.api.projection.Dimension> create() {
        this.groupDirectTranslator.translate();
        return this.groupDirectTranslator.getGroups();
    }
}

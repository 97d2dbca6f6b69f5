/*
 * Base class for widget target translators that keeps the group dimensions, the widget targets
 * keyed by string, and the projection parser that subclasses use to turn field ids into
 * dimensions; subclasses supply targetTranslate.
 */
package com.solberix.base.direct.translate;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;

import java.util.List;
import java.util.Map;

public abstract class  AbstractWidgetTargetTranslator implements WidgetTargetTranslator {
    //维度列表
    protected List<Dimension> groups;
    protected Map<String, Target> widgetTargetMap;
    protected ProjectionParser projectionParser;

    public AbstractWidgetTargetTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser) {
        this.widgetTargetMap = widgetTargetMap;
        this.projectionParser = projectionParser;
        this.groups = groups;
    }


    /**
     * Returns whatever the projection parser resolves for this field id; it adds no caching or
     * checks of its own.
     */
    protected FieldDimension getSummaryDimension(String fieldId) {
        return projectionParser.getDimensionFromEntity(fieldId);
    }
}

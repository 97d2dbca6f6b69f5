/*
 * Picks groups out of an already supplied group translator for the widget dimensions marked as
 * used, keeping the dimension list's order. create never calls translate on that translator. It
 * only looks groups up by dimension id, so the translator's existing state determines the result.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.translate.impl.group.AbstractGroupDirectTranslator;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HyperSplitGroupGenerator extends HyperAbstractGroupGenerator {
    private List<Dimension> widgetDimension;
    private AbstractGroupDirectTranslator groupDirectTranslator;

    public HyperSplitGroupGenerator(List<Dimension> widgetDimension, AbstractGroupDirectTranslator groupDirectTranslator) {
        this.widgetDimension = widgetDimension;
        this.groupDirectTranslator = groupDirectTranslator;
    }

    @Override
    protected List<com.solberix.selector.api.projection.Dimension> create() {
        List<com.solberix.selector.api.projection.Dimension> groups = new ArrayList<>();
        // A null or empty dimension list gives an empty result. Unused dimensions are filtered out
        // before lookup.
        if (CollectionUtils.isNotEmpty(widgetDimension)) {
            widgetDimension.stream()
                    .filter(Dimension::isUsed)
                    .forEach(dimension -> groups.add(this.groupDirectTranslator.getGroupById(dimension.getId())));
        }
        return groups;
    }
}

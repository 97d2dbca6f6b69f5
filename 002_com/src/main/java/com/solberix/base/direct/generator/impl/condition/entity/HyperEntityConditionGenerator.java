/*
 * Concrete entity condition generator that adds nothing to its base: it forwards the filters,
 * group translator and widget table, so generation follows the base translator path unchanged.
 */
package com.solberix.base.direct.generator.impl.condition.entity;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.translate.impl.group.AbstractGroupDirectTranslator;

import java.util.List;

public class HyperEntityConditionGenerator extends HyperAbstractEntityConditionGenerator {

    public HyperEntityConditionGenerator(List<Filter> filters, AbstractGroupDirectTranslator groupDirectTranslator, WidgetTable widgetTable) {
        super(filters, groupDirectTranslator, widgetTable);

    }
}

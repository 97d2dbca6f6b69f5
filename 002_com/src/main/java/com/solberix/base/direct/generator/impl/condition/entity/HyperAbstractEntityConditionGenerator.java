/*
 * Base for generators that produce entity-level conditions from widget filters. The public
 * constructor wraps the filters, the group translator and the widget table in an
 * AbstractEntityConditionTranslator, and create runs that translator and returns its entity
 * conditions.
 */
package com.solberix.base.direct.generator.impl.condition.entity;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.base.direct.translate.impl.condition.entity.AbstractEntityConditionTranslator;
import com.solberix.base.direct.translate.impl.group.AbstractGroupDirectTranslator;
import com.solberix.selector.api.condition.Condition;

import java.util.List;

public abstract class HyperAbstractEntityConditionGenerator extends HyperAbstractGenerator<List<Condition>> {
    protected AbstractEntityConditionTranslator translator;

    public HyperAbstractEntityConditionGenerator(List<Filter> filters, AbstractGroupDirectTranslator groupDirectTranslator, WidgetTable widgetTable) {
        translator = new AbstractEntityConditionTranslator(filters, groupDirectTranslator, widgetTable);
    }

    /**
     * Leaves translator null, so subclasses built this way, such as the composite generator, must
     * override create.
     */
    HyperAbstractEntityConditionGenerator() {
    }

    @Override
    protected List<Condition> create() {
        // translate must run first, because getEntityConditions reads what it produced.
        translator.translate();
        return translator.getEntityConditions();
    }
}

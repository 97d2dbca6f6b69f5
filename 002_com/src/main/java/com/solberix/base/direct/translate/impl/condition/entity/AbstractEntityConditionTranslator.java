/*
 * Turns the filter list passed to the constructor into entity conditions. translate runs each
 * filter through one EntityConditionTranslateVisitor built from the group translator and widget
 * table, and appends the results to entityConditions, which getEntityConditions returns. The list
 * is never cleared, so a second translate call appends the same conditions again.
 */
package com.solberix.base.direct.translate.impl.condition.entity;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.translate.Translator;
import com.solberix.base.direct.translate.impl.group.AbstractGroupDirectTranslator;
import com.solberix.selector.api.condition.Condition;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AbstractEntityConditionTranslator implements Translator {
    protected EntityConditionTranslateVisitor visitor;
    protected List<Condition> entityConditions = new ArrayList<>();
    protected List<Filter> filters;

    public AbstractEntityConditionTranslator(List<Filter> filters, AbstractGroupDirectTranslator groupDirectTranslator, WidgetTable widgetTable) {
        this.filters = filters;
        visitor = new EntityConditionTranslateVisitor(groupDirectTranslator, widgetTable);
    }

    public List<Condition> getEntityConditions() {
        return entityConditions;
    }


    /**
     * Works on the list passed in rather than the field, and returns a new list each call. Visitor
     * results can be null, so they are added through putIfNotNull.
     */
    public List<Condition> parseFilter(List<Filter> filters) {
        List<Condition> conditions = new ArrayList<>();

        filters.forEach(filter -> {
            CollectionUtils.putIfNotNull(conditions, filter.accept(visitor));
        });
        return conditions;
    }


    @Override
    public void translate() {
        // The isNotEmpty guard skips the work for a missing or empty filter list and leaves
        // entityConditions as it was.
        if (CollectionUtils.isNotEmpty(filters)) {
            entityConditions.addAll(parseFilter(filters));
        }
    }
}

/*
 * Collects the ids of tables referenced by a list of filters. Each filter is parsed by one shared
 * TableIdParseVisitor, and the per-filter sets are merged into one.
 */
package com.solberix.base.direct.impl.generator;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.impl.generator.filter.TableIdGenerator;
import com.solberix.base.direct.impl.parser.TableIdParseVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseFilterTableGenerator implements TableIdGenerator,Container<Filter> {
    private List<Filter> filters = new ArrayList<Filter>();

    /**
     * The given list is kept, not copied, so add, remove and clear also change the caller's list.
     */
    public BaseFilterTableGenerator(List<Filter> filters) {
        this.filters = filters;
    }

    @Override
    public Set<String> getExpandTables() {
        return getControllerTableIds(filters);
    }

    private Set<String> getControllerTableIds(List<Filter> controllerFilters) {
        Set<String> controllerTables = new HashSet<String>();
        // An empty filter list, or filters whose sets are empty, contribute nothing. The result is
        // always a new set, empty in that case rather than null.
        if(CollectionUtils.isNotEmpty(controllerFilters)) {
            TableIdParseVisitor visitor = new TableIdParseVisitor();
            for(Filter filter : controllerFilters) {
                Set<String> filterTables = filter.accept(visitor);

                if(CollectionUtils.isNotEmpty(filterTables)) {
                    controllerTables.addAll(filterTables);
                }
            }
        }

        return controllerTables;
    }

    @Override
    public Container add(Filter filter) {
        filters.add(filter);
        return this;
    }

    @Override
    public Container remove(Filter filter) {
        filters.remove(filter);
        return this;
    }

    @Override
    public void clear() {
        filters.clear();
    }
}

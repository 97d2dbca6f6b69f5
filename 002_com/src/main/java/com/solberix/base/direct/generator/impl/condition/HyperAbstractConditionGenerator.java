/*
 * Generator base that keeps a protected list of filters for subclasses. Its own create() returns
 * null instead of a condition list.
 */
package com.solberix.base.direct.generator.impl.condition;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.selector.api.condition.Condition;

import java.util.List;

public class HyperAbstractConditionGenerator extends HyperAbstractGenerator<List<Condition>> {

    protected List<Filter> filters;

    @Override
    protected List<Condition> create() {
        return null;
    }
}

/*
 * Combines child table id generators by taking the union of their table id sets.
 */
package com.solberix.base.spider.impl.generator;

import com.solberix.base.spider.impl.generator.filter.TableIdGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableIdGenerators implements TableIdGenerator, Container<TableIdGenerator> {

    private List<TableIdGenerator> tableIdGenerators = new ArrayList<TableIdGenerator>();

    @Override
    public Container add(TableIdGenerator tableIdGenerator) {
        tableIdGenerators.add(tableIdGenerator);
        return this;
    }

    @Override
    public Container remove(TableIdGenerator tableIdGenerator) {
        tableIdGenerators.remove(tableIdGenerator);
        return this;
    }

    @Override
    public void clear() {
        tableIdGenerators.clear();
    }

    /**
     * Null children are skipped, and the set is rebuilt on every call. For example, children
     * giving {a, b} and {b, c} yield {a, b, c}. A child that returns a null set makes addAll
     * throw.
     */
    @Override
    public Set<String> getExpandTables() {
        Set<String> set = new HashSet<String>();
        for (TableIdGenerator generator : tableIdGenerators) {
            if (!NullUtils.isNull(generator)) {
                set.addAll(generator.getExpandTables());
            }
        }
        return set;
    }
}

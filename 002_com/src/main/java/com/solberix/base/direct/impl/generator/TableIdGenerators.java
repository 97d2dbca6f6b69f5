/*
 * Combines several table-id generators, returning the union of all their table ids and skipping
 * null children.
 */
package com.solberix.base.direct.impl.generator;

import com.solberix.base.direct.impl.generator.filter.TableIdGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableIdGenerators implements TableIdGenerator, Container<TableIdGenerator> {
    /**
     * Kept in insertion order; duplicate generators are allowed, but their ids merge in the result
     * set.
     */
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

    @Override
    public Set<String> getExpandTables() {
        // A new HashSet is built on each call, so repeated ids collapse and no order is kept. With
        // no children the result is empty rather than null.
        Set<String> set = new HashSet<>();
        for (TableIdGenerator generator : tableIdGenerators) {
            if (!NullUtils.isNull(generator)) {
                set.addAll(generator.getExpandTables());
            }
        }
        return set;
    }
}
